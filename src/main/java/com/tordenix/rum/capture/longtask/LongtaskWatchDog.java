/*
 * A background thread that detects stalls of the main thread. Each cycle it posts resetTask to the
 * main looper if the counter is zero, adds the sleep time to elapsedMs, sleeps, and then checks
 * the counter. If elapsedMs is still non-zero, the main thread did not run the reset in time, and
 * the stall is reported once through the listener. blockReported suppresses further reports until
 * the main thread runs the reset. A connected debugger suppresses reporting unless ignoreDebugger
 * is set, and DelayPolicy can postpone the report by extending the sleep.
 */
package com.tordenix.rum.capture.longtask;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tordenix.rum.android.sdk.time.TimeUtils2;
import com.tordenix.rum.android.sdk.stack.StackFormatter;
import com.tordenix.rum.android.sdk.longtask.LongtaskInfo;
import com.tordenix.rum.android.sdk.event.EventRecorder;
import com.tordenix.rum.core.model.thread.ThreadScopeEnum;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Watch Dog for block long task
 */
public class LongtaskWatchDog extends Thread {
    public static final int DEFAULT_TIMEOUT_MS = 5000;

    /**
     * Exceptions thrown while reporting are caught here, so a failing report does not end the
     * watchdog loop.
     */
    public static final LongtaskListener DEFAULT_LISTENER = new LongtaskListener() {
        @Override
        public void onLongtask(LongtaskInfo longtaskInfo) {
            Log.e("Longtask", longtaskInfo.toString());
            try {
                reportLongtask(longtaskInfo);
            } catch (Throwable t) {
                Log.e("Longtask", t.getMessage(), t);
            }
        }
    };

    public static final DelayPolicy ZERO_DELAY_POLICY = new DelayPolicy() {
        @Override
        public long computeDelay(long blockedMs) { return 0L; }
    };

    /**
     * Default handler for InterruptedException. If the default handler is used (either specifically or by passing a null argument)
     * InterruptedException is swallowed and a warning is logged.
     */
    public static final InterruptHandler DEFAULT_INTERRUPT_HANDLER = new InterruptHandler() {
        @Override
        public void onInterrupted(InterruptedException e) {
            Log.w("LongtaskWatchdog", "Interrupted: " + e.getMessage());
        }
    };

    /**
     * This is both the polling interval and the minimum stall length that counts as a long task.
     */
    public final int timeoutMs;

    public LongtaskListener listener = DEFAULT_LISTENER;
    public DelayPolicy delayPolicy = ZERO_DELAY_POLICY;
    public InterruptHandler interruptHandler = DEFAULT_INTERRUPT_HANDLER;

    /**
     * The Handler is bound to the main looper, so resetTask always runs on the main thread.
     * Running it proves the main thread is responsive.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ThreadScopeEnum scope = ThreadScopeEnum.ALL;
    public boolean ignoreDebugger = false;
    /**
     * The counter is atomic because the watchdog thread adds to it while the main thread resets it
     * through resetTask.
     */
    public final AtomicLong elapsedMs = new AtomicLong(0);
    public volatile boolean blockReported = false;

    public LongtaskWatchDog() {
        this(DEFAULT_TIMEOUT_MS);
    }

    public LongtaskWatchDog(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            elapsedMs.set(0);
            blockReported = false;
        }
    };

    @Override
    public void run() {
        setName("RUM-Longtask-WatchDog");
        long sleep = timeoutMs;

        while (!isInterrupted()) {
            // A reset is posted only when the previous one has already run, so a blocked main
            // thread does not build up a queue of resets.
            boolean needPost = elapsedMs.get() == 0;

            // Example with timeoutMs = 5000: the counter goes from 0 to 5000 and a reset is
            // posted. If the main thread runs the reset during the sleep, the check sees 0 and
            // does nothing. If it is blocked, the check sees 5000 and reports. The next cycle adds
            // to 10000 without posting again.
            elapsedMs.addAndGet(sleep);
            if (needPost) {
                mainHandler.post(resetTask);
            }

            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                interruptHandler.onInterrupted(e);
                return;
            }

            if (elapsedMs.get() != 0 && !blockReported) {
                if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    Log.w("Longtask", "An LongTask was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                    // The stall is marked as reported so the debugger warning is logged once per
                    // stall, not on every cycle.
                    blockReported = true;
                    continue;
                }

                // A positive delay continues the loop with that shorter or longer sleep, and the
                // counter keeps growing until the policy returns 0 or less. For example, a policy
                // that returns 2000 at 5000 makes the next check happen at 7000.
                sleep = delayPolicy.computeDelay(elapsedMs.get());
                if (sleep > 0) {
                    continue;
                }

                LongtaskInfo longtaskInfo;
                // With ONLY_MAIN, the info holds the main looper's thread. Otherwise it is built
                // from Thread.currentThread(), which here is the watchdog thread itself.
                if (scope == ThreadScopeEnum.ONLY_MAIN) {
                    longtaskInfo = new LongtaskInfo(new Thread[] { Looper.getMainLooper().getThread() }, elapsedMs.get());
                } else {
                    longtaskInfo = new LongtaskInfo(Thread.currentThread(), elapsedMs.get());
                }

                listener.onLongtask(longtaskInfo);
                // After a report, the sleep goes back to the normal interval, and blockReported
                // holds until the main thread runs resetTask.
                sleep = timeoutMs;
                blockReported = true;
            }
        }
    }

    public LongtaskWatchDog setListener(LongtaskListener longtaskListener) {
        // Passing null restores the default. Each setter returns this so calls can be chained.
        if (longtaskListener == null) {
            this.listener = DEFAULT_LISTENER;
        } else {
            this.listener = longtaskListener;
        }
        return this;
    }

    public LongtaskWatchDog setDelayPolicy(DelayPolicy delayPolicy) {
        if (delayPolicy == null) {
            this.delayPolicy = ZERO_DELAY_POLICY;
        } else {
            this.delayPolicy = delayPolicy;
        }
        return this;
    }

    public LongtaskWatchDog setInterruptHandler(InterruptHandler newHandler) {
        if (newHandler == null) {
            this.interruptHandler = DEFAULT_INTERRUPT_HANDLER;
        } else {
            this.interruptHandler = newHandler;
        }
        return this;
    }

    public LongtaskWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    public ThreadScopeEnum getScope() {
        return scope;
    }

    public LongtaskWatchDog setScope(ThreadScopeEnum scope) {
        this.scope = scope;
        return this;
    }

    public static void reportLongtask(final LongtaskInfo longtaskInfo) {
        EventRecorder.record("Longtask", new HashMap<String, Object>() {
            {
                put("timestamp", TimeUtils2.now());
                put("event_type", "longTask");
                put("longTask.type", "main");
                put("longTask.message", "main");
                put("longTask.source", "EVENT");
                // The stack comes from whichever threads the LongtaskInfo was built with, while
                // the type and message are always "main".
                put("longTask.stack", StackFormatter.format(longtaskInfo.getThreads()));
                put("longTask.snapshots", longtaskInfo.getSnapshots());
            }
        });
    }

    public interface LongtaskListener {
        void onLongtask(LongtaskInfo longTaskInfo);
    }


    public interface DelayPolicy {
        /**
         * totalBlockTimeMs is the stall time accumulated so far. The returned value is how many
         * more milliseconds to wait before reporting, and 0 or less reports now.
         */
        long computeDelay(long totalBlockTimeMs);
    }

    public interface InterruptHandler {
        void onInterrupted(InterruptedException e);
    }
}
