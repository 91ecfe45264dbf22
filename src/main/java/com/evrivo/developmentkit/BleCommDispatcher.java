/*
 * Delivers BLE communication events by posting a runnable to the main looper of the given context
 * with a 1 ms delay; the runnable calls the matching method on each listener in list order,
 * sleeping 1 ms after each one. The listener list and the chunk count are static and shared by all
 * callers. dispatchAutoRestart alone calls the listeners directly on the caller's thread.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers BLE communication events to the registered listeners.
 **/
final class BleCommDispatcher {
  /**
   * Static and shared by all callers. It is created on first addListener, so earlier dispatches do
   * nothing. Each loop runs over a snapshot, so a listener may be added or removed meanwhile.
   */
  private static List<BleCommListener> listeners;
  /**
   * -1 means no count yet; dispatchStart sets it back and dispatchDataOut computes it. Listeners
   * get -1 if no non-empty payload has come since the last dispatchStart.
   */
  private static int chunkCount = -1;


  
  static void dispatchConnect(final Context context) {
    // The null check runs inside the runnable, so it sees the list as it is when the event is
    // delivered, not when it was dispatched.
    new Handler(context.getMainLooper()).postDelayed(new Runnable(){
        @Override
        public void run(){
          if (listeners == null) {
            return;
          }
          for (BleCommListener listener : listeners) {
            listener.onBleCommConnect();
            // The sleep runs on the main thread, so with three listeners one event holds that
            // thread for at least 3 ms.
            pauseMs(1);
          }
          
        }}, 1L);
  }
  
  static void dispatchStart(final Context context, final byte code) {
        chunkCount = -1;
    new Handler(context.getMainLooper()).postDelayed(new Runnable(){
        @Override
        public void run(){
          if (listeners == null) {
            return;
          }
          for (BleCommListener listener : listeners) {
            listener.onBleCommStart(code);
            pauseMs(1);
          }
        }}, 1L);
  }
  
  static void dispatchOpCode(final Context context, final byte opCode, final byte moreData) {
    new Handler(context.getMainLooper()).postDelayed(new Runnable(){
        @Override
        public void run(){
          if (listeners == null) {
            return;
          }
          for (BleCommListener listener : listeners) {
            listener.onBleCommOpCode(opCode, moreData);
            pauseMs(1);
          }
        }}, 1L);
  }
  
  static void dispatchDataIn(final Context context, final byte command, final byte[] data) {
    new Handler(context.getMainLooper()).postDelayed(new Runnable(){
        @Override
        public void run(){
          if (listeners == null) {
            return;
          }
          for (BleCommListener listener : listeners) {
            listener.onBleCommDataIn(command, data);
            pauseMs(1);
          }
        }}, 1L);
  }
  
  static void dispatchEnd(final Context context, final int result) {
    new Handler(context.getMainLooper()).postDelayed(new Runnable(){
        @Override
        public void run(){
          if (listeners == null) {
            return;
          }
          for (BleCommListener listener : listeners) {
            listener.onBleCommEnd(result);
            pauseMs(1);
          }
        }}, 1L);
  }
  
  static void dispatchAutoRestart(final Context context, final BleCommMessage message) {
    // Synchronous: this returns only after the last listener has returned.
    if(listeners == null) return;
    for (BleCommListener listener : listeners) {
      listener.onBleCommAutoRestart(message);
      pauseMs(1);
    }
  }
  
  static void dispatchDataOut(final Context context, final BleCommMessage message, 
      final byte opcode, final byte[] chunk) {
    // The chunk count is computed once per exchange from the 16-byte blocks of the payload
    if (message.getPayload() != null && message.getPayload().length > 0) {
      // Only the first data-out call after dispatchStart sets the count; later chunks reuse it,
      // and a null or empty payload leaves it unchanged.
      if (chunkCount == -1) {
        // Example: 40 bytes gives (40+15)/16 = 3. An exact multiple such as 32 bytes gives 2.
        chunkCount = (message.getPayload().length + 15) / 16;
      }
    }
    // Read now, so a dispatchStart made before the runnable runs does not change it.
    final int count = chunkCount;
    new Handler(context.getMainLooper()).postDelayed(new Runnable(){
        @Override
        public void run(){
          if (listeners == null) {
            return;
          }
          for (BleCommListener listener : listeners) {
            listener.onBleCommDataOut(opcode, chunk, count);
            pauseMs(1);
          }
        }}, 1L);
  }
  
  static void dispatchDisconnected(final Context context, final boolean completed) {
    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run(){
        if (listeners == null) {
          return;
        }
        for (BleCommListener listener : listeners) {
          listener.onBleCommDisconnected(completed);
          pauseMs(1);
        }
      }}, 1L);
  }
  
  /**
   * Does nothing before the first addListener or on an empty list; removing a listener that was
   * never added leaves the list unchanged.
   */
  static void removeListener(BleCommListener listener) {
    if (listeners == null) return;
    if(listeners.size() < 1) return;
    listeners.remove(listener);
  }
  /**
   * An interrupt ends the pause early and is swallowed, so the thread's interrupt status is not
   * kept.
   */
  private static void pauseMs(int millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
    }
  }
  /**
   * Creates the list on first use; the contains check means a listener added twice still gets each
   * event once.
   */
  static void addListener(BleCommListener eventListener) {
    if(listeners == null){
      listeners = new CopyOnWriteArrayList<>();
    }
    if(!listeners.contains(eventListener)){
      listeners.add(eventListener);
    }
  }
}
