/*
 * Holds the payload array as given; getPayload returns that same array, not a copy.
 */
package com.evrivo.developmentkit;

/** A message sent to a reader in 16-byte chunks. */
final class BleCommMessage {
  private final byte[] payload;

  BleCommMessage(byte[] payload) {
    this.payload = payload;
  }

  byte[] getPayload() {
    return payload;
  }
}
