package com.quamerio.base.vo.nh;

import java.util.List;

/**
 * The splash animation of the app: its image URLs.
 */
public class AnimationInfo {
	private List<String> imageURL;

	public List<String> getImageURL() {
		return imageURL;
	}

	public void setImageURL(List<String> imageURL) {
		this.imageURL = imageURL;
	}
}
