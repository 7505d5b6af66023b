/*
 * Robolectric tests of the app's startup path: the splash screen, its permission dialogs, the home
 * page intent, background caching of app data, location saving and the cache trimming on the
 * pre-start screen. A fake Backend answers every HTTP call from a handler that records the request
 * line in `requests` and picks a reply by matching text in that line. Each test runs one or more
 * launches through `launch` and polls with `Backend.idleUntil` until the asynchronous results land
 * in files, config or preferences. The `launched` latch holds back the splash-animation reply
 * until a launch has finished setup, so the refresh lands after the cached splash has been read.
 */
package com.quamerio.shell.xmappoldx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.Backend;
import com.quamerio.base.AppsLocation;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.SharePreUtil;
import com.quamerio.shell.home_page.base.lynx.Home_PageBaseLynxFragmentActivity;
import com.quamerio.zhuangshilian.MsgDialog;
import com.quamerio.zhuangshilian.R;
import com.quamerio.zhuangshilian.util.OkHttp3Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Order matters: the permission test compares this array element by element with what the
     * splash requests.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A concurrent list because the backend handler appends to it while the test's polling
     * conditions stream over it.
     */
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private Backend backend;
    /**
     * Reply body for the tab-list call; a fresh test instance starts from `Backend.TABS`, and a
     * test may overwrite it before its first launch to serve a broken list.
     */
    private String tabs = Backend.TABS;
    /** Counted down once a launch has read its cached splash: a refresh's reply comes after that, as on a device. */
    private final CountDownLatch launched = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Runs once per request. The reply is wrapped as JSONP when the request has a
        // `jsoncallback` parameter, e.g. callback `vzmappcallback` and body TABS give
        // `vzmappcallback(TABS)`, which is the exact text the first-start test expects in
        // tabCache.info.
        backend = new Backend(request -> {
            String line = request.getRequestLine();
            requests.add(line);
            String callback = Backend.params(request).get("jsoncallback");
            String body = "{}";
            if (line.contains("tabs_getCustomizeTabList")) {
                body = tabs;
            } else if (line.contains("tabs_getAppInfo")) {
                body = "{\"moreButtonHidden\":true}";
            } else if (line.contains("tabs_getIndexDetail3")) {
                body = "{\"appInfo\":{\"appName\":\"装饰链\"},\"minaInfo\":{\"minaId\":\"gh_1\"}}";
            } else if (line.contains("tabs_getPointsSet")) {
                // `content` holds JSON encoded as a string, and the first-start test expects the
                // unescaped inner text `{"signPoints":5}` in config.
                body = "{\"content\":\"{\\\"signPoints\\\":5}\"}";
            } else if (line.contains("tabs_getAnimation")) {
                try {
                    // If no launch counts down within 5 seconds, the wait times out and the reply
                    // is still sent.
                    launched.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the reply still goes out with the new
                    // splash body.
                    Thread.currentThread().interrupt();
                }
                body = "{\"imageURL\":[\"http://mg.quamerio.com/images/new.png\"]}";
            } else if (line.contains("AllRegionInfo.json")) {
                body = "[{\"name\":\"上海市\"}]";
            }
            // Any request not matched above gets `{}`.
            return new MockResponse().setBody(callback == null ? body : callback + "(" + body + ")");
        });
    }

    @After
    public void tearDown() throws Exception {
        // Closed after each test so the next test's fresh Backend starts clean.
        backend.close();
    }

    private AppsSplashActivity launch(Intent intent) {
        // A null intent launches with a default intent; `setup()` drives the activity through
        // create, start and resume before returning.
        AppsSplashActivity splash = Robolectric.buildActivity(AppsSplashActivity.class, intent).setup().get();
        // The latch only counts once, so later launches in the same test never hold back the
        // animation reply.
        launched.countDown();
        return splash;
    }

    /**
     * Returns "" when the file is missing or unreadable, so a polling check such as
     * `endsWith("])")` just stays false until the file is written.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /**
     * Reads a string from the "cache.data" config with a null default, so null means the key has
     * not been written yet.
     */
    private static Object config(Context context, String key) {
        return AppsLocalConfig.readConfig(context, "cache.data", key, null, AppsLocalConfig.TYPE_STRING);
    }

    /** The home page intent among those the splash started (permission requests come as intents too). */
    private static Intent home(Activity splash) {
        // Each call consumes started intents from the queue in order, skipping those without a
        // component, and returns null once the queue is empty.
        for (Intent intent; (intent = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    private static void assertHomePage(Intent intent) {
        // The home page counts as opened only when the intent targets the lynx fragment activity
        // and carries all three extras below.
        assertEquals(Home_PageBaseLynxFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("base.lynx", intent.getStringExtra("homePage"));
        assertEquals("HomePage001", intent.getStringExtra("customizedTabId"));
        assertEquals("com.quamerio.shell.home_page.base.lynx.Home_PageBaseLynxFragment", intent.getStringExtra("fragment"));
    }

    @Test
    public void firstStartCachesTheAppDataAndOpensTheHomePage() throws Exception {
        // Granting everything before launch skips the permission dialog, so the splash goes
        // straight to loading data.
        shadowOf(app).grantPermissions(PERMISSIONS);
        AppsSplashActivity splash = launch(null);
        File tabs = new File(app.getCacheDir(), "tabCache.info");
        File regions = new File(app.getFilesDir(), "address.json");
        // Waits for every background result together, because the tab list, regions, points, mina
        // info, device report and preference flag arrive from separate calls in no fixed order.
        Backend.idleUntil(() -> read(tabs).endsWith("])") && read(regions).endsWith("]") && config(app, "pointSet") != null
                && config(app, "minaInfo") != null && requests.stream().anyMatch(r -> r.contains("/submitDeviceInfo"))
                && app.getSharedPreferences("sp_data", 0).contains("moreButtonHidden"));
        assertEquals("vzmappcallback(" + Backend.TABS + ")", read(tabs));
        assertEquals("[{\"name\":\"上海市\"}]", read(regions));
        assertTrue(app.getSharedPreferences("sp_data", 0).getBoolean("moreButtonHidden", false));
        assertEquals("{\"appName\":\"装饰链\"}", config(app, "appInfo"));
        assertEquals("{\"signPoints\":5}", config(app, "pointSet"));
        // The token is checked only for being non-empty.
        assertFalse(((String) AppsLocalConfig.readConfig(app, "tokenFile", "token", "", AppsLocalConfig.TYPE_STRING)).isEmpty());
        assertHomePage(home(splash));
        // The first started service must be the location service.
        assertEquals(AppsLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cachedSplashPlaysItsPagesThenOpensTheHomePage() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A cached splash with two images and a current timestamp, so the launch plays the pages
        // and requests no new animation.
        SharePreUtil.putString("splash_json", "{\"imageURL\":[\"http://mg.quamerio.com/a.png\",\"http://mg.quamerio.com/b.png\"]}");
        SharePreUtil.putLong(AppsSplashActivity.LAST_TIME_UPDATE_SPLASH, System.currentTimeMillis());
        AppsSplashActivity splash = launch(null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = splash.findViewById(R.id.vp_splash);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup dots = splash.findViewById(R.id.indicator_splash);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // After 2000 ms the pager has moved to page 1 and the second dot is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        // At 4900 ms in total nothing has started yet; at 5100 ms the home page has, so it opens
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(home(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertHomePage(home(splash));
        // A fresh timestamp means no animation request is sent.
        assertFalse(requests.stream().anyMatch(r -> r.contains("tabs_getAnimation")));

        // A timestamp 11 minutes old makes the next launch fetch the animation; its reply, no
        // longer held by the latch, must replace splash_json with the new.png list and move the
        // timestamp forward.
        long stale = System.currentTimeMillis() - 11 * 60 * 1000;
        SharePreUtil.putLong(AppsSplashActivity.LAST_TIME_UPDATE_SPLASH, stale);
        launch(null);
        Backend.idleUntil(() -> SharePreUtil.getString("splash_json", "").contains("new.png")
                && SharePreUtil.getLong(AppsSplashActivity.LAST_TIME_UPDATE_SPLASH, 0) > stale);
    }

    @Test
    public void missingPermissionsAreExplainedRequestedAndRetried() throws Exception {
        // Nothing granted, so the splash shows its explanation dialog first.
        AppsSplashActivity splash = launch(null);
        shadowOf(Looper.getMainLooper()).idle();
        MsgDialog ask = (MsgDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString();
        assertTrue(message, message.contains("存储空间、地理位置"));
        // The back press must not finish the splash while the dialog asks for permissions.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // Confirming sends one request for all five permissions with the splash's own request
        // code.
        ask.findViewById(R.id.btn_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(AppsSplashActivity.REQUEST_NECESSARY_PERMISSION_FOR_HOMEPAGE, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // All five refusals lead to a second, different dialog with the refusal text, and no home
        // page yet.
        splash.onRequestPermissionsResult(request.requestCode, PERMISSIONS, denied);
        MsgDialog again = (MsgDialog) ShadowDialog.getLatestDialog();
        assertNotSame(ask, again);
        assertTrue(((TextView) again.findViewById(R.id.tv_msg)).getText().toString().startsWith("由于获取不了存储空间、地理位置"));
        assertNull(home(splash));

        // Confirming this dialog opens the app-details settings screen for a result.
        again.findViewById(R.id.btn_confirm).performClick();
        Intent settings = shadowOf(splash).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Coming back with permissions still missing shows yet another dialog; the result code is
        // CANCELED both times, so what decides the outcome is the permission state on return.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotSame(again, ShadowDialog.getLatestDialog());
        assertNull(home(splash));
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Same CANCELED result, but with permissions granted it now opens the home page.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertHomePage(home(splash));
    }

    private static int homeStarts(Activity splash) {
        // Counts every component intent left in the queue by calling `home` until it returns null.
        int starts = 0;
        while (home(splash) != null) {
            starts++;
        }
        return starts;
    }

    @Test
    public void tabIdLaunchOpensTheHomePageOnceAtOnce() throws Exception {
        Intent intent = new Intent(app, AppsSplashActivity.class).putExtra("tabID", "T_ABOUT3");
        AppsSplashActivity splash = launch(intent);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Delivers a permission result with request code 7 and a single granted entry; exactly one
        // home start must follow.
        splash.onRequestPermissionsResult(7, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, homeStarts(splash));

        splash = launch(intent);
        // With permissions already held, the home intent is queued during setup itself, before any
        // looper idle, and carries the tabID through.
        Intent home = shadowOf(splash).peekNextStartedActivity();
        assertHomePage(home);
        assertEquals("T_ABOUT3", home.getStringExtra("tabID"));
        assertEquals("T_ABOUT3", MainTools.tabID);
        // Once the tab list has been cached, there is still just one home start.
        Backend.idleUntil(() -> read(new File(app.getCacheDir(), "tabCache.info")).endsWith("])"));
        assertEquals(1, homeStarts(splash));

        SharePreUtil.putString("splash_json", "{\"imageURL\":[\"http://mg.quamerio.com/a.png\"]}");
        SharePreUtil.putLong(AppsSplashActivity.LAST_TIME_UPDATE_SPLASH, System.currentTimeMillis());
        splash = launch(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // Even with a fresh cached splash, a tabID launch plays no pages before opening, and after
        // 5000 ms there is still one home start.
        assertEquals(1, homeStarts(splash));
    }

    /** The geocoder of a device that places every fix in Shanghai. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShanghaiGeocoder.class)
    public void locationIsSavedFromTheLastFixAndFromTheService() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The last known network fix is in place before launch, so the splash can save it during
        // setup; the asserts run with no idling.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        launch(null);
        // Coordinates are stored as strings, e.g. 31.2 saved as "31.2".
        assertEquals("31.2", config(app, "UserLocationLatitude"));
        assertEquals("121.5", config(app, "UserLocationLongitude"));
        assertEquals("上海市", config(app, "UserCity"));

        // One create and one start command; the service must go foreground and register for
        // updates.
        ServiceController<AppsLocationService> service = Robolectric.buildService(AppsLocationService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        Location next = new Location(LocationManager.NETWORK_PROVIDER);
        next.setLatitude(30.25);
        next.setLongitude(120.16);
        // A new fix goes to registered listeners; idling the main looper lets the service handle
        // it before the checks.
        shadowOf(manager).simulateLocation(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.25", AppsLocation.defaultLocation().userLatitude);
        assertEquals("120.16", AppsLocation.defaultLocation().userLongitude);
        // The same fix is written to the in-memory default location, to two preference files under
        // different keys, and to config.
        assertEquals("30.25", app.getSharedPreferences("Location", 0).getString("lat", null));
        assertEquals("120.16", app.getSharedPreferences("Longitude", 0).getString("lon", null));
        assertEquals("30.25", config(app, "UserLocationLatitude"));
        service.destroy();
    }

    @Test
    public void malformedTabListIsNeitherCachedNorACrash() throws Exception {
        // A tab list cut off mid-object, so it cannot be parsed.
        tabs = "[{\"customizeTabId\":";
        shadowOf(app).grantPermissions(PERMISSIONS);
        launch(null);
        // Waits until the tab-list call was sent and OkHttp has no calls running.
        Backend.idleUntil(() -> requests.stream().anyMatch(r -> r.contains("tabs_getCustomizeTabList"))
                && OkHttp3Util.getClient().dispatcher().runningCallsCount() == 0);
        // Extra time for the response handling to finish before checking that it left nothing
        // behind.
        Thread.sleep(300);
        // The crash handler writes its logs to this directory, so its absence shows no crash was
        // reported.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "report").exists());
        assertFalse(new File(app.getCacheDir(), "tabCache.info").exists());
    }

    @Test
    public void locationServiceRunsOneClientAndStopsWhenDestroyed() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A service created, started and destroyed before permissions exist must not register a
        // listener later, even after they are granted and 2 seconds pass.
        Robolectric.buildService(AppsLocationService.class).create().startCommand(0, 1).destroy();
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        // Two start commands on one service still produce a single listener, and destroy removes
        // it.
        ServiceController<AppsLocationService> service = Robolectric.buildService(AppsLocationService.class).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        service.destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void predoTurnsTheCacheOnAndTrimsCachedImages() throws Exception {
        // Only write storage is granted, as the cache trimming on the pre-start screen needs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photos = new File(Environment.getExternalStorageDirectory(), "photosShow");
        photos.mkdirs();
        for (int i = 0; i < 3; i++) {
            try (RandomAccessFile file = new RandomAccessFile(new File(photos, i + ".png"), "rw")) {
                // Each file is made 8 MiB long without writing data, so three files take 24 MiB.
                file.setLength(8L * 1024 * 1024);
            }
            // Last-modified times of 1,000,000, 2,000,000 and 3,000,000 ms make 0.png the oldest
            // and 2.png the newest.
            new File(photos, i + ".png").setLastModified(1_000_000L * (i + 1));
        }
        Robolectric.buildActivity(AppsPredoActivity.class).setup();
        assertEquals(true, AppsLocalConfig.readConfig(app, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN));
        Backend.idleUntil(() -> config(app, "cachedImages") != null);
        // The oldest file is deleted and the newest kept.
        assertFalse(new File(photos, "0.png").exists());
        assertTrue(new File(photos, "2.png").exists());
        // 24 MiB minus the deleted 8 MiB leaves 16 MiB, saved as "16777216".
        assertEquals(String.valueOf(16L * 1024 * 1024), config(app, "cachedImages"));
    }
}
