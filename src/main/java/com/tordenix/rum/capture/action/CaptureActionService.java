/*
 * Receives UI interaction events through static dispatch methods and records each as a click
 * action. The static instance field routes dispatches to the active service: it is set on
 * construction and activation and cleared on deactivation, and every dispatch returns silently
 * while it is null. Each record method checks isEnabled and then derives a name from the widget
 * before calling the pipeline. Only dispatchAction takes a different path: it uses
 * startActionSpan, which writes its own record that includes the session id.
 */
package com.tordenix.rum.capture.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.tordenix.rum.android.sdk.time.TimeUtils2;
import com.tordenix.rum.android.sdk.agent.AgentContext;
import com.tordenix.rum.android.sdk.lifecycle.LifecycleEvent;
import com.tordenix.rum.android.sdk.capture.CaptureServiceBase;
import com.tordenix.rum.android.sdk.view.ViewInfoProvider;
import com.tordenix.rum.android.sdk.util.ViewNameUtils;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.event.EventRecorder;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.core.capture.ICapturePipeline;

import java.util.HashMap;

public class CaptureActionService extends CaptureServiceBase {
    public static final String CLICK_ID = "click";
    public static final String TAG = "CaptureActionService";
    /**
     * Shared by every static dispatch method. Whichever service was most recently constructed or
     * activated receives the events, until a deactivation sets it back to null.
     */
    public static CaptureActionService instance;
    public final CaptureActionPipeline pipeline;

    public CaptureActionService(
        AgentContext agentContext,
        EventRecorder eventRecorder,
        ICapturePipeline<?> pipeline
    ) {
        super(agentContext, eventRecorder, pipeline);
        // The pipeline must be a CaptureActionPipeline, or the constructor throws
        // ClassCastException. create always builds a matching pair.
        this.pipeline = (CaptureActionPipeline) pipeline;
        // The constructor publishes the service before any activation callback, so dispatches are
        // recorded from construction onward, subject to isEnabled.
        instance = this;
    }

    @Override
    public void onDeactivate(LifecycleEvent event) {
        instance = null;
    }

    @Override
    public void onActivate(LifecycleEvent event) {
        instance = this;
    }

    public static CaptureActionService create(AgentContext agentContext, EventRecorder eventRecorder) {
        CaptureActionPipeline pipeline = new CaptureActionPipeline(agentContext, eventRecorder);
        CaptureActionService service = new CaptureActionService(agentContext, eventRecorder, pipeline);
        return service;
    }

    public static void dispatchDialogClick(DialogInterface dialogInterface, int id) {
        // The field is copied into a local before the null check, so a deactivation that clears it
        // between the check and the call cannot cause a NullPointerException. The same pattern
        // repeats in every dispatch method below.
        CaptureActionService service = instance;
        if (service == null) {
            return;
        }
        service.recordDialogClick(dialogInterface, id);
    }

    public static void dispatchViewClick(android.view.View view) {
        CaptureActionService service = instance;
        if (service == null) {
            return;
        }
        service.recordViewClick(view);
    }

    public static void dispatchRadioGroupClick(RadioGroup radioGroup, int id) {
        CaptureActionService service = instance;
        if (service == null) {
            return;
        }
        service.recordRadioGroupClick(radioGroup, id);
    }

    public static void dispatchListItemClick(AdapterView<?> parent, android.view.View view, int id) {
        CaptureActionService service = instance;
        if (service == null) {
            return;
        }
        service.recordListItemClick(parent, view, id);
    }

    public static void dispatchExpandableChildClick(ExpandableListView parent, android.view.View view, int groupPosition, int childPosition) {
        CaptureActionService service = instance;
        if (service == null) {
            return;
        }
        service.recordExpandableChildClick(parent, view, groupPosition, childPosition);
    }

    public static void dispatchTabHostClick(String tag) {
        CaptureActionService service = instance;
        if (service == null) {
            return;
        }
        service.recordTabHostClick(tag);
    }

    public static void dispatchMenuItemClick(MenuItem item) {
        CaptureActionService service = instance;
        if (service == null) {
            return;
        }
        service.recordMenuItemClick(item);
    }

    public static void dispatchViewTouch(android.view.View view, MotionEvent event) {
        CaptureActionService service = instance;
        if (service == null) {
            return;
        }
        service.recordViewTouch(view, event);
    }

