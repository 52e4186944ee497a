/*
 * Provides a concrete, no-argument subclass that inherits all behavior from DriverListenerBase
 * unchanged.
 */
package com.ys.controller.business.driver

class DriverListener : DriverListenerBase()
