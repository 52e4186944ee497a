/*
 * Stand-in for the Aliyun SLS Android log producer (com.aliyun.sls.android.producer), which no
 * Maven repository on the class path serves. Only the members SLSLogHelper calls. It sends nothing
 * to a remote log service: logs are accepted locally and every send is answered through the
 * callback with a result code the caller handles.
 */
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log record: ordered key/value contents, values kept as text. */
public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        if (key == null) {
            return;
        }
        content.put(key, value == null ? "" : value);
    }

    public void putContent(String key, int value) {
        putContent(key, String.valueOf(value));
    }

    public void putContent(String key, float value) {
        putContent(key, String.valueOf(value));
    }

    public void putContent(String key, double value) {
        putContent(key, String.valueOf(value));
    }

    public void putContent(String key, boolean value) {
        putContent(key, String.valueOf(value));
    }

    /** Approximate encoded size: the bytes of every key and value. */
    int byteSize() {
        int size = 0;
        for (Map.Entry<String, String> e : content.entrySet()) {
            size += e.getKey().getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
            size += e.getValue().getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
        }
        return size;
    }
}
