/*
 * Three-tab home screen (circle, top, mine). Each tab is a TabHolder pairing a FrameLayout, an
 * icon, a label and a fragment, and a click goes selectTab → updateTabSelection → switchFragment,
 * which shows one fragment in the container and hides the rest. During setup a server-time task is
 * started, and its result broadcast overwrites the Top fragment's "mTime" argument, which starts
 * as the device clock. Back goes first to backHandledFragment, then to the fragment back stack,
 * and exits the app when that stack is empty.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.fragment.BackHandledInterface;
import com.pelderex.baby_on_the_way.ui.fragment.CircleTabFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MineTabFragment;
import com.pelderex.baby_on_the_way.ui.fragment.TopTabFragment;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class DoctorTabActivity extends BaseActivity implements View.OnClickListener ,BackHandledInterface{
	private FrameLayout circleTabLayout;
	private FrameLayout topTabLayout;
	private FrameLayout mineTabLayout;
	private CircleTabFragment circleFragment;
	/**
	 * Set in onCreate to the most recently created instance and never cleared in this class.
	 */
	public static DoctorTabActivity  activeInstance;
	/**
	 * The fragment now shown in the tab container; switchFragment compares against it to skip
	 * reselecting the same tab.
	 */
	public BaseFragment currentFragment;
	private BaseFragment topFragment;
	private BaseFragment mineFragment;

	/**
	 * 当前Tab
	 */
	public TabItem currentTab = TabItem.TAB_ITEM_CIRCLE;

	private TabHolder circleTab;
	private TabHolder topTab;
	private TabHolder mineTab;

	/**
	 * Holds the three TabHolders in circle, top, mine order, and updateTabSelection walks it.
	 */
	public ArrayList tabs = new ArrayList();
	UserDao userDao;
	/**
	 * The task key names the background job; the action key names the result broadcast matched in
	 * onReceive.
	 */
	protected final String taskGetServerTimeKey = "TASK_GET_SERVER_TIME";
	protected final String actionGetServerTimeKey = "ACTION_GET_SERVER_TIME";
	 String serverTime;
	 /**
	  * Starts as the device clock during setup and is replaced by the server time only on a
	  * successful fetch.
	  */
	 private long serverTimeMillis;
	 private Calendar calendar;

	private void registerNetworkReceiver() {
		/** 圈子Item */
		circleTabLayout = (FrameLayout) findViewById(R.id.doctor_tab_item_circle);
		/** Top Item */
		topTabLayout = (FrameLayout) findViewById(R.id.doctor_tab_item_top);
		/** 我的Item */
		mineTabLayout = (FrameLayout) findViewById(R.id.doctor_tab_item_mine);

		circleTabLayout.setOnClickListener(this);
		topTabLayout.setOnClickListener(this);
		mineTabLayout.setOnClickListener(this);
		userDao = new UserDao(this);
		calendar = Calendar.getInstance();
		// The Top fragment gets this device time as "mTime" up front, so it has a value even if
		// the fetch fails.
		serverTimeMillis = calendar.getTimeInMillis();
		unregisterNetworkReceiver();

		// Restored tab fragments are removed before the fresh ones are created, and the circle tab
		// is selected last, once all holders are in tabs.
		removeRestoredTabs();
		circleFragment = new CircleTabFragment();
		topFragment = new TopTabFragment();
		Bundle topArgs = new Bundle();
		topArgs.putLong("mTime", serverTimeMillis);
		topFragment.setArguments(topArgs);
		mineFragment = new MineTabFragment();
		circleTab = createTab(circleTabLayout);
		circleTab.item = TabItem.TAB_ITEM_CIRCLE;
		circleTab.icon.setImageResource(R.drawable.tab_bbs);
		circleTab.fragment = circleFragment;

		topTab = createTab(topTabLayout);
		topTab.item = TabItem.TAB_ITEM_TOP;
		topTab.icon.setImageResource(R.drawable.tab_top);
		topTab.fragment = topFragment;

		mineTab = createTab(mineTabLayout);
		mineTab.item = TabItem.TAB_ITEM_MINE;
		mineTab.icon.setImageResource(R.drawable.tab_mine);
		mineTab.fragment = mineFragment;

		tabs.add(circleTab);
		tabs.add(topTab);
		tabs.add(mineTab);

		circleTab.label.setText(R.string.main_item_bbs);
		topTab.label.setText(R.string.tab_item_top);
		mineTab.label.setText(R.string.tab_item_mine);

		selectTab(TabItem.TAB_ITEM_CIRCLE);

	}

	private void unregisterNetworkReceiver() {
		// When offline, a toast is shown and a RESULT_CODE -1 broadcast is posted so onReceive
		// keeps the device time and toasts the failure; the background task is started in either
		// case.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			CommonUtils.showToast(
					this,
					getString(R.string.bbs_task_failed,
							getString(R.string.say_net_not_contact)));
			Intent i = new Intent(actionGetServerTimeKey);
			i.setComponent(getBroadcastComponent());
			i.putExtra("RESULT_CODE", -1);
			sendPrivateBroadcast(i);

		}
		runOnOtherThread(taskGetServerTimeKey,
				new ServerTimeTask(this));

	}

	/**
	 * After the activity is recreated, the fragment manager can restore tab fragments under their
	 * class-name tags, the same tags switchFragment uses; removing them leaves only the new
	 * instances in the container.
	 */
	private void removeRestoredTabs() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Class<?>[] tabClasses = { CircleTabFragment.class, TopTabFragment.class, MineTabFragment.class };
		for (Class<?> c : tabClasses) {
			Fragment f = fm.findFragmentByTag(c.getName());
			if (f != null) {
				ft.remove(f);
			}
		}
		ft.commit();
	}

	/**
	 * Wraps a tab layout's icon and label views in a TabHolder; the caller fills in item and
	 * fragment.
	 */
	public TabHolder createTab(FrameLayout tab) {
		TabHolder tabHolder = new TabHolder(this);
		tabHolder.icon = (ImageView) tab.findViewById(R.id.tab_image_view);
		tabHolder.label = (TextView) tab.findViewById(R.id.name_text_view);
		tabHolder.tabLayout = tab;
		return tabHolder;
	}

	/**
	 * Fragment切换
	 * 
	 * @param fragment
	 */
	public void switchFragment(BaseFragment fragment) {
		// Reselecting the current fragment does nothing. A fragment is added with its class name
		// as tag the first time and only shown after that, and the previous one is hidden rather
		// than removed, so each tab keeps its state.
		if (currentFragment == null || currentFragment != fragment) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(R.id.fragment_tab_container, fragment, fragment.getClass().getName());
			}
			if (currentFragment != null && currentFragment.isAdded()) {
				ft.hide(currentFragment);
			}
			ft.commit();
			// currentFragment is updated at once, although commit applies the transaction later.
			currentFragment = fragment;
		}
	}

	/**
	 * Tab选择
	 * 
	 * @param tabItem
	 */
	public void selectTab(TabItem tabItem) {
		currentTab = tabItem;
		updateTabSelection(tabItem);
	}

	/**
	 * Tab选择状态更新
	 * 
	 * @param tabItmeSelect
	 */
	public void updateTabSelection(TabItem tabItmeSelect) {
		for (Iterator it = tabs.iterator(); it.hasNext();) {
			TabHolder tab = (TabHolder) it.next();
			// Tabs are matched by ordinal: only the chosen tab's fragment is switched in and its
			// icon selected, and every other icon is deselected.
			if (tab.item.ordinal() == tabItmeSelect.ordinal()) {
				switchFragment(tab.fragment);
				tab.icon.setSelected(true);
			} else {
				tab.icon.setSelected(false);
			}
		}
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	public void onBackPressed(){
		// A registered backHandledFragment may consume Back first; otherwise an empty back stack
		// exits the app and a non-empty one is popped.
		if(backHandledFragment != null &&
				backHandledFragment.handleBackPress()){
			return;
		}
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			exitApp();
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doctor_tab_item_circle:
			selectTab(TabItem.TAB_ITEM_CIRCLE);
			break;

		case R.id.doctor_tab_item_top:
			selectTab(TabItem.TAB_ITEM_TOP);
			break;
		case R.id.doctor_tab_item_mine:
			selectTab(TabItem.TAB_ITEM_MINE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_tab);
		registerNetworkReceiver();
		// activeInstance is set only after the tabs are built.
		activeInstance = this;
	}

	@Override
	public void onReceive(Intent resultIntent) {
		super.onReceive(resultIntent);
		if (actionGetServerTimeKey.equals(resultIntent.getAction())) {
			Bundle mBundle = new Bundle();
			// A missing RESULT_CODE reads as 1, the failure branch, which keeps serverTimeMillis
			// as set during setup and shows a toast.
			switch (resultIntent.getIntExtra("RESULT_CODE", 1)) {

			case 0:
				CrashLogger.log("devlog",
						"DoctorTabActivity --> serverTime = "
								+ serverTime);

				// serverTime is parsed as milliseconds; a non-numeric value throws
				// NumberFormatException.
				serverTimeMillis = Long.parseLong(serverTime);
				break;

			default:

				Toast.makeText(DoctorTabActivity.this,
						R.string.get_server_time_failed, Toast.LENGTH_SHORT).show();
				break;
			}
			CrashLogger.log(
					"devlog",
					" DoctorTabActivity --> mTime ="
							+ serverTimeMillis);
			mBundle.putLong("mTime", serverTimeMillis);
			// The Top fragment's "mTime" argument, set when the tabs are built, is updated whether
			// or not the fetch succeeded.
			topFragment.getArguments().putAll(mBundle);

		}

	}
}
