/*
 * Runs a two-tab screen, circle and mine, whose tabs switch fragments inside one container.
 * registerNetworkReceiver finds the tab views, reuses fragments found by class-name tag or creates
 * new ones, builds one RainbowTabHolder per tab and selects the circle tab. selectTab stores the
 * type, and updateTabSelection then marks the matching icon and calls switchFragment.
 * switchFragment shows or adds the target and hides the current fragment. The static field
 * instance holds the most recently created activity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BackHandledInterface;
import com.pelderex.baby_on_the_way.ui.fragment.CircleTabFragment;
import com.pelderex.baby_on_the_way.ui.fragment.RainbowSisterRelateFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class RainbowSisterTabActivity extends BaseActivity implements
		View.OnClickListener, BackHandledInterface {

	private RainbowTabHolder circleTab;
	private RainbowTabHolder mineTab;
	private FrameLayout circleTabView;
	private FrameLayout mineTabView;

	private CircleTabFragment circleFragment;
	private BaseFragment mineFragment;

	/**
	 * Raw list holding the circle holder and then the mine holder; updateTabSelection casts each
	 * element back to RainbowTabHolder.
	 */
	public ArrayList tabs = new ArrayList();

	/**
	 * Assigned at the end of onCreate, after the tabs are built.
	 */
	public static RainbowSisterTabActivity instance;

	public RainbowTabType selectedTab = RainbowTabType.TAB_ITEM_CIRCLE;
	public BaseFragment currentFragment;

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_rainbow_sister_tab);
		registerNetworkReceiver();
		instance = this;
	}

	private void registerNetworkReceiver() {
		circleTabView = (FrameLayout) findViewById(R.id.rainbows_sister_tab_item_circle);
		mineTabView = (FrameLayout) findViewById(R.id.rainbows_sister_tab_item_mine);

		circleTabView.setOnClickListener(this);
		mineTabView.setOnClickListener(this);

		circleFragment = (CircleTabFragment) getSupportFragmentManager()
				.findFragmentByTag(CircleTabFragment.class.getName());
		// Fragments are looked up by the same class-name tag that switchFragment uses when adding
		// them, so after recreation the existing ones are reused instead of duplicated.
		if (circleFragment == null)
			circleFragment = new CircleTabFragment();
		mineFragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentByTag(RainbowSisterRelateFragment.class.getName());
		// If the mine fragment survived recreation, it becomes current so that the circle
		// selection below hides it.
		if (mineFragment == null)
			mineFragment = new RainbowSisterRelateFragment();
		else
			this.currentFragment = mineFragment;

		circleTab = createTab(circleTabView);
		circleTab.tabType = RainbowTabType.TAB_ITEM_CIRCLE;
		circleTab.icon.setImageResource(R.drawable.tab_bbs);
		circleTab.fragment = circleFragment;

		mineTab = createTab(mineTabView);
		mineTab.tabType = RainbowTabType.TAB_ITEM_MINE;
		mineTab.icon.setImageResource(R.drawable.tab_mine);
		mineTab.fragment = mineFragment;

		tabs.add(circleTab);
		tabs.add(mineTab);

		circleTab.label.setText(R.string.main_item_bbs);
		mineTab.label.setText(R.string.tab_item_mine);

		// Circle is the starting tab every time, also after recreation.
		selectTab(RainbowTabType.TAB_ITEM_CIRCLE);
	}

	public RainbowTabHolder createTab(FrameLayout tabView) {
		RainbowTabHolder tabHolder = new RainbowTabHolder(this);
		tabHolder.icon = (ImageView) tabView.findViewById(R.id.tab_image_view);
		tabHolder.label = (TextView) tabView.findViewById(R.id.name_text_view);
		tabHolder.rootView = tabView;
		return tabHolder;
	}

	public void switchFragment(BaseFragment targetFragment) {
		// Does nothing when the target is already current, so tapping the selected tab starts no
		// transaction.
		if (this.currentFragment == null || this.currentFragment != targetFragment) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			// A fragment that is already added is only shown again and keeps its state; a new one
			// is added with its class name as tag.
			if (targetFragment.isAdded())
				transaction.show(targetFragment);
			else
				transaction.add(R.id.fragment_tab_container, targetFragment,
						targetFragment.getClass().getName());
			if (this.currentFragment != null) {
				if (this.currentFragment.isAdded())
					transaction.hide(this.currentFragment);
			}
			transaction.commit();
			this.currentFragment = targetFragment;
		}
	}

	public void selectTab(RainbowTabType tabType) {
		this.selectedTab = tabType;
		updateTabSelection(tabType);
	}

	public void updateTabSelection(RainbowTabType selectedTabType) {
		Iterator iter = this.tabs.iterator();
		while (iter.hasNext()) {
			RainbowTabHolder tab = (RainbowTabHolder) iter.next();
			// Tabs are matched by enum ordinal. Each type has one holder here, so a call causes at
			// most one fragment switch.
			if (tab.tabType.ordinal() == selectedTabType.ordinal()) {
				switchFragment(tab.fragment);
				tab.icon.setSelected(true);
			} else {
				tab.icon.setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rainbows_sister_tab_item_circle:
			selectTab(RainbowTabType.TAB_ITEM_CIRCLE);
			break;
		case R.id.rainbows_sister_tab_item_mine:
			selectTab(RainbowTabType.TAB_ITEM_MINE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Let the current back-handling fragment consume the event first
		if (backHandledFragment == null || !backHandledFragment.handleBackPress()) {
			// Reached when no fragment consumed Back: an empty back stack exits the app, otherwise
			// the top entry is popped.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				exitApp();
			} else {
				getSupportFragmentManager().popBackStack();
			}
		}
	}

}
