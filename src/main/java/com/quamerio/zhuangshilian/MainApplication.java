package com.quamerio.zhuangshilian;

import android.app.Application;

import com.quamerio.base.utilities.SharePreUtil;

/**
 * The app object: gives SharePreUtil the application context and installs the crash handler.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharePreUtil.init(this);
        MainCrashHandler.newInstance();
    }
}
