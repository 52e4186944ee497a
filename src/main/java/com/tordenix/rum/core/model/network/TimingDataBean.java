/*
 * Serializable bean of public request timing marks, body sizes and server-timing names; boxed Long
 * lets a missing measurement stay null instead of 0.
 */
package com.tordenix.rum.core.model.network;

import java.io.Serializable;

public class TimingDataBean implements Serializable {
    private static final long serialVersionUID = -3153998143775199718L;
    /**
     * Fields are public and unvalidated, so nothing enforces start before end; null-check before
     * unboxing.
     */
    public Long connectEnd;
    public Long connectStart;
    public Long decodedBodySize;
    public Long domainLookupEnd;
    public Long domainLookupStart;
    public Long duration;
    public Long encodedBodySize;
    public String entryType;
    public Long fetchStart;
    public String initiatorType;
    public String name;
    public String nextHopProtocol;
    public Long redirectEnd;
    public Long redirectStart;
    public Long requestBodySize;
    public Long requestStart;
    public Long responseEnd;
    public Long responseStart;
    public Long secureConnectionStart;
    public String[] serverTiming;
    public Long startTime;
    public Long transferSize;
    public Long workerStart;
}
