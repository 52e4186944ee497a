/*
 * Collects one network request's data under a string key and turns it into a finished
 * OpenTelemetry span. startSpan creates a ResourceBean and an unfinished span for the key.
 * setResourceContent fills the URL, header, body and status data, and setNetState fills the phase
 * timings and a timing record; each raises its own ready flag. endSpan runs only when both flags
 * are set: it copies the bean onto the span as attributes, adds trace header data when the request
 * carried any, finishes the span and drops both map entries.
 */
package com.tordenix.rum.capture.resource;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tordenix.rum.android.sdk.d0.TimeUtils2;
import com.tordenix.rum.android.sdk.p0.AppState;
import com.tordenix.rum.android.sdk.q0.Logger;
import com.tordenix.rum.android.sdk.r0.EventRecorder;
import com.tordenix.rum.android.sdk.x0.SessionManager;
import com.tordenix.rum.core.model.network.NetStatusBean;
import com.tordenix.rum.core.model.network.ResourceBean;
import com.tordenix.rum.core.model.network.ResourceParams;
import com.tordenix.rum.core.model.network.TimingDataBean;

import io.opentelemetry.api.trace.Span;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceManager {
    public static final String TAG = "ResourceManager";

    /**
     * Keyed by the same id as resourceSpans; a key stays here until endSpan completes, so an
     * endSpan call that returns early leaves it for a later attempt.
     */
    public final ConcurrentHashMap<String, ResourceBean> resourceBeans = new ConcurrentHashMap<>();
    /**
     * Entries live from startSpan until endSpan finishes the span and removes it.
     */
    public final ConcurrentHashMap<String, Span> resourceSpans = new ConcurrentHashMap<>();

    /**
     * Holder idiom: INSTANCE is created once, when getInstance first touches this class.
     */
    public static class InstanceHolder {
        public static final ResourceManager INSTANCE = new ResourceManager();
    }

    public static ResourceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ResourceManager() {
    }

    /**
     * Must run first for a key, since the other methods look the bean up; calling it again with
     * the same key replaces both the bean and the span.
     */
    public Span startSpan(String key, String spanName) {
        Logger.info(TAG, "Start resource span, resource id: %s", key);
        ResourceBean resourceBean = new ResourceBean();
        resourceBeans.put(key, resourceBean);
        Span span = EventRecorder.createSpan(spanName, new HashMap<String, Object>() {
            {
                put("timestamp", TimeUtils2.timestamp());
            }
        }, false);
        resourceSpans.put(key, span);
        return span;
    }

    /**
     * Replaces the bean startSpan stored, so later setters and endSpan work on this object and its
     * ready flags.
     */
    public void putResourceBean(String key, ResourceBean resourceBean) {
        resourceBeans.put(key, resourceBean);
    }

    /**
     * Does nothing when no bean exists for the key. A URL that fails to parse skips only the URL
     * fields; headers, body, status and sizes are still copied and contentSet is still raised.
     */
    public void setResourceContent(String key, ResourceParams resourceParams) {
        Logger.info(TAG, "Start resource span. set transform content, resource id: %s", key);
        ResourceBean resourceBean = resourceBeans.get(key);
        if (resourceBean == null) {
            Logger.warn(TAG, "resource id: %s is empty, need not set transform content", key);
            return;
        }
        try {
            URL url = AppState.parseUrl(resourceParams.url);
            resourceBean.url = resourceParams.url;
            resourceBean.urlHost = url.getHost();
            resourceBean.urlPath = url.getPath();
            resourceBean.urlProtocol = url.getProtocol();
            resourceBean.urlProtocolVersion = resourceParams.protocolVersion;

        } catch (MalformedURLException | URISyntaxException e) {
            Logger.error(TAG, "parse from url failed. err: %s", e.getMessage());
        }

        resourceBean.requestHeader = resourceParams.requestHeader;
        resourceBean.responseHeader = resourceParams.responseHeader;
        resourceBean.requestHeaderMap = resourceParams.requestHeaderMap;
        resourceBean.responseHeaderMap = resourceParams.responseHeaderMap;

        resourceBean.responseContentType = resourceParams.responseContentType;
        resourceBean.responseConnection = resourceParams.responseConnection;
        resourceBean.resourceMethod = resourceParams.resourceMethod;
        resourceBean.responseContentEncoding = resourceParams.responseContentEncoding;
        resourceBean.responseBody = resourceParams.responseBody;
        resourceBean.resourceType = resourceParams.responseContentType;
        resourceBean.resourceStatus = resourceParams.resourceStatus;

        // resourceSize takes the declared content length, while responseBodySize counts the
        // characters of the body string; e.g. a 3-character body gives 3, and a null or empty body
        // gives 0.
        resourceBean.resourceSize = resourceParams.responseContentLength;

        Long responseBodySize =
                (long) (TextUtils.isEmpty(resourceParams.responseBody) ? 0 : resourceParams.responseBody.length());

        resourceBean.responseBodySize = responseBodySize;

        // Status picks the error source: 404 stores the body, or an empty string, as errorStack
        // and leaves errorMsg alone; 0 copies the request error stack and message only when that
        // stack is not blank; 200 sets neither.
        if (resourceBean.resourceStatus >= 400) {
            resourceBean.errorStack = resourceParams.responseBody == null ? "" : resourceParams.responseBody;
        } else if (resourceBean.resourceStatus == 0) {
            if (!AppState.isBlank(resourceParams.requestErrorStack)) {
                resourceBean.errorStack = resourceParams.requestErrorStack;
                resourceBean.errorMsg = resourceParams.requestErrorMsg;
            }
        }
        resourceBean.contentSet = true;
    }

    public void setNetState(String key, NetStatusBean netStatusBean) {
        Logger.info(TAG, "Start resource span. set net state, resource id: %s", key);

        ResourceBean resourceBean = resourceBeans.get(key);
        if (resourceBean == null) {
            Logger.warn(TAG, "resource id: %s is empty, need not set net state", key);
            return;
        }

        //set resource time
        resourceBean.resourceDNS = netStatusBean.getDNSTime();
        resourceBean.resourceSSL = netStatusBean.getSSLTime();
        resourceBean.resourceTCP = netStatusBean.getTcpTime();
        resourceBean.resourceTrans = netStatusBean.getResponseTime();
        resourceBean.resourceTTFB = netStatusBean.getTTFB();

        // A whole-request time of zero or less falls back to the time since the bean's startTime
        // by elapsedNanos; a positive value is used as given.
        long load = netStatusBean.getHoleRequestTime();
        if (load <= 0) {
            load = TimeUtils2.elapsedNanos() - resourceBean.startTime;
        }
        resourceBean.resourceLoad = load;
        resourceBean.resourceFirstByte = netStatusBean.getFirstByteTime();
        resourceBean.resourceHostPort = netStatusBean.requestPort;

        // set timing data
        TimingDataBean timingDataBean = resourceBean.timingDataBean;

        // An existing timing record is updated in place; otherwise a new one is made.
        if (timingDataBean == null) {
            timingDataBean = new TimingDataBean();
        }

        timingDataBean.entryType = "resource";
        // These values are divided by one million, e.g. 2,500,000,000 becomes 2500. duration reads
        // getHoleRequestTime directly, so it does not use the fallback applied to resourceLoad
        // above.
        timingDataBean.startTime = (netStatusBean.requestStartTime / 1000L / 1000L);
        timingDataBean.duration = netStatusBean.getHoleRequestTime() / 1000L / 1000L;
        timingDataBean.fetchStart = netStatusBean.fetchStartTime / 1000L / 1000L;
        timingDataBean.decodedBodySize = resourceBean.resourceSize;

        resourceBean.timingDataBean = timingDataBean;
        resourceBean.netStateSet = true;
    }

    /**
     * Returns early and keeps both entries when the key is unknown, either ready flag is false, or
     * the span is missing.
     */
    public void endSpan(String key) {
        ResourceBean resourceBean = resourceBeans.get(key);
        if (resourceBean == null) {
            Logger.error(TAG, "Build resource span failed, can not get resource by id: %s", key);
            return;
        }

        if (!resourceBean.netStateSet || !resourceBean.contentSet) {
            Logger.error(TAG, "Resource net or content not ready, should not send span, " + "resource by id: %s", key);
            return;
        }
        Logger.info(TAG, "Stop resource span. resource id: %s", key);
        SessionManager.checkSession();
        Span resourceSpan = resourceSpans.get(key);

        if (resourceSpan == null) {
            Logger.error(TAG, "Build resource span failed, can not get resource span by id: %s", key);
            return;
        }

        // Values come from the bean as stored; the durations pass through AppState.toMillis, and
        // the request body size is always reported as 0.
        EventRecorder.addAttribute(resourceSpan, "event_type", "resource");

        EventRecorder.addAttribute(resourceSpan, "resource.type", "api");
        EventRecorder.addAttribute(resourceSpan, "resource.url", resourceBean.url);
        EventRecorder.addAttribute(resourceSpan, "resource.name", resourceBean.urlPath);
        EventRecorder.addAttribute(resourceSpan, "resource.provider_domain", resourceBean.urlHost);
        EventRecorder.addAttribute(resourceSpan, "url.scheme", AppState.getScheme(resourceBean.url));

        EventRecorder.addAttribute(resourceSpan, "resource.method", resourceBean.resourceMethod);

        EventRecorder.addAttribute(resourceSpan, "resource.message", resourceBean.errorMsg);

        EventRecorder.addAttribute(resourceSpan, "resource.status_code", resourceBean.resourceStatus);

        EventRecorder.addAttribute(resourceSpan, "http.request.header", resourceBean.requestHeader);
        EventRecorder.addAttribute(resourceSpan, "http.response.header", resourceBean.responseHeader);

        EventRecorder.addAttribute(resourceSpan, "http.response.body", resourceBean.responseBody);

        //resourceLoad
        EventRecorder.addAttribute(resourceSpan, "resource.duration",
                AppState.toMillis(resourceBean.resourceLoad));

        EventRecorder.addAttribute(resourceSpan, "http.request.body.size", 0);
        EventRecorder.addAttribute(resourceSpan, "http.response.body.size", resourceBean.responseBodySize);

        EventRecorder.addAttribute(resourceSpan, "resource.size", resourceBean.resourceSize);
        EventRecorder.addAttribute(resourceSpan, "resource.ssl_duration",
                AppState.toMillis(resourceBean.resourceSSL));

        EventRecorder.addAttribute(resourceSpan, "resource.first_byte.duration",
                AppState.toMillis(resourceBean.resourceFirstByte));
        EventRecorder.addAttribute(resourceSpan, "resource.dns_duration",
                AppState.toMillis(resourceBean.resourceDNS));
        EventRecorder.addAttribute(resourceSpan, "resource.conntect_duration",
                AppState.toMillis(resourceBean.resourceTCP));
        EventRecorder.addAttribute(resourceSpan, "resource.download_duration",
                AppState.toMillis(resourceBean.resourceTrans));
        EventRecorder.addAttribute(resourceSpan, "network.protocol.name", resourceBean.urlProtocol);


        // setNetState must have run for netStateSet to pass, so this record exists; its name is
        // set only here, just before it is serialized.
        TimingDataBean timingDataBean = resourceBean.timingDataBean;
        timingDataBean.name = resourceBean.url;

        // When any trace header matches, the span's own trace id and the matched headers are
        // added, with an empty JSON object for the response side.
        Map<String, String> rumHeaders = filterTraceHeaders(resourceBean.requestHeaderMap);

        EventRecorder.addAttribute(resourceSpan, "resource.timing_data", JSON.toJSONString(timingDataBean));
        if (rumHeaders != null && !rumHeaders.isEmpty()) {
            EventRecorder.addAttribute(resourceSpan, "resource.trace_id",
                    resourceSpan.getSpanContext().getTraceId());
            EventRecorder.addAttribute(resourceSpan, "resource.request.trace.header", JSON.toJSONString(rumHeaders));
            EventRecorder.addAttribute(resourceSpan, "resource.response.trace.header", "{}");
        }

        // Removal comes after finishing, so a second endSpan for the key finds no bean and logs an
        // error instead of finishing the span twice.
        EventRecorder.finishSpan(resourceSpan);
        // Both the bean and the span entry for this key are removed.
        resourceBeans.remove(key);
        resourceSpans.remove(key);
    }

    /**
     * Keeps headers whose name contains sw or traceparent, or equals tracestate, each with its
     * first value only; e.g. traceparent with [a, b] maps to a. Matching is case-sensitive, and a
     * null map yields an empty map.
     */
    public final Map<String, String> filterTraceHeaders(Map<String, List<String>> headerMap) {
        HashMap<String, String> outHeader = new HashMap<>();
        if (headerMap != null) {
            for (String headerKey : headerMap.keySet()) {
                if (headerKey.contains("sw") ||
                        headerKey.contains("traceparent") ||
                        headerKey.equals("tracestate")) {
                    outHeader.put(headerKey, headerMap.get(headerKey).get(0));
                }
            }
        }
        return outHeader;
    }
}
