/*
 * Detects the app's main thread stalling and reports it as an ANR. A runnable on the main looper
 * stamps a heartbeat every second, while a single scheduler thread checks every two seconds
 * whether that stamp is older than five seconds. If it is, the system's process error list is
 * queried for this process marked not responding before a report is sent. A native SIGQUIT hook
 * can also trigger a report directly. On install, an ANR left in shared preferences is parsed and
 * recorded as an exception event, then removed.
 */
package com.tordenix.rum.capture.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tordenix.rum.android.sdk.agent.AgentContext;
import com.tordenix.rum.android.sdk.anr.AnrInfo;
import com.tordenix.rum.android.sdk.anr.AnrReporter;
import com.tordenix.rum.android.sdk.event.EventRecorder;
import com.tordenix.rum.android.sdk.feature.BaseFeature;
import com.tordenix.rum.android.sdk.lifecycle.SessionEvent;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.thread.ThreadDumper;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.view.ViewTracker;
import com.tordenix.rum.core.model.network.NetworkData;
import com.tordenix.rum.core.model.thread.ThreadBean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class CaptureANRService
    extends BaseFeature
{
    public static final long CHECK_INTERVAL_MS = 2000; // Check every 2 seconds
    public static final long ANR_THRESHOLD_MS = 5000; // 5 seconds threshold for ANR
    public static final String TAG = "CaptureANRService";

    public final Context context;
    /**
     * Only the polling path sets this flag; checkAnrState clears it as soon as a fresh heartbeat
     * is seen.
     */
    public final AtomicBoolean anrReported = new AtomicBoolean(false);
    /**
     * Holds SystemClock.elapsedRealtime() in milliseconds. The main thread writes it and the
     * scheduler thread reads it, hence the atomic.
     */
    public final AtomicLong lastHeartbeat = new AtomicLong(0);
    public final Handler mainHandler;
    public final ScheduledExecutorService scheduler;
    public static boolean libraryLoaded = false;
    /**
     * Holds the most recently constructed service, so onSigQuitReceived can reach it from native
     * code.
     */
    public static CaptureANRService instance;

    public static CaptureANRService create(AgentContext agentContext, EventRecorder eventRecorder){
        return new CaptureANRService(agentContext, eventRecorder);
    }

    @Override
    public String getFeatureName() {
        return "anr";
    }

    public CaptureANRService(AgentContext agentContext, EventRecorder eventRecorder){
        super(agentContext, eventRecorder, new AnrReporter(agentContext, eventRecorder));
        this.context = agentContext.getContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A single thread runs each periodic check, so checks never overlap one another.
        this.scheduler = Executors.newScheduledThreadPool(1);
        instance = this;
    }

    private static native boolean registerSigQuitHandler();

    public void startMonitoring(boolean isLibraryLoaded) {
        // Sets the static flag from the caller instead of loading here, so a later
        // loadNativeLibrary call returns early without loading.
        libraryLoaded = isLibraryLoaded;
        Logger.info(TAG, "start install");
        lastHeartbeat.set(SystemClock.elapsedRealtime());
        startHeartbeat();
        startPeriodicCheck();
        reportCachedAnr();
        Logger.info(TAG, "end install");
    }

    /**
     * Called from native code when a SIGQUIT signal is received.
     */
    public static void onSigQuitReceived() {
        Logger.warn(TAG, "SIGQUIT signal received", new Object[0]);
        if (instance != null) {
            // Reports at once without setting anrReported, so the polling path can still produce
            // its own report for the same stall.
            instance.reportAnr();
        }
    }

    @Override
    public void uninstall(SessionEvent sessionEvent) {
        Logger.info(TAG, "start uninstall");

        if (scheduler != null) {
            scheduler.shutdown();
        }
        Logger.info(TAG, "end uninstall");
    }
    @Override
    public void install(SessionEvent sessionEvent) {
        Logger.info(TAG, "start install");
        // The load error is rethrown, so a missing library aborts install before the SIGQUIT
        // handler is registered.
        loadNativeLibrary();
        registerSigQuitHandler();
        // Seeds the heartbeat before the first check runs, so a check made before the main-thread
        // runnable has executed does not see a zero stamp as a stall.
        lastHeartbeat.set(SystemClock.elapsedRealtime());
        startHeartbeat();
        startPeriodicCheck();
        reportCachedAnr();
        Logger.info(TAG, "end install");
    }



    public static void loadNativeLibrary() {
        if (libraryLoaded) {
            return;
        }
        try {
            System.loadLibrary("anrmonitor");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Logger.error(TAG, "loadLibrary anrmonitor error: " + e.getMessage(), new Object[0]);
            throw e;
        }
    }



    public final void startHeartbeat() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The stamp advances only while the main looper is free to run this runnable, so a
                // blocked main thread lets it go stale.
                lastHeartbeat.set(SystemClock.elapsedRealtime());
                mainHandler.postDelayed(this, 1000); // Schedule next heartbeat
            }
        });
    }

    public final void startPeriodicCheck() {
        // The first check runs after 2000 ms. Example: last stamp at 10000, check at 16000 gives
        // 6000 > 5000, so the error state is queried.
        scheduler.scheduleWithFixedDelay(
                this::checkAnrState,
                CHECK_INTERVAL_MS,
                CHECK_INTERVAL_MS,
                TimeUnit.MILLISECONDS
        );
    }

    public final void checkAnrState() {
        if (SystemClock.elapsedRealtime() - lastHeartbeat.get() > ANR_THRESHOLD_MS) {
            if (!anrReported.get()) {
                // The flag is set only once the ANR is reported, so a stall that lasts across
                // many checks queries the process error state until it is found. It is cleared
                // only after a fresh heartbeat, so the next stall is checked again.
                // When we detect potential ANR, try to get system ANR information
                checkProcessErrorState();
            }
        } else {
            anrReported.set(false);
        }
    }

    public void checkProcessErrorState() {
        try {
            // Exceptions from here on are logged and swallowed, so a failing query does not end
            // the scheduled checks.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.ProcessErrorStateInfo> errorStates = am.getProcessesInErrorState();
            
            if (errorStates != null) {
                for (ActivityManager.ProcessErrorStateInfo info : errorStates) {
                    // Matches only this process's entry in the not-responding condition and stops
                    // at the first match.
                    if (info.pid == android.os.Process.myPid() && 
                        info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        
                        Logger.error(TAG, "ANR detected in process: " + info.processName, new Object[0]);
                        
                        // Report ANR with additional system information
                        anrReported.set(true);
                        reportAnr();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error checking ANR status", e);
        }
    }

    public final void reportAnr() {
        AnrInfo anrInfo = new AnrInfo();
        anrInfo.timestamp = Clock.now();
        anrInfo.packageName = context.getPackageName();
        anrInfo.pid = android.os.Process.myPid();
        
        // The report call is inside this try, so if any collection step throws, nothing is sent.
        try {
            // Fill thread information
            fillThreadInfo(anrInfo);
            
            // Fill process information
            anrInfo.cpuInfo = readCpuInfo();
            anrInfo.memoryInfo = readMemoryInfo();
            
            // Fill additional information
            anrInfo.sessionId = SessionManager.getSessionId();
            anrInfo.viewId = ViewTracker.getViewId();
            anrInfo.viewName = ViewTracker.getViewName();
            anrInfo.userId = AgentContext.getInstance().getUserId();
            anrInfo.userName = AgentContext.getInstance().getUserName();
            anrInfo.userTags = AgentContext.getInstance().getUserTags();
            anrInfo.properties = JSON.toJSONString(AgentContext.getInstance().getProperties());
            NetworkData networkData = NetworkMonitor.getNetworkData();
            // Network fields stay unset when no network data is available.
            if (networkData != null) {
                anrInfo.netModel = networkData.getConnectionType();
                anrInfo.netIp = networkData.getLocalAddress();
            }

            ((AnrReporter) this.reporter).report(anrInfo);
            
        } catch (Exception e) {
            Logger.error(TAG, "Error collecting ANR information", e);
        }
    }

    public final void fillThreadInfo(AnrInfo anrInfo) {
        // The thread collection is keyed on the main thread, whichever thread makes the call.
        ThreadBean[] threads = ThreadDumper.collectThreads(Looper.getMainLooper().getThread());
        anrInfo.threadStacks = ThreadDumper.toStackString(threads);
        if (threads.length > 0) {
            anrInfo.threadState = "sleeping on " + ThreadDumper.describe(threads[0]);
        }
    }

    public final String readCpuInfo() {
        StringBuilder cpuInfo = new StringBuilder();
        try {
            // Returns whatever lines were read before an IOException; if the file cannot be
            // opened, the result is an empty string.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                cpuInfo.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            Logger.error(TAG, "Error reading CPU info", e);
        }
        return cpuInfo.toString();
    }

    public final String readMemoryInfo() {
        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        // Each total from Debug.MemoryInfo is in kilobytes, as the labels state.
        Debug.getMemoryInfo(memInfo);
        return "Total PSS: " + memInfo.getTotalPss() + "KB\n" +
               "Total Private Dirty: " + memInfo.getTotalPrivateDirty() + "KB\n" +
               "Total Shared Dirty: " + memInfo.getTotalSharedDirty() + "KB\n";
    }

    public final void reportCachedAnr() {
        // Preferences are named by the storage prefix plus "_rum" and hold at most one cached ANR
        // under "localAnr".
        SharedPreferences sharedPreferences = agentContext.getContext().getSharedPreferences(agentContext.getStoragePrefix() +
                "_rum", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            String anrJson = sharedPreferences.getString("localAnr", null);
            if (!TextUtils.isEmpty(anrJson)) {
                try {
                    // 解析ANR数据
                    AnrInfo anrInfo = JSON.parseObject(anrJson, AnrInfo.class);
                    // The entry is removed only after parsing yields an object and the event is
                    // recorded without throwing. A record that fails to parse stays stored and is
                    // parsed again on each retry.
                    if (anrInfo != null) {
                        // 上报ANR事件
                        reportAnrEvent(anrInfo);
                        // 清除本地存储
                        sharedPreferences.edit().remove("localAnr").apply();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "Error parsing ANR data: " + e.getMessage(), e);
                }
            }
        } else {
            Logger.error(TAG, "getAnrJSONFile error SharedPreferences is null", new Object[0]);
        }
    }

    public void retryCachedAnr(){
        // Same path as install, so calling it again after a successful report finds no cached
        // entry and does nothing.
        reportCachedAnr();
    }

    public final void reportAnrEvent(AnrInfo anrInfo) {
        // 使用EventRecorder上报事件
        Map<String, Object> attr = new LinkedHashMap<String, Object>() {{
            put("session.id", anrInfo.session());
            put("timestamp", anrInfo.time());
            put("event_type", "exception");
            put("exception.type", "anr");
            put("exception.caused_by", anrInfo.causedBy());
            put("exception.name", anrInfo.exceptionName());
            put("exception.stack", anrInfo.stack());
            put("exception.snapshots", anrInfo.snapshots());
            put("view.id", anrInfo.viewId);
            put("view.name", anrInfo.viewName);
            put("user.id", anrInfo.userId);
            put("user.name", anrInfo.userName);
            put("user.tags", anrInfo.userTags);
            put("properties", anrInfo.properties);
            // The message reuses the caused-by value, so both keys carry the same text.
            put("exception.message", anrInfo.causedBy());
            if (anrInfo.netModel != null) {
                put("net.model", anrInfo.netModel);
            }
            if (anrInfo.netIp != null) {
                put("net.ip", anrInfo.netIp);
            }
        }};
        EventRecorder.record("ANR", attr, true, true);
    }
    @Override
    public String getSdkName() {
        return "anr";
    }
}
