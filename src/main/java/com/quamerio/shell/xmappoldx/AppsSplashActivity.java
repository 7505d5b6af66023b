/*
 * Runs app startup behind a splash screen: it gates entry on storage, location and phone-state
 * permissions, sends several background requests whose results go into preferences, config files
 * and cache files, and then opens a home-page activity whose class name is built from the
 * configured home-page layout. onCreate sets up the pager, starts the requests, location capture
 * and the location service, and ends with getSplashData. getSplashData either plays cached splash
 * images, with autoPlay and openHomePage chained on mHandler, or calls jumpToActivity directly.
 * jumpToActivity is the usual way out: it asks for missing permissions, or starts the home
 * activity and finishes. A permission grant reruns the startup steps and calls jumpToActivity
 * again.
 */
package com.quamerio.shell.xmappoldx;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ml.utils.NetworkUtil;
import com.quamerio.apn.client.Tools;
import com.quamerio.base.SplashPageAdapter;
import com.quamerio.base.bean.SplashEntity;
import com.quamerio.base.bean.TabBarEntity;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.SharePreUtil;
import com.quamerio.base.utilities.SharedPreferencesUtils;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppInfo;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.AnimationInfo;
import com.quamerio.zhuangshilian.MsgDialog;
import com.quamerio.zhuangshilian.R;
import com.quamerio.zhuangshilian.util.OkHttp3Util;
import com.quamerio.zhuangshilian.util.ThreadPoolUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class AppsSplashActivity extends AppsPredoActivity {

    private static final String TAG = AppsSplashActivity.class.getSimpleName();
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private HashMap<String, Object> map = new HashMap<String, Object>();
    private int interval = 2;
    private boolean isRun = false;
    /**
     * Filled by submitToken on a background thread, and only with a non-empty token; otherwise it
     * stays null.
     */
    public String mToken = null;

    //屏幕宽度
    public static int screenWidth;
    //屏幕高度
    public static int screenHeight;
    //屏幕分辨率
    public static float screenScale;
    private AnimationInfo splashAnimationInfo;
    /**
     * Assigned by requestSplashData to the animation endpoint and used by readCacheData as part of
     * its cache lookup, so it is null until requestSplashData has run.
     */
    private String url;
    /**
     * Preference key for the last splash entity JSON. requestSplashData writes it only when the
     * image list is non-empty, and getSplashData reads it.
     */
    private static final String SPLASH_JSON = "splash_json";
    /**
     * Request code for the app-details settings screen; onActivityResult rechecks permissions only
     * for this code.
     */
    private static final int REQUEST_START_SETTINGS = 122;
    /**
     * Request code for the permission dialogs. A denial is explained in a dialog only for this
     * code, so a denial of startLocationService's request (code 7) shows nothing.
     */
    public static final int REQUEST_NECESSARY_PERMISSION_FOR_HOMEPAGE = 3303;
    /**
     * Created during field initialisation on the main thread, so it posts to the main looper;
     * autoPlay and openHomePage run through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Preference key holding the time of the last splash fetch that returned images, in
     * milliseconds; getSplashData fetches again once this is more than ten minutes old.
     */
    public static final String LAST_TIME_UPDATE_SPLASH = "LAST_TIME_UPDATE_SPLASH";
    private ViewPager mViewPager;
    private SplashPageAdapter mAdapter;
    private AppsPageControl mPageControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base_splash);
        // Must come before getSplashData, because playSplash uses mAdapter and
        // mPageControl.
        initView();

        // onRequestPermissionsResult repeats these same calls in the same order after a grant,
        // because getLocation, submitToken and startLocationService skip their work while a
        // permission is missing.
        requestTabBar();
        requestAppInfo();
        initOther();
        initData();
        getLocation();
        startLocationService();

        // Called last because it can call jumpToActivity at once, which may open the permission
        // dialog or leave the activity.
        getSplashData();
    }


    /**
     * 请求权限
     */
    private void askPermission() {
        // Below API 23 nothing happens. checkDeniedPermission returns an empty array there, so
        // jumpToActivity never reaches this method on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Taken once when the dialog is built and captured for the button listener, so the
            // button requests exactly the permissions that were missing at that moment.
            final String[] permission = checkDeniedPermission();
            String mAppName = AppsCommonUtil.getAppName(getApplicationContext());
            SpannableStringBuilder strb = new SpannableStringBuilder();
            strb.append(mAppName);
            strb.append("需要获取");
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //存储权限
                strb.append("存储空间", new ForegroundColorSpan(ContextCompat.getColor(this, com.quamerio.apn.client.R.color.orange4)), 0);

            }

            // checkDeniedPermission adds two entries each for storage and location and one for
            // phone state, so four or more entries mean both labels below show.
            if (permission.length >= 4) {
                strb.append("、");
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //地理位置
                strb.append("地理位置", new ForegroundColorSpan(ContextCompat.getColor(this, com.quamerio.apn.client.R.color.orange4)), 0);
            }
            strb.append("权限，用于存储用户信息和提供导航。");
            MsgDialog dialog = new MsgDialog(AppsSplashActivity.this);
            // With cancel and outside-touch dismissal turned off, the positive button is the only
            // way to close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(strb.subSequence(0, strb.length()));
            dialog.setTitle("权限申请");
            dialog.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Uses REQUEST_NECESSARY_PERMISSION_FOR_HOMEPAGE so that a denial comes back
                    // to the explanation branch of onRequestPermissionsResult.
                    if (permission.length > 0) {
                        requestPermissions(permission, REQUEST_NECESSARY_PERMISSION_FOR_HOMEPAGE);
                    }
                }
            });
            dialog.show();
        }
    }

    private void startLocationService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any of the three permissions is missing, all three are requested under code 7 and
            // the service is not started. A grant reaches onRequestPermissionsResult, which calls
            // this method again.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 7);
                return;
            }
        }
        Intent intent = new Intent();
        intent.setClass(this, AppsLocationService.class);
        // From API 26 the service is started with startForegroundService, which requires the
        // service to call startForeground soon after it starts.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        }else{
            startService(intent);
        }
    }

    /**
     * 检查权限是否被拒绝
     *
     * @return 需要申请的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private String[] checkDeniedPermission() {
        // Storage and location each add two entries and phone state adds one, so the length shows
        // which groups are missing: phone only gives 1, storage plus phone gives 3, and all three
        // give 5. Below API 23 the array is empty.
        LinkedList<String> permissions = new LinkedList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * 权限申请结果回调
     *
     * @param requestCode  回调code
     * @param permissions  权限
     * @param grantResults 授权结果
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A snapshot of what is still missing, used both for the separator test and by the button
        // of the explanation dialog.
        final String[] permission = checkDeniedPermission();
        // Only the first result is checked. For startLocationService's request that entry is
        // storage, and for askPermission it is the first missing group. A grant of that one entry
        // reruns startup, and jumpToActivity then asks again if anything else is still denied.
        // onActivityResult also enters here with a single granted result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestTabBar();
            requestAppInfo();
            initOther();
            initData();
            getLocation();
            startLocationService();
            // Goes straight to the home page rather than calling getSplashData again, so the
            // splash is not replayed after a grant.
            jumpToActivity();
        } else if (requestCode == REQUEST_NECESSARY_PERMISSION_FOR_HOMEPAGE) {
            String mAppName = AppsCommonUtil.getAppName(getApplicationContext());
            SpannableStringBuilder strb = new SpannableStringBuilder();
            strb.append("由于获取不了");

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //存储权限
                strb.append("存储空间", new ForegroundColorSpan(ContextCompat.getColor(this, com.quamerio.apn.client.R.color.orange4)), 0);


            }
            if (permission.length >= 4) {
                strb.append("、");
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //地理位置
                strb.append("地理位置", new ForegroundColorSpan(ContextCompat.getColor(this, com.quamerio.apn.client.R.color.orange4)), 0);
            }
            strb.append("权限，无法正常使用"+mAppName+"。");
            MsgDialog dialog = new MsgDialog(AppsSplashActivity.this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(strb.subSequence(0, strb.length()));
            dialog.setTitle("提示");
            dialog.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission.length > 0) {
                        // Checks the first permission of the request just answered. After a
                        // denial, false means the system will not show its prompt again, so the
                        // app details screen opens. Otherwise the missing set is requested again
                        // under the same code.
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Started for a result so that onActivityResult rechecks permissions
                            // when the user comes back.
                            startActivityForResult(intent, REQUEST_START_SETTINGS);
                        } else {
                            requestPermissions(permission, REQUEST_NECESSARY_PERMISSION_FOR_HOMEPAGE);
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Back from the app's details settings: with every permission now held, startup goes on as
     * after a grant; otherwise jumpToActivity asks again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_START_SETTINGS) {
            // The synthetic call passes REQUEST_START_SETTINGS and one granted entry, so only the
            // grant branch of onRequestPermissionsResult can run.
            if (checkDeniedPermission().length == 0) {
                onRequestPermissionsResult(requestCode, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
            } else {
                jumpToActivity();
            }
        }
    }

    /**
     * Takes the last network-provider fix, reverse-geocodes it to at most one address, and stores
     * the coordinates and city only when that address has a locality. Returns early on API 23 and
     * above without fine location. Any exception is caught and printed, and values stored earlier
     * stay as they are.
     */
    private void getLocation() {
        try {
            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (mLocationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                Log.d(TAG, "getLocation: latitude=" + latitude + ",longitude=" + longitude);
                Geocoder geo = new Geocoder(getApplicationContext());
                List<Address> addresses = geo.getFromLocation(latitude, longitude, 1);
                for (Address address : addresses) {
                    if (address != null) {
                        String city = address.getLocality();
                        Log.d(TAG, "getLocation: city=" + city);
                        if (!TextUtils.isEmpty(city)) {
                            // Coordinates are written as strings into two preference files: "lat"
                            // in "Location" and "lon" in "Longitude". The three cache.data entries
                            // below hold the same latitude and longitude plus the city.
                            getSharedPreferences("Location", MODE_PRIVATE).edit().putString("lat", String.valueOf(latitude)).apply();
                            getSharedPreferences("Longitude", MODE_PRIVATE).edit().putString("lon", String.valueOf(longitude)).apply();
                            AppsLocalConfig.saveConfig(this.getApplicationContext(), "cache.data", "UserLocationLatitude", "" + location.getLatitude(), AppsLocalConfig.TYPE_STRING, true);
                            AppsLocalConfig.saveConfig(this.getApplicationContext(), "cache.data", "UserLocationLongitude", "" + location.getLongitude(), AppsLocalConfig.TYPE_STRING, true);
                            AppsLocalConfig.saveConfig(this.getApplicationContext(), "cache.data", "UserCity", city, AppsLocalConfig.TYPE_STRING, true);
                            break;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载数据
     */
    private void initData() {
        // Both requests below send the same map: projectId and appId set to the same app ID.
        String server = AppsDataInfo.getInstance(this).getServer();
        String mainUrl = server + "/wc_mg/tabs_getIndexDetail3.action";
        HashMap<String, String> map = new HashMap<String, String>();
        String appID = AppsProjectInfo.getInstance(this).appID;
        map.put("projectId", appID);
        map.put("appId", appID);

        OkHttp3Util.get(mainUrl, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String string = response.body().string();
                    JSONObject jsonObject = MainTools.subStringToJSONObject(string);
                    Log.d(TAG, "onResponse: response=" + jsonObject);
                    // optString returns an empty string when the key is absent, so a missing
                    // appInfo or minaInfo leaves the stored value untouched.
                    String appInfo = jsonObject.optString("appInfo");

                    if (!TextUtils.isEmpty(appInfo)) {
                        MainTools.setAppInfo(getApplicationContext(), appInfo);
                    }

                    String minaInfo = jsonObject.optString("minaInfo");

                    if (!TextUtils.isEmpty(minaInfo)) {
                        MainTools.setMinaInfo(getApplicationContext(), minaInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        String pointSet = server+"/wc_mg/tabs_getPointsSet.action";
        OkHttp3Util.get(pointSet, map, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                try {
                    String string = response.body().string();
                    // getString throws if "content" is absent; the catch then skips setPointSet
                    // and the previous point set stays.
                    String content = new JSONObject(string).getString("content");
                    MainTools.setPointSet(getApplicationContext(), content);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化其他数据
     */
    private void initOther() {
        // Runs on the calling thread first and may already start the home page and finish. The
        // background work then runs in order, so a slow token lookup delays the notification kick
        // and the region download.
        initActivityData();
        ThreadPoolUtil.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                submitToken();
                NetworkUtil.kickStartNotificationService(AppsSplashActivity.this);
                initAddressJson();
            }
        });

    }

    /**
     * 初始化区域
     */
    private void initAddressJson() {
        // Downloads the region file with a blocking execute, so it must stay on a background
        // thread; its only caller here is the runnable in initOther.
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            String url = "http://files.region-data.example/AllRegionInfo.json";
            Request request = new Request.Builder().url(url).build();
            Response execute = OkHttp3Util.getClient().newCall(request).execute();
            is = execute.body().byteStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            // The output file is opened only after a response has arrived, so a failed request
            // leaves the earlier address.json in place. A successful one overwrites it in 8 KB
            // chunks.
            fos = new FileOutputStream(new File(getFilesDir(), "address.json"));
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    private void getSplashData() {
        try {
            long lastTime = SharePreUtil.getLong(LAST_TIME_UPDATE_SPLASH, 0);
            // 10 * 60 * 1000 = 600000 ms. With the default of 0 the first launch always fetches.
            // The fetch is asynchronous, so this launch still plays the previously cached JSON,
            // and newly fetched images appear on a later launch.
            if ((System.currentTimeMillis() - lastTime) > (10 * 60 * 1000)) {
                requestSplashData();
            }
            // A missing or empty cache, a parse failure, or an empty image list all fall through
            // to jumpToActivity below.
            String json = SharePreUtil.getString(SPLASH_JSON, null);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                SplashEntity splashEntity = gson.fromJson(json, SplashEntity.class);
                List<String> imageURL = splashEntity.getImageURL();
                if (imageURL != null && imageURL.size() > 0) {
                    playSplash(imageURL);
                    // Returning here leaves the exit to autoPlay and openHomePage once the images
                    // have been shown.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        jumpToActivity();
    }


    /**
     * 非UI线程
     */
    private void submitToken() {
        // Runs on the initOther background thread. Without phone-state permission it returns, and
        // the grant path reruns initOther so the token is tried again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                return;
        }

        String token = Tools.getInstance(this).getToken();
        if (!TextUtils.isEmpty(token)) {
            mToken = token;

            // The token is saved to the tokenFile config before device info is submitted, and both
            // steps happen only for a non-empty token.
            AppsLocalConfig.saveConfig(this, "tokenFile", "token", mToken, AppsLocalConfig.TYPE_STRING, true);
            Tools.getInstance().submitDeviceInfo();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_splash);
        // onPageSelected keeps the page indicator in step for both user swipes and autoPlay's
        // setCurrentItem calls. mPageControl is assigned just below, before any page exists.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPageControl.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mAdapter = new SplashPageAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mPageControl = (AppsPageControl) findViewById(R.id.indicator_splash);

    }


    /**
     * 启动时带有tabID则直接进入首页并传递该tabID
     */
    public void initActivityData() {
        // A tabID extra makes the splash skip the normal flow and open the home page with that
        // tab. MainTools.tabID is set before the activity starts.
        String tabID = getIntent().getStringExtra("tabID");
        Log.d(TAG, "initActivityData: tabID=" + tabID);
        // Once this has finished the splash, a rerun after a permission grant opens nothing more.
        if (!TextUtils.isEmpty(tabID) && !isFinishing()) {
            MainTools.tabID = tabID;

            String homePage = AppsDataInfo.getInstance(this).getHomePageLayout();
            // Both names share the prefix "com.quamerio.shell.home_page." + homePage +
            // ".Home_Page" + the converted layout name. The fragment name ends in "Fragment" and
            // the activity name in "FragmentActivity". If no activity has that class name,
            // startActivity throws.
            String fragName = "com.quamerio.shell.home_page." + homePage + ".Home_Page" + AppsCommonUtil.upperFirstLetterHomePageLayout(homePage)
                    + "Fragment";
            String className = "com.quamerio.shell.home_page." + homePage + ".Home_Page" + AppsCommonUtil.upperFirstLetterHomePageLayout(homePage)
                    + "FragmentActivity";
            String customizedTabId = AppsDataInfo.getInstance(this).getHomePageCustomizeTabId();
            Intent intent = new Intent();
            intent.putExtra("tabID", tabID);
            intent.putExtra("customizedTabId", customizedTabId);
            intent.putExtra("homePage", homePage);
            intent.putExtra("fragment", fragName);
            intent.setClassName(this, className);
            startActivity(intent);
            // finish() does not end onCreate, so the remaining startup calls still run after this
            // returns; jumpToActivity then does nothing.
            this.finish();
        }
    }

    /**
     * 请求网络数据
     */
    public void requestSplashData() {
        String server = AppsDataInfo.getInstance(this).getServer();
        // Stored in the url field rather than a local, because readCacheData builds its cache
        // lookup from it.
        url = server + "/wc_mg/tabs_getAnimation.action";
        String appid = AppsProjectInfo.getInstance(this).appID;
        Map<String,String> map = new HashMap<String, String>();
        map.put("projectId", appid);
        // jsoncallback names a wrapper callback in the request, and the body is passed through
        // MainTools.subString before Gson parses it.
        map.put("jsoncallback", "vzmappcallback");
        map.put("appId", appid);

        OkHttp3Util.post(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String string = response.body().string();
                    String subString = MainTools.subString(string);
                    Gson gson = new Gson();
                    SplashEntity splashEntity = gson.fromJson(subString, SplashEntity.class);
                    List<String> imageURL = splashEntity.getImageURL();
                    splashEntity.setImageURL(imageURL);

                    // Only a non-empty list updates the cache and the timestamp. An empty list
                    // keeps the old splash and lets the next launch fetch again, while a null list
                    // throws and is logged by the catch.
                    if (imageURL.size() > 0) {
                        SharePreUtil.putString(SPLASH_JSON, new Gson().toJson(splashEntity));
                        SharePreUtil.putLong(LAST_TIME_UPDATE_SPLASH, System.currentTimeMillis());
                        for (final String url : imageURL) {
                            // Each URL gets a Glide preload started on the UI thread with the
                            // application context, so the request is not bound to this short-lived
                            // activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Glide.with(getApplicationContext()).load(url).preload().getRequest().begin();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {

                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void playSplash(final List<String> imageUrls) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty list goes straight to the home page rather than showing an empty pager.
                if (imageUrls == null || imageUrls.size() == 0) {
                    jumpToActivity();
                    return;
                }

                mAdapter.setData(imageUrls);
                mPageControl.setPageSize(imageUrls.size());
                // Clears any pending openHomePage so an earlier countdown cannot end a splash that
                // has just started. The first page change comes 2000 ms later.
                mHandler.removeCallbacks(openHomePage);
                mHandler.postDelayed(autoPlay, 2000);
            }
        });

    }

    /**
     * 跳转主界面
     */
    public void jumpToActivity() {
        // initActivityData has already opened the home page for a push's tabID.
        if (isFinishing()) {
            return;
        }
        // While anything is missing, the permission dialog is shown and the activity stays put.
        // The actual exit then comes from onRequestPermissionsResult or onActivityResult.
        String[] newPermission = checkDeniedPermission();
        if (newPermission.length > 0) {
            askPermission();
            return;
        }


        // Stops a queued openHomePage from calling this method a second time after the jump.
        mHandler.removeCallbacks(openHomePage);

        String homePage = AppsDataInfo.getInstance(this).getHomePageLayout();
        String fragName = "com.quamerio.shell.home_page." + homePage + ".Home_Page" + AppsCommonUtil.upperFirstLetterHomePageLayout(homePage)
                + "Fragment";
        String className = "com.quamerio.shell.home_page." + homePage + ".Home_Page" + AppsCommonUtil.upperFirstLetterHomePageLayout(homePage)
                + "FragmentActivity";
        AppsLog.i(TAG, "jumpToActivity: className=" + className);
        String customizedTabId = AppsDataInfo.getInstance(this).getHomePageCustomizeTabId();
        Intent intent = new Intent();
        intent.putExtra("customizedTabId", customizedTabId);
        intent.putExtra("homePage", homePage);
        intent.putExtra("fragment", fragName);
        intent.setClassName(this, className);
        startActivity(intent);
        // Finishing means Back from the home page does not return to the splash, and it makes any
        // later call here return at the isFinishing check.
        finish();
    }

    /**
     * 读取缓存数据
     */
    public AnimationInfo readCacheData() {
        // Uses the url field, which is null unless requestSplashData has run, and that happens
        // only when the splash cache is older than ten minutes.
        return AppsCacheManager.defaultManager().ReadAnimationInfoCache(this, url,
                AppsProjectInfo.getInstance(this).appID);
    }

    /**
     * The empty body swallows Back, so the splash can only be left through jumpToActivity or
     * initActivityData.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void requestAppInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("jsoncallback", "vzmappcallback");

        String url = AppsDataInfo.getInstance(this).getServer() + "/wc_mg/tabs_getAppInfo.action";
        map.put("appId", AppsProjectInfo.getInstance(this).appID);
        OkHttp3Util.get(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseInfo = null;
                    // Reads the body only when it exists. Of the parsed AppInfo, only
                    // moreButtonHidden is stored in shared preferences.
                    if (response.body() != null) {
                        responseInfo = response.body().string();
                    }
                    JSONObject jsonObject = MainTools.subStringToJSONObject(responseInfo);
                    if (jsonObject != null) {
                        AppInfo info = JSON.parseObject(jsonObject.toString(), AppInfo.class);
                        SharedPreferencesUtils.putDataToSp(AppsSplashActivity.this, "moreButtonHidden", info.isMoreButtonHidden());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same two fields as requestAppInfo, but as a blocking form POST through
     * createClient on its own thread, so execute never blocks the UI thread.
     */
    private void initAppInfo() {

        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("jsoncallback", "vzmappcallback");

                String url = AppsDataInfo.getInstance(AppsSplashActivity.this).getServer() + "/wc_mg/tabs_getAppInfo.action";
                map.put("appId", AppsProjectInfo.getInstance(AppsSplashActivity.this).appID);
                String str = "";
                Message msg = new Message();
                String responseInfo = null;
                try {
                    HttpPost httpPost = new HttpPost(url);
                    List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        postData.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                        str = entry.getKey() + "=" + entry.getValue() + "&" + str;
                    }
                    // The form body is UTF-8 encoded. The response is read line by line, so line
                    // breaks are dropped from responseInfo.
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
                    httpPost.setEntity(entity);
                    HttpResponse response = createClient().execute(httpPost);
                    StringBuffer data = new StringBuffer();
                    HttpEntity resEntity = response.getEntity();
                    InputStream is = resEntity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        data.append(line);
                    }
                    responseInfo = data.toString();
                    msg.obj = responseInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(responseInfo)) {
                    return;
                }
            }
        }.start();
    }

    private void requestTabBar() {
        String url = AppsDataInfo.getInstance(this).getServer() + "/wc_mg/tabs_getCustomizeTabList.action";
        HashMap<String, Object> map = new HashMap<>();
        map.put("jsoncallback", "vzmappcallback");
        map.put("appId", AppsProjectInfo.getInstance(this).appID);
        OkHttp3Util.get(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the HTTP callback thread. An empty onFailure means a failed request
                // leaves the previous tabCache.info as it was.
                String string = response.body().string();
                String subString = MainTools.subString(string);
                // Both parse results are discarded. If the tab list does not parse, the callback
                // ends before the cache is written, so only a response that parses is cached.
                MainTools.subStringToJSONArray(string);
                try {
                    JSON.parseArray(subString, TabBarEntity.class);
                } catch (JSONException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    return;
                }
                // The raw response string, not subString, is what gets written to the cache.
                if (!TextUtils.isEmpty(string)) {
                    cacheTabData(string);
                }
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void initTabBar() {
        // A blocking POST through createClient on a fresh thread, carrying the same two fields as
        // requestTabBar.
        new Thread() {
            @Override
            public void run() {
                String url = AppsDataInfo.getInstance(AppsSplashActivity.this).getServer() + "/wc_mg/tabs_getCustomizeTabList.action";
                Map<String, String> map = new HashMap<>();
                map.put("jsoncallback", "vzmappcallback");
                map.put("appId", AppsProjectInfo.getInstance(AppsSplashActivity.this).appID);
                StringBuilder strBuilder = new StringBuilder();
                try {
                    HttpPost httpPost = new HttpPost(url);
                    List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        postData.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                        strBuilder.insert(0, (entry.getKey() + "=" + entry.getValue()) + "&");
                    }
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
                    httpPost.setEntity(entity);
                    HttpResponse response = createClient().execute(httpPost);
                    StringBuilder data = new StringBuilder();
                    HttpEntity resEntity = response.getEntity();
                    InputStream is = resEntity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        data.append(line);
                    }
                    data.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 缓存数据
     */
    private void cacheTabData(String string) {
        // Overwrites tabCache.info in the app cache directory with the given text, using the
        // platform default charset (UTF-8 on Android). Write errors are printed and the writer is
        // closed in finally.
        BufferedWriter writer = null;
        File dataFile = new File(this.getCacheDir(), "tabCache.info");
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dataFile)));
            char[] data = string.toCharArray();
            writer.write(data);
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建httpclient
     *
     * @return DefaultHttpClient
     */
    public DefaultHttpClient createClient() {
        // Builds a new client for each call, with 10000 ms (10 s) limits on both connecting and
        // waiting for data.
        HttpParams param = new BasicHttpParams();
        int connectionTimeout = 10000;
        int soTimeout = 10000;
        HttpConnectionParams.setConnectionTimeout(param, connectionTimeout);
        HttpConnectionParams.setSoTimeout(param, soTimeout);
        return new DefaultHttpClient(param);
    }


    /**
     * Posted by autoPlay one second after the last page; jumpToActivity and playSplash remove it
     * from mHandler.
     */
    private Runnable openHomePage = new Runnable() {
        @Override
        public void run() {
            jumpToActivity();
        }
    };

    /**
     * With three images, page 0 shows first, page 1 at 2 s, page 2 at 4 s, and at 6 s this sees
     * the last index and schedules openHomePage for 7 s.
     */
    private Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem >= mAdapter.getCount() - 1) {
                // Does not repost itself, so the page loop stops here and only the final
                // one-second delay remains.
                mHandler.postDelayed(openHomePage, 1000);
            } else {
                mViewPager.setCurrentItem(currentItem + 1, true);
                mHandler.postDelayed(this, 2000);
            }
        }
    };




}
