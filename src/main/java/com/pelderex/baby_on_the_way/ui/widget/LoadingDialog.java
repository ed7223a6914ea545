/*
 * Shows and hides one shared loading dialog through static methods; the dialog stays in a static
 * field from showLoading until dismissLoading clears it.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelderex.baby_on_the_way.R;

public class LoadingDialog
{
    private static Dialog dialog = null;

    /**
     * Creates the dialog lazily; while one exists, later calls reuse it and ignore the new context
     * and theme.
     */
    private synchronized static Dialog getDialog(Context context, int theme)
    {
        if (dialog == null)
        {
            dialog = new Dialog(context, theme);
        }
        return dialog;
    }

    public static void dismissLoading()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            // Clearing the field lets the next showLoading build a fresh dialog with its own
            // context.
            dialog = null;
        }
    }

    public static void showLoading(Context context)
    {
        // The first loading frame is decoded only to size the content layout, and is recycled
        // after show.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_01);
        dialog = getDialog(context, R.style.inquiry_dialog);
        dialog.setCanceledOnTouchOutside(false);

        ViewGroup.LayoutParams parameter = new ViewGroup.LayoutParams(image.getWidth(), image.getHeight());
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null);
        dialog.setContentView(layout, parameter);
        dialog.show();
        image.recycle();
    }
}
