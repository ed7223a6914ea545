/*
 * Shows a two-tab screen in a ViewPager, with medical resources at page 0 and news information at
 * page 1, a button for each tab, and a title bar with back and search buttons. onCreate builds the
 * views first, then the fragments and the pager, and picks the starting tab from the
 * baby_info_selected_page extra. onResume rebuilds the adapter and returns to currentPage, which
 * the tab buttons set and which decides the search screen the find button opens. When the
 * isInfoDataUpdated preference is not set, creation starts a background sync behind a loading
 * dialog, and onStop dismisses that dialog.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragmentActivity;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.ToastUtils;
import com.pelderex.baby_on_the_way.ui.fragment.InformationFragment;
import com.pelderex.baby_on_the_way.ui.fragment.NewsOrKnowSearchFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MedicalResourceFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MedicalSearchFragment;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class BabyInformationActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "" + BabyInformationActivity.class.getSimpleName();

    private View titleBar;

    private View titleLayout;

    private ImageButton backButton;

    private TextView styleText;

    private ScaleImageButton searchButton;

    private AutoCompleteTextView searchInput;

    private DisplayMetrics metrics;

    /**
     * Holds the resource fragment at index 0 and the information fragment at index 1, matching the
     * tab and pager positions.
     */
    List fragments = new ArrayList(2);

    /**
     * 0 for the resource tab and 1 for the information tab; refreshPager restores it and the find
     * button reads it.
     */
    int currentPage = 0;

    private MedicalResourceFragment resourceFragment;

    private InformationFragment informationFragment;

    private ViewPager viewPager;

    private InfoPagerAdapter pagerAdapter;

    private Button resourceButton;

    private Button informationButton;

    private int selectedPage = 1;

    private boolean dataUpdated = false;
    private ObjectAnimator showAnimator = null;
    private ObjectAnimator hideAnimator = null;
    private ObjectAnimator fadeAnimator = null;

    private int[] startLocation = null;
    private int[] endLocation = null;
    private int[] tempLocation = null;
    private int[] windowLocation = new int[2];
    private boolean pending = false;

    Handler handler = new InfoHandler(this);

    private void initViews() {
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        searchInput = (AutoCompleteTextView) findViewById(R.id.auto_tv_know_search);
        searchButton = (ScaleImageButton) findViewById(R.id.btn_know_find);
        styleText = (TextView) findViewById(R.id.tv_know_current_style);
        backButton = (ImageButton) findViewById(R.id.btn_know_back);
        titleLayout = findViewById(R.id.ll_know_title);
        titleBar = findViewById(R.id.rl_know_title);

        // The title text is set once here and is not changed by tab switches, and the search
        // button stays visible on both tabs.
        styleText.setText(R.string.main_item_news);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new InfoSearchWatcher(this));
    }

    /**
     * Replaces only the fragment at index with a new one whose search argument is str, then
     * rebuilds the list from both current fragments. For example, index 1 with "fever" gives a
     * fresh InformationFragment carrying search="fever" and keeps the resource fragment. Any other
     * index just rebuilds the list unchanged.
     */
    final void updateFragments(int index, String str) {
        if (index == 0) {
            this.resourceFragment = new MedicalResourceFragment();
            Bundle args = new Bundle();
            args.putString("search", str);
            this.resourceFragment.setArguments(args);
        } else if (index == 1) {
            this.informationFragment = new InformationFragment();
            Bundle args = new Bundle();
            args.putString("search", str);
            this.informationFragment.setArguments(args);
        }
        this.fragments.clear();
        this.fragments.add(this.resourceFragment);
        this.fragments.add(this.informationFragment);
    }

    private void syncInfoData(Context context) {
        // Runs only while the isInfoDataUpdated preference is false; with no network it shows a
        // toast and starts nothing.
        if (!AppPrefs.getBoolean(context, "isInfoDataUpdated")) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, R.string.say_net_not_contact);
            } else {
                // The loading dialog is shown before the task starts, and onStop dismisses it so
                // it does not outlive the screen.
                LoadingDialog.showLoading(context);
                new InfoSyncTask(this, context).execute(context);
            }
        }
    }

    private void initPager() {
        // initFragments must run before the adapter is created so the list already holds both
        // fragments; it also starts the data sync.
        initFragments();
        viewPager = (ViewPager) findViewById(R.id.vp_info);
        resourceButton = (Button) findViewById(R.id.btn_medical_resource);
        informationButton = (Button) findViewById(R.id.btn_medical_information);
        resourceButton.setSelected(true);
        resourceButton.setTextColor(getResources().getColor(R.color.text_blue));
        informationButton.setOnClickListener(this);
        resourceButton.setOnClickListener(this);
        pagerAdapter = new InfoPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The extra defaults to 0, and any other value, not only 1, opens the information tab.
        int index = getIntent().getIntExtra("baby_info_selected_page", 0);
        if (index == 0) {
            viewPager.setCurrentItem(0);
            currentPage = 0;
            selectResourceTab();
        } else {
            viewPager.setCurrentItem(1);
            currentPage = 1;
            selectInformationTab();
        }
        // The listener is attached after the first page is set, so that first setCurrentItem is
        // not reported to it.
        viewPager.setOnPageChangeListener(new InfoPageChangeListener(this));
    }

    final void refreshPager() {
        // A fresh adapter is set on each call and currentPage is then restored, because setting an
        // adapter moves the pager back to its first page.
        pagerAdapter = new InfoPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
    }

    private void initFragments() {
        resourceFragment = new MedicalResourceFragment();
        informationFragment = new InformationFragment();
        fragments.add(resourceFragment);
        fragments.add(informationFragment);
        syncInfoData(this);
    }

    /**
     * The selected state and the blue or black text colour of both buttons are set together so the
     * two tabs always show opposite states; selectInformationTab mirrors this.
     */
    final void selectResourceTab() {
        resourceButton.setSelected(true);
        informationButton.setSelected(false);
        resourceButton.setTextColor(getResources().getColor(R.color.text_blue));
        informationButton.setTextColor(getResources().getColor(R.color.text_black));
    }

    final void selectInformationTab() {
        resourceButton.setSelected(false);
        informationButton.setSelected(true);
        resourceButton.setTextColor(getResources().getColor(R.color.text_black));
        informationButton.setTextColor(getResources().getColor(R.color.text_blue));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_medical_resource:
                viewPager.setCurrentItem(0);
                currentPage = 0;
                selectResourceTab();
                break;
            case R.id.btn_medical_information:
                viewPager.setCurrentItem(1);
                currentPage = 1;
                selectInformationTab();
                break;
            case R.id.btn_know_back:
                finish();
                break;
            case R.id.btn_know_find:
                // What the find button opens depends on currentPage: page 0 needs a medical city
                // to be chosen first, while page 1 opens the news search.
                if (currentPage == 0) {
                    String city = AppPrefs.getString(this, "medical_city_code");
                    // A missing or empty medical_city_code blocks the search and shows a toast
                    // asking the user to choose a city.
                    if (city == null || city.equals("")) {
                        ToastUtils.showToast(this,getResources().getString(R.string.info_resource_city_not_choose));
                    } else {
                        Intent intent = new Intent(this, SearchActivity.class);
                        // The action string carries the simple class name of the fragment that
                        // SearchActivity is asked to show.
                        intent.setAction(MedicalSearchFragment.class.getSimpleName());
                        startActivity(intent);
                    }
                } else if (currentPage == 1) {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.setAction(NewsOrKnowSearchFragment.class.getSimpleName());
                    // The type "information" separates this search from the knowledge screen's
                    // search, which passes an empty type.
                    intent.setType("information");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // initViews must run before initPager, because both onClick and the tab helpers rely on
        // views found in each of them.
        initViews();
        Log.e(TAG, "test");
        initPager();
    }

    public void onFinish(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so on first launch the adapter built in initPager
        // is replaced once.
        refreshPager();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog shown by syncInfoData so it does not stay on screen once
        // the activity stops.
        LoadingDialog.dismissLoading();
    }
}
