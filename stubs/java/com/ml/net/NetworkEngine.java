// Stand-in for the com.ml network library's NetworkEngine (not served by any registry): registers the
// device by a form POST to <server>/submitDeviceInfo, the server named in the app's settings.
package com.ml.net;

import android.content.Context;
import android.util.Log;

import com.ml.utils.Config;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkEngine {
    private static NetworkEngine instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized NetworkEngine getInstance() {
        if (instance == null) {
            instance = new NetworkEngine();
        }
        return instance;
    }

    /** Sends the device's registration; the reply goes to callback, or only to the log when it is null. */
    public void submitDeviceInfo(String token, String uuid, String alias, String appID, String version,
                                 String deviceType, String latitude, String longitude, Context context,
                                 Callback callback) {
        FormBody.Builder form = new FormBody.Builder()
                .add("token", token)
                .add("uuid", String.valueOf(uuid))
                .add("alias", alias)
                .add("appID", String.valueOf(appID))
                .add("version", version)
                .add("deviceType", deviceType)
                .add("latitude", latitude)
                .add("longitude", longitude)
                .add("packageName", context.getPackageName());
        String server = Config.getInstance().getValue("server", "");
        Request request = new Request.Builder().url(server + "/submitDeviceInfo").post(form.build()).build();
        client.newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("NetworkEngine", "submitDeviceInfo failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d("NetworkEngine", "submitDeviceInfo: " + response.code());
                response.close();
            }
        });
    }
}
