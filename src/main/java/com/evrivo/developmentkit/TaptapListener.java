/*
 * During an exchange ArcBlue calls onDeviceConnect, onOPcodeRead, onDeviceDisconnect and
 * onStatusUpdate in that order, the last carrying the result.
 */
package com.evrivo.developmentkit;

/** Device and status callbacks of ArcBlue, all on the main looper. */
interface TaptapListener {
  void onStatusUpdate(int status);
  void onDeviceConnect(BleDevice device);
  void onDeviceDisconnect(BleDevice device);
  void onNewDeviceFound(BleDevice device);
  void onOPcodeRead(BleDevice device, byte opCode);
  void onUpdateDeviceFound(BleDevice device);
}
