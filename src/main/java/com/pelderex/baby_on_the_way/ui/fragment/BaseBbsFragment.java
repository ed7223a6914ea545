/*
 * Shared base for board fragments. buildTitleSpan formats post titles with inline hot and picture
 * icons. The class also keeps a single reusable, non-cancelable progress dialog. It creates a
 * UserDao on attach, reloads userId on every start and, for failed broadcast results while
 * offline, sets the MSG extra to a no-network message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.widget.ProgressDialog;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shu.dong.shu.plugin.widget.ScaleLayout;

public abstract class BaseBbsFragment extends BaseFragment {

    public final String actionNotNetwork = "ACTION_NOT_NETWORK";

    protected UserDao userDao;
    /**
     * Refreshed from userDao in onStart, so it is null before the first start, and getUserId
     * returns this cached value.
     */
    protected String userId;

    /**
     * 帖子标题展示的格式化封装
     */
    public SpannableStringBuilder buildTitleSpan(String title, float unitSize, int position) {

        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tp.setTextSize(unitSize);
        title = TextUtils.ellipsize(title, tp, (float) ScaleLayout.getContentWidth() * 0.96f, TextUtils.TruncateAt.END).toString();

        if ((position & 1) > 0) {
            title = "[@hot] " + title;
        }
        if ((position & 2) > 0) {
            title = title + " [@pic]";
        }

        // Both icons are square and the size of the text, so a unitSize of 15.6f gives 16×16 pixel
        // bounds.
        int intUnitSize = Math.round(unitSize);
        Drawable localDrawable = getResources().getDrawable(R.drawable.img_flag_hot);
        localDrawable.setBounds(0, 0, intUnitSize, intUnitSize);

        ImageSpan hotSpan = new ImageSpan(localDrawable, ImageSpan.ALIGN_BASELINE);

        localDrawable = getResources().getDrawable(R.drawable.img_flag_pic);
        localDrawable.setBounds(0, 0, intUnitSize, intUnitSize);

        ImageSpan picSpan = new ImageSpan(localDrawable, ImageSpan.ALIGN_BASELINE);

        SpannableStringBuilder sb = new SpannableStringBuilder(title);
        // The markers are matched anywhere in the final string, including text from the title
        // itself. Each match is displayed as the matching ImageSpan in place of its characters.
        Pattern pa = Pattern.compile("\\[@(hot|pic)]");
        Matcher ma = pa.matcher(title);

        while (ma.find()) {
            if (ma.group(1).equals("hot")) {
                sb.setSpan(hotSpan, ma.start(), ma.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (ma.group(1).equals("pic")) {
                sb.setSpan(picSpan, ma.start(), ma.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    /**
     * Created lazily on the first showProgressDialog call and reused afterwards. Each later call
     * only updates the message and the cancel listener, and show() is skipped when the dialog is
     * already visible.
     */
    private ProgressDialog progressDialog3;

    @Override
    public void showProgressDialog(String message,
                                       DialogInterface.OnCancelListener onCancelListener) {
        if (progressDialog3 == null) {
            progressDialog3 = new ProgressDialog(getActivity());
            progressDialog3.setCancelable(false);
        }
        progressDialog3.setMessage(message);
        progressDialog3.setOnCancelListener(onCancelListener);
        if (!progressDialog3.isShowing()) {
            progressDialog3.show();
        }
    }

    @Override
    protected void dismissProgressDialog() {
        if (progressDialog3 != null) {
            // Does nothing if the dialog was never created.
            progressDialog3.dismiss();
        }
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // userDao is created here, which comes before onStart in the lifecycle, so onStart can
        // rely on it.
        userDao = new UserDao(activity);
    }

    @Override
    public void onReceive(Intent intent) {
       super. onReceive(intent);

        if (intent == null) return;

        // A missing RESULT_CODE defaults to 1, which counts as failure.
        int ret = intent.getIntExtra("RESULT_CODE", 1);

        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getActivity());

        // The intent is modified in place, so a subclass that calls super.onReceive first, as
        // AtMePostFragment does, then sees this no-network MSG, replacing any message that was
        // already there.
        if ((ret != 0) && !isNetworkAvailable) {
            intent.putExtra("MSG", getString(R.string.say_net_not_contact));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        userId = userDao.getUserId();
    }


}
