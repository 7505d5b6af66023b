/*
 * Robolectric tests of the app's crash handling and its two dialog helpers. One test crashes a
 * worker thread and checks that MainCrashHandler passes the exception to its listener and writes a
 * log file under external storage. The other tests show MainCrashHandler's error dialog and a
 * MsgDialog, then check their texts and the value each click passes to its listener.
 */
package com.quamerio.zhuangshilian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void crashOnAWorkerThreadIsLoggedToAFileAndReported() throws Exception {
        // The crash handler receives the worker's exception as the process default handler, so the
        // previous default is restored in finally to keep it from affecting later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final AtomicReference<Throwable> caught = new AtomicReference<>();
        try {
            MainCrashHandler.newInstance().setOnCaughtExceptionListener(new MainCrashHandler.OnCaughtExceptionListener() {
                @Override
                public void onCaughtException(Throwable ex) {
                    caught.set(ex);
                }
            });
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("worker broke");
                }
            });
            worker.start();
            // An uncaught exception is handled on the dying worker thread before it ends, so after
            // join the listener has run and the log is written.
            worker.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("worker broke", caught.get().getMessage());
        boolean logged = false;
        // Passes when any file in the report directory is named with the package, fourteen digits
        // and `.LOG`, and contains the exception's class and message.
        for (File log : new File(Environment.getExternalStorageDirectory(), "report").listFiles()) {
            logged |= log.getName().matches("com\\.quamerio\\.zhuangshilian\\d{14}\\.LOG")
                    && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("IllegalStateException: worker broke");
        }
        assertTrue(logged);
    }

    @Test
    public void errorDialogShowsTheMessageAndConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicked = {0};
        MainCrashHandler.showErrorDialog(activity, "出错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicked[0] = which;
            }
        });
        // Runs pending main-thread work before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("出错了", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // The confirm view both dismisses the dialog and reports BUTTON_POSITIVE to the listener.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
    }

    @Test
    public void msgDialogShowsItsTextsAndCallsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsgDialog dialog = new MsgDialog(activity);
        // Starts at -5 so the later check proves the listener ran; MsgDialog passes 0, not
        // BUTTON_POSITIVE (-1).
        final int[] clicked = {-5};
        dialog.setTitle("标题");
        dialog.setMessage("内容");
        dialog.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicked[0] = which;
            }
        });
        dialog.show();
        assertEquals("标题", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("内容", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        TextView button = dialog.findViewById(R.id.btn_confirm);
        assertEquals("好的", button.getText().toString());
        button.performClick();
        assertEquals(0, clicked[0]);
    }
}
