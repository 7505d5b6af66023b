/*
 * Tests the two product category screens inside the home activity, with answer choosing a Backend
 * reply for each request. A test either opens the product tab from the home list or pushes the
 * second-level screen directly with a category code. Opening the tab loads the top categories and
 * then the first category's subcategories. The fields categories and failing are read on every
 * request, so a test sets them before the step whose reply it wants to change. Assertions check
 * list counts, the progress dialog, the fragment on top with its arguments, and the activity
 * title.
 */
package com.quamerio.base.lynx.product;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.quamerio.Backend;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.shell.home_page.base.lynx.Home_PageBaseLynxFragmentActivity;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.zhuangshilian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {
    /**
     * Two top-level categories whose codes C01 and C02 are the ones answer maps to subcategory
     * replies.
     */
    private static final String CATEGORIES = "[{\"id\":\"1\",\"code\":\"C01\",\"itemName\":\"地板\",\"customizeTabId\":\"T_PRODUCT\"},"
            + "{\"id\":\"2\",\"code\":\"C02\",\"itemName\":\"瓷砖\",\"customizeTabId\":\"T_PRODUCT\"}]";
    private Backend backend;
    private String categories = CATEGORIES;
    private boolean failing;
    private Home_PageBaseLynxFragmentActivity activity;

    /**
     * Returns a 500 while failing is set. Otherwise it returns a body wrapped in the request's
     * jsoncallback name. The category endpoint gets the categories field, and other requests are
     * chosen by categoryCode: C01 gives two subcategories, C02 one, C08 a truncated array, and any
     * other code, such as C09, an empty array.
     */
    private MockResponse answer(RecordedRequest request) {
        if (failing) {
            return new MockResponse().setResponseCode(500);
        }
        Map<String, String> p = Backend.params(request);
        // Checked before any reply is picked, so a request without the product tab id fails the
        // test inside the handler.
        assertEquals("T_PRODUCT", p.get("customizeTabId"));
        String body = "[]";
        // The trailing space matches the path only when the protocol follows it directly in the
        // request line. A query string appended to this path would therefore fall through to the
        // categoryCode branches.
        if (request.getRequestLine().contains("/wc_mg/tabs_getPhotoInfoTabCategory.action ")) {
            body = categories;
        } else if ("C01".equals(p.get("categoryCode"))) {
            body = "[{\"id\":\"11\",\"code\":\"C0101\",\"itemName\":\"实木地板\",\"customizeTabId\":\"T_PRODUCT\"},"
                    + "{\"id\":\"12\",\"code\":\"C0102\",\"itemName\":\"复合地板\",\"customizeTabId\":\"T_PRODUCT\"}]";
        } else if ("C08".equals(p.get("categoryCode"))) {
            body = "[{\"code\":";
        } else if ("C02".equals(p.get("categoryCode"))) {
            body = "[{\"id\":\"21\",\"code\":\"C0201\",\"itemName\":\"釉面砖\",\"customizeTabId\":\"T_SUB\"}]";
        }
        return Backend.json(p.get("jsoncallback") + "(" + body + ")");
    }

    @Before
    public void setUp() throws Exception {
        Backend.cacheTabs(RuntimeEnvironment.getApplication(), Backend.TABS);
        backend = new Backend(this::answer);
        activity = Backend.homePage();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * The first home tab row is the product tab in the cached tab list.
     */
    private LynxProductListLayoutSortFragment openProductTab() {
        ((ListView) activity.findViewById(R.id.home_page_tab_list)).performItemClick(null, 0, 0);
        return (LynxProductListLayoutSortFragment) Backend.top(activity);
    }

    /**
     * Skips the first level; the name is the code with a fixed prefix, e.g. C01 gives 分类C01, so
     * the title can be checked.
     */
    private AppsRootFragment pushSecondLevel(String code) {
        LynxProductListLayoutSortSecondFragment screen = new LynxProductListLayoutSortSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryCode", code);
        bundle.putString("categoryName", "分类" + code);
        bundle.putString("fromMore", "fromMore");
        Backend.push(activity, screen, bundle);
        return screen;
    }

    /**
     * Returns 0 while no adapter is attached, so polling can begin before the first reply arrives.
     */
    private static int count(View list) {
        return ((android.widget.AdapterView<?>) list).getAdapter() == null ? 0 : ((android.widget.AdapterView<?>) list).getAdapter().getCount();
    }

    @Test
    public void productTabFillsBothPanesAndOpensTheProductList() throws Exception {
        LynxProductListLayoutSortFragment screen = openProductTab();
        View view = screen.getView();
        ListView left = view.findViewById(R.id.homepage_produt_sort_left);
        GridView grid = view.findViewById(R.id.homepage_produt_sort_grid);
        // Two grid items mean the first category, C01, had its subcategories loaded without any
        // click.
        Backend.idleUntil(() -> count(left) == 2 && count(grid) == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Position 1 is C02, whose single subcategory replaces the two from C01.
        left.performItemClick(null, 1, 1);
        Backend.idleUntil(() -> count(grid) == 1);
        grid.performItemClick(null, 0, 0);
        // The pushed list receives the subcategory name, the parent code and the subcategory code.
        Fragment list = Backend.top(activity);
        assertTrue(list instanceof Home_PageBaseLynxProductsListFragment);
        Bundle args = list.getArguments();
        assertEquals("釉面砖", args.getString("smallCategoryName"));
        assertEquals("C02", args.getString("bigCategory"));
        assertEquals("C0201", args.getString("categoryCode"));
        assertEquals("釉面砖", Backend.title(activity));
    }

    @Test
    public void emptyReplyShowsTheEmptyView() throws Exception {
        // An empty array, not a failure, must show the empty view with the empty-data text.
        categories = "[]";
        AppsEmptyView empty = openProductTab().getView().findViewById(R.id.homepage_produt_sort_emtyView);
        Backend.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.empty_data), empty.getText().toString());
    }

    @Test
    public void failedRequestsCloseTheDialogAndLeaveNoStaleSubcategories() throws Exception {
        LynxProductListLayoutSortFragment screen = openProductTab();
        GridView grid = screen.getView().findViewById(R.id.homepage_produt_sort_grid);
        Backend.idleUntil(() -> count(grid) == 2);
        // Two requests have run so far. The third, for C02, now fails, and the grid must be
        // emptied rather than keep C01's items.
        failing = true;
        ((ListView) screen.getView().findViewById(R.id.homepage_produt_sort_left)).performItemClick(null, 1, 1);
        Thread.sleep(300);
        Backend.idleUntil(() -> backend.server.getRequestCount() == 3);
        assertEquals(0, count(grid));

        activity.onBackPressed();
        Backend.top(activity);
        // Reopening after going back sends a fourth failing request, and the left list must stay
        // empty once the dialog closes.
        LynxProductListLayoutSortFragment again = openProductTab();
        Backend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count(again.getView().findViewById(R.id.homepage_produt_sort_left)));
    }

    @Test
    public void malformedRepliesOnlyCloseTheDialog() throws Exception {
        categories = "[{\"code\":\"C01\",";
        ListView left = openProductTab().getView().findViewById(R.id.homepage_produt_sort_left);
        Backend.idleUntil(() -> backend.server.getRequestCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count(left));

        // C08's reply is also truncated, and the second-level screen must stay on top instead of
        // navigating.
        AppsRootFragment second = pushSecondLevel("C08");
        Backend.idleUntil(() -> backend.server.getRequestCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertSame(second, Backend.top(activity));
    }

    @Test
    public void secondLevelGridOpensTheConditionScreen() throws Exception {
        AppsRootFragment second = pushSecondLevel("C01");
        GridView grid = second.getView().findViewById(R.id.homepage_produt_sort_grid);
        Backend.idleUntil(() -> count(grid) == 2);
        assertEquals("分类C01", Backend.title(activity));
        grid.performItemClick(null, 1, 1);
        Fragment condition = Backend.top(activity);
        assertTrue(condition instanceof LynxProductListLayoutConditionFragment);
        // code and projectId come from the clicked subcategory's code and id, while fromMore is
        // carried over from the second-level bundle.
        assertEquals("C0102", condition.getArguments().getString("code"));
        assertEquals("12", condition.getArguments().getString("projectId"));
        assertEquals("fromMore", condition.getArguments().getString("fromMore"));
        assertEquals(1, LynxProductListLayoutConditionFragment.isFromMore);
        assertEquals("复合地板", Backend.title(activity));
    }

    @Test
    public void secondLevelWithoutSubcategoriesOpensTheConditionScreenAtOnce() throws Exception {
        // C09 has no branch in answer and gets an empty array. The screen then goes straight to
        // the condition screen flagged isNoData, with the category name and its empty view shown.
        pushSecondLevel("C09");
        Backend.idleUntil(() -> Backend.top(activity) instanceof LynxProductListLayoutConditionFragment);
        Bundle args = Backend.top(activity).getArguments();
        assertTrue(args.getBoolean("isNoData"));
        assertEquals("分类C09", args.getString("smallCategoryName"));
        assertEquals(View.VISIBLE, Backend.top(activity).getView().findViewById(R.id.product_category_empty).getVisibility());
    }
}
