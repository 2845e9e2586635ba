/*
 * Keeps returned byte arrays for reuse and holds the same buffers in two lists: lruBuffers in the
 * order they were returned, and sizeSortedBuffers ordered by length. getBuf removes the smallest
 * buffer long enough from both lists. putBuf adds a buffer to both lists, then drops the oldest
 * ones until currentSize, the sum of pooled lengths, is within sizeLimit.
 */
package cache;

import background.ByteArrayComparator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Pool of byte arrays, used to cut down on allocations.
 */
public final class ByteArrayPool {
    /**
     * The buffer pool, arranged both by last use and by buffer size
     */
    public final ArrayList lruBuffers;
    /**
     * This list holds the same arrays as lruBuffers, kept in ascending length, so getBuf's first
     * match is the smallest one that fits.
     */
    public final ArrayList sizeSortedBuffers;
    /**
     * The total size of the buffers in the pool
     */
    public int currentSize;
    /**
     * The max size of the pool, in bytes.
     */
    public final int sizeLimit;

    /**
     * Compares buffers by size
     */
    public static final ByteArrayComparator BY_SIZE_COMPARATOR = new ByteArrayComparator(4);

    public ByteArrayPool() {
        this.lruBuffers = new ArrayList();
        this.sizeSortedBuffers = new ArrayList(64);
        this.currentSize = 0;
        // The default pool keeps at most 4096 bytes in total across all buffers.
        this.sizeLimit = 4096;
    }

    /**
     * currentSize is taken as given, not summed from lruBuffers, so the caller must pass the total
     * length of those buffers.
     */
    public ByteArrayPool(int currentSize, ArrayList lruBuffers, int sizeLimit, InputStream stream) {
        this.currentSize = currentSize;
        this.lruBuffers = lruBuffers;
        this.sizeLimit = sizeLimit;
        // The size-sorted view holds the given buffers, smallest first.
        ArrayList sorted = new ArrayList(lruBuffers);
        Collections.sort(sorted, BY_SIZE_COMPARATOR);
        this.sizeSortedBuffers = sorted;
    }

    /**
     * Returns a buffer from the pool if one is available in the requested size, or allocates a new one if a pooled
     * one is not available.
     *
     * @param len the minimum size of the returned buffer
     * @return a byte[] buffer is at least len bytes
     */
    public synchronized byte[] getBuf(int len) {
        // The scan goes smallest first. With pooled lengths 128, 512 and 1024, getBuf(300) skips
        // 128 and returns the 512 array, so a returned buffer can be longer than len.
        for (int i = 0; i < this.sizeSortedBuffers.size(); i++) {
            byte[] buf = (byte[]) this.sizeSortedBuffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                this.sizeSortedBuffers.remove(i);
                lruBuffers.remove(buf);
                return buf;
            }
        }
        // When no pooled buffer is long enough, a new array of exactly len bytes is returned, and
        // the pool does not track it.
        return new byte[len];
    }

    /**
     * Returns a buf to the pool, if it would not exceed the pool's size limit.
     *
     * @param buf the buffer to return to the pool.
     */
    public void putBuf(byte[] buf) {
        synchronized (this) {
            // Null buffers, and buffers longer than the whole limit, are not pooled.
            if ((buf != null) && (buf.length <= sizeLimit)) {
                lruBuffers.add(buf);
                int binarySearch = Collections.binarySearch(this.sizeSortedBuffers, buf,
                        BY_SIZE_COMPARATOR);
                if (binarySearch < 0) {
                    // A negative result encodes the insertion point as -(point)-1. With lengths
                    // [128, 1024] and a new 512 buffer, the search returns -2, which becomes index
                    // 1.
                    binarySearch = -binarySearch - 1;
                }
                this.sizeSortedBuffers.add(binarySearch, buf);
                currentSize += buf.length;
                synchronized (this) {
                    // The oldest buffers are dropped first. With limit 4096, a total of 3500 and a
                    // returned 1024 buffer, the total reaches 4524; removing an oldest 512 buffer
                    // brings it to 4012.
                    while (currentSize > sizeLimit) {
                        byte[] b = (byte[]) (lruBuffers.remove(0));
                        this.sizeSortedBuffers.remove(b);
                        currentSize -= b.length;
                    }
                }
            }
        }
    }
}
