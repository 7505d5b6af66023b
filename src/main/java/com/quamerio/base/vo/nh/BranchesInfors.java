/*
 * Serializable, so a branch can travel in a Bundle between screens. It holds a branch's name,
 * phone, picture, amenity flags, short description and coordinates. Only the coordinates have
 * setters, which is what lets a bare point such as a location be built from it.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

/**
 * A branch of the merchant, or a point such as the user's location.
 */
public class BranchesInfors implements Serializable {
	private String branchName;
	private String address;
	private String phone;
	private String pic1;
	private boolean haveWifi;
	private boolean haveWC;
	private boolean allowCreditcard;
	private boolean haveCarpark;
	private String shortDescription;
	/**
	 * Coordinates are kept as strings, and the setters store them unchanged.
	 */
	private String latitude;
	private String longitude;

	public String getBranchName() {
		return branchName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getPic1() {
		return pic1;
	}

	public boolean getHaveWifi() {
		return haveWifi;
	}

	public boolean getHaveWC() {
		return haveWC;
	}

	public boolean isAllowCreditcard() {
		return allowCreditcard;
	}

	public boolean isHaveCarpark() {
		return haveCarpark;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
