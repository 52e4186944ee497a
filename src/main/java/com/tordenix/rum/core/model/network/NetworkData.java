/*
 * Serializable value object that describes the device's carrier and connection as plain strings;
 * fields start null and setters store values as given, with no parsing or validation.
 */
package com.tordenix.rum.core.model.network;

import java.io.Serializable;

public class NetworkData implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * field changes; change it only when the old stored form must be rejected.
	 */
	private static final long serialVersionUID = 4602660784226199932L;
	/**
	 * Carrier codes are kept as strings rather than numbers, so a code such as an MNC of 01 keeps
	 * its leading zero.
	 */
	private String carrierIcc;
	private String carrierMcc;
	private String carrierMnc;
	private String carrierName;
	private String connectionSubtype;
	private String connectionType;
	private String localAddress;

	public String getCarrierIcc() {
		return this.carrierIcc;
	}

	public String getCarrierMcc() {
		return this.carrierMcc;
	}

	public String getCarrierMnc() {
		return this.carrierMnc;
	}

	public String getCarrierName() {
		return this.carrierName;
	}

	public String getConnectionSubtype() {
		return this.connectionSubtype;
	}

	public String getConnectionType() {
		return this.connectionType;
	}

	public String getLocalAddress() {
		return this.localAddress;
	}

	public void setCarrierIcc(String carrierIcc) {
		this.carrierIcc = carrierIcc;
	}

	public void setCarrierMcc(String carrierMcc) {
		this.carrierMcc = carrierMcc;
	}

	public void setCarrierMnc(String carrierMnc) {
		this.carrierMnc = carrierMnc;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public void setConnectionSubtype(String connectionSubtype) {
		this.connectionSubtype = connectionSubtype;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}

}
