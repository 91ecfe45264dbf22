package com.evrivo.developmentkit;

/**
 * Callbacks for one BLE exchange. BleCommDispatcher posts all of them to the main looper except
 * auto-restart.
 */
interface BleCommListener {
  public void onBleCommStart(byte p1);
  public void onBleCommConnect();
  public void onBleCommOpCode(byte p1, byte p2);
  public void onBleCommDataOut(byte p1, byte[] p2, int p3);
  public void onBleCommDataIn(byte p1, byte[] p2);
  public void onBleCommDisconnected(boolean p1);
  public void onBleCommAutoRestart(BleCommMessage p1);
  public void onBleCommEnd(int p1);
}
