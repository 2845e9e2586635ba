/*
 * Holds the metadata of one cached response and converts it between a Volley Cache.Entry and a
 * binary stream form. writeHeader writes a fixed magic number, the key, the etag, four long time
 * values, and the header list as a count followed by name/value string pairs. readHeader reads the
 * same fields in the same order and rejects a wrong magic number or a negative count. toCacheEntry
 * rebuilds an entry around given body bytes, and the entry constructor goes the other way.
 */
package cache;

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
        // The entry's header list is used as found. The entry's body data is not kept, and size
        // stays 0 until a caller sets it.
        this(key, entry.etag, entry.serverDate, entry.lastModified, entry.ttl, entry.softTtl, getAllResponseHeaders(entry));
    }

    private static List getAllResponseHeaders(Cache.Entry entry) {
        // If the entry contains all the response headers, use that field directly.
        if (entry.allResponseHeaders != null) {
            // The entry's own list is shared, not copied.
            return entry.allResponseHeaders;
        }

        // Otherwise, copy headers from the map.
        Map headers = entry.responseHeaders;
        // The map holds one value per name, so a header repeated in the response appears only once
        // in the rebuilt list.
        ArrayList list = new ArrayList<>(headers.size());
        for (Map.Entry header : (Set<Map.Entry>) headers.entrySet()) {
            list.add(new Header((String) header.getKey(), (String) header.getValue()));
        }
        return list;
    }

    public CacheHeader(String key, String etag, long serverDate, long lastModified, long ttl, long softTtl, List allResponseHeaders) {
        this.key = key;
        // An empty etag is stored as null, and writeHeader writes null back as an empty string, so
        // the etag reads back the same.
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
    public static CacheHeader readHeader(CountingInputStream gs) throws IOException {
        int magic = CacheStreams.readInt(gs);
        // The first int must equal the value writeHeader writes first. Otherwise reading stops
        // with an IOException before any other field is read.
        if (magic != 0x20150306) {
            throw new IOException();
        }

        String key = CacheStreams.readString(gs);
        String etag = CacheStreams.readString(gs);
        long serverDate = CacheStreams.readLong(gs);
        long lastModified = CacheStreams.readLong(gs);
        long ttl = CacheStreams.readLong(gs);
        long softTtl = CacheStreams.readLong(gs);
        int headerCount = CacheStreams.readInt(gs);
        // A negative count fails here before any header is read.
        if (headerCount < 0) {
            throw new IOException("readHeaderList size=" + headerCount);
        }
        // A zero count uses the shared immutable empty list. Nothing is added to it, because the
        // loop below does not run.
        List allResponseHeaders = headerCount == 0 ? Collections.EMPTY_LIST : new ArrayList<>();
        for (int i = 0; i < headerCount; i++) {
            // Names and values are interned, so headers repeated across many cache entries share
            // string instances.
            String name = CacheStreams.readString(gs).intern();
            String value = CacheStreams.readString(gs).intern();
            allResponseHeaders.add(new Header(name, value));
        }

        // size is not part of the stream, so a header read here keeps size 0 until the caller sets
        // it.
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
        // Lookups in the map ignore case. When a name repeats, the last value wins in the map,
        // while allResponseHeaders keeps every pair.
        TreeMap headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : (List<Header>) allResponseHeaders) {
            headers.put(header.getName(), header.getValue());
        }
        e.responseHeaders = headers;
        // The entry gets a read-only view of this header's list, not a copy.
        e.allResponseHeaders = Collections.unmodifiableList(allResponseHeaders);
        return e;
    }

    /**
     * Writes the contents of this CacheHeader to the specified OutputStream.
     */
    public boolean writeHeader(BufferedOutputStream os) {
        try {
            // The fields are written in exactly the order readHeader reads them, starting with the
            // same magic number.
            CacheStreams.writeInt(os, 0x20150306);
            CacheStreams.writeString(os, key);
            CacheStreams.writeString(os, etag == null ? "" : etag);
            CacheStreams.writeLong(os, serverDate);
            CacheStreams.writeLong(os, lastModified);
            CacheStreams.writeLong(os, ttl);
            CacheStreams.writeLong(os, softTtl);
            if (allResponseHeaders != null) {
                CacheStreams.writeInt(os, allResponseHeaders.size());
                for (Header header : (List<Header>) allResponseHeaders) {
                    CacheStreams.writeString(os, header.getName());
                    CacheStreams.writeString(os, header.getValue());
                }
            } else {
                // A null list is written as a zero count, which readHeader reads back as an empty
                // list.
                CacheStreams.writeInt(os, 0);
            }
            // The stream is flushed before returning true, so the buffered bytes reach the
            // underlying stream.
            os.flush();
            return true;
        } catch (IOException e) {
            VolleyLog.d("%s", e.toString());
            // On failure the error is logged and false is returned, though part of the header may
            // already have been written.
            return false;
        }
    }
}
