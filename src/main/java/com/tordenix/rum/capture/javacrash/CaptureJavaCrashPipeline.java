/*
 * Captures uncaught Java exceptions by installing itself as the default uncaught-exception
 * handler. On a crash it synchronously writes a snapshot to SharedPreferences, then passes the
 * throwable to whichever handler was default when this pipeline was constructed, so the process
 * still ends as before. The stored crash is reported later: onStart and enable call
 * restorePendingCrash, which parses the stored JSON, records it through EventRecorder and removes
 * it. The volatile enabled flag gates capture; when it is false the handler forwards straight to
 * the previous one.
 */
package com.tordenix.rum.capture.javacrash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tordenix.rum.android.sdk.time.TimeUtils2;
import com.tordenix.rum.android.sdk.agent.AgentContext;
import com.tordenix.rum.android.sdk.pipeline.CapturePipelineBase;
import com.tordenix.rum.android.sdk.view.ViewInfoProvider;
import com.tordenix.rum.android.sdk.crash.CrashEvent;
import com.tordenix.rum.android.sdk.crash.CrashRecord;
import com.tordenix.rum.android.sdk.network.NetworkDataProvider;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.event.EventRecorder;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.core.model.network.NetworkData;

import java.util.LinkedHashMap;

public class CaptureJavaCrashPipeline extends CapturePipelineBase<CrashEvent> implements Thread.UncaughtExceptionHandler {

    public static String tag = "javaCrash";

    /**
     * This is captured in the constructor, before enable() installs this object. The handler that
     * crashes are forwarded to is therefore whatever was default at construction time.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The flag is volatile because uncaughtException can run on any crashing thread, while enable
     * and disable are called elsewhere.
     */
    public volatile boolean enabled = false;


    public CaptureJavaCrashPipeline(AgentContext context, EventRecorder recorder) {
        super(context, recorder);
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public final void sendCrashEvent(CrashRecord crashData) {
        // LinkedHashMap keeps the attributes in insertion order.
        EventRecorder.record("JavaCrash", new LinkedHashMap<String, Object>() {
            {
                // The session id and timestamp come from the stored record, so the event reflects
                // the run that crashed, not the run that reports it.
                put("session.id", crashData.getSessionId());
                put("timestamp", crashData.getTimestamp());
                put("event_type", "exception");
                put("exception.escaped", false);
                put("exception.type", "crash");
                put("exception.subtype", "java");
                put("exception.caused_by", crashData.getMessage());
                put("exception.name", crashData.getExceptionName());
                put("exception.stack", crashData.getStackTrace());
                put("exception.thread_id", crashData.getThreadId());
                put("thread.name", crashData.getThreadName());

                // view
                put("view.id", crashData.viewId);
                put("view.name", crashData.viewName);

                // user
                put("user.id", crashData.userId);
                put("user.name", crashData.userName);
                put("user.tags", crashData.userTags);

                // properties
                put("properties", crashData.properties);

                put("exception.message", crashData.getMessage());

                // network
                if (crashData.connectionType != null) {
                    put("net.model", crashData.connectionType);
                }

                if (crashData.localAddress != null) {
                    put("net.ip", crashData.localAddress);
                }
            }
        }, true, true);
    }

    public void reportCrash(CrashRecord crash) {
        sendCrashEvent(crash);
    }

    public final void restorePendingCrash() {
        // The preference file name and the "localJavaCrash" key must match those used in
        // saveCrashLocally. Only one crash is held, and a newer save overwrites an older one.
        SharedPreferences pref = CrashEvent.getAppContext().getSharedPreferences(CrashEvent.getAppName() + "_rum", Context.MODE_PRIVATE);
        if (pref != null) {
            String data = pref.getString("localJavaCrash", null);
            if (!TextUtils.isEmpty(data)) {
                try {
                    CrashRecord crash = JSON.parseObject(data, CrashRecord.class);
                    if (crash != null) {
                        sendCrashEvent(crash);
                        // clear the sharedPreferences data
                        pref.edit().remove("localJavaCrash").apply();
                    }
                } catch (Exception e) {
                    Logger.error(tag, "Error parsing javaCrash data: " + e.getMessage(), e);
                }
            }
        } else {
            Logger.error(tag, "getCrashJSONFile error SharedPreferences is null");
        }
    }

    public void onStart() {
        restorePendingCrash();
    }

    public void enable() {
        enabled = true;
        // enable() installs the handler and immediately flushes any crash left by the previous
        // run. A later onStart finds nothing, because apply() updates the in-memory preferences at
        // once.
        Thread.setDefaultUncaughtExceptionHandler(this);
        restorePendingCrash();
    }

    public boolean disable() {
        // Only the flag is cleared. The handler stays installed and forwards every crash to the
        // previous handler.
        enabled = false;
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (!enabled)
        {
            Log.d(tag, "disabled");
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
            return;
        }

        // Any failure while capturing is logged and swallowed. The finally block makes sure the
        // previous handler still runs, so the process terminates as it would have without this
        // pipeline.
        try {
            CrashEvent crashEvent = new CrashEvent(thread, throwable);
            saveCrashLocally(crashEvent);
        } catch (Throwable handlingException) {
            Log.e(tag, " error "+handlingException.getMessage(), handlingException);
        } finally {
            if (defaultHandler != null) {
                // call original handler
                Log.d(tag, "originalHandler");
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }

    public final void saveCrashLocally(CrashEvent crashEvent) {
        long now = TimeUtils2.now();

        CrashRecord crashData = new CrashRecord();
        crashData.setMessage(crashEvent.getThrowable().getMessage());
        // The stack trace is serialized to a JSON string so the whole record can be stored as one
        // preference value.
        crashData.setStackTrace(JSON.toJSONString(crashEvent.getStackTrace()));
        crashData.setExceptionName(crashEvent.getThrowable().getClass().getName());
        crashData.setThreadId(crashEvent.getThread().getId());
        crashData.setThreadName(crashEvent.getThread().getName());
        crashData.setTimestamp(now);
        crashData.setSessionId(SessionManager.getSessionId());

        // view
        crashData.viewId = ViewInfoProvider.getViewId();
        crashData.viewName = ViewInfoProvider.getViewName();

        // user
        crashData.userId = AgentContext.getInstance().getUserId();
        crashData.userName = AgentContext.getInstance().getUserName();
        crashData.userTags = AgentContext.getInstance().getUserTags();

        // properties
        crashData.properties = JSON.toJSONString(AgentContext.getInstance().getProperties());

        // network
        NetworkData networkData = NetworkDataProvider.getNetworkData();
        // If no network data is available, connectionType and localAddress stay null, and
        // sendCrashEvent omits them.
        if (networkData != null) {
            crashData.connectionType = networkData.getConnectionType();
            crashData.localAddress = networkData.getLocalAddress();
        }

        String data = JSON.toJSONString(crashData);
        SharedPreferences pref = CrashEvent.getAppContext().getSharedPreferences(CrashEvent.getAppName()+"_rum", Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("localJavaCrash", data);
            // commit() writes synchronously, unlike apply(), so the crash is on disk before the
            // previous handler ends the process.
            editor.commit();
        } else {
            Logger.error(tag, "save local javaCrash failed");
        }
    }

    public void saveCrash(CrashEvent crashEvent) {
        saveCrashLocally(crashEvent);
    }
}
