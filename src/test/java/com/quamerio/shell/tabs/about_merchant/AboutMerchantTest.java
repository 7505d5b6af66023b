/*
 * Checks the merchant details tab in two layouts, plus their map screens, against a Backend server
 * that answers only the merchant endpoint. Layout 3 sits at tab position 2 and layout 5 at
 * position 1. Both fill labelled text views, a web view and a dial button from one
 * callback-wrapped reply, which the shared helpers assert. reply and failing are read on each
 * request. A test can switch to an empty body or a 503 before reopening a tab, which reaches
 * layout 5's cache fallback and both no-network states.
 */
package com.quamerio.shell.tabs.about_merchant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.Backend;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.shell.home_page.base.lynx.Home_PageBaseLynxFragmentActivity;
import com.quamerio.shell.tabs.about_merchant.layout3.About_MerchantLayout3MapFragment;
import com.quamerio.shell.tabs.about_merchant.layout5.About_MerchantLayout5MapFragment;
import com.quamerio.zhuangshilian.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class AboutMerchantTest {
    /**
     * One merchant record, used for replies and, through pushMap, as map screen input. Its
     * coordinates are the destination in every directions link checked here.
     */
    private static final String MERCHANT = "{\"name\":\"装饰链家居馆\",\"email\":\"s@z.example\",\"fax\":\"021-1\",\"address\":\"漕溪北路 88 号\","
            + "\"phone\":\"021-5555\",\"postCode\":\"200030\",\"detailDescription\":\"<p>建材</p>\",\"latitude\":\"31.18\",\"longitude\":\"121.43\"}";
    private Backend backend;
    private String reply = MERCHANT;
    private boolean failing;
    private Home_PageBaseLynxFragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.cacheTabs(RuntimeEnvironment.getApplication(), Backend.TABS);
        // Any other path, and every request while failing, gets a 503. The merchant request must
        // carry a tab id starting with T_ABOUT under the key customizetabId, spelled with a
        // lower-case t. An empty reply sends an empty body with no callback.
        backend = new Backend(request -> {
            Map<String, String> p = Backend.params(request);
            if (failing || !request.getRequestLine().contains("/wc_mg/tabs_getAboutMerchant.action ")) {
                return new MockResponse().setResponseCode(503);
            }
            assertTrue(p.get("customizetabId").startsWith("T_ABOUT"));
            return Backend.json(reply.isEmpty() ? "" : p.get("jsoncallback") + "(" + reply + ")");
        });
        activity = Backend.homePage();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Clicks a home tab row by position and returns the view of the fragment then on top.
     */
    private View openTab(int position) {
        ((ListView) activity.findViewById(R.id.home_page_tab_list)).performItemClick(null, position, position);
        return Backend.top(activity).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the name, then checks each field with its label prefix, the description loaded as
     * web view data and the closed dialog. It also checks that the call button starts a dial
     * intent for the phone number.
     */
    private void assertDetailsShow(View view) throws Exception {
        Backend.idleUntil(() -> text(view, R.id.company_name).equals("装饰链家居馆"));
        assertEquals("邮箱：s@z.example", text(view, R.id.company_email));
        assertEquals("传真：021-1", text(view, R.id.company_fox));
        assertEquals("地址：漕溪北路 88 号", text(view, R.id.company_address));
        assertEquals("联系电话：021-5555", text(view, R.id.company_phone));
        assertEquals("邮编：200030", text(view, R.id.company_postCode));
        assertEquals("<p>建材</p>", shadowOf((WebView) view.findViewById(R.id.company_despretion)).getLastLoadDataWithBaseURL().data);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        view.findViewById(R.id.call_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-5555", dial.getDataString());
    }

    /**
     * Returns the arguments of the navigation page the bubble must open.
     */
    private Bundle openBubble(View view) {
        view.findViewById(R.id.popview).performClick();
        Fragment page = Backend.top(activity);
        assertTrue(page instanceof NaviMapLinKFragment);
        return page.getArguments();
    }

    /**
     * The scroll view must be hidden while the empty view shows the no-network text.
     */
    private void showNoNetwork(View view, int scroll, int empty) throws Exception {
        Backend.idleUntil(() -> view.findViewById(empty).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_network), text(view, empty));
        assertEquals(View.GONE, view.findViewById(scroll).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void layout3ShowsTheMerchantDialsAndEnlargesItsMap() throws Exception {
        View view = openTab(2);
        assertDetailsShow(view);
        assertEquals("装饰链家居馆", text(view, R.id.map_title));
        assertEquals(View.VISIBLE, view.findViewById(R.id.popview).getVisibility());
        // The enlarged map gets the tab's title and id as arguments and shows the address. The
        // activity title becomes the merchant name.
        view.findViewById(R.id.popview).performClick();
        Fragment map = Backend.top(activity);
        assertTrue(map instanceof About_MerchantLayout3MapFragment);
        assertEquals("关于我们", map.getArguments().getString("title"));
        assertEquals("T_ABOUT3", map.getArguments().getString("customizetabId"));
        assertEquals("漕溪北路 88 号", text(map.getView(), R.id.full_map_company_name));
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.full_map_company_name).getVisibility());
        assertEquals("装饰链家居馆", Backend.title(activity));
    }

    @Test
    public void layout3ShowsNoNetworkWhenTheRequestFails() throws Exception {
        failing = true;
        showNoNetwork(openTab(2), R.id.about_merchant_layout3_scrollview, R.id.about_merchant_layout3_emptyview);
    }

    @Test
    public void layout5ShowsTheMerchantAndFallsBackToItsCache() throws Exception {
        // Caching is switched on and a user location stored before the tab opens. The reply is
        // then cached, and the navigation link starts from 30.1,120.2.
        AppsLocalConfig.saveConfig(activity, "cache.data", "OpenCache", true, AppsLocalConfig.TYPE_BOOLEAN, true);
        AppsLocalConfig.saveConfig(activity, "cache.data", "UserLocationLatitude", "30.1", AppsLocalConfig.TYPE_STRING, true);
        AppsLocalConfig.saveConfig(activity, "cache.data", "UserLocationLongitude", "120.2", AppsLocalConfig.TYPE_STRING, true);
        View view = openTab(1);
        assertDetailsShow(view);
        assertEquals("关于我们", Backend.title(activity));
        assertTrue(openBubble(view).getString("link").contains("origin=latlng:30.1,120.2|name:我&destination=latlng:31.18,121.43|"));

        // The first back pops the navigation page and the second pops the tab.
        activity.onBackPressed();
        activity.onBackPressed();
        // With every request failing, the reopened tab must still show the name, taken from the
        // cache filled above.
        failing = true;
        View cached = openTab(1);
        Backend.idleUntil(() -> text(cached, R.id.company_name).equals("装饰链家居馆"));

        activity.onBackPressed();
        failing = false;
        // A successful but empty reply must also fall back to the cache and keep the scroll view
        // shown.
        reply = "";
        View fallback = openTab(1);
        Backend.idleUntil(() -> text(fallback, R.id.company_name).equals("装饰链家居馆"));
        assertEquals(View.VISIBLE, fallback.findViewById(R.id.about_merchant_layout5_scrollview).getVisibility());
    }

    @Test
    public void layout5WithoutCacheShowsNoNetwork() throws Exception {
        // Nothing is cached in this test, so the failed request must end in the no-network state.
        failing = true;
        showNoNetwork(openTab(1), R.id.about_merchant_layout5_scrollview, R.id.about_merchant_layout5_emptyview);
    }

    /**
     * Pushes a map screen with a fixed title, the layout 5 tab id and a merchant built from
     * MERCHANT.
     */
    private View pushMap(AppsRootFragment map) throws Exception {
        Bundle args = new Bundle();
        args.putString("title", "商铺地图");
        args.putString("customizetabId", "T_ABOUT5");
        args.putSerializable("companyInfors", CompanyInfors.createFromJSON(new JSONObject(MERCHANT)));
        return Backend.push(activity, map, args);
    }

    @Test
    public void layout5MapShowsTheAddressAndNavigates() throws Exception {
        View map5 = pushMap(new About_MerchantLayout5MapFragment());
        assertEquals("漕溪北路 88 号", text(map5, R.id.full_map_company_name));
        assertEquals("商铺地图", Backend.title(activity));
        // With no user location stored, the origin is 0,0. The destination is labelled with the
        // screen title rather than the merchant name, and the navigation page gets a fixed title.
        map5.findViewById(R.id.nav_button).performClick();
        Bundle link = Backend.top(activity).getArguments();
        assertEquals("商铺", link.getString("title"));
        assertTrue(link.getString("link").contains("origin=latlng:0,0|name:我&destination=latlng:31.18,121.43|name:" + Uri.encode("商铺地图") + "&mode="));
    }
}
