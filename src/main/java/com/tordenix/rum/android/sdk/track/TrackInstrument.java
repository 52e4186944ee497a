/*
 * Static entry points that turn app events into monitoring work: process start timing, WebView
 * bridge setup and load calls, UI clicks and touches, and wrapping of HTTP clients. Most UI hooks
 * forward straight to the static dispatch methods of CaptureActionService, which drop the event
 * when no service instance is active. The hooks that take a context object go through clickView,
 * so they reach CaptureActionService.dispatchAction and its action span record. Failures in the
 * start, menu, click and reflective load paths are caught and logged instead of being thrown back
 * into the host code.
 */
package com.tordenix.rum.android.sdk.track;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.tordenix.rum.android.sdk.webview.WebViewBridge;
import com.tordenix.rum.android.sdk.webview.WebViewHooks;
import com.tordenix.rum.android.sdk.text.MessageBuilder;
import com.tordenix.rum.android.sdk.agent.AgentContext;
import com.tordenix.rum.android.sdk.util.AppState;
import com.tordenix.rum.android.sdk.util.ReflectUtils;
import com.tordenix.rum.android.sdk.util.ViewNameUtils;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.urlconnection.UrlConnectionTracker;
import com.tordenix.rum.android.sdk.okhttp2.OkHttp2Tracker;
import com.tordenix.rum.android.sdk.okhttp3.OkHttp3Tracker;
import com.tordenix.rum.capture.action.CaptureActionService;
import com.tordenix.rum.capture.core.application.AppStartCounter;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.lang.reflect.Method;
import java.util.Map;

public class TrackInstrument {
    public static final String TAG = "TrackInstrument";

    /**
     * Marks the code start time at most once per call, and only while start tracking is enabled
     * and AppState reports a cold start. A null application also marks on a cold start. Any
     * exception, including one from the reflective class lookup, is logged as an error and
     * swallowed.
     */
    public static void startApp(Application application) {
        try {
            if (!AppState.isStartTrackingEnabled()) {
                return;
            }
            if (null != application) {
                Class<?> applicationClass = ReflectUtils.findApplicationClass();
                // The mark is skipped only when a class is found and the application is an
                // instance of it. For example, a lookup that returns null on a cold start still
                // marks the time.
                if (null == applicationClass || !applicationClass.isInstance(application)) {
                    if (AppState.isColdStart()) {
                        AppStartCounter cc = AppStartCounter.InstanceHolder.getInstance();
                        cc.markCodeStartTime();
                    }
                }
            } else if (AppState.isColdStart()) {
                AppStartCounter cc = AppStartCounter.InstanceHolder.getInstance();
                cc.markCodeStartTime();
            }
        } catch (Exception e) {
            Logger.error(TAG, "start app failed, err: %s", e.getMessage());

        }
    }

    public static void activityOnCreate(Class<?> clz) {
        Logger.debug(TAG, "activity on create deprecated!");
    }

    public static void activityOnDestroy(Class<?> clz) {
        Logger.debug(TAG, "activity on destroy deprecated!");
    }

    /**
     * Anything that is not a WebView, including null, gets a warning and no bridge. Otherwise a
     * new WebViewBridge is built on each call from the agent's stored context and injected into
     * that WebView.
     */
    public static void setUpWebView(View webView) {
        if (!(webView instanceof WebView)) {
            Logger.warn(TAG, "Provided View is not an instance of WebView.");
            return;
        }

        Context context = AgentContext.instance.getContext();
        final WebViewBridge webViewBridge = new WebViewBridge(context, (WebView) webView);
        webViewBridge.inject();
    }

    public static void defaultWebViewBuild(View webview, String url) {
        if (null == webview) {
            Logger.warn(TAG, "WebView has not initialized.");
            return;
        }
        // The bridge is injected before the URL is loaded, so the page loads with the bridge
        // already in place.
        setUpWebView(webview);
        invokeWebViewLoad(webview, "loadUrl", new Object[]{url}, new Class[]{String.class});
    }

