/*
 * Holds one mutable flag saying whether registration succeeded; a new instance reads false until
 * setRegisterSuccess(true) is called.
 */
package com.quamerio.zhuangshilian.event;

public class RegisterSuccessEvent {
    private boolean isRegisterSuccess;

    public boolean isRegisterSuccess() {
        return isRegisterSuccess;
    }

    public void setRegisterSuccess(boolean registerSuccess) {
        isRegisterSuccess = registerSuccess;
    }
}
