/*
 * Pairs a UserInfoBean with a flag saying whether the update succeeded. The no-argument
 * constructor leaves the bean null and the flag false, so readers should check the bean before
 * using it.
 */
package com.quamerio.zhuangshilian.event;

import com.quamerio.zhuangshilian.bean.UserInfoBean;

public class UpdateUserInfoEvent {
    private UserInfoBean mUserInfoBean;
    private boolean isUpdateSuccess;

    public UpdateUserInfoEvent() {
    }

    /**
     * Stores the given bean reference directly, so later changes to that bean are visible through
     * getUserInfoBean.
     */
    public UpdateUserInfoEvent(UserInfoBean userInfoBean, boolean isUpdateSuccess) {
        this.isUpdateSuccess = isUpdateSuccess;
        this.mUserInfoBean = userInfoBean;
    }

    public UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
    }

    public boolean isUpdateSuccess() {
        return isUpdateSuccess;
    }

    public void setUpdateSuccess(boolean updateSuccess) {
        isUpdateSuccess = updateSuccess;
    }
}
