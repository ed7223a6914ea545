/*
 * Wraps a PopupDialog that shows an inflated progress layout with a message line over a
 * half-dimmed background. Most calls pass straight to that dialog; show also posts an
 * AnimationStarter on the message view, so it runs on a later pass of the UI thread after show.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

import shu.dong.shu.plugin.widget.PopupDialog;

public class ProgressDialog {
    private PopupDialog dialog;
    TextView messageView;

    public ProgressDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_new_img, null);
        messageView = (TextView) dialogView.findViewById(R.id.progress_msg);
        dialog = new PopupDialog(context);
        dialog.setContentView(dialogView);
        dialog.setDimAmount(0.5f);
    }

    public void show() {
        dialog.show();
        messageView.post(new AnimationStarter(this));
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    /**
     * Only the outside-touch setting changes; the dialog's own cancelable flag is not set here.
     */
    public void setCancelable(boolean value) {
        dialog.setCanceledOnTouchOutside(value);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
