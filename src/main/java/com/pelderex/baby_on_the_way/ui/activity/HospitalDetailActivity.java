/*
 * Shows one hospital's page: it hides the reply button, puts the "hospital_name" extra in the
 * title and loads the "url" extra into a JavaScript-enabled WebView.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

public class HospitalDetailActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_detail_html);
		findViewById(R.id.btn_favor_post_reply).setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.tv_favor_title);

		// The intent must carry extras with "url" and "hospital_name"; getExtras returns null when
		// there are none.
		Bundle extras = getIntent().getExtras();
		final String url = extras.getString("url");
		final String title = extras.getString("hospital_name");
		tv.setText(title);

		webView = (WebView) findViewById(R.id.wv_hospital_detail);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	/**
	 * Has the public void (View) signature that a layout onClick attribute needs; it closes the
	 * screen.
	 */
	public void onFinish(View view) {
		finish();
	}
}
