/*
 * Loads the breakpad-core native library and starts native crash capture into a given directory.
 * Later it turns the .dmp minidump files found there into NativeCrashInfo objects through a native
 * parser, and deletes those files. init must run before loadCrashInfos, because the parser
 * minidumpCallback is a native method.
 */
package com.tordenix.rum.capture.nativecrash;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BreakpadInit {
    public static final String TAG = "NativeCrash";

    /**
     * Set once loading succeeds, so later init calls skip System.loadLibrary but still rerun
     * initBreakpadNative.
     */
    public static Boolean libraryLoaded = false;

    /**
     * Delete minidump files from path pointed by directory.
     */
    public static boolean deleteDumpFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        File dir = new File(path);
        File[] dmpFiles = dir.listFiles((dir1, filename) -> filename.endsWith(".dmp"));
        // listFiles returns null when the path is not a readable directory; that, like an empty
        // path, counts as nothing to delete.
        if (dmpFiles == null) {
            return true;
        }
        for (File file : dmpFiles) {
            // Returns false at the first file that cannot be deleted, leaving the rest of the
            // listing on disk.
            if (!file.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Load crash info (stack trace) in directory path pointed.
     */
    public static List<NativeCrashInfo> loadCrashInfos(String path) {
        // Null means an empty path or an unreadable directory; a directory without parsable dumps
        // gives an empty list.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File dir = new File(path);
        File[] dmpFiles = dir.listFiles((dir1, filename) -> filename.endsWith(".dmp"));
        if (dmpFiles == null) {
            return null;
        }

        ArrayList<NativeCrashInfo> crashInfos = new ArrayList<>();
        for (File dmpFile : dmpFiles) {
            NativeCrashInfo crashInfo = minidumpCallback(path + "/" + dmpFile.getName());
            // Dumps for which the parser returns null are left out.
            if (crashInfo != null) {
                crashInfos.add(crashInfo);
            }
        }
        return crashInfos;
    }

    /**
     * Parses the minidump file at the given path into crash info.
     *
     * @param path path of minidump file.
     */
    private static native NativeCrashInfo minidumpCallback(String path);

    private static native void initBreakpadNative(String path);

    public static void init(String path) {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("breakpad-core");
                libraryLoaded = true;
            } catch (UnsatisfiedLinkError ule) {
                Logger.error(TAG, "loadLibrary breakpad-core error: " + ule.getMessage());
                // Rethrown after logging, so libraryLoaded stays false and the caller sees the
                // failure.
                throw ule;
            }
        }
        initBreakpadNative(path);
    }
}
