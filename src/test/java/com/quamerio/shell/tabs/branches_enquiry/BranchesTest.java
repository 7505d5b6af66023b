/*
 * Checks the branch screens: the layout 2 map bubble and detail, the layout 2 location map, the
 * layout 3 detail, and the layout 3 city and district lists. Each screen is pushed into the home
 * activity with the single record BRANCH, under the key that screen reads, plus a title. The
 * Backend server answers every request with the same PNG, so the layout 3 detail picture can load
 * and its request be inspected.
 */
package com.quamerio.shell.tabs.branches_enquiry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quamerio.Backend;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProEntity;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.shell.home_page.base.lynx.Home_PageBaseLynxFragmentActivity;
import com.quamerio.shell.tabs.branches_enquiry.layout2.Branches_EnquiryLayout2_Detail_Fragment;
import com.quamerio.shell.tabs.branches_enquiry.layout2.Branches_EnquiryLayout2_LocationMapFragment;
import com.quamerio.shell.tabs.branches_enquiry.layout2.Branches_EnquiryLayout2_Map_DetailFragment;
import com.quamerio.shell.tabs.branches_enquiry.layout3.Branches_layout3_DetailFragment;
import com.quamerio.shell.tabs.branches_enquiry.layout3.CityFragment;
import com.quamerio.shell.tabs.branches_enquiry.layout3.DisFragment;
import com.quamerio.zhuangshilian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import okhttp3.Headers;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class BranchesTest {
    /**
     * Parsed with Gson. haveWifi and allowCreditcard are true and haveWC and haveCarpark are
     * false, matching the shown and hidden icons checked in the detail test.
     */
    private static final BranchesInfors BRANCH = new Gson().fromJson("{\"branchName\":\"徐汇店\",\"address\":\"漕溪北路 88 号\","
            + "\"phone\":\"021-5555\",\"pic1\":\"http://mg.quamerio.com/images/splash1.png\",\"haveWifi\":true,\"haveWC\":false,"
            + "\"allowCreditcard\":true,\"haveCarpark\":false,\"shortDescription\":\"<p>门店</p>\"}", BranchesInfors.class);
    private Backend backend;
    private Home_PageBaseLynxFragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.cacheTabs(RuntimeEnvironment.getApplication(), Backend.TABS);
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/images/splash1.png"));
        // Every request, whatever its path, gets the PNG with an image content type.
        backend = new Backend(request -> new MockResponse().setHeaders(Headers.of("Content-Type", "image/png"))
                .setBody(new Buffer().write(png)));
        activity = Backend.homePage();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Screens read the branch under different keys, so the key is a parameter, while the title is
     * shared.
     */
    private Bundle branch(String key) {
        Bundle args = new Bundle();
        args.putSerializable(key, BRANCH);
        args.putString("title", "网点");
        return args;
    }

    @Test
    public void mapDetailBubbleOpensTheBranchDetail() {
        AppsRootFragment home = (AppsRootFragment) Backend.top(activity);
        View view = Backend.push(activity, new Branches_EnquiryLayout2_Map_DetailFragment(home, R.id.fragment_content),
                branch("showTagBranchesInfors"));
        assertEquals("徐汇店", text(view, R.id.map_title));
        assertEquals("漕溪北路 88 号", text(view, R.id.map_bubbleText));
        // The bubble opens the detail screen, which receives the same branch under
        // mShowBranchesInfors and keeps the passed title.
        view.findViewById(R.id.popview).performClick();
        Fragment detail = Backend.top(activity);
        assertTrue(detail instanceof Branches_EnquiryLayout2_Detail_Fragment);
        assertEquals("徐汇店", ((BranchesInfors) detail.getArguments().getSerializable("mShowBranchesInfors")).getBranchName());
        assertEquals("网点", Backend.title(activity));
        assertEquals("地址：漕溪北路 88 号", text(detail.getView(), R.id.branch_address));
    }

    @Test
    public void locationMapBubbleShowsTheAddress() {
        View view = Backend.push(activity, new Branches_EnquiryLayout2_LocationMapFragment(), branch("mShowBranchesInfors"));
        assertEquals("漕溪北路 88 号", text(view, R.id.full_map_company_name));
        assertEquals(View.VISIBLE, view.findViewById(R.id.full_map_company_name).getVisibility());
    }

    @Test
    public void branchDetailShowsPictureTextsAndAmenities() throws Exception {
        AppsRootFragment home = (AppsRootFragment) Backend.top(activity);
        // Here the second constructor argument is 0, where the map detail screen above is given
        // the content container id.
        View view = Backend.push(activity, new Branches_layout3_DetailFragment(home, 0), branch("mShowBranchesInfors"));
        assertEquals("徐汇店", text(view, R.id.branchse_layout3_description_title));
        assertEquals("电话：021-5555", text(view, R.id.branchse_layout3_phone));
        assertEquals("地址：漕溪北路 88 号", text(view, R.id.branchse_layout3_address));
        assertEquals("<p>门店</p>", shadowOf((WebView) view.findViewById(R.id.branchse_layout3_description)).getLastLoadDataWithBaseURL().data);
        // Each icon follows one flag: haveWifi drives wifi, haveWC drives wc, allowCreditcard
        // drives atm and haveCarpark drives p.
        assertEquals(View.VISIBLE, view.findViewById(R.id.branchse_layout3_wifi).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.branchse_layout3_wc).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.branchse_layout3_atm).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.branchse_layout3_p).getVisibility());
        assertEquals("网点", Backend.title(activity));
        ImageView picture = view.findViewById(R.id.branchse_layout3_description_image);
        Backend.idleUntil(() -> picture.getDrawable() != null);
        // The picture request reached the Backend server even though pic1 names another host. Its
        // request line carries the absolute URL, as a request sent through a proxy does.
        assertEquals("GET http://mg.quamerio.com/images/splash1.png HTTP/1.1", backend.server.takeRequest().getRequestLine());
    }

    /**
     * The list's title comes from the fragmentInfo entry, here 网点查询, and the district screen keeps
     * it.
     */
    private View pushCities(ArrayList<AppsProEntity.City> cities) {
        Bundle args = new Bundle();
        args.putSerializable("fragmentInfo", new AppsFragmentInfo("T_BRANCH", "网点查询"));
        args.putSerializable("citys", cities);
        return Backend.push(activity, new CityFragment((AppsRootFragment) Backend.top(activity), 0), args);
    }

    @Test
    public void citiesListAndOpenTheirDistricts() {
        AppsProEntity.City city = new AppsProEntity.City();
        city.cityName = "上海市";
        city.dis = new ArrayList<>();
        for (String name : new String[]{"黄浦区", "徐汇区"}) {
            AppsProEntity.Dis dis = new AppsProEntity.Dis();
            dis.disName = name;
            city.dis.add(dis);
        }
        ArrayList<AppsProEntity.City> cities = new ArrayList<>();
        cities.add(city);
        ListView list = pushCities(cities).findViewById(R.id.branches_layout3_city_listView);
        assertEquals(1, list.getAdapter().getCount());
        // A row is rendered through the adapter so its city name can be read.
        assertEquals("上海市", text(list.getAdapter().getView(0, null, list), R.id.city_textview_title));
        // The district screen reuses the list id and lists the city's two districts in their given
        // order.
        list.performItemClick(null, 0, 0);
        Fragment districts = Backend.top(activity);
        assertTrue(districts instanceof DisFragment);
        ListView disList = districts.getView().findViewById(R.id.branches_layout3_city_listView);
        assertEquals(2, disList.getAdapter().getCount());
        assertEquals("徐汇区", text(disList.getAdapter().getView(1, null, disList), R.id.dis_textview_title));
        assertEquals("网点查询", Backend.title(activity));

        // An empty city list shows the base empty view.
        View empty = pushCities(new ArrayList<>()).findViewById(R.id.branches_layout3_city_emptyview_base);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
