package com.quamerio.zhuangshilian.bean;

/**
 * The user's profile, carried by UpdateUserInfoEvent.
 */
public class UserInfoBean {
}
