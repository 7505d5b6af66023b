/*
 * Robolectric tests of three utilities: ThreadPoolUtil's hop to a pool thread and back to the main
 * thread, ActivityUtil's record of the topmost activity, and WXAPIUtil's pay and share calls. The
 * thread test relies on the paused main looper, so work posted to the main thread runs only when
 * the test idles it.
 */
package com.quamerio.zhuangshilian.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadsAndActivitiesTest {

    @Test
    public void workRunsOffAndBackOnTheMainThread() throws Exception {
        final AtomicReference<String> worker = new AtomicReference<>();
        final AtomicReference<Thread> back = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        ThreadPoolUtil.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                worker.set(Thread.currentThread().getName());
                ThreadPoolUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        back.set(Thread.currentThread());
                    }
                });
                // Counted down after the main-thread task is posted, but that task runs only when
                // the main looper is idled.
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Pool threads carry this name prefix.
        assertTrue(worker.get().startsWith("ThreadPool-Thread-"));
        // Still null because the main looper has not been idled yet.
        assertNull(back.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), back.get());
    }

    @Test
    public void topIsTheLastAddedActivity() {
        // Built but not created; ActivityUtil only needs the objects.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        ActivityUtil.add(first);
        ActivityUtil.add(second);
        assertSame(second, ActivityUtil.getTop());
        // Removing the top activity returns true and exposes the one added before it.
        assertTrue(ActivityUtil.remove(second));
        assertSame(first, ActivityUtil.getTop());
        // ActivityUtil holds state across tests, so the last activity is removed too.
        ActivityUtil.remove(first);
    }

    @Test
    public void weChatPayAndShareRunWithoutTheApp() {
        WXAPIUtil wx = WXAPIUtil.getInstance(RuntimeEnvironment.getApplication());
        wx.openWXPay("app", "partner", "prepay", "nonce", "1700000000", "Sign=WXPay", "sign", null);
        wx.openWXShare(SendMessageToWX.Req.WXSceneSession, "t", "d", new WXTextObject("hello"));
        // Neither call may start an activity when the WeChat app is not installed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
