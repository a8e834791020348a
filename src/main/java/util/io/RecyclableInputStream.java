/*
 * InputStream wrapper drawn from and returned to a static shared pool: obtain reuses a pooled
 * instance or creates one and points it at the given stream, and release clears it and puts it
 * back. The read and skip methods catch IOException from the wrapped stream, store it and return
 * -1 for reads or 0 for skip, so callers must check getException to tell a failure from end of
 * data. Use it in order: obtain, read, then release.
 */
package util.io;

import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class RecyclableInputStream extends InputStream {
    /**
     * Every access to the pool synchronizes on it, so obtain and release may be called from
     * different threads.
     */
    private static final Queue<RecyclableInputStream> pool = Util.createQueue(0);

    private InputStream stream;
    private IOException exception;

    RecyclableInputStream() {
    }

    public static RecyclableInputStream obtain(InputStream stream) {
        RecyclableInputStream result;
        synchronized (pool) {
            result = pool.poll();
        }
        // An empty pool yields null, so a fresh instance is made.
        if (result == null) {
            result = new RecyclableInputStream();
        }

        // A pooled instance had its stream and exception cleared by release, so it starts out like
        // a new one.
        result.setStream(stream);
        return result;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    public IOException getException() {
        return exception;
    }

    /**
     * Unlike the read and skip methods, close, available, mark and reset pass the wrapped stream's
     * behavior and exceptions straight through.
     */
    @Override
    public void close() throws IOException {
        stream.close();
    }

    /**
     * Does not close the wrapped stream. After this, the former holder must stop using the
     * instance: its stream is null and another obtain may already own it.
     */
    public void release() {
        exception = null;
        stream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    void setStream(InputStream stream) {
        this.stream = stream;
    }

    @SuppressWarnings("NonSynchronizedMethodOverridesSynchronizedMethod")
    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            // Stored instead of thrown; the -1 looks like end of stream until getException is
            // checked.
            this.exception = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) {
        try {
            return stream.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
            // A failed skip reports 0 bytes skipped and keeps the exception for getException.
            return 0;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    @Override
    public int read() {
        try {
            return stream.read();
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }
}
