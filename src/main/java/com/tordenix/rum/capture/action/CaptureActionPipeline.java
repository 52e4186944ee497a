/*
 * Turns a named user action into an event record and sends it through EventRecorder with the
 * current view's id and name attached. CaptureActionService calls recordAction on this pipeline
 * for each concrete UI click it handles.
 */
package com.tordenix.rum.capture.action;

import com.tordenix.rum.android.sdk.time.TimeUtils2;
import com.tordenix.rum.android.sdk.agent.AgentContext;
import com.tordenix.rum.android.sdk.capture.CapturePipelineBase;
import com.tordenix.rum.android.sdk.view.ViewInfoProvider;
import com.tordenix.rum.android.sdk.event.EventRecorder;

import java.util.LinkedHashMap;

public class CaptureActionPipeline extends CapturePipelineBase {
    public static final String TAG = "CaptureActionPipeline";

    public CaptureActionPipeline(AgentContext agentContext, EventRecorder eventRecorder) {
        super(agentContext, eventRecorder);
    }

    public void recordAction(final String actionName, final String action) {
        reportAction(actionName, action);
    }

    public final void reportAction(final String actionName, final String action) {
        // The LinkedHashMap keeps the keys in the order they are put. The view id and name are
        // read when the action is reported, so the record describes whatever view ViewInfoProvider
        // holds at that moment. Every record from here has action.is_custom set to false and no
        // session id.
        EventRecorder.record(actionName, new LinkedHashMap<String, Object>() {
            {
                put("timestamp", TimeUtils2.now());
                put("action.type", action);
                put("action.name", actionName);
                put("view.id", ViewInfoProvider.getViewId());
                put("view.name", ViewInfoProvider.getViewName());
                put("action.is_custom", false);
                put("event_type", "action");
            }
        });
    }
}
