/*
 * Maps each capture category to a lowercase string name and resolves a name back to its constant
 * by exact match.
 */
package com.tordenix.rum.core.capture;

public enum CaptureType {
	ANR("anr"),
	NATIVECRASH("nativecrash"),
	LAGSTUCK("lagstuck"),
	LAGFPS("lagfps"),
	STATECHANGE("statechange"),
	CUSTOMMETRIC("custommetric"),
	CUSTOMEVENT("customevent"),
	BATTERY("battery"),
	H5("h5"),
	NETWORK("network"),
	CRASH("crash"),
	ROUTECHANGE("routechange"),
	VIEW("view"),
	COOLLAUNCH("coollaunch"),
	ACTION("action"),
	HOTLAUNCH("hotlaunch"),
	CUSTOMLOG("customlog"),
	OTHER("other");

	private String name;

	CaptureType(String name) {
		this.name = name;
	}

	/**
	 * A linear scan over values() with case-sensitive matching, so "anr" yields ANR but "ANR"
	 * yields null.
	 */
	public static CaptureType fromName(String name) {
		for (CaptureType captureType : values()) {
			if (captureType.getName().equals(name)) {
				return captureType;
			}
		}
		// Reached for null or unknown names, so callers must handle null.
		return null;
	}

	public String getName() {
		return name;
	}
}