    public static void dispatchAction(String vtp, String eventKind) {
        CaptureActionService service = instance;
        if (service == null) {
            return;
        }
        // Passes false and null for the custom flag and target attributes.
        service.startActionSpan(vtp, eventKind, false, null);
    }

    public final void recordDialogClick(DialogInterface dialogInterface, int id) {
        if (!isEnabled()) {
            return;
        }
        // A DialogInterface that is not a Dialog, null included, is ignored. The pressed button id
        // is handed to getDialogId together with the dialog to form the name.
        if (!(dialogInterface instanceof Dialog)) {
            return;
        }
        Dialog dialog = (Dialog) dialogInterface;
        String name = ViewNameUtils.getDialogId(dialog, id);
        pipeline.recordAction(name, CLICK_ID);
    }

    public final void recordViewClick(android.view.View view) {
        if (!isEnabled()) {
            return;
        }
        // Only a view that is still pressed when the click arrives is recorded. A click fired from
        // code on an unpressed view records nothing, and a null view throws here.
        if (!view.isPressed()) {
            return;
        }
        String viewId = ViewNameUtils.getViewId(view);
        pipeline.recordAction(viewId, CLICK_ID);
    }

    public final void recordRadioGroupClick(RadioGroup radioGroup, int id) {
        if (!isEnabled()) {
            return;
        }
        // The action is named after the RadioGroup's own view id. The checked button id i is not
        // part of the name, so clicks on different buttons in one group record the same name.
        String viewId = ViewNameUtils.getViewId(radioGroup);
        pipeline.recordAction(viewId, CLICK_ID);
    }

    public final void recordListItemClick(AdapterView<?> parent, android.view.View view, int id) {
        if (!isEnabled()) {
            return;
        }
        // The name comes from the clicked item view alone, so the list position does not
        // distinguish items that share a view id.
        String viewId = ViewNameUtils.getViewId(view);
        pipeline.recordAction(viewId, CLICK_ID);
    }

    public final void recordExpandableChildClick(ExpandableListView parent, android.view.View view,
                                            int groupPosition, int childPosition) {
        if (!isEnabled()) {
            return;
        }
        String viewId = ViewNameUtils.getViewId(view);
        pipeline.recordAction(viewId, CLICK_ID);
    }

    public final void recordViewTouch(android.view.View view, MotionEvent event) {
        if (!isEnabled()) {
            return;
        }
        // Only the up event of a gesture is recorded as a click, so one gesture produces one record.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }
        String viewId = ViewNameUtils.getViewId(view);
        pipeline.recordAction(viewId, CLICK_ID);
    }

    public final void recordTabHostClick(String tag) {
        if (!isEnabled()) {
            return;
        }
        // The tab tag is used as the action name unchanged, with no lookup.
        String viewId = tag;
        pipeline.recordAction(viewId, CLICK_ID);
    }

    public final void recordMenuItemClick(MenuItem item) {
        if (!isEnabled()) {
            return;
        }
        String viewId = ViewNameUtils.getMenuItemId(item);
        pipeline.recordAction(viewId, CLICK_ID);
    }

    public final void startActionSpan(String name, String eventKind, boolean isCustom, HashMap<String, Object> targetAttributes) {
        if (!isEnabled()) {
            return;
        }
        // The view id, view name and session id are read once into final locals before the record
        // map is built. This freezes the values for the record even if the current view or session
        // changes while it is being built.
        final String viewId = ViewInfoProvider.viewId;
        final String viewName = ViewInfoProvider.viewName;
        final String sessionId = SessionManager.getSessionId();
        Logger.info(TAG, "Start action span, view id: %s, view name: %s, session id: %s", viewId, viewName, sessionId);
        // Unlike the pipeline's record, this map is a plain HashMap, so key order is not kept, and
        // it carries session.id.
        EventRecorder.record(name, new HashMap<String, Object>() {
            {
                put("timestamp", TimeUtils2.now());
                put("session.id", sessionId);
                put("view.id", viewId);
                put("view.name", viewName);
                put("action.type", eventKind);
                put("action.name", name);
                put("action.is_custom", Boolean.FALSE);
                put("event_type", "action");
            }
        });
    }

    /**
     * Both getName and getType return the same identifier.
     */
    @Override
    public String getName() {
        return "action";
    }

    @Override
    public String getType() {
        return "action";
    }
}
