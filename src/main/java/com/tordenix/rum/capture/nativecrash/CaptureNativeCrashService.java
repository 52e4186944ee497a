/*
 * Captures native crashes from earlier runs when the service is installed. install hands
 * handleNativeCrashes to a single background thread, which makes sure a crash directory exists
 * under the app files directory and starts Breakpad on it. That thread then parses any leftover
 * minidumps, posts their reports to the main thread and deletes the files. reportCrash turns each
 * NativeCrashInfo into a NativeCrash event that combines crash fields with view, session, user and
 * network values from the agent context. uninstall shuts the executor down, after which install
 * can no longer schedule work.
 */
package com.tordenix.rum.capture.nativecrash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tordenix.rum.android.sdk.context.AgentContext;
import com.tordenix.rum.android.sdk.lifecycle.LifecycleEvent;
import com.tordenix.rum.android.sdk.service.CaptureServiceBase;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.event.EventRecorder;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Crash Service is a service to capture android native crash events.
 */
public class CaptureNativeCrashService extends CaptureServiceBase {
    public static final String TAG = "CaptureNativeCrashService";
    public final Context context;
    public ExecutorService executor;

    public CaptureNativeCrashService(AgentContext agentContext, EventRecorder
            eventRecorder) {
        super(agentContext, eventRecorder);
        this.context = agentContext.getContext();
        // One worker thread runs tasks in submission order. Its uncaught handler only logs, and
        // that is where an UnsatisfiedLinkError rethrown by BreakpadInit.init ends up.
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setUncaughtExceptionHandler((thread1, exception) ->
                    Logger.error(TAG, "Uncaught exception in native crash service")
            );
            return thread;
        });
    }

    public static CaptureNativeCrashService create(AgentContext agentContext, EventRecorder
            eventRecorder) {
        return new CaptureNativeCrashService(agentContext, eventRecorder);
    }

    private void handleNativeCrashes() {
        // The directory is <files dir>/<data dir name>/crash, with the name taken from the shared
        // AgentContext holder rather than this service's own agentContext.
        File crashDir = new File(this.context.getFilesDir(),
                AgentContext.Holder.getInstance().getDataDirName() + "/crash");
        if (!crashDir.exists()) {
            // Three retries mean up to four mkdirs attempts; if all fail, Breakpad is never
            // started.
            if (!createCrashDirectory(crashDir, 3)) {
                Logger.error(TAG, "Failed to create crash directory"
                        + " after max retries");
                return;
            }
        }
        String path = crashDir.getAbsolutePath();
        // Breakpad must be initialised first because it loads the native library that minidump
        // parsing in processCrashDumps relies on.
        BreakpadInit.init(path);
        // Up to four scans, 500 ms apart.
        if (!processCrashDumps(path, 3, 500)) {
            Logger.error(TAG, "Failed to process native crash"
                    + " after max retries.");
        }
    }

    @Override
    public void uninstall(LifecycleEvent lifecycleEvent) {
        Logger.debug(TAG, "start uninstall");
        if (executor != null) {
            // shutdown lets a queued or running crash scan finish but rejects new tasks.
            executor.shutdown();
        }
        Logger.debug(TAG, "end uninstall");
    }

    @Override
    public void install(LifecycleEvent lifecycleEvent) {
        Logger.debug(TAG, "start install");
        try {
            // execute throws RejectedExecutionException once the executor has been shut down; it
            // is caught below so install itself never fails.
            executor.execute(this::handleNativeCrashes);
        } catch (Exception e) {
            Logger.error(TAG, "Failed to process native crash.");
        }
        Logger.debug(TAG, "end install");
    }

    @Override
    public String getType() {
        return "crash";
    }

    @Override
    public String getName() {
        return "native_crash";
    }

    public final boolean createCrashDirectory(File crashDir, int retryTimes) {
        // The bound is inclusive, so retryTimes 3 gives four attempts, and each failed one,
        // including the last, is followed by a one-second sleep. mkdirs also returns false if the
        // directory already exists, which the caller rules out beforehand.
        for (int i = 0; i <= retryTimes; i++) {
            try {
                if (crashDir.mkdirs()) {
                    return true;
                }

                Logger.error(TAG, "create crash dir failed");
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up at once instead of sleeping through
                // further attempts.
                Thread.currentThread().interrupt();
                Logger.error(TAG, "Interrupted while creating directory");
                return false;
            } catch (Exception e) {
                Logger.error(TAG, "Error creating crash directory");
            }
        }
        return false;
    }

    public final boolean processCrashDumps(String path, int retryTimes, long delay) {
        int retryCount = 0;
        boolean success = false;

        // Only an exception triggers a retry; a null or empty result or a failed delete still
        // counts as success. With retryTimes 3 and delay 500, a scan that keeps throwing runs four
        // times with three 500 ms pauses, because the fourth failure breaks out before sleeping.
        while (!success && retryCount <= retryTimes) {
            try {
                List<NativeCrashInfo> crashs =
                        BreakpadInit.loadCrashInfos(path);
                if (crashs != null && !crashs.isEmpty()) {
                    // Reports are posted to the main looper, so they run after this method
                    // returns. crashs is already in memory, so deleting the files next does not
                    // affect them.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(() -> {
                        for (NativeCrashInfo crashInfo : crashs) {
                            reportCrash(crashInfo);
                        }
                    });
                }
                // Every .dmp file in the directory is deleted here, including those the parser
                // returned null for.
                if (!BreakpadInit.deleteDumpFiles(path)) {
                    Logger.error(TAG, "Failed to delete crash files: " + path);
                }
                success = true;

            } catch (Exception e) {
                Logger.error(TAG, "Error occurred during async native crash" +
                        " handling, retrying: " + retryCount);

                if (++retryCount > retryTimes) {
                    break;
                }

                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return success;
    }

    public void reportCrash(NativeCrashInfo crashInfo) {
        EventRecorder.record("NativeCrash", new LinkedHashMap<String, Object>(){
            {
                // timeDateStamp is multiplied by 1000, so 42 becomes 42000, and the product stays
                // a long.
                put("timestamp", crashInfo.getTimeDateStamp() * 1000);
                put("event_type", "exception");
                put("exception.escaped", false);
                put("exception.type", "crash");
                put("exception.subtype", "native");
                // The crash reason fills caused_by, name and message, and the requesting thread
                // number fills both thread_id and thread.name.
                put("exception.caused_by", crashInfo.getCrashReason());
                put("exception.name", crashInfo.getCrashReason());
                // getStackTraces may trim the traces before they are serialised to JSON.
                put("exception.stack", JSON.toJSONString(crashInfo.getStackTraces()));
                put("exception.thread_id", crashInfo.getRequestingThread());
                put("exception.message", crashInfo.getCrashReason());
                put("thread.name", crashInfo.getRequestingThread());
                // Inside this anonymous LinkedHashMap subclass, the qualified
                // CaptureNativeCrashService.this reaches the service's agentContext. Keys keep
                // their insertion order.
                put("view.id", CaptureNativeCrashService.this.agentContext.getViewId());
                put("view.name", CaptureNativeCrashService.this.agentContext.getViewName());
                put("session.id", CaptureNativeCrashService.this.agentContext.getSessionId());
                put("user.id", CaptureNativeCrashService.this.agentContext.getUserId());
                put("user.name", CaptureNativeCrashService.this.agentContext.getUserName());
                put("user.tags", CaptureNativeCrashService.this.agentContext.getUserTags());
                put("properties", CaptureNativeCrashService.this.agentContext.getProperties());
                put("net.ip", CaptureNativeCrashService.this.agentContext.getNetIp());
                put("net.model", CaptureNativeCrashService.this.agentContext.getNetModel());
            }
        }, true, true);
    }
}
