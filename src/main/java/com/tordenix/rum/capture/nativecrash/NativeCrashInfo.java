/*
 * Holds the fields parsed from one Breakpad minidump: crash reason and address, process and OS
 * details, CPU and GL information, and a list of stack trace maps. Instances come from the native
 * minidump parser through BreakpadInit.loadCrashInfos, and the crash reporter reads them. Besides
 * plain getters and setters, getStackTraces carries the only logic. It caps the size of the traces
 * it returns and may replace the stored list with the trimmed one.
 */
package com.tordenix.rum.capture.nativecrash;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A class to hold native crash info (stack trace) data in breakpad minidump.
 */
public class NativeCrashInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -5422447670155283747L;

    /**
     * Defaults to crash and native, the same values the reporter writes as exception.type and
     * exception.subtype.
     */
    private String CrashType = "crash";
    private String SubCrashType = "native";
    private String crashReason;
    private long crashAddress;
    private String assertion;
    private int requestingThread;
    private long timeDateStamp;
    private long processCreateTime;
    private String os;
    private String osVersion;
    private String cpu;
    private String cpuInfo;
    private int cpuCount;
    private String glVersion;
    private String glVendor;
    private String glRenderer;
    private String threads;
    /**
     * Each map holds string keys and values for one stack trace entry; the field is null until
     * setStackTraces is called.
     */
    private ArrayList<HashMap<String, String>> stackTraces;

    public String getAssertion() {
        return assertion;
    }

    public String getCpu() {
        return cpu;
    }

    public int getCpuCount() {
        return cpuCount;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public long getCrashAddress() {
        return crashAddress;
    }

    public String getCrashReason() {
        return crashReason;
    }

    public String getCrashType() {
        return CrashType;
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    public String getGlVendor() {
        return glVendor;
    }

    public String getGlVersion() {
        return glVersion;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public long getProcessCreateTime() {
        return processCreateTime;
    }

    public int getRequestingThread() {
        return requestingThread;
    }

    /**
     * Returns the stack traces, trimmed so their content stays under about 1MB.
     */
    public ArrayList<HashMap<String, String>> getStackTraces() {

        // A missing list yields a fresh empty list without storing it.
        if (this.stackTraces == null) {
            return new ArrayList<>();
        }

        // Fast path: a list whose JSON form is under 1,024,000 characters is returned untouched.
        if (JSON.toJSONString(stackTraces).length() < 1024 * 1000) {
            return stackTraces;
        }

        // Otherwise traces are kept in order while the running total of their value bytes stays
        // below 1,024,000; keys and null values are not counted. For example, traces of 600,000
        // and 500,000 bytes give running totals of 600,000 and 1,100,000. Only the first is kept,
        // and the second and everything after it are dropped.
        int contentSize = 0;
        ArrayList<HashMap<String, String>> filteredStackTraces = new ArrayList<>();
        for (HashMap<String, String> stackTrace : stackTraces) {
            int size = 0;
            for (Map.Entry<String, String> entry : stackTrace.entrySet()) {
                if (entry.getValue() != null) {
                    // getBytes uses the platform default charset, so this counts bytes, not
                    // characters, and can exceed the character length for non-ASCII text.
                    size += entry.getValue().getBytes().length;
                }
            }
            contentSize += size;
            if (contentSize >= 1024 * 1000) {
                Log.e("NativeCrashInfo", "Content exceeds 1MB limit, discarding remaining stack traces.");
                break;
            }
            filteredStackTraces.add(stackTrace);
        }
        // The trimmed list replaces the field, so the dropped traces are gone for later calls and
        // for toString.
        stackTraces = filteredStackTraces;
        return stackTraces;
    }

    public String getSubCrashType() {
        return SubCrashType;
    }

    public String getThreads() {
        return threads;
    }

    public long getTimeDateStamp() {
        return timeDateStamp;
    }

    public void setAssertion(String assertion) {
        this.assertion = assertion;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setCpuCount(int cpuCount) {
        this.cpuCount = cpuCount;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public void setCrashAddress(long crashAddress) {
        this.crashAddress = crashAddress;
    }

    public void setCrashReason(String crashReason) {
        this.crashReason = crashReason;
    }

    public void setCrashType(String crashType) {
        CrashType = crashType;
    }

    public void setGlRenderer(String glRenderer) {
        this.glRenderer = glRenderer;
    }

    public void setGlVendor(String glVendor) {
        this.glVendor = glVendor;
    }

    public void setGlVersion(String glVersion) {
        this.glVersion = glVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProcessCreateTime(long processCreateTime) {
        this.processCreateTime = processCreateTime;
    }

    public void setRequestingThread(int requestingThread) {
        this.requestingThread = requestingThread;
    }

    public void setStackTraces(ArrayList<HashMap<String, String>> stackTraces) {
        this.stackTraces = stackTraces;
    }

    public void setSubCrashType(String subCrashType) {
        SubCrashType = subCrashType;
    }

    public void setThreads(String threads) {
        this.threads = threads;
    }

    public void setTimeDateStamp(long timeDateStamp) {
        this.timeDateStamp = timeDateStamp;
    }

    @Override
    public String toString() {
        return "NativeCrashInfo{" +
                "CrashType='" + CrashType + '\'' +
                ", crashReason='" + crashReason + '\'' +
                ", crashAddress=" + crashAddress +
                ", assertion='" + assertion + '\'' +
                ", requestingThread=" + requestingThread +
                ", timeDateStamp=" + timeDateStamp +
                ", processCreateTime=" + processCreateTime +
                ", os='" + os + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", cpu='" + cpu + '\'' +
                ", cpuInfo='" + cpuInfo + '\'' +
                ", cpuCount=" + cpuCount +
                ", glVersion='" + glVersion + '\'' +
                ", glVendor='" + glVendor + '\'' +
                ", glRenderer='" + glRenderer + '\'' +
                ", threads='" + threads + '\'' +
                ", stackTraces=" + stackTraces +
                '}';
    }
}
