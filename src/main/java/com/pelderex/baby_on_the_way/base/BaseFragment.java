/*
 * Base fragment that shares the activities' broadcast and background-task plumbing and keeps its
 * view between creations. onAttach takes the IBroadcast from the host's Application and creates an
 * IAsyncImpl. onResume registers the fragment and reports the page to StatService, and onPause
 * reports the pause. onDetach removes the receiver and stops all tasks. onCreateView inflates
 * getLayoutResId once and returns the same root on later calls.
 */
package com.pelderex.baby_on_the_way.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mobstat.StatService;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.fragment.BackHandledFragment;
import com.pelderex.baby_on_the_way.ui.widget.ProgressDialog;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.layout.LayoutHelper;

import java.util.regex.Pattern;

import shu.dong.shu.plugin.ui.IAsync;
import shu.dong.shu.plugin.ui.IAsyncImpl;
import shu.dong.shu.plugin.ui.IBroadcast;

public abstract class BaseFragment extends BackHandledFragment implements IAsync, IBroadcast {


    private ProgressDialog progressDialog;

    protected ViewGroup rootView;

    private IBroadcast broadcast;
    private IAsync async;

    /**
     * Subclasses override this, since onCreateView inflates whatever id it returns.
     */
    protected int getLayoutResId() {
        return 0;
    }

    public void hideKeyboard(View view) {
        // Uses the given view's window token. hideInputMethod instead uses the focused view and
        // does nothing when no view has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showProgressDialog(String message, DialogInterface.OnCancelListener onCancelListener) {
        // One dialog per fragment, created on first use with the host activity and not cancelable.
        // Later calls change only the message and the listener.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.show();
    }

    @Override
    public void addReceiver(ComponentName name, IBroadcast receiver) {
        broadcast.addReceiver(name, receiver);
    }

    protected void initViews() {
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideInputMethod() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示输入法
     */
    protected void showKeyboard() {
        // Does nothing when no view has focus. SHOW_FORCED asks the input method to stay open
        // until it is closed explicitly.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public Context getAppContext() {
        return getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host's Application must implement IBroadcast. Each attach makes a fresh IAsyncImpl,
        // and onDetach shuts its tasks down.
        this.broadcast = (IBroadcast) activity.getApplication();
        this.async = new IAsyncImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once per fragment instance and kept in rootView, and initViews runs
        // only on that first build. A kept root may still sit in its old container, and a view
        // with a parent cannot be added to another. It is therefore detached before being
        // returned.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(getLayoutResId(), null);

            LayoutHelper.apply(this, rootView);

            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onResume, and stops tasks started with runOnOtherThread.
        removeReceiver(getBroadcastComponent());
        shutdownAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onReceive(Intent intent) {
        if (intent != null) {
            // A missing RESULT_CODE counts as failure. Offline failures, and online failures whose
            // trimmed MSG begins with Connect, get the no-network text written back into the
            // intent. This needs the fragment attached, because getActivity() supplies the
            // context.
            int flg = intent.getIntExtra("RESULT_CODE", 1);
            String msg = intent.getStringExtra("MSG");
            boolean connected = NetworkUtils.isNetworkConnected(getActivity());
            if (flg != 0 && !connected) {
                CrashLogger.log("lenita2", "flg != 0 && !connected");
                intent.putExtra("MSG", getString(R.string.say_net_not_contact));
            } else if (flg != 0 && connected && !TextUtils.isEmpty(msg)) {
                CrashLogger.log("lenita2", "flg != 0 && connected && !TextUtils.isEmpty(msg)" + String.valueOf(flg));
                Pattern connectionPattern = Pattern.compile("^Connection.*");
                Pattern connectPattern = Pattern.compile("^Connect.*");
                if (connectionPattern.matcher(msg.trim()).matches() || connectPattern.matcher(msg.trim()).matches()) {
                    intent.putExtra("MSG", getString(R.string.say_net_not_contact));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the page is reported to StatService and the fragment registers under
        // getBroadcastComponent().
        StatService.onResume(this);
        addReceiver(getBroadcastComponent(), this);
    }


    @Override
    public void removeReceiver(ComponentName name) {
        broadcast.removeReceiver(name);
    }

    @Override
    public void runOnOtherThread(String name, Runnable action) {
        // Passed to the IAsyncImpl made in onAttach. The name identifies the task for
        // shutdown(name).
        async.runOnOtherThread(name, action);
    }

    @Override
    public void runOnOtherThread(String name, Runnable action, long startAfterMillis) {
        async.runOnOtherThread(name, action, startAfterMillis);
    }

    @Override
    public void runOnOtherThread(String name, Runnable action, long startAfterMillis, long intervalMillis) {
        async.runOnOtherThread(name, action, startAfterMillis, intervalMillis);
    }

    @Override
    public void sendPrivateBroadcast(Intent intent) {
        broadcast.sendPrivateBroadcast(intent);
    }

    @Override
    public void shutdown(String name) {
        async.shutdown(name);
    }

    @Override
    public void shutdownAll() {
        async.shutdownAll();
    }
}
