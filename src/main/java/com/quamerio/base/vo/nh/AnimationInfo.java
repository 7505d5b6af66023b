package com.quamerio.base.vo.nh;

import com.quamerio.base.bean.SplashEntity;

/**
 * The splash animation of the app, as its cached reply holds it: its image URLs.
 */
public class AnimationInfo extends SplashEntity {
}
