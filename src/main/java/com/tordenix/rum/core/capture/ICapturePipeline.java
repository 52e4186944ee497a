/*
 * Declares a generic pipeline that takes T items in and out, is started and stopped, reports idle
 * or processing, and lets listeners receive its state changes.
 */
package com.tordenix.rum.core.capture;

import com.tordenix.rum.android.sdk.pipeline.Pipeline;

public interface ICapturePipeline<T> extends Pipeline {

    enum PipelineState {
        IDLE,
        PROCESSING
    }

    interface StateListener {
        void onStateChanged(PipelineState state);
    }

    void start();

    void stop();

    void enqueue(T item);

    void dequeue(T item);

    boolean isProcessing();

    boolean isEmpty();

    void addStateListener(StateListener listener);

    void removeStateListener(StateListener listener);

    void setPipelineState(PipelineState state);
}
