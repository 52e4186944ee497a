/*
 * Builds flat attribute maps for custom events, custom logs, custom exceptions and Flutter
 * crashes, and hands each map to EventRecorder.record under a name taken from the arguments. The
 * event, log and exception paths each check their own feature flag first and return without
 * recording when it is off. Only the event path logs a message when this happens. The Flutter
 * crash path has no flag check, so it records on every call. Each map is stamped with
 * TimeUtils2.now() at call time, and any extra-info map is stored as a JSON string, not as a
 * nested map.
 */
package com.tordenix.rum.capture.custom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tordenix.rum.android.sdk.time.TimeUtils2;
import com.tordenix.rum.android.sdk.feature.CustomEventFeature;
import com.tordenix.rum.android.sdk.feature.CustomLogFeature;
import com.tordenix.rum.android.sdk.feature.CustomExceptionFeature;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.event.EventRecorder;

import java.util.HashMap;
import java.util.Map;

public class CustomSetting {
    public String tag = "CustomSetting";

    public static void addCustomEvent(String customName, String customValue, String customGroup,
                                      String customSnapshots, Map<String, Object> customExtraInfo) {
        if (!CustomEventFeature.isEnabled()) {
            Logger.info("AlibabaCloudRUM", "<setCustomEvent> feature is disabled");
            return;
        }
        Logger.debug("AlibabaCloudRUM", "<setCustomEvent> custom.name: %s, custom.value: %s," +
                        " custom.group: %s, custom.snapshots: %s, custom.extra: %s", customName,
                customValue, customGroup, customSnapshots, customExtraInfo);
        // The record is keyed by customName. The attribute map is an anonymous HashMap subclass
        // filled in its instance initializer, so the captured arguments are read at the moment the
        // map is built.
        EventRecorder.record(customName, new HashMap<String, Object>() {
            {
                put("timestamp", TimeUtils2.now());
                put("event_type", "custom");
                put("custom.name", customName);
                put("custom.value", customValue);
                put("custom.group", customGroup);
                put("custom.snapshots", customSnapshots);
                put("custom.parent_type", "event");
                put("custom.type", "event");
                // The extra-info map is flattened to one JSON string with fastjson, so the
                // recorder sees a single string attribute.
                put("custom.properties", JSON.toJSONString(customExtraInfo));
            }
        });
        Logger.debug("AlibabaCloudRUM", "<setCustomEvent> end");
    }

    public static void addCustomLog(String customLogContent, String customName,
                                    String customLogLevel, String customSnapshots,
                                    Map<String, Object> customExtraInfo) {
        if (!CustomLogFeature.isEnabled()) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a missing name becomes "default"
        // and a missing level becomes "info". For example, ("msg", "", null, ...) is recorded
        // under "default" at level "info".
        String finalCustomName = TextUtils.isEmpty(customName) ? "default" : customName;
        String finalCustomLogLevel = TextUtils.isEmpty(customLogLevel) ? "info" : customLogLevel;
        EventRecorder.record(finalCustomName, new HashMap<String, Object>() {
            {
                put("timestamp", TimeUtils2.now());
                put("event_type", "custom");
                put("custom.name", finalCustomName);
                put("custom.snapshots", customSnapshots);
                put("custom.parent_type", "log");
                put("custom.type", "log");
                put("custom.log_level", finalCustomLogLevel);
                put("custom.log_content", customLogContent);
                put("custom.properties", JSON.toJSONString(customExtraInfo));
            }
        });
    }


    public static void addCustomException(String type, String name, String message) {
        if (!CustomExceptionFeature.isEnabled()) {
            return;
        }
        // The record is keyed by the name argument. In the map, exception.name takes the type
        // argument, name fills both message and caused_by, and the message argument becomes the
        // stack.
        EventRecorder.record(name, new HashMap<String, Object>() {
            {
                put("timestamp", TimeUtils2.now());
                put("event_type", "exception");
                put("custom.type", "exception");
                put("exception.escaped", false);
                put("exception.type", "custom");
                put("exception.name", type);
                put("exception.message", name);
                put("exception.caused_by", name);
                put("exception.stack", message);
            }
        });
    }

    public static void addFlutterCrash(String type, String name, String message) {
        // There is no feature-flag gate here, so this records on every call. It is keyed by type
        // and tagged as a crash with subtype "flutter". The arguments map into the same fields as
        // in addCustomException.
        EventRecorder.record(type, new HashMap<String, Object>() {
            {
                put("timestamp", TimeUtils2.now());
                put("event_type", "exception");
                put("exception.escaped", false);
                put("exception.type", "crash");
                put("exception.subtype", "flutter");
                put("exception.name", type);
                put("exception.message", name);
                put("exception.caused_by", name);
                put("exception.stack", message);
            }
        });
    }
}
