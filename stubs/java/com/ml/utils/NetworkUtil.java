// Plain stand-in for the com.ml push-notification client: the push server that commands devices is not
// rebuilt, so starting the notification service only logs that it would start.
package com.ml.utils;

import android.content.Context;
import android.util.Log;

public class NetworkUtil {
    public static void kickStartNotificationService(Context context) {
        Log.i("NetworkUtil", "push notification service not available in this build: " + context.getPackageName());
    }
}
