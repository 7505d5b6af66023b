/*
 * Checks the home activity built from the cached tab list while a Backend server answers every
 * request with a 500. The tests cover the tab list, opening a tab and going back, and starting the
 * activity with a tab id. Each test caches the tabs before starting the activity.
 */
package com.quamerio.shell.home_page.base.lynx;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.quamerio.Backend;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
import com.quamerio.zhuangshilian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void listsTheCachedTabsOpensOneAndGoesBack() throws Exception {
        Backend.cacheTabs(RuntimeEnvironment.getApplication(), Backend.TABS);
        try (Backend backend = new Backend(r -> new MockResponse().setResponseCode(500))) {
            Home_PageBaseLynxFragmentActivity activity = Backend.homePage();
            ListView tabs = activity.findViewById(R.id.home_page_tab_list);
            // The three rows come from the cached tabs, and the home screen has its own title.
            assertEquals(3, tabs.getAdapter().getCount());
            assertEquals("关于我们", tabs.getAdapter().getItem(2));
            assertEquals("装饰链", Backend.title(activity));

            tabs.performItemClick(null, 0, 0);
            LynxProductListLayoutSortFragment screen = (LynxProductListLayoutSortFragment) Backend.top(activity);
            assertEquals("T_PRODUCT", screen.fragmentInfo.getCustomizeTabId());
            assertEquals("产品分类", Backend.title(activity));

            // Going back must restore the home fragment, its title and a filled tab list.
            activity.onBackPressed();
            assertTrue(Backend.top(activity) instanceof Home_PageBaseLynxFragment);
            assertEquals("装饰链", Backend.title(activity));
            assertEquals(3, ((ListView) activity.findViewById(R.id.home_page_tab_list)).getAdapter().getCount());
        }
    }

    /**
     * Starts a new home activity with the given tab id and returns the fragment then on top.
     */
    private static Fragment startedWith(String tabID) {
        return Backend.top(Backend.homePage(tabID));
    }

    @Test
    public void aPushedTabIdOpensItsTabOnce() throws Exception {
        Backend.cacheTabs(RuntimeEnvironment.getApplication(), Backend.TABS);
        try (Backend backend = new Backend(r -> new MockResponse().setResponseCode(500))) {
            // An unknown tab id leaves the home fragment on top.
            assertTrue(startedWith("T_UNKNOWN") instanceof Home_PageBaseLynxFragment);
            LynxProductListLayoutSortFragment screen = (LynxProductListLayoutSortFragment) startedWith("T_PRODUCT");
            assertEquals("T_PRODUCT", screen.fragmentInfo.getCustomizeTabId());
            Home_PageBaseLynxFragmentActivity activity = (Home_PageBaseLynxFragmentActivity) screen.getActivity();
            // Back from a tab opened by id returns to the home fragment instead of finishing the
            // activity.
            activity.onBackPressed();
            assertTrue(Backend.top(activity) instanceof Home_PageBaseLynxFragment);
            assertFalse(activity.isFinishing());
        }
    }
}
