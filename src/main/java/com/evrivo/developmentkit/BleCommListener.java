/*
 * Callbacks for the stages of a BLE exchange; BleCommDispatcher calls them on the main thread,
 * except onBleCommAutoRestart.
 */
package com.evrivo.developmentkit;

interface BleCommListener {
  public void onBleCommStart(byte code);
  public void onBleCommConnect();
  public void onBleCommOpCode(byte opCode, byte moreData);
  /**
   * chunkCount is -1 when none was computed.
   */
  public void onBleCommDataOut(byte opcode, byte[] chunk, int chunkCount);
  public void onBleCommDataIn(byte command, byte[] data);
  public void onBleCommDisconnected(boolean completed);
  public void onBleCommAutoRestart(BleCommMessage message);
  public void onBleCommEnd(int result);
}
