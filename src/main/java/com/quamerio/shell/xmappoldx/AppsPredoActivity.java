/*
 * A launch-time activity with no title bar that prepares app state: it sets the open-timeout flag
 * to the string "false", saves OpenCache as true in cache.data, and then on a background thread
 * asks AppsDeviceUtil to check the cachedImages cache in cache.data against a limit of 20.
 * isFromPushNotification returns the tabID extra of the starting intent.
 */
package com.quamerio.shell.xmappoldx;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Window;

import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.utilities.AppsDeviceUtil;
import com.quamerio.base.utilities.AppsLocalConfig;

public class AppsPredoActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initApp();
    }

    public void initApp() {

        // The flag is a string, so readers compare against "false", not a boolean.
        AppsConstants.isOpenTimeOut = "false";
        AppsLocalConfig.saveConfig
                (getApplicationContext(),
                        "cache.data", "OpenCache", true, AppsLocalConfig.TYPE_BOOLEAN,
                        true
                );
        // The cache check runs on its own thread so onCreate is not blocked by it; on Android M
        // and later it runs only once write-external-storage permission is granted, otherwise the
        // thread ends without checking.
        new Thread() {

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(AppsPredoActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    } else {
                        AppsDeviceUtil.getInstance().checkCacheSpaceLimit
                                (
                                        AppsPredoActivity.this,
                                        "cache.data",
                                        "cachedImages", 20
                                );
                    }
                } else {
                    AppsDeviceUtil.getInstance().checkCacheSpaceLimit
                            (
                                    AppsPredoActivity.this,
                                    "cache.data",
                                    "cachedImages", 20
                            );
                }
            }
        }.start();


    }

    /**
     * Returns the intent's "tabID" extra, or null when the intent carries none.
     */
    public String isFromPushNotification() {
        return this.getIntent().getStringExtra("tabID");
    }
}
