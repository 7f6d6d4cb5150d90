/*
 * Wraps a stream so that at most a set number of bytes can be read from it, then reports end of
 * stream.
 */
package app.pack;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    public final InputStream stream;
    public long remaining;

    public LimitedInputStream(InputStream stream, long remaining) {
        this.stream = stream;
        this.remaining = remaining;
    }

    @Override
    public final void close() throws IOException {
        // Zeroing remaining after closing makes every later read return -1 without touching the
        // closed stream.
        super.close();
        this.stream.close();
        this.remaining = 0L;
    }

    @Override
    public final int read() throws IOException {
        if(this.remaining <= 0L) {
            return -1;
        }

        --this.remaining;
        return this.stream.read();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        long available = this.remaining;
        if(available <= 0L) {
            return -1;
        }

        // The request is capped at the bytes left; with 10 remaining and a 64-byte request, at
        // most 10 are asked for, and the cast to int is safe because length is an int.
        available = Math.min(((long)length), available);
        int read = this.stream.read(buffer, offset, ((int)available));
        if(read != -1) {
            this.remaining -= ((long)read);
        }

        return read;
    }
}
