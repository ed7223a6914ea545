/*
 * Base activity that stores the fragment reported through BackHandledInterface, and offers one
 * shared progress dialog and an exit step. Subclasses decide how they use the stored fragment.
 */
package com.pelderex.baby_on_the_way.base;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.pelderex.baby_on_the_way.ui.fragment.BackHandledFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BackHandledInterface;
import com.pelderex.baby_on_the_way.ui.widget.ProgressDialog;

/**
 * 所有Activity的基类：记录当前处理返回键的Fragment，提供进度对话框和退出
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements BackHandledInterface {

    /** 当前可见、先处理返回键的Fragment（onStart设置，onStop清空） */
    protected BackHandledFragment backHandledFragment;
    /** 子类在setContentView期间置为true */
    protected boolean settingContentView;
    /**
     * Created on the first showProgressDialog call and reused afterwards.
     */
    private ProgressDialog progressDialog;

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Called through BackHandledInterface; a null argument clears the stored fragment.
        this.backHandledFragment = selectedFragment;
    }

    public void showProgressDialog(String message, DialogInterface.OnCancelListener onCancelListener) {
        // Built only once and made not cancelable. Each call replaces the message and the cancel
        // listener.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        // Does nothing if no dialog was ever shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 退出应用（根页面按返回键时）
     */
    protected void exitApp() {
        // Finishes only this activity.
        finish();
    }
}
