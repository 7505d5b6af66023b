/*
 * Catches exceptions no thread handled: each is logged, written as a stack trace to a timestamped
 * .LOG file in a report folder on external storage, and passed to an optional listener. When the
 * crash is on the main thread, the handler re-enters the main Looper in an endless loop so the app
 * keeps handling messages instead of stopping, and reports each later failure the same way.
 * newInstance creates one shared instance and installs it as the default handler. showErrorDialog
 * and showDialog show a message in a custom-layout, non-cancelable dialog on an activity's UI
 * thread.
 */
package com.quamerio.zhuangshilian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 自定义异常捕获 另存一份至本地,暂不上传至服务器
 */
public class MainCrashHandler implements Thread.UncaughtExceptionHandler {

    //用来捕获到的异常信息回调
    public interface OnCaughtExceptionListener {
        void onCaughtException(Throwable ex) throws Exception;
    }

    /**
     * Created on the first newInstance call and reused after that.
     */
    private static MainCrashHandler sMainCrashHandler;
    private OnCaughtExceptionListener mListener;

    public static MainCrashHandler newInstance() {
        if (sMainCrashHandler == null) {
            sMainCrashHandler = new MainCrashHandler();
        }
        // Installed on every call, so calling newInstance again restores this handler if another
        // one replaced it.
        Thread.setDefaultUncaughtExceptionHandler(sMainCrashHandler);
        return sMainCrashHandler;
    }

    public void setOnCaughtExceptionListener(OnCaughtExceptionListener listener) {
        mListener = listener;
    }

    /**
     * Second precision in file names means two crashes within one second get the same name, and
     * the second file overwrites the first.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    /**
     * Any failure here, such as unavailable storage, is swallowed so writing the log can never
     * throw out of the crash path.
     */
    private void saveErrorLog(Throwable ex) {
        try {
            String fileName = "com.quamerio.zhuangshilian" + dateFormat.format(new Date());
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/report", fileName + ".LOG");
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
            PrintStream printStream = new PrintStream(new FileOutputStream(file));
            ex.printStackTrace(printStream);
            printStream.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        try {
            Log.e("MainCrashHandler", Log.getStackTraceString(ex));
            saveErrorLog(ex);
            // Listener failures are caught on their own so they cannot skip the Looper restart
            // below.
            try {
                if (mListener != null) {
                    mListener.onCaughtException(ex);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            //处理完异常信息后，所有消息继续执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        Log.e("MainCrashHandler", Log.getStackTraceString(e));
                        try {
                            if (mListener != null) {
                                mListener.onCaughtException(e);
                            }
                        } catch (Throwable e1) {
                            Log.e("MainCrashHandler", Log.getStackTraceString(e1));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MainCrashHandler", Log.getStackTraceString(e));
        }
    }

    /**
     * Does nothing for a null activity; otherwise the dialog is posted to the activity's UI
     * thread, so this can be called from any thread.
     */
    public static void showErrorDialog(final Activity activity, final String msg, final DialogInterface.OnClickListener onConfirmListener) {
        if (activity != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(activity, onConfirmListener, msg);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(activity, onConfirmListener, msg);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("Error", Log.getStackTraceString(e));
            }
        }
    }

    private static void showDialog(Activity activity, DialogInterface.OnClickListener onConfirmListener, String msg) {
        try {
            Log.e("MainCrashHandler", "run: "+activity);

            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_error, null);

            final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (onConfirmListener != null) {
                                onConfirmListener.onClick(dialog,which);
                            }
                        }
                    })
                    .setMessage(msg)

                    .setCancelable(false).create();

            TextView mTvMessage = (TextView) view.findViewById(R.id.tv_message);
            mTvMessage.setText(msg);
            TextView mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
            // Reports BUTTON_POSITIVE so the caller's listener sees the same which value as for
            // the builder's own button.
            mTvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (onConfirmListener != null) {
                        onConfirmListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            // setContentView must follow show(), since show() installs the builder's layout.
            // Replacing it hides the positive button, so tv_confirm does the button's work.
            alertDialog.show();

            Window window = alertDialog.getWindow();

            if (window != null) {
                window.setContentView(view);
            } else {
                // Without a window the custom layout cannot be set, so the dialog is closed rather
                // than left showing the builder's layout.
                alertDialog.dismiss();
            }

        } catch (Exception e) {
            Log.e("MainCrashHandler", Log.getStackTraceString(e));
        }
    }
}
