package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * A shop of the shop list: its name, address and position.
 */
public class SQPageInfo implements Serializable {
	private String branchName;
	private String address;
	private String latitude;
	private String longitude;

	public String getBranchName() {
		return branchName;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
