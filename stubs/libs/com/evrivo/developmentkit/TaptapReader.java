// Stand-in for the taptap BLE reader (the door device) and the GATT link to it: it answers the
// kit's exchange as a reader would, granting a 16-byte site key (result 0) and refusing anything
// else as an unknown site code (result 50).
package com.evrivo.developmentkit;

import java.io.ByteArrayOutputStream;

final class TaptapReader {
  static final byte OPCODE_OPEN = 0x10;
  private final ByteArrayOutputStream received = new ByteArrayOutputStream();

  static TaptapReader connect(BleDevice device) {
    return new TaptapReader();
  }

  byte readOpCode() {
    return OPCODE_OPEN;
  }

  void write(byte[] chunk) {
    received.write(chunk, 0, chunk.length);
  }

  /** The reader's answer: the command it answers, then the result. */
  byte[] read() {
    return new byte[] {OPCODE_OPEN, (byte) (received.size() == 16 ? 0 : 50)};
  }

  void close() {
  }
}
