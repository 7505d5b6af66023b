package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The cities of the branch enquiry and their districts.
 */
public class AppsProEntity {

	public static class City implements Serializable {
		public String cityName;
		public List<Dis> dis;
	}

	public static class Dis implements Serializable {
		public String disName;
	}
}
