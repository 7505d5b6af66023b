/*
 * Test helper that starts a MockWebServer answering every request with the given function. It
 * points the JVM's plain-HTTP proxy at that server so the app's HTTP calls arrive there. Static
 * helpers parse a recorded request's parameters, cache a tab list where the home page reads it,
 * open the home page, push screens onto its navigation and read its title. Use it in
 * try-with-resources: close waits for the app's OkHttp calls, clears the proxy settings and stops
 * the server.
 */
package com.quamerio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.os.Looper;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.shell.home_page.base.lynx.Home_PageBaseLynxFragment;
import com.quamerio.shell.home_page.base.lynx.Home_PageBaseLynxFragmentActivity;
import com.quamerio.zhuangshilian.R;
import com.quamerio.zhuangshilian.util.OkHttp3Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A MockWebServer that the app's http://mg.quamerio.com requests reach through the proxy setting. */
public final class Backend implements AutoCloseable {
    /**
     * Public so tests can inspect the recorded requests, for example with takeRequest.
     */
    public final MockWebServer server = new MockWebServer();

    public Backend(final Function<RecordedRequest, MockResponse> answer) throws IOException {
        // Every request, whatever its path, goes to the answer function.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer.apply(request);
            }
        });
        server.start();
        // The standard http.proxyHost and http.proxyPort properties route plain-HTTP requests
        // through this server, so their request lines carry the full URL.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Waits up to five seconds for the app's calls to answer first, so none writes into the next test. */
    @Override
    public void close() throws IOException, InterruptedException {
        okhttp3.Dispatcher calls = OkHttp3Util.getClient().dispatcher();
        // Counts running plus queued calls on the client the app uses, checking every 20 ms. After
        // 5 s it stops waiting and closes anyway.
        for (long end = System.currentTimeMillis() + 5000; calls.runningCallsCount() + calls.queuedCallsCount() > 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // Cleared before shutdown so later tests connect directly instead of through a stopped
        // port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /** The request's query and form parameters. */
    public static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        // The second token of the request line is the target, which for a proxied request is the
        // full URL. With no '?', indexOf gives -1, so the whole target is read as a query, and any
        // piece of it without '=' is dropped below.
        String target = request.getRequestLine().split(" ")[1];
        // The body is cloned so the test can still read the recorded body afterwards. Query and
        // body are joined with '&'. Example: target /x?a=1 and body b=2%20c give a=1 and b="2 c".
        String all = target.substring(target.indexOf('?') + 1) + "&" + request.getBody().clone().readUtf8();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            // Skips empty pieces and pieces with no name. A repeated name keeps its last value, so
            // a body parameter wins over the same name in the query.
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public static MockResponse json(String body) {
        // The status stays at MockResponse's default of 200.
        return new MockResponse().setBody(body);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each pass runs the main looper's due tasks, then checks the condition. The 20 ms sleep
        // lets background threads progress between passes; after 5 s of real time the assertion
        // fails the test.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Caches the tab list as the splash does, wrapped as its reply is. */
    public static void cacheTabs(Context context, String tabsJson) throws IOException {
        // Written into the app's cache dir and wrapped in the callback name as the reply is; any
        // earlier file is overwritten.
        Files.write(new File(context.getCacheDir(), "tabCache.info").toPath(),
                ("vzmappcallback(" + tabsJson + ")").getBytes(StandardCharsets.UTF_8));
    }

    /** The home page as the splash opens it. */
    public static Home_PageBaseLynxFragmentActivity homePage() {
        return homePage(null);
    }

    /** The home page as the splash opens it for a push's tabID. */
    public static Home_PageBaseLynxFragmentActivity homePage(String tabID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home_PageBaseLynxFragmentActivity.class);
        // A null tabID still puts the key, with a null value, and the home screen reads that as no
        // push.
        intent.putExtra("fragment", Home_PageBaseLynxFragment.class.getName()).putExtra("tabID", tabID);
        // setup drives the activity to resumed, which adds the screen named by "fragment" with the
        // intent extras as its arguments.
        return Robolectric.buildActivity(Home_PageBaseLynxFragmentActivity.class, intent).setup().get();
    }

    /** The screen on top of the home page's navigation, once pending pushes have run. */
    public static Fragment top(Home_PageBaseLynxFragmentActivity activity) {
        // Idling first lets committed but pending fragment transactions run, so the container
        // holds the latest screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.apps_navigation_container);
    }

    /** Pushes the screen with its arguments on the home page's navigation and returns its view. */
    public static View push(Home_PageBaseLynxFragmentActivity activity, AppsRootFragment screen, Bundle arguments) {
        // Set before the push so the screen can read them when its view is created.
        screen.setArguments(arguments);
        ((AppsRootFragment) top(activity)).push(screen, true);
        // Calls top again so the looper runs the push and the new screen has a view.
        return top(activity).getView();
    }

    /**
     * Text currently shown in the navigation bar's title view.
     */
    public static String title(Home_PageBaseLynxFragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.apps_navigation_title)).getText().toString();
    }

    /**
     * Four tabs, of which three name a screen class and the last has an empty fragmentName. The
     * home list therefore shows three rows while the cache still holds all four.
     */
    public static final String TABS = "[{\"customizeTabId\":\"T_PRODUCT\",\"title\":\"产品分类\",\"sysTabName\":\"ProductCategory\","
            + "\"fragmentName\":\"com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment\"},"
            + "{\"customizeTabId\":\"T_ABOUT5\",\"title\":\"商家介绍\",\"sysTabName\":\"AboutMerchant\","
            + "\"fragmentName\":\"com.quamerio.shell.tabs.about_merchant.layout5.About_MerchantLayout5Fragment\"},"
            + "{\"customizeTabId\":\"T_ABOUT3\",\"title\":\"关于我们\",\"sysTabName\":\"AboutMerchant\","
            + "\"fragmentName\":\"com.quamerio.shell.tabs.about_merchant.layout3.About_MerchantLayout3Fragment\"},"
            + "{\"customizeTabId\":\"T_SHOPS\",\"title\":\"门店\",\"sysTabName\":\"ShopNameList\",\"fragmentName\":\"\"}]";
}
