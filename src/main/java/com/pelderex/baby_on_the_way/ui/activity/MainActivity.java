/*
 * Hosts the app's four bottom tabs (main page, assistant calendar, forum, personal), each a
 * TabHolder that ties one tab layout, its icon and label to one fragment. The fragments are
 * created once, kept alive, and switched by showing and hiding them. Tab clicks go through
 * selectTab, which sends a user with no user name to the login screen for the assistant and person
 * tabs and otherwise calls updateTabSelection. On create it starts BabyService requests, an
 * update-info thread and, for a stored user id, a cycle-loading task, and it opens any pushed item
 * carried by the intent. Broadcasts reaching onReceive react to update info, login and logout.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.dto.UpdateDto;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.sql.table.BabyCycle;
import com.pelderex.baby_on_the_way.ui.fragment.BackHandledInterface;
import com.pelderex.baby_on_the_way.ui.fragment.BbsMainFragment;
import com.pelderex.baby_on_the_way.ui.fragment.CalendarFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MainPageFragment;
import com.pelderex.baby_on_the_way.ui.fragment.PersonFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener, BackHandledInterface {

    public final String className = MainActivity.class.getSimpleName();

    /**
     * Points at the most recently created MainActivity; it is assigned in onCreate.
     */
    public static MainActivity instance = null;

    private IntentFilter timeTickFilter;
    private FrameLayout mainPageTabLayout, assistantTabLayout, bbsTabLayout, personTabLayout;
    private TabHolder mainPageTabItem, assistantTabItem, bbsTabItem, personTabItem;
    private MainPageFragment mainPageFragment;
    private BaseFragment calendarFragment, bbsFragment, personFragment, currentFragment;
    private ArrayList<TabHolder> tabItems = new ArrayList<TabHolder>();
    /**
     * Set by selectTab before any login check, so onActivityResult can reapply the tab the user
     * asked for once login returns.
     */
    private MainTab selectedTab = MainTab.TAB_ITEM_MAINPAGE;

    public static boolean isRunning = false;
    /**
     * Request code for the login screen started from selectTab; onActivityResult acts only on
     * results carrying it.
     */
    private static int LOGIN_REQUEST_CODE = 120;
    private final String cycleTaskName = "TASK_GET_CYCLE";
    private final String cycleActionName = "ACTION_GET_CYCLE";

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    public void onBackPressed() {
        // The registered back-handling fragment gets the first chance to consume the press. Only
        // when there is none or it declines does the activity pop its back stack, and with an
        // empty stack it exits the app through exitApp.
        if (backHandledFragment == null || !backHandledFragment.handleBackPress()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                exitApp();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Matches the system's once-a-minute time tick; the receiver is registered with this
        // filter in onResume and removed in onPause.
        timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);

        instance = this;

        // 初始化Tab项
        initTabs();

        userDao = new UserDao(getAppContext());
        // Only a user with a stored id gets the event-list sync and the cycle loading. The
        // potion-list request below runs whether or not anyone is logged in.
        if (userDao.getUserId() != null) {
            Intent intent = new Intent(this, BabyService.class);
            intent.setAction("com.pelderex.baby.action_sync_event_list");
            startService(intent);
            registerNetworkReceiver();
        }

        new Thread(new UpdateInfoRunnable(this)).start();

        // Covers a push payload delivered with the first launch; later launches of an existing
        // instance arrive through onNewIntent.
        handleIntent(getIntent());

        Intent intent = new Intent(this, BabyService.class);
        intent.setAction("com.pelderex.baby.action_get_potion_list");
        startService(intent);
    }

    private void initTabs() {
        mainPageTabLayout = (FrameLayout) findViewById(R.id.ll_new_main_tab_item_mainpage);
        assistantTabLayout = (FrameLayout) findViewById(R.id.ll_new_main_tab_item_assistant);
        bbsTabLayout = (FrameLayout) findViewById(R.id.ll_new_main_tab_item_bbs);
        personTabLayout = (FrameLayout) findViewById(R.id.ll_new_main_tab_item_person);

        mainPageTabLayout.setOnClickListener(this);
        assistantTabLayout.setOnClickListener(this);
        bbsTabLayout.setOnClickListener(this);
        personTabLayout.setOnClickListener(this);

        // All four fragments are built here once and reused, so switching tabs keeps each
        // fragment's state instead of recreating it.
        mainPageFragment = new MainPageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("whole_china", getResources().getString(R.string.whole_china));
        mainPageFragment.setArguments(arguments);
        calendarFragment = new CalendarFragment();
        bbsFragment = new BbsMainFragment();
        personFragment = new PersonFragment();

        // 初始化主页面
        mainPageTabItem = createTabItem(mainPageTabLayout);
        mainPageTabItem.tab = MainTab.TAB_ITEM_MAINPAGE;
        mainPageTabItem.icon.setImageResource(R.drawable.tab_main);
        mainPageTabItem.fragment = mainPageFragment;
        // 初始化宝妈宝爸助手
        assistantTabItem = createTabItem(assistantTabLayout);
        assistantTabItem.tab = MainTab.TAB_ITEM_ASSISTANT;
        assistantTabItem.icon.setImageResource(R.drawable.tab_assistant);
        assistantTabItem.fragment = calendarFragment;

        bbsTabItem = createTabItem(bbsTabLayout);
        bbsTabItem.tab = MainTab.TAB_ITEM_BBS;
        bbsTabItem.icon.setImageResource(R.drawable.tab_bbs);
        bbsTabItem.fragment = bbsFragment;

        // 初始化个人主页面
        personTabItem = createTabItem(personTabLayout);
        personTabItem.tab = MainTab.TAB_ITEM_PERSON;
        personTabItem.icon.setImageResource(R.drawable.tab_person);
        personTabItem.fragment = personFragment;

        tabItems.add(mainPageTabItem);
        tabItems.add(assistantTabItem);
        tabItems.add(bbsTabItem);
        tabItems.add(personTabItem);

        // No label text is set for the main page tab here, only for the other three.
        assistantTabItem.label.setText(R.string.main_item_assistant);
        bbsTabItem.label.setText(R.string.main_item_bbs);
        personTabItem.label.setText(R.string.main_item_person);

        // Goes through the normal selection path, so the first show also triggers refreshCycle.
        // The main page tab never needs a login.
        selectTab(MainTab.TAB_ITEM_MAINPAGE);
    }

    UserDao userDao;

    /**
     * Looks up the icon and label by the same ids inside each tab layout, so every tab layout must
     * contain tab_image_view and name_text_view.
     */
    public TabHolder createTabItem(FrameLayout tabLayout) {
        TabHolder item = new TabHolder(this);
        item.icon = (ImageView) tabLayout.findViewById(R.id.tab_image_view);
        item.label = (TextView) tabLayout.findViewById(R.id.name_text_view);
        item.view = tabLayout;
        return item;
    }

    public void handleIntent(Intent intent) {
        // A pushed news item or post (MyPushMessageReceiver) opens its page.
        Object data = intent.getParcelableExtra("data");
        // A NewsOrKnowDto opens the detail screen with isNews set to true, and a MyPostDto opens
        // the forum module with TAG_REQUEST_CODE 2. A missing payload or any other type is
        // ignored.
        if (data instanceof NewsOrKnowDto) {
            startActivity(new Intent(this, NewsOrKnowDetailActivity.class).putExtra("newsInfo", (NewsOrKnowDto) data).putExtra("isNews", true));
        } else if (data instanceof MyPostDto) {
            startActivity(new Intent(this, BbsModuleActivity.class).putExtra("TAG_REQUEST_CODE", 2).putExtra(MyPostDto.TAG, (MyPostDto) data));
        }
    }

    public void showFragment(final BaseFragment fragment) {
        // Does nothing when the fragment is already current. Otherwise a single transaction shows
        // the new fragment, or adds it to fragment_tab_container on first use, and hides the old
        // one. On the very first call currentFragment is null, so there is nothing to hide and
        // only the log line runs.
        if (currentFragment == null || currentFragment != fragment) {
            // 获取fragment切换管理器
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.fragment_tab_container, fragment);
            }

            if (currentFragment != null && currentFragment.isAdded()) {
                transaction.hide(currentFragment);
            } else {
                CrashLogger.log("jordan", "main curr hide failed..");
            }

            // commitAllowingStateLoss does not throw when the state has already been saved, for
            // example when this runs from onActivityResult; the change may then be lost if the
            // activity is recreated.
            transaction.commitAllowingStateLoss();
            currentFragment = fragment;
        }
    }

    public void selectTab(MainTab tab) {
        selectedTab = tab;

        // Example: an unnamed user tapping the person tab is sent to login, the previously shown
        // fragment stays visible, and selectedTab already holds TAB_ITEM_PERSON.
        if ((tab == MainTab.TAB_ITEM_ASSISTANT || tab == MainTab.TAB_ITEM_PERSON) && getUserName() == null) {
            Intent i = new Intent(this, LoginModuleActivity.class);
            startActivityForResult(i, LOGIN_REQUEST_CODE);
        } else {
            updateTabSelection(tab);
        }
    }

    public void updateTabSelection(MainTab tab) {
        for (TabHolder item : tabItems) {
            // Comparing ordinals matches the enum constants one to one. The main page cycle is
            // refreshed on every selection of that tab, even when it is already showing.
            if (item.tab.ordinal() == tab.ordinal()) {
                this.showFragment(item.fragment);
                item.icon.setSelected(true);
                if (tab == MainTab.TAB_ITEM_MAINPAGE) {
                    mainPageFragment.refreshCycle();
                }
            } else {
                item.icon.setSelected(false);
            }
        }
    }

    public void registerNetworkReceiver() {
        // Expects userDao to be set, which onCreate does before any call. It copies the stored
        // baby cycle for the current user into AppContext when one exists, then calls
        // unregisterNetworkReceiver to queue CycleRunnable on a background task named
        // TASK_GET_CYCLE.
        BabyCycle cycle = LitePalDao.findBabyCycle(userDao.getUserId());
        if (cycle != null) {
            AppContext.getInstance().setBabyCycle(cycle);
        }

        unregisterNetworkReceiver();
    }

    public void unregisterNetworkReceiver() {
        runOnOtherThread(cycleTaskName, new CycleRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cycle is refreshed on every resume and again on each window focus change, so the
        // main page reflects changes made in other screens.
        mainPageFragment.refreshCycle();
        registerReceiver(receiver, timeTickFilter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mainPageFragment.refreshCycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it keeps onPause from crashing.
        try {
            this.unregisterReceiver(receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Built as the activity object is constructed, before onCreate. It receives this activity.
     */
    private BroadcastReceiver receiver = new TimeTickReceiver(this);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOGIN_REQUEST_CODE) {
            switch (resultCode) {
            // Only result code 120 from the login screen reapplies selectedTab. Any other result
            // leaves the previously shown tab on screen.
            case 120:
                updateTabSelection(selectedTab);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onReceive(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            switch (action) {
            case "com.pelderex.baby.action_get_update_info":
                new UpdateDto().dealLatestVersionInfo(this, downloadHandler);
                break;
            case "com.pelderex.baby.action_login_success":
                registerNetworkReceiver();
                break;
            case "com.pelderex.baby.action_logout":
                // On logout the cached cycle is cleared and the user is moved to the main page
                // tab, which needs no login.
                AppContext.getInstance().setBabyCycle((BabyCycle) null);
                selectTab(MainTab.TAB_ITEM_MAINPAGE);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the four tab layouts routes to selectTab, so the login check applies to clicks
        // as well.
        switch (v.getId()) {
        case R.id.ll_new_main_tab_item_mainpage:
            selectTab(MainTab.TAB_ITEM_MAINPAGE);
            break;
        case R.id.ll_new_main_tab_item_assistant:
            selectTab(MainTab.TAB_ITEM_ASSISTANT);
            break;
        case R.id.ll_new_main_tab_item_bbs:
            selectTab(MainTab.TAB_ITEM_BBS);
            break;
        case R.id.ll_new_main_tab_item_person:
            selectTab(MainTab.TAB_ITEM_PERSON);
            break;
        default:
            break;
        }
    }

}
