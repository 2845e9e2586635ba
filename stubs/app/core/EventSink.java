// Stands in for the Facebook SDK's GraphRequest.KeyValueSerializer (renamed app.core.EventSink).
package app.core;

import java.io.UnsupportedEncodingException;

public interface EventSink {
    void writeString(String key, String value) throws UnsupportedEncodingException;
}
