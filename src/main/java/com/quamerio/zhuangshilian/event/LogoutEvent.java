/*
 * Mutable value object carrying a logout flag and an hbCallback string; the no-argument
 * constructor leaves the flag false and the string null, while the two-argument one sets both.
 */
package com.quamerio.zhuangshilian.event;

public class LogoutEvent {
    private boolean  isLogout;
    private String hbCallback;

    public String getHbCallback() {
        return hbCallback;
    }

    public void setHbCallback(String hbCallback) {
        this.hbCallback = hbCallback;
    }

    public LogoutEvent() {
    }

    public LogoutEvent(boolean isLogout, String hbCallback) {
        this.isLogout = isLogout;
        this.hbCallback = hbCallback;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }
}
