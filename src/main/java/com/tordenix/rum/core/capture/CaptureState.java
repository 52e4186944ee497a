/*
 * Three capture states with no data or transition rules attached.
 */
package com.tordenix.rum.core.capture;

public enum CaptureState {
    UNINSTALLED,
    INSTALLED,
    STOPPED,
}
