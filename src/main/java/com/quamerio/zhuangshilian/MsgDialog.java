/*
 * A dialog with its own layout holding a title, a message and one confirm button, shown full-width
 * and centered on a transparent background. setTitle, setMessage and setPositiveButton write
 * straight into the layout's views, and the button calls the listener given to setPositiveButton
 * without dismissing the dialog itself.
 */
package com.quamerio.zhuangshilian;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MsgDialog extends Dialog {

    private final TextView mTvTitle;
    private final TextView mTvMsg;
    private final Button mBtnConfirm;
    private DialogInterface.OnClickListener mClickListener;

    public MsgDialog(@NonNull Context context) {
        super(context);
        // Must run before the findViewById calls below; without the layout they return null and
        // every setter fails.
        setContentView(R.layout.dialog_msg);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // A transparent window background lets the layout draw its own background and shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        mTvTitle = findViewById(R.id.tv_title);
        mTvMsg = findViewById(R.id.tv_msg);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    // which is passed as 0, not BUTTON_POSITIVE, and closing the dialog is left to
                    // the listener.
                    mClickListener.onClick(MsgDialog.this, 0);
                }
            }
        });
    }

    /**
     * Overridden so the text goes into tv_title instead of the window's own title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setMessage(CharSequence msg) {
        mTvMsg.setText(msg);
    }

    /**
     * A later call replaces the earlier listener; passing null makes the button do nothing.
     */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBtnConfirm.setText(text);
        mClickListener = listener;
    }

}
