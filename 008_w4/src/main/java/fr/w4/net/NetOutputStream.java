/*
 * Splits written bytes into chunks, each sent to the wrapped stream as a two-byte length followed
 * by that many bytes. close sends any remaining chunk, then a zero length, then flushes.
 */
package fr.w4.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class NetOutputStream extends OutputStream {
  private final byte[] buffer = new byte[2050];
  private final DataOutputStream out;
  private int count = 0;

  NetOutputStream(DataOutputStream out) {
    this.out = out;
  }

  @Override
  public void write(int b) throws IOException {
    buffer[count++] = (byte)b;
    
    // A chunk is sent once 2046 bytes are buffered, so the 2050-byte buffer never overflows.
    if(count >= 2050-4) {
      flushChunk();
      count = 0;
    }
  }

  @Override
  public void close() throws IOException {
    if(count > 0) {
      flushChunk();
    }
    out.writeShort(0);
    out.flush();
  }

  private void flushChunk() throws IOException {
    out.writeShort(count);
    out.write(buffer, 0, count);
  }
}
