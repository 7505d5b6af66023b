/*
 * Checks the shop image zoom screen and the shop map screen inside the home activity. The Backend
 * server serves one PNG, read from disk, at a single path and a 404 for every other path. zoom
 * pushes the zoom screen, waits for its dialog, checks the title and pops it, then returns the
 * image view. touch builds the events that drag and pinch that view. The map screen is checked for
 * its directions URL before and after a city and user location are stored.
 */
package com.quamerio.shell.home_page.base.lynx.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quamerio.Backend;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.shell.home_page.base.lynx.Home_PageBaseLynxFragmentActivity;
import com.quamerio.zhuangshilian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopScreensTest {
    private Backend backend;
    private Home_PageBaseLynxFragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.cacheTabs(RuntimeEnvironment.getApplication(), Backend.TABS);
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/images/splash2.png"));
        backend = new Backend(request -> request.getPath().equals("/shop/front.png")
                ? new MockResponse().setBody(new Buffer().write(png)) : new MockResponse().setResponseCode(404));
        activity = Backend.homePage();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * The title falls back to the shop_feedback string when none is passed. The returned view
     * belongs to a screen already popped, so only its state is read.
     */
    private ImageView zoom(String path, String title) throws Exception {
        Bundle args = new Bundle();
        args.putString("url", backend.server.url(path).toString());
        args.putString("showTitle", title);
        AppsRootFragment home = (AppsRootFragment) Backend.top(activity);
        View view = Backend.push(activity, new Home_PageLayaoutBaseLynxFragmentShopDetailImageZoom(home, 0), args);
        Backend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(title == null ? activity.getString(R.string.shop_feedback) : title, Backend.title(activity));
        activity.onBackPressed();
        return view.findViewById(R.id.photo_gallery_tab_level1_layout3_zoom_touch_view);
    }

    /**
     * xy holds x,y pairs, one per pointer, with ids 0, 1 and so on. An odd trailing value is
     * ignored because n rounds down.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void imageIsDownloadedOnceShownAtScreenWidthAndZoomed() throws Exception {
        ImageView image = zoom("/shop/front.png", "门头");
        String url = backend.server.url("/shop/front.png").toString();
        // The download is saved under external storage in photosShow, named by the hex hash code
        // of the full URL followed by the file name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "photosShow/" + Integer.toHexString(url.hashCode()) + "_front.png").isFile());
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 90f, values[Matrix.MSCALE_X], 0.01f);

        Matrix before = new Matrix(image.getImageMatrix());
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A one-finger drag from (10,10) to (60,30) must move the matrix.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 30));
        assertNotEquals(before, image.getImageMatrix());
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 30));
        before = new Matrix(image.getImageMatrix());
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second pointer lands 100 pixels from the first. Moving them to 50 and 250 widens the
        // gap to 200, so the horizontal scale must double.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        image.getImageMatrix().getValues(values);
        float[] was = new float[9];
        before.getValues(was);
        assertEquals(was[Matrix.MSCALE_X] * 2, values[Matrix.MSCALE_X], 0.01f);

        assertNotNull(zoom("/shop/front.png", null).getDrawable());
        // Reopening the same URL shows the picture with no second request, so it came from the
        // saved file.
        assertEquals(1, backend.server.getRequestCount());
        // The 404 for a missing path leaves the view with no drawable.
        assertNull(zoom("/shop/missing.png", null).getDrawable());
    }

    /**
     * The branch is parsed by Gson. The passed title is not what the screen shows, since the title
     * check below expects a fixed label.
     */
    private View map() {
        Bundle args = new Bundle();
        args.putString("title", "徐汇店");
        args.putSerializable("SQBranchesInfors", new Gson().fromJson(
                "{\"branchName\":\"徐汇店\",\"address\":\"漕溪北路 88 号\",\"latitude\":\"31.18\",\"longitude\":\"121.43\"}", SQPageInfo.class));
        return Backend.push(activity, new Home_PageLayaoutBaseLynxFragmentShopDetailMap(), args);
    }

    @Test
    public void shopMapLoadsDirectionsOnlyWithAStoredCity() {
        View without = map();
        // With no stored city the web view loads no URL, though the address text is still set.
        assertNull(shadowOf((WebView) without.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("漕溪北路 88 号", ((TextView) without.findViewById(R.id.full_map_company_name)).getText().toString());
        assertEquals("门店", Backend.title(activity));

        // After these saves, the next map screen builds a driving directions URL. It runs from the
        // stored user position to the branch's coordinates and is labelled with the URL-encoded
        // branch name.
        AppsLocalConfig.saveConfig(activity, "cache.data", "UserCity", "上海市", AppsLocalConfig.TYPE_STRING, true);
        AppsLocalConfig.saveConfig(activity, "cache.data", "UserLocationLatitude", "31.2", AppsLocalConfig.TYPE_STRING, true);
        AppsLocalConfig.saveConfig(activity, "cache.data", "UserLocationLongitude", "121.5", AppsLocalConfig.TYPE_STRING, true);
        String url = shadowOf((WebView) map().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.map.baidu.com/direction?origin=latlng:31.2,121.5|name:我&destination=latlng:31.18,121.43|name:" + Uri.encode("徐汇店") + "&mode=driving"));
    }
}
