/*
 * Holds app launch timings in one process-wide instance and turns them into "app.start" events. A
 * cold launch is recorded only after both a duration and a code start time have been set to
 * positive values. A hot launch is recorded directly from the begin and end values passed in.
 */
package com.tordenix.rum.capture.core.application;

import com.tordenix.rum.android.sdk.event.EventRecorder;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.util.TimeUtils;

import java.util.HashMap;

public class AppStartCounter {
    public static final String TAG = "AppStartCounter";
    public long coldStartDuration = 0L;
    public long codeStartTime = 0L;

    public void setColdStartDuration(long duration) {
        coldStartDuration = duration;
        Logger.verbose(TAG, "coldStart: %d", duration);
    }

    public long getCodeStartTime() {
        return codeStartTime;
    }

    public void markCodeStartTime() {
        codeStartTime = TimeUtils.currentTime();
        Logger.verbose(TAG, "markCodeStartTimeLine");
    }

    public void resetCodeStartTime() {
        codeStartTime = 0;
        Logger.verbose(TAG, "resetCodeStartTimeline");
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    public static class InstanceHolder {
        public static final AppStartCounter INSTANCE = new AppStartCounter();

        public static AppStartCounter get() {
            return INSTANCE;
        }
    }

    public static AppStartCounter getInstance() {
        return InstanceHolder.get();
    }

    private AppStartCounter() {
    }

    public void uploadColdStart() {
        // Needs both values set. After an upload only the duration is cleared, so a second call
        // returns early until setColdStartDuration is called again.
        if (coldStartDuration <= 0 || codeStartTime <= 0) {
            return;
        }
        Logger.verbose(TAG, "coldStartUpload: %d", coldStartDuration);

        // Integer division by 1,000,000. For example, 1,234,567,890 becomes 1234, and any value
        // under 1,000,000 becomes 0.
        trackAppStart("cold_launch", coldStartDuration / 1000 / 1000, null);

        coldStartDuration = 0L;
    }

    public void uploadHotStart(long hotStartBegin, long hotStartEnds) {
        // Only the sign of each value is checked. An end earlier than the begin gives a negative
        // duration.
        if (hotStartBegin <= 0 || hotStartEnds <= 0) {
            return;
        }
        Logger.verbose(TAG, "hotStartUpload: %d", hotStartBegin);
        // The difference between hotStartEnds and hotStartBegin is scaled and reported as the
        // duration.
        trackAppStart("hot_launch", (hotStartEnds - hotStartBegin) / 1000 / 1000, null);
    }

    /**
     * The first-launch argument is not placed in the event, and the session id is read once, when
     * the event is built.
     */
    public void trackAppStart(String appStartType, Long appStartDuration, Boolean appStartFirstLaunch) {
                String sessionId = SessionManager.getSessionId();
                EventRecorder.recordEvent("app.start", new HashMap<String, Object>() {{
                    put("timestamp", Clock.now());
                    put("session.id", sessionId);
                    put("event_type", "application");
                    put("application.start", appStartType);
                    put("application.duration", appStartDuration);
                }});
    }

}
