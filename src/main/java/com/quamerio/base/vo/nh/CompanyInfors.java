/*
 * Builds a merchant from a JSON object and exposes its contact details, description and
 * coordinates through getters only. Being Serializable, it can be passed between screens in a
 * Bundle.
 */
package com.quamerio.base.vo.nh;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The merchant of an about-merchant tab.
 */
public class CompanyInfors implements Serializable {
	private String name;
	private String email;
	private String fax;
	private String address;
	private String phone;
	private String postCode;
	private String detailDescription;
	private String latitude;
	private String longitude;

	/**
	 * optString turns a missing key into an empty string, so a parsed instance holds text in every
	 * field. A number in the JSON is stored as its text, so a latitude of 31.25 becomes "31.25".
	 */
	public static CompanyInfors createFromJSON(JSONObject json) {
		CompanyInfors infors = new CompanyInfors();
		infors.name = json.optString("name");
		infors.email = json.optString("email");
		infors.fax = json.optString("fax");
		infors.address = json.optString("address");
		infors.phone = json.optString("phone");
		infors.postCode = json.optString("postCode");
		infors.detailDescription = json.optString("detailDescription");
		infors.latitude = json.optString("latitude");
		infors.longitude = json.optString("longitude");
		return infors;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getFax() {
		return fax;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
