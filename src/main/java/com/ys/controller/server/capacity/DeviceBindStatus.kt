/*
 * Carries two integer status codes for a device: allocation and service activation.
 */
package com.ys.controller.server.capacity

class DeviceBindStatus(
    val AllocationStatus: Int,
    val ServiceActivateStatus: Int
) {}
