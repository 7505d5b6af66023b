package com.quamerio.base.bean;

import java.util.List;

/**
 * The splash animation reply: the URLs of its images.
 */
public class SplashEntity {
	private List<String> imageURL;

	public List<String> getImageURL() {
		return imageURL;
	}

	public void setImageURL(List<String> imageURL) {
		this.imageURL = imageURL;
	}
}
