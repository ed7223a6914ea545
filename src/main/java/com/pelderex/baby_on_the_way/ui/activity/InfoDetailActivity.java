/*
 * Shows a stored information item in a WebView loaded from the intent's "url" extra, with back and
 * favor buttons bound to the item read from the local database by its "info_id" extra. onCreate
 * then needs a stored user id and a connected network to show a loading dialog and run an
 * InfoFetchTask on the thread pool; offline, it only shows a toast. onResume and onStop keep the
 * visible flag in step with the lifecycle.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.InformationDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.sql.helper.DatabaseHelper;
import com.pelderex.baby_on_the_way.sql.table.Information;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.ui.widget.WebProgressView;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.ToastUtils;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class InfoDetailActivity extends Activity {
    private WebView webView;
    WebProgressView progressView;
    ScaleImageButton favorButton;

    boolean loading = false;
    boolean visible = true;

    /**
     * Needs the intent to carry extras, because getExtras() is used without a null check; a null
     * or empty "url" skips loading and leaves the page blank while both buttons are still wired.
     */
    private void setupViews(final Information info) {
        String url = (String) getIntent().getExtras().get("url");

        ((TextView) findViewById(R.id.tv_favor_title)).setText(R.string.info_detail_title);
        favorButton = (ScaleImageButton) findViewById(R.id.btn_favor_post_reply);
        favorButton.setImageResource(R.drawable.favor_uncollected);

        webView = (WebView) findViewById(R.id.wv_info_detail);
        progressView = (WebProgressView) findViewById(R.id.info_web_progress);

        webView.getSettings().setJavaScriptEnabled(true);
        // Cached resources are used whenever present, even if expired, and the network only for
        // what is not cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setBuiltInZoomControls(true);     // support zoom
        // Both clients are non-null here because field initializers, though written at the end of
        // the class, run when the activity is constructed, before onCreate.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        findViewById(R.id.btn_favor_back).setOnClickListener(new InfoBackClickListener(this));
        favorButton.setOnClickListener(new InfoFavorClickListener(this, info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_detail);

        String id = getIntent().getStringExtra("info_id");
        Log.e("InfoDetailActivity", "info_id:" + id);

        Information info = InformationDao.queryById(DatabaseHelper.openDatabase(this), id);

        setupViews(info);

        UserDao dao = new UserDao(this);
        String user = dao.getUserId();
        // With no stored user id, or while loading is set, nothing is fetched and no toast
        // appears; the offline toast is shown only for a known user.
        if (user != null && !loading) {
            boolean isConnectNetWork = NetworkUtils.isNetworkConnected(this);
            if (isConnectNetWork) {
                LoadingDialog.showLoading(this);
                new InfoFetchTask(this, id, user, info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ToastUtils.showToast(this, getString(R.string.say_net_not_contact));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the loading dialog from outliving the activity's time on screen if
        // the task is still running when the user leaves.
        super.onStop();
        LoadingDialog.dismissLoading();
        visible = false;
    }

    private WebChromeClient chromeClient = new InfoDetailChromeClient(this);

    private WebViewClient webClient = new InfoDetailWebViewClient(this);

    Handler handler = new InfoDetailHandler(this);
}
