/*
 * Keeps a process-wide list of activities in the order they were added, so the most recently added
 * entry counts as the top of the stack.
 */
package com.quamerio.zhuangshilian.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: activity 的栈管理
 */

public class ActivityUtil {
    private static final List<Activity> ACTIVITY_LIST;

    static {
        ACTIVITY_LIST = new ArrayList<>();
    }

    public static void add(Activity activity) {
        ACTIVITY_LIST.add(activity);
    }

    public static Activity get(int position) {
        return ACTIVITY_LIST.get(position);
    }

    public static Activity getTop() {
        int position = 0; // 顶部位置
        // On an empty list, position stays 0 and get(0) throws IndexOutOfBoundsException instead
        // of returning null.
        if (ACTIVITY_LIST.size() != 0) {
            position = ACTIVITY_LIST.size() - 1;
        }
        return ACTIVITY_LIST.get(position);
    }

    public static boolean remove(Activity activity) {
        // Removes the first entry equal to the argument and returns whether one was found.
        return ACTIVITY_LIST.remove(activity);
    }
}
