/*
 * Checks three utility helpers: unwrapping callback-wrapped replies into JSON text and objects,
 * reading the product tab's info from the cached tab list, and keeping booleans and strings in
 * named local config files.
 */
package com.quamerio.base.utilities;

import static org.junit.Assert.*;

import android.content.Context;

import com.quamerio.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void unwrapsCallbackRepliesAndPassesPlainJson() {
        // Returns the text between the callback's parentheses. Surrounding spaces and the closing
        // semicolon are dropped, and parentheses inside string values are kept.
        assertEquals("[1,2]", MainTools.subString("vzmappcallback([1,2])"));
        assertEquals("{\"a\":\"(x)\"}", MainTools.subString(" cb({\"a\":\"(x)\"}); "));
        // Plain JSON passes through unchanged even when a value holds parentheses.
        assertEquals("{\"a\":\"f(x)\"}", MainTools.subString("{\"a\":\"f(x)\"}"));
        assertEquals(2, MainTools.subStringToJSONObject("vzmappcallback({\"a\":1,\"b\":2})").length());
        assertEquals(3, MainTools.subStringToJSONArray("[1,2,3]").length());
        // The object parser returns null when the unwrapped payload is an array. The array parser
        // does the same for text that is not JSON.
        assertNull(MainTools.subStringToJSONObject("vzmappcallback([1])"));
        assertNull(MainTools.subStringToJSONArray("<html>"));
    }

    @Test
    public void tabInfoComesFromTheCachedTabList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null until the tab list has been cached.
        assertNull(MainTools.getLynxProductListFragmentInfo(context));
        Backend.cacheTabs(context, Backend.TABS);
        assertEquals("T_PRODUCT", MainTools.getLynxProductListFragmentInfo(context).getCustomizeTabId());
        assertEquals("产品分类", MainTools.getLynxProductListFragmentInfo(context).getTitle());
    }

    @Test
    public void localConfigKeepsBooleansAndStrings() {
        Context context = RuntimeEnvironment.getApplication();
        // A read before any save returns the given default.
        assertEquals(false, AppsLocalConfig.readConfig(context, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN));
        AppsLocalConfig.saveConfig(context, "cache.data", "OpenCache", true, AppsLocalConfig.TYPE_BOOLEAN, true);
        AppsLocalConfig.saveConfig(context, "cache.data", "UserCity", "上海市", AppsLocalConfig.TYPE_STRING, false);
        assertEquals(true, AppsLocalConfig.readConfig(context, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN));
        assertEquals("上海市", AppsLocalConfig.readConfig(context, "cache.data", "UserCity", null, AppsLocalConfig.TYPE_STRING));
        // A key saved in one file is not found under another file name, so the default comes back.
        assertEquals("0", AppsLocalConfig.readConfig(context, "other.data", "UserCity", "0", AppsLocalConfig.TYPE_STRING));
    }
}
