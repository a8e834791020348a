/*
 * Wraps a stream and counts the bytes read through it; when the wrapped stream signals end of data
 * before the expected length has been counted, the read throws an IOException instead of returning
 * -1. available reports at least the bytes still expected.
 */
package util.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {
  private final long expectedLength;
  private int bytesRead;

  private ExpectedLengthInputStream(InputStream in, long expectedLength) {
    super(in);
    this.expectedLength = expectedLength;
  }

  // Fails when the stream ends before the expected number of bytes was read.
  private int countBytes(int readBytes) throws IOException {
    // Example: expected 100, 60 counted, then -1 throws "expected: 100, but read: 60"; once 100
    // are counted, -1 passes through.
    if (readBytes>=0)
      bytesRead+=readBytes;
    else if (expectedLength - bytesRead > 0)
        throw new IOException("Failed to read all expected data"
            + ", expected: " + expectedLength
            + ", but read: " + bytesRead);

    return readBytes;
  }

  public static InputStream wrap(InputStream in, long expectedLength) {
    // The constructor is private, so this is the only way to create one.
    return new ExpectedLengthInputStream(in, expectedLength);
  }

  @Override
  public synchronized int available() throws IOException {
    // Example: expected 100, 40 read, wrapped stream reports 10, so this returns 60.
    return (int) Math.max(expectedLength - bytesRead, in.available());
  }

  @Override
  public synchronized int read() throws IOException {
    int read = super.read();
    // Maps one data byte to a count of 1 and end of stream to -1 so the same length check applies.
    countBytes(read >= 0 ? 1 : -1);
    return read;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    // Routes through the counting read so each byte is counted once.
    return read(buffer, 0, buffer.length);
  }

  @Override
  public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
    return countBytes(super.read(buffer, offset, length));
  }
}
