/*
 * Keeps one scan running and a map of the BLE devices it reports, keyed by address, and tells the
 * TaptapListeners about each sighting on the main looper. A double tap calls getTapStatus, which
 * checks Bluetooth, a running exchange, the cool-down, the nearest taptap reader and the site key
 * in that order, then starts exchange on a thread of its own. The exchange writes the site key to
 * the reader in 16-byte chunks, reads the answer and reports every step to BleCommDispatcher and
 * the listeners. The flags exchanging, coolUntil and lastResult are shared between that thread and
 * the callers of getTapStatus, hence volatile.
 */
package com.evrivo.developmentkit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans for taptap readers, reports them to the TaptapListeners on the main looper and runs the
 * exchange with the nearest reader when a double tap asks for it.
 */
final class ArcBlue {
  /** A reader counts as in range while it was seen in the last 10 s. */
  static final long RANGE_MS = 10000L;
  /** Taps are answered with status 10 for 3 s after an exchange. */
  static final long COOL_MS = 3000L;

  static final class Status {
    long lastToastTime;
  }

  private static ArcBlue instance;
  private final Context context;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final List<TaptapListener> listeners = new ArrayList<>();
  /**
   * Entries are added but never removed; whether a device still counts is decided by its lastSeen
   * against RANGE_MS.
   */
  private final Map<String, BleDevice> devices = new HashMap<>();
  Status status = new Status();
  /** The site key set by BleSecurityRegistrar; null until it is registered. */
  volatile byte[] siteKey;
  /**
   * Set before the exchange thread starts and cleared near its end, so taps in between get 18.
   */
  private volatile boolean exchanging;
  /**
   * An elapsedRealtime value; taps before it get the cool-down answer.
   */
  private volatile long coolUntil;
  /**
   * The reader's result byte, sign-extended; 0 makes the cool-down answer 10.
   */
  private volatile int lastResult;
  /**
   * Non-null while a scan runs; startScan and stopScan use it as the running flag.
   */
  private BluetoothLeScanner scanner;

