// Stands in for Volley's DiskBasedCache.CountingInputStream (a private nested class, so not
// reachable in the served Volley; R8 moved this copy into the ads package).
package com.google.android.gms.internal.ads;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class n4_2 extends FilterInputStream {
    public final long length;
    public long bytesRead;

    public n4_2(InputStream in, long length) {
        super(in);
        this.length = length;
    }

    @Override
    public int read() throws IOException {
        int result = super.read();
        if (result != -1) {
            this.bytesRead++;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int result = super.read(buffer, offset, count);
        if (result != -1) {
            this.bytesRead += result;
        }
        return result;
    }

    public long bytesRemaining() {
        return this.length - this.bytesRead;
    }
}
