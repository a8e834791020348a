/*
 * Filter stream that, after mark(n), lets at most n more bytes be read or skipped and then reports
 * end of stream; reset removes the limit, and with no mark set nothing is limited. Each read and
 * skip first asks clampToLimit how much may be taken, then subtracts what was taken through
 * consume.
 */
package util.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarkLimitedInputStream extends FilterInputStream {
    // Integer.MIN_VALUE means no mark is set.
    private int markLimit = Integer.MIN_VALUE;

    public MarkLimitedInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns -1 when the budget is spent, the budget when the request is larger, else the
     * request. Example: mark(10), 7 read, request 8 gives 3.
     */
    private long clampToLimit(long byteCount) {
        if (markLimit == 0) {
            return -1;
        } else if (markLimit != Integer.MIN_VALUE && byteCount > markLimit) {
            return markLimit;
        } else {
            return byteCount;
        }
    }

    private void consume(long readCount) {
        // A -1 result means end of stream and takes nothing from the budget.
        if (markLimit != Integer.MIN_VALUE && readCount != -1) {
            markLimit -= readCount;
        }
    }

    @Override
    public int available() throws IOException {
        // While a mark is set, caps what the wrapped stream reports by the remaining budget.
        return markLimit == Integer.MIN_VALUE ? super.available() :
                Math.min(markLimit, super.available());
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // super.mark lets the wrapped stream rewind to this point; the budget starts at readLimit.
        markLimit = readLimit;
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int result = super.read();
        consume(1);
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // Drops the limit, so reading is unbounded again until the next mark.
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        byteCount = clampToLimit(byteCount);
        if (byteCount == -1) {
            // Returns 0, not -1, because skip reports a count of skipped bytes.
            return 0;
        }
        long skipped = super.skip(byteCount);
        consume(skipped);
        return skipped;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // The clamped value is never above byteCount, so the cast to int keeps it unchanged.
        byteCount = (int) clampToLimit(byteCount);
        if (byteCount == -1) {
            return -1;
        }
        int read = super.read(buffer, byteOffset, byteCount);
        consume(read);
        return read;
    }
}