  private final ScanCallback scanCallback = new ScanCallback() {
    @Override
    public void onScanResult(int callbackType, final ScanResult result) {
      // Posting keeps onDeviceSeen, and with it every listener call, on the main looper whatever
      // thread the scan reports on.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          onDeviceSeen(result);
        }
      });
    }
  };

  private ArcBlue(Context context) {
    this.context = context;
  }

  /**
   * One instance per application context; a new one starts with no listeners, devices, scanner or
   * site key, so these must be set up again.
   */
  static synchronized ArcBlue getInstance(Context context) {
    Context app = context.getApplicationContext();
    if (instance == null || instance.context != app) instance = new ArcBlue(app);
    return instance;
  }

  private BluetoothAdapter adapter() {
    BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    return manager == null ? null : manager.getAdapter();
  }

  boolean isBluetoothEnabled() {
    BluetoothAdapter adapter = adapter();
    return adapter != null && adapter.isEnabled();
  }

  void startScan() {
    // A running scan or Bluetooth off makes this a no-op; adapter() is non-null here because
    // isBluetoothEnabled just got an enabled adapter from it.
    if (scanner != null || !isBluetoothEnabled()) return;
    scanner = adapter().getBluetoothLeScanner();
    // getBluetoothLeScanner can return null, which leaves scanner null so a later call tries
    // again.
    if (scanner != null) scanner.startScan(scanCallback);
  }

  void stopScan() {
    if (scanner == null) return;
    try {
      scanner.stopScan(scanCallback);
    } catch (IllegalStateException e) {
      // The adapter is already off, which has ended the scan.
    }
    // Cleared even when stopScan threw, so startScan can start a fresh scan.
    scanner = null;
  }

  void addListener(TaptapListener listener) {
    // Adding the same listener twice has no effect, so it gets each event once.
    if (!listeners.contains(listener)) listeners.add(listener);
  }

  void removeListener(TaptapListener listener) {
    listeners.remove(listener);
  }

  void addCommListener(BleCommListener listener) {
    BleCommDispatcher.addListener(listener);
  }

  void removeCommListener(BleCommListener listener) {
    BleCommDispatcher.removeListener(listener);
  }

  private void onDeviceSeen(ScanResult result) {
    String address = result.getDevice().getAddress();
    // One BleDevice object per address is reused, so a listener holding it sees its fields change
    // with every result.
    BleDevice device = devices.get(address);
    boolean isNew = device == null;
    if (isNew) {
      device = new BleDevice();
      devices.put(address, device);
    }
    device.update(result);
    // Iterating over a copy lets a listener add or remove listeners inside its callback without a
    // ConcurrentModificationException.
    for (TaptapListener l : new ArrayList<>(listeners)) {
      // A first sighting gets onNewDeviceFound and then onUpdateDeviceFound; later sightings get
      // only the update.
      if (isNew) l.onNewDeviceFound(device);
      l.onUpdateDeviceFound(device);
    }
  }

  private BleDevice nearestInRange() {
    BleDevice nearest = null;
    long now = SystemClock.elapsedRealtime();
    for (BleDevice d : devices.values()) {
      // Picks the taptap reader seen within RANGE_MS with the strongest signal: one at -60 dBm
      // seen 2 s ago beats one at -50 dBm seen 12 s ago, which is out of range. On equal rssi the
      // one met first in the map's unspecified order stays.
      if (d.supportsTaptap() && now - d.lastSeen < RANGE_MS && (nearest == null || d.rssi > nearest.rssi)) nearest = d;
    }
    return nearest;
  }

  boolean isDeviceInRange() {
    return nearestInRange() != null;
  }

  /**
   * Answers a double tap. 12 Bluetooth off, 18 an exchange is running, 10 cooling down after an
   * exchange (or the code the reader refused it with), 7 no reader in range, 6 no site key yet,
   * 5 the exchange with the nearest reader has started.
   */
  int getTapStatus() {
    // The order of the checks decides the answer when several hold: Bluetooth off wins over
    // everything, and only a tap that passes them all starts an exchange.
    if (!isBluetoothEnabled()) return 12;
    if (exchanging) return 18;
    // For COOL_MS after an exchange the reader's result is repeated, or 10 when it was 0: a result
    // of 3 at time t makes taps return 3 until t plus 3000 ms.
    if (SystemClock.elapsedRealtime() < coolUntil) return lastResult != 0 ? lastResult : 10;
    final BleDevice device = nearestInRange();
    if (device == null) return 7;
    // Read once, so the exchange keeps this key even if BleSecurityRegistrar replaces siteKey
    // meanwhile.
    final byte[] key = siteKey;
    if (key == null) return 6;
    // Set before the thread starts, so a tap arriving while it starts already gets 18.
    exchanging = true;
    new Thread(new Runnable() {
      @Override
      public void run() {
        exchange(device, key);
      }
    }).start();
    return 5;
  }

  /** Runs off the main thread; the events reach the listeners through BleCommDispatcher in order. */
  private void exchange(final BleDevice device, byte[] key) {
    notifyListeners(device, -1, (byte) 0);
    BleCommDispatcher.dispatchConnect(context);
    TaptapReader reader = TaptapReader.connect(device);
    BleCommDispatcher.dispatchStart(context, (byte) 1);
    final byte opCode = reader.readOpCode();
    BleCommDispatcher.dispatchOpCode(context, opCode, (byte) 0);
    notifyListeners(device, -2, opCode);
    BleCommMessage message = new BleCommMessage(key);
    // Sends the key in 16-byte chunks, the last one shorter: a 40-byte key goes as 16, 16 and 8
    // bytes, and an empty key sends nothing. Math.min keeps copyRange from padding the last chunk
    // with zeros.
    for (int from = 0; from < key.length; from += 16) {
      byte[] chunk = CryptoUtil.copyRange(key, from, Math.min(from + 16, key.length));
      reader.write(chunk);
      BleCommDispatcher.dispatchDataOut(context, message, opCode, chunk);
    }
    byte[] answer = reader.read();
    // The first answer byte goes to dispatchDataIn on its own and the rest as its data; the result
    // is the byte after the first, sign-extended to an int from -128 to 127.
    BleCommDispatcher.dispatchDataIn(context, answer[0], CryptoUtil.copyRange(answer, 1, answer.length));
    final int result = answer[1];
    BleCommDispatcher.dispatchEnd(context, result);
    reader.close();
    // lastResult and coolUntil are set before exchanging is cleared, so a tap that finds the
    // exchange over also finds the cool-down.
    lastResult = result;
    coolUntil = SystemClock.elapsedRealtime() + COOL_MS;
    exchanging = false;
    BleCommDispatcher.dispatchDisconnected(context, true);
    notifyListeners(device, result, (byte) 0);
  }

  /** what: -1 connected, -2 opcode read, otherwise the result, after which the device is disconnected. */
  private void notifyListeners(final BleDevice device, final int what, final byte opCode) {
    // Posting keeps the listener calls on the main looper, in the order they were posted.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        for (TaptapListener l : new ArrayList<>(listeners)) {
          if (what == -1) l.onDeviceConnect(device);
          else if (what == -2) l.onOPcodeRead(device, opCode);
          else {
            l.onDeviceDisconnect(device);
            l.onStatusUpdate(what);
          }
        }
      }
    });
  }
}
