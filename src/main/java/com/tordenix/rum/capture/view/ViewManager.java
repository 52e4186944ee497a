/*
 * Turns screen push and pop events into view spans, one open span per key. A push stores a load
 * value and a start time, and openView then creates an unfinished span whose referrer is the
 * previously opened view name. openView also publishes the new view id and name to
 * ViewInfoProvider and to private shared preferences. A pop runs closeView, which adds the time
 * spent and finishes the span.
 */
package com.tordenix.rum.capture.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.d0.TimeUtils2;
import com.tordenix.rum.android.sdk.f0.AgentContext;
import com.tordenix.rum.android.sdk.m0.ViewInfoProvider;
import com.tordenix.rum.android.sdk.q0.Logger;
import com.tordenix.rum.android.sdk.r0.EventRecorder;
import com.tordenix.rum.android.sdk.x0.SessionManager;

import io.opentelemetry.api.trace.Span;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ViewManager {
    public static final String TAG = "ViewManager";

    public final ConcurrentHashMap<String, Span> activeSpans = new ConcurrentHashMap<>();

    public String lastViewName = "";
    public final ConcurrentHashMap<String, Long> loadTimes = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Long> viewStartTimes = new ConcurrentHashMap<>();


    public static class InstanceHolder {
        public static final ViewManager INSTANCE = new ViewManager();
    }

    public static ViewManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ViewManager() {
    }

    public static void onViewEvent(String key, int code, boolean push, String viewName, String previousViewName) {
        ViewManager.getInstance().handleViewEvent(key, code, push, viewName, previousViewName);
    }

    /**
     * Returns the previous view name and stores the new one, with root on the first call; e.g.
     * opening A then B returns root, then A.
     */
    public final String replaceLastView(String viewName) {
        Logger.debug(TAG, "getLastView: %s", lastViewName);
        String thisLastView;
        if (TextUtils.isEmpty(lastViewName)) {
            thisLastView = "root";
            lastViewName = viewName;
        } else {
            thisLastView = lastViewName;
            lastViewName = viewName;
        }
        return thisLastView;
    }

    /**
     * Uses the createSpan overload without the boolean flag and keeps no reference to the span.
     */
    public void reportAppLifecycle(String type) {
        EventRecorder.createSpan("app.lifecycle", new HashMap<String, Object>() {
            {
                put("timestamp", TimeUtils2.timestamp());
                put("event_type", "application");
                put("application.start", type);
            }
        });
    }

    public void setLoadTime(String key, long loadTime) {
        loadTimes.put(key, loadTime);
    }

    /**
     * A stored load value is used once and removed, so a second open for the same key reports 0
     * unless setLoadTime runs again.
     */
    public void openView(String viewName, String viewType, String key) {
        viewStartTimes.put(key, TimeUtils2.startTimeNanos());
        SessionManager.checkSession();
        long loadTime = 0;
        if (loadTimes.get(key) != null) {
            loadTime = loadTimes.get(key);
            loadTimes.remove(key);
        }
        String lastView = replaceLastView(viewName);
        String viewId = UUID.randomUUID().toString();
        long finalLoadTime = loadTime;
        Span viewSpan = EventRecorder.createSpan(viewName, new HashMap<String, Object>() {
            {
                put("timestamp", TimeUtils2.timestamp());
                put("view.id", viewId);
                put("view.name", viewName);
                put("view.view_type", viewType);
                put("view.type", "pv");
                put("view.referrer", lastView);
                put("screen.is_custom", false);
                put("view.load.event", finalLoadTime);
                put("event_type", "view");
            }
        }, false);
        activeSpans.put(key, viewSpan);

        ViewInfoProvider.currentViewId = viewId;
        ViewInfoProvider.currentViewName = viewName;
        // The preferences file is named from the agent's prefix plus _rum, under the keys view.id
        // and view.name.
        SharedPreferences preferences = AgentContext.Holder.getInstance().getContext().getSharedPreferences(
                AgentContext.Holder.getInstance().getPreferencesPrefix() + "_rum", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("view.id", viewId);
            editor.putString("view.name", viewName);
            editor.apply();
        }

    }

    /**
     * A false push closes the view under key and ignores viewName; previousViewName is not used on
     * either path.
     */
    public void handleViewEvent(String key, int code, boolean push, String viewName, String previousViewName) {

        if (!push) {
            closeView(key);
            return;
        }
        // The event code is stored as the load value that openView reports as view.load.event.
        setLoadTime(key, code);
        openView(viewName, "flutter", key);

    }

    /**
     * The start time is removed even when no span exists for the key. Elapsed time is divided by
     * one million; e.g. a start of 1,000,000,000 and a now of 3,500,000,000 give 2500, and a
     * missing start gives 0.
     */
    public void closeView(String key) {
        long interval = 0;
        if (viewStartTimes.get(key) != null) {
            interval = (TimeUtils2.startTimeNanos() - viewStartTimes.get(key)) / 1000L / 1000L;
            viewStartTimes.remove(key);
        }
        if (!activeSpans.containsKey(key)) {
            Logger.error(TAG, "closeView get key not exist:" + key);
            return;
        }
        Span span = activeSpans.get(key);
        EventRecorder.addAttribute(span, "view.time_spent", interval);
        EventRecorder.finishSpan(span);
        activeSpans.remove(key);
    }
}
