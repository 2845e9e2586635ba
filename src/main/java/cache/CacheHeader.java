package cache;

import com.google.android.gms.internal.ads.n4_2;
import com.google.android.gms.internal.ads.p4_2;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.VolleyLog;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Cache header value type
 */
public final class CacheHeader {
    /**
     * The size of the data identified by this CacheHeader. (This is not
     * serialized to disk.)
     */
    public long size;

    /**
     * The key that identifies the cache entry.
     */
    public final String key;

    /**
     * ETag for cache coherence.
     */
    public final String etag;

    /**
     * Date of this response as reported by the server.
     */
    public final long serverDate;

    /**
     * The last modified date for the requested object.
     */
    public final long lastModified;

    /**
     * TTL for this record.
     */
    public final long ttl;

    /**
     * Soft TTL for this record.
     */
    public final long softTtl;

    /**
     * Headers from the response resulting in this cache entry.
     */
    public final List allResponseHeaders;

    /**
     * Instantiates a new CacheHeader object.
     *
     * @param key   The key that identifies the cache entry
     * @param entry The cache entry.
     */
    public CacheHeader(String key, Cache.Entry entry) {
        this(key, entry.etag, entry.serverDate, entry.lastModified, entry.ttl, entry.softTtl, getAllResponseHeaders(entry));
    }

    private static List getAllResponseHeaders(Cache.Entry entry) {
        // If the entry contains all the response headers, use that field directly.
        if (entry.allResponseHeaders != null) {
            return entry.allResponseHeaders;
        }

        // Otherwise, copy headers from the map.
        Map headers = entry.responseHeaders;
        ArrayList list = new ArrayList<>(headers.size());
        for (Map.Entry header : (Set<Map.Entry>) headers.entrySet()) {
            list.add(new Header((String) header.getKey(), (String) header.getValue()));
        }
        return list;
    }

    public CacheHeader(String key, String etag, long serverDate, long lastModified, long ttl, long softTtl, List allResponseHeaders) {
        this.key = key;
        this.etag = "".equals(etag) ? null : etag;
        this.serverDate = serverDate;
        this.lastModified = lastModified;
        this.ttl = ttl;
        this.softTtl = softTtl;
        this.allResponseHeaders = allResponseHeaders;
    }

    /**
     * Reads the header from a InputStream and creates a
     * CacheHeaderImplementation
     *
     * @param gs data input stream.
     * @return the cache header.
     * @throws IOException if the header can't be read
     */
    public static CacheHeader readHeader(n4_2 gs) throws IOException {
        int magic = p4_2.i(gs);
        if (magic != 0x20150306) {
            throw new IOException();
        }

        String key = p4_2.k(gs);
        String etag = p4_2.k(gs);
        long serverDate = p4_2.j(gs);
        long lastModified = p4_2.j(gs);
        long ttl = p4_2.j(gs);
        long softTtl = p4_2.j(gs);
        int headerCount = p4_2.i(gs);
        if (headerCount < 0) {
            throw new IOException("readHeaderList size=" + headerCount);
        }
        List allResponseHeaders = headerCount == 0 ? Collections.EMPTY_LIST : new ArrayList<>();
        for (int i = 0; i < headerCount; i++) {
            String name = p4_2.k(gs).intern();
            String value = p4_2.k(gs).intern();
            allResponseHeaders.add(new Header(name, value));
        }

        return new CacheHeader(key, etag, serverDate, lastModified, ttl, softTtl, allResponseHeaders);
    }

    /**
     * Creates a cache entry for the specified data.
     */
    public Cache.Entry toCacheEntry(byte[] data) {
        Cache.Entry e = new Cache.Entry();
        e.data = data;
        e.etag = this.etag;
        e.serverDate = this.serverDate;
        e.lastModified = this.lastModified;
        e.ttl = this.ttl;
        e.softTtl = this.softTtl;
        TreeMap headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : (List<Header>) allResponseHeaders) {
            headers.put(header.getName(), header.getValue());
        }
        e.responseHeaders = headers;
        e.allResponseHeaders = Collections.unmodifiableList(allResponseHeaders);
        return e;
    }

    /**
     * Writes the contents of this CacheHeader to the specified OutputStream.
     */
    public boolean writeHeader(BufferedOutputStream os) {
        try {
            p4_2.m(os, 0x20150306);
            p4_2.o(os, key);
            p4_2.o(os, etag == null ? "" : etag);
            p4_2.n(os, serverDate);
            p4_2.n(os, lastModified);
            p4_2.n(os, ttl);
            p4_2.n(os, softTtl);
            if (allResponseHeaders != null) {
                p4_2.m(os, allResponseHeaders.size());
                for (Header header : (List<Header>) allResponseHeaders) {
                    p4_2.o(os, header.getName());
                    p4_2.o(os, header.getValue());
                }
            } else {
                p4_2.m(os, 0);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            VolleyLog.d("%s", e.toString());
            return false;
        }
    }
}
