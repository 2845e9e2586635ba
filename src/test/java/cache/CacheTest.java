/*
 * Covers two pieces of the cache package. ByteArrayPool hands out the smallest pooled buffer that
 * is at least the requested length, or allocates one of exactly that length. It takes buffers
 * back, and when the bytes it holds pass 4096 it evicts the least recently returned buffers;
 * currentSize counts the bytes held. CacheHeader is written with writeHeader and read back with
 * readHeader through a CountingInputStream. It converts into a Cache.Entry and can be built from
 * one, and readHeader refuses data whose leading magic number is wrong.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.volley.Cache;
import com.android.volley.Header;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Test
    public void poolReusesTheSmallestFittingBufferAndEvictsTheOldest() {
        ByteArrayPool pool = new ByteArrayPool();
        byte[] small = new byte[100];
        byte[] large = new byte[1000];
        pool.putBuf(large);
        pool.putBuf(small);
        // The pool holds 100 and 1000 bytes; a request for 50 takes 100 first, and the next
        // request takes 1000, the only buffer left.
        assertSame(small, pool.getBuf(50));
        assertSame(large, pool.getBuf(50));
        assertEquals(0, pool.currentSize);
        // With the pool empty, a new array of exactly the requested length is allocated.
        assertEquals(10, pool.getBuf(10).length);

        byte[] old = new byte[3000];
        byte[] recent = new byte[2000];
        pool.putBuf(old);
        pool.putBuf(recent);
        // 5000 bytes pass the 4096 limit: the least recently returned one goes.
        assertEquals(2000, pool.currentSize);
        // 2000 is the only buffer left and is at least 1500, so it is handed out and currentSize
        // drops to 0.
        assertSame(recent, pool.getBuf(1500));
        pool.putBuf(new byte[5000]);
        // A 5000-byte buffer alone passes the limit, so it is not kept and the pool stays empty.
        assertEquals(0, pool.currentSize);
    }

    @Test
    public void poolBuiltWithBuffersHandsThemOutBySize() {
        byte[] large = new byte[300];
        byte[] small = new byte[100];
        // Trace of the sizes: the pool starts at 400 (300 + 100), taking small leaves 300,
        // returning 200 makes 500, and taking 200 back leaves 300.
        ByteArrayPool pool = new ByteArrayPool(400, new java.util.ArrayList(Arrays.asList(large, small)), 4096,
                new ByteArrayInputStream(new byte[0]));
        assertSame(small, pool.getBuf(50));
        pool.putBuf(new byte[200]);
        // Of the 300 and 200 buffers, 200 is the smallest that holds 150.
        assertEquals(200, pool.getBuf(150).length);
        assertEquals(300, pool.currentSize);
    }

    @Test
    public void headerWrittenIsReadBackIntoTheSameEntry() throws IOException {
        List<Header> headers = Arrays.asList(new Header("ETag", "abc"), new Header("Content-Type", "text/plain"));
        CacheHeader header = new CacheHeader("https://example.org/config", "abc", 11L, 22L, 33L, 44L, headers);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bytes are read from the underlying stream right afterwards, so writeHeader must
        // flush the buffered stream itself.
        assertTrue(header.writeHeader(new BufferedOutputStream(bytes)));
        byte[] data = bytes.toByteArray();

        CacheHeader read = CacheHeader.readHeader(new CountingInputStream(new ByteArrayInputStream(data), data.length));
        assertEquals("https://example.org/config", read.key);
        assertEquals("abc", read.etag);
        assertEquals(11L, read.serverDate);
        assertEquals(22L, read.lastModified);
        assertEquals(33L, read.ttl);
        assertEquals(44L, read.softTtl);
        assertEquals(headers, read.allResponseHeaders);

        Cache.Entry entry = read.toCacheEntry(new byte[] {7});
        // The header was stored as "Content-Type" but is found under "content-type", so the
        // entry's header map ignores letter case.
        assertEquals("text/plain", entry.responseHeaders.get("content-type"));
        assertEquals(7, entry.data[0]);

        // An entry with only the header map, and an empty etag, which is kept as none.
        Cache.Entry mapOnly = new Cache.Entry();
        mapOnly.etag = "";
        mapOnly.responseHeaders = new TreeMap<>();
        mapOnly.responseHeaders.put("A", "1");
        CacheHeader fromEntry = new CacheHeader("k", mapOnly);
        // An empty etag on the entry becomes null in the header.
        assertNull(fromEntry.etag);
        // With no header list on the entry, the list is built from the map's pairs.
        assertEquals(Arrays.asList(new Header("A", "1")), fromEntry.allResponseHeaders);

        // Overwriting the first byte breaks the magic number that readHeader checks at the start
        // of the data.
        data[0] = 0;
        try {
            CacheHeader.readHeader(new CountingInputStream(new ByteArrayInputStream(data), data.length));
            fail("a wrong magic number must be refused");
        } catch (IOException expected) {
        }
    }
}