    /**
     * Looks up the public WebView method by name and parameter types and invokes it on the given
     * view. A missing method, an argument mismatch, or an exception thrown by the load itself is
     * logged as a warning and not rethrown.
     */
    private static void invokeWebViewLoad(View webView, String method, Object[] value, Class<?>[] argType) {
        try {
            Method targetMethod = WebView.class.getMethod(method, argType);
            targetMethod.invoke(webView, value);
        } catch (Exception e) {
            Logger.warn(TAG, MessageBuilder.begin("invokeWebViewLoad error: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Only viewId is used. It becomes the action name passed to dispatchAction with the click
     * kind, and the class, activity id and activity name arguments do not reach the record.
     */
    public static void clickView(Class<?> clazz, String activityId, String activityName, String viewId) {
        Logger.debug(TAG, "The vtp of current action event is: %s", viewId);
        CaptureActionService.dispatchAction(viewId, CaptureActionService.CLICK_ID);
    }

    public static void trackMenuItem(Object context, MenuItem item) {
        try {
            // The target class is resolved from the context object; any failure is logged by the
            // catch block.
            clickView(ViewNameUtils.getTargetClass(context), ViewNameUtils.getViewId(context), ViewNameUtils.getViewName(context),
                ViewNameUtils.getMenuItemId(item));
        } catch (Exception e) {
            Logger.error(TAG, "trace menu failed, e: %s", e.getMessage());
        }
    }

    public static void trackViewOnClick(android.view.View view) {
        CaptureActionService.dispatchViewClick(view);
    }

    /**
     * Reads the pressed state from the view itself. A null view throws inside the try, so it is
     * logged as an error and no action is recorded.
     */
    public static void trackViewOnClick(Object context, View view) {
        try {
            trackViewOnClick(context, view, view.isPressed());
        } catch (Exception e) {
            Logger.error(TAG, "trace view on click failed, e: %s", e.getMessage());
        }
    }

    public static void trackViewOnClick(Object context, View view, boolean isPressed) {
        // An unpressed view produces no action.
        if(!isPressed)return;
        try {
            clickView(ViewNameUtils.getTargetClass(context), ViewNameUtils.getViewId(context), ViewNameUtils.getViewName(context),
                    ViewNameUtils.getViewId(view));
        } catch (Exception e) {
            Logger.error(TAG, "trace view on click failed, e: %s", e.getMessage());
        }

    }

    public static void trackViewOnTouch(View view, MotionEvent event) {
        CaptureActionService.dispatchViewTouch(view, event);
    }

    public static void trackTabHost(String tabId) {

        CaptureActionService.dispatchTabHostClick(tabId);
    }

    public static void trackDialog(DialogInterface dialogInterface, int which) {

        CaptureActionService.dispatchDialogClick(dialogInterface, which);
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {

        CaptureActionService.dispatchListItemClick(parent, view, position);
    }

    public static void trackExpandableListViewOnChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition) {
        CaptureActionService.dispatchExpandableChildClick(parent, view, groupPosition, childPosition);
    }

    public static void trackExpandableListViewOnGroupClick(ExpandableListView parent, View view, int groupPosition) {
        // The group click is forwarded as a pressed click with a null context, so the pressed
        // check never filters it. The parent and group position do not reach the record, and any
        // failure while resolving names from the null context is caught and logged by the
        // three-argument overload.
        trackViewOnClick(null, view, true);
    }

    public static void trackRadioGroup(RadioGroup radioGroup, int i) {

        CaptureActionService.dispatchRadioGroupClick(radioGroup, i);
    }

    public static void trackMenuItem(MenuItem item) {
        CaptureActionService.dispatchMenuItemClick(item);
    }

    public static void postUrl(View webView, String url, byte[] postData) {
        Logger.debug(TAG, "webview postUrl");
        WebViewHooks.postUrl(webView, url, postData);
    }

    public static void loadUrl(View webView, String urlString) {
        Logger.debug(TAG, "webview loadUrl");
        // The cast types the null argument as a Map, so this goes to the header-taking loadUrl
        // hook with no extra headers.
        WebViewHooks.loadUrl(webView, urlString, (Map<String, String>) null);
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data,
                                           String mimeType, String encoding, String historyUrl) {
        Logger.debug(TAG, "webview loadDataWithBaseURL");
        WebViewHooks.loadDataWithBaseURL(webView, baseUrl, data, mimeType, encoding, historyUrl);
    }

    public static void loadData(View webView, String data, String mimeType,
                                String encoding) {
        Logger.debug(TAG, "webview loadData");
        WebViewHooks.loadData(webView, data, mimeType, encoding);
    }

    public static void startActivityByWay(Boolean isColdLaunch, Intent intent) {

    }
    public static void loadUrl(View webView, String urlString, Map<String, String> additionalHttpHeaders) {
        Logger.debug(TAG, "webview loadUrl");
        WebViewHooks.loadUrl(webView, urlString, additionalHttpHeaders);
    }

    public static java.net.URLConnection trackHttpUrlConnection(java.net.URLConnection connection) {

        return UrlConnectionTracker.track(connection);
    }

    public static org.chromium.net.ExperimentalCronetEngine trackCronetBuilder(org.chromium.net.ExperimentalCronetEngine.Builder builder) {

        return builder.build();
    }

    /**
     * A non-null Call from the tracker is returned as is. When the tracker returns null, the
     * request falls back to an ordinary newCall on the same client, so the caller always gets a
     * call unless newCall itself fails.
     */
    public static Call trackOkHttp2Client(OkHttpClient okHttpClient, Request request) {
        Call call = OkHttp2Tracker.track(okHttpClient, request);
        if (null != call) {
            return call;
        }
        return okHttpClient.newCall(request);
    }

    public static okhttp3.OkHttpClient trackOkHttpBuilder(okhttp3.OkHttpClient.Builder builder) {

        // A null result from the tracker falls back to building the builder unchanged, so callers
        // always receive a client built from the same builder.
        okhttp3.OkHttpClient client = OkHttp3Tracker.track(builder);
        if (null != client) {
            return client;
        }

        return builder.build();
    }
}
