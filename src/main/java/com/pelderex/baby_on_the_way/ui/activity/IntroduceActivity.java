/*
 * Onboarding pager with an IndexView that mirrors the selected page and a start button that
 * appears only on position 4. The start button closes this screen and opens MainActivity. A
 * BitmapCache, sized to half the maximum heap, is created with the activity and evicted in
 * onDestroy.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.widget.IndexView;

public class IntroduceActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	BitmapCache cache;
	private View startButton;
	private IndexView indexView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.introduce_btn_into:
				finish();
				startActivity(new Intent(this, MainActivity.class));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		cache = new BitmapCache(this, (int) (Runtime.getRuntime().maxMemory() / 2));
		startButton = findViewById(R.id.introduce_btn_into);
		startButton.setOnClickListener(this);
		// Hidden at first; onPageSelected is the only place that shows it.
		startButton.setVisibility(View.GONE);
		indexView = (IndexView) findViewById(R.id.introduce_index_view);
		indexView.setCurrentSelect(0);
		ViewPager page = (ViewPager) findViewById(R.id.introduce_page);
		page.setOnPageChangeListener(this);
		page.setAdapter(new IntroPagerAdapter(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cache.evictAll();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only position 4, the fifth page, shows the start button. Every other position hides it
		// again, including when swiping back from page 4.
		if (position == 4) {
			startButton.setVisibility(View.VISIBLE);
		} else
			startButton.setVisibility(View.GONE);
		indexView.setCurrentSelect(position);
	}
}
