/*
 * Presents the knowledge section as two ViewPager tabs, a process page at index 0 and a library
 * page at index 1, under a title bar with back, search and a filter title. onCreate must run
 * initTitleBar, initPager and initPopupList in that order, because selecting a tab writes to the
 * title widgets and the filter dialog needs the popup view and the screen metrics. On the library
 * tab the title becomes clickable and opens a dialog of filter choices just below the title bar,
 * and filterType chooses the title text. The dialog is kept in a static field and rebuilt whenever
 * the current instance does not own it.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.fragment.NewsOrKnowSearchFragment;
import com.pelderex.baby_on_the_way.ui.fragment.LibraryFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BabyKnowFlowFragment;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.widget.ScaleImageButton;

/**
 * 知识库
 *
 */
public class BabyKnowActivity extends FragmentActivity implements View.OnClickListener {

    private View titleView;

    private View titleLayout;

    private ImageButton backButton;

    TextView styleText;

    ImageView styleArrow;

    private ScaleImageButton findButton;

    private AutoCompleteTextView searchInput;

    private DisplayMetrics metrics;

    /**
     * While true, the library button does nothing.
     */
    private boolean lockTabs = false;

    private ViewPager viewPager;

    private Button processButton;

    private Button libraryButton;

    private KnowPagerAdapter pagerAdapter;

    private ObjectAnimator showAnimator = null;

    private ObjectAnimator hideAnimator = null;

    private ObjectAnimator fadeAnimator = null;

    private int[] startLocation = null;

    private int[] endLocation = null;

    private int[] tempLocation = null;

    private int[] windowLocation = new int[2];

    /**
     * Holds the process fragment at index 0 and the library fragment at index 1; setupFragments
     * replaces the whole list.
     */
    List fragments;

    /**
     * Index of the chosen filter; -1, the starting value, and 0 both show the all-questions title.
     */
    int filterType = -1;

    /**
     * Tracks whether the filter dialog is open; it drives the title-click toggle and the arrow
     * icon.
     */
    boolean popupShown = false;

    /**
     * 浮出视图
     */
    View popupView;

    /**
     * 浮出列表
     */
    private ListView popupList;

    /**
     * 浮出窗口
     */
    private PopupWindow popupWindow;

    /**
     * Static; it is built by the instance that first shows it and released in that instance's
     * onDestroy. It keeps the popupView and cancelListener of the instance that built it.
     */
    protected static Dialog popupDialog;

    private View titleContainer;

    /**
     * Sets a fresh adapter and then sends the pager to index 1, the library tab, whichever tab was
     * showing before.
     */
    final void resetPager() {
        this.pagerAdapter = new KnowPagerAdapter(this, getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(1);
    }

    final void selectProcessTab() {
        // The process tab hides the filter arrow, search button and search box and makes the title
        // unclickable, so the filter dialog can only be opened from the library tab.
        titleLayout.setClickable(false);
        viewPager.setCurrentItem(0);
        processButton.setSelected(true);
        libraryButton.setSelected(false);
        styleArrow.setVisibility(View.GONE);
        findButton.setVisibility(View.GONE);
        searchInput.setVisibility(View.GONE);
        processButton.setTextColor(getResources().getColor(R.color.text_blue));
        libraryButton.setTextColor(getResources().getColor(R.color.text_black));
        styleText.setText(R.string.main_item_knowledge);
        // When a popupWindow exists, it is closed and the arrow, popupShown and the find button
        // are put back to their closed-state values.
        if (popupWindow != null) {
            popupWindow.dismiss();
            styleArrow.setImageResource(R.drawable.know_arrow_down);
            popupShown = false;
            findButton.setClickable(true);
        }
    }

    final void selectLibraryTab() {
        // searchInput is not made visible here; its visibility stays as selectProcessTab or the
        // layout left it.
        titleLayout.setClickable(true);
        viewPager.setCurrentItem(1);
        processButton.setSelected(false);
        libraryButton.setSelected(true);
        styleArrow.setVisibility(View.VISIBLE);
        findButton.setVisibility(View.VISIBLE);
        processButton.setTextColor(getResources().getColor(R.color.text_black));
        libraryButton.setTextColor(getResources().getColor(R.color.text_blue));
        updateFilterTitle();
    }

    private void updateFilterTitle() {
        // Values outside -1 to 12 leave the title text unchanged.
        switch (filterType) {
            case -1:
                styleText.setText(R.string.know_question_all);
                break;
            case 0:
                styleText.setText(R.string.know_question_all);
                break;
            case 1:
                styleText.setText(R.string.know_question_female);
                break;
            case 2:
                styleText.setText(R.string.know_question_male);
                break;
            case 3:
                styleText.setText(R.string.know_question_stage_one);
                break;
            case 4:
                styleText.setText(R.string.know_question_stage_two);
                break;
            case 5:
                styleText.setText(R.string.know_question_stage_three);
                break;
            case 6:
                styleText.setText(R.string.know_question_stage_four);
                break;
            case 7:
                styleText.setText(R.string.know_question_stage_five);
                break;
            case 8:
                styleText.setText(R.string.know_question_stage_six);
                break;
            case 9:
                styleText.setText(R.string.know_question_stage_seven);
                break;
            case 10:
                styleText.setText(R.string.know_question_stage_eight);
                break;
            case 11:
                styleText.setText(R.string.know_question_stage_nine);
                break;
            case 12:
                styleText.setText(R.string.know_question_stage_other);
                break;
        }
    }

    /**
     * 初始化pop列表
     *
     */
    void initPopupList() {
        String[] stages = getResources().getStringArray(R.array.know_poplist_array);
        // popupView must be built here before showPopup runs, because showPopup uses it as the
        // dialog's content.
        this.popupView = LayoutInflater.from(this).inflate(R.layout.dialog_know_pop_layout, null);
        this.popupList = (ListView) this.popupView.findViewById(R.id.lv_pop_list);
        this.popupList.setDivider(getResources().getDrawable(R.drawable.divder));
        this.popupList.setAdapter(new PopListAdapter(this, stages, this));
    }

    public void setupFragments(String type, String searchText) {
        // A new list is created on each call, so a list taken from an earlier call is not changed.
        fragments = new ArrayList();
        BabyKnowFlowFragment processFragment = new BabyKnowFlowFragment();
        LibraryFragment libraryFragment = new LibraryFragment();
        Bundle bundle = new Bundle();
        // Only the library fragment gets arguments, and type and searchText may be null, as
        // initPager passes them.
        bundle.putString("type", type);
        bundle.putString("search", searchText);
        libraryFragment.setArguments(bundle);
        fragments.clear();
        fragments.add(processFragment);
        fragments.add(libraryFragment);
    }

    /**
     * Runs when the dialog is cancelled, by back or a touch outside, but not on a plain dismiss,
     * and resets the arrow and popupShown to the closed state.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            styleArrow.setImageResource(R.drawable.know_arrow_down);
            popupShown = false;
        }
    };

    /**
     * 显示弹出框
     */
    @SuppressWarnings("deprecation")
    void showPopup() {
        // A dialog built by another instance is replaced, because it holds that instance's
        // popupView and listener; otherwise the existing dialog is reused.
        if (popupDialog == null || popupDialog.getOwnerActivity() != this) {
            popupDialog = new Dialog(this, R.style.inquiry_dialog);
            popupDialog.setOwnerActivity(this);
            popupDialog.setContentView(popupView);
            Window dialogWindow = popupDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // On a 1080 by 1920 screen this gives a dialog 540 pixels wide and 1200 pixels high.
            lp.width = metrics.widthPixels / 2; // 宽度
            lp.height = metrics.heightPixels * 5 / 8; // 高度
            // No dimming, so the page behind the dialog stays fully visible.
            lp.dimAmount = 0.0f; // 黑暗度
            lp.gravity = Gravity.TOP;
            // Offsetting by the title container's height puts the dialog's top just below the
            // title bar; the value read is the laid-out height, which is 0 before layout.
            lp.y = titleContainer.getHeight();
            popupDialog.setCancelable(true);
            dialogWindow.setAttributes(lp);
            popupDialog.setCanceledOnTouchOutside(true);
            popupDialog.setOnCancelListener(cancelListener);
        }
        popupDialog.show();
    }

    /**
     * 初始化标题栏
     *
     */
    void initTitleBar() {
        // Screen metrics are captured here so showPopup can size the dialog from them.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        titleLayout = findViewById(R.id.ll_know_title);
        titleContainer = findViewById(R.id.rl_know_title);
        styleText = (TextView) findViewById(R.id.tv_know_current_style);
        styleArrow = (ImageView) findViewById(R.id.btn_know_choose_style);
        findButton = (ScaleImageButton) findViewById(R.id.btn_know_find);
        backButton = (ImageButton) findViewById(R.id.btn_know_back);
        // titleView and titleContainer both point to rl_know_title.
        titleView = findViewById(R.id.rl_know_title);
        searchInput = (AutoCompleteTextView) findViewById(R.id.auto_tv_know_search);
        backButton.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        findButton.setOnClickListener(this);
        //set disable to title layout
        titleLayout.setClickable(false);
        searchInput.addTextChangedListener(new KnowSearchWatcher(this));
    }

    /**
     * 初始化viewpager
     */
    void initPager() {
        // The fragments are built before the adapter, with no type or search text.
        setupFragments(null, null);
        this.viewPager = (ViewPager) findViewById(R.id.vp_know);
        this.processButton = (Button) findViewById(R.id.btn_know_process);
        this.libraryButton = (Button) findViewById(R.id.btn_know_lib);
        processButton.setSelected(true);
        processButton.setTextColor(getResources().getColor(R.color.text_blue));
        processButton.setOnClickListener(this);
        libraryButton.setOnClickListener(this);
        this.pagerAdapter = new KnowPagerAdapter(this, getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // The extra defaults to 0, and any other value opens the library tab.
        int index = getIntent().getIntExtra("baby_know_selected_page",0);
        if (index == 0) {
            viewPager.setCurrentItem(0);
            selectProcessTab();
        } else {
            viewPager.setCurrentItem(1);
            selectLibraryTab();
        }
        // Attached after the first tab is chosen, so that first setCurrentItem is not reported to
        // it.
        this.viewPager.setOnPageChangeListener(new KnowPageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_know_process:
                selectProcessTab();
                break;
            case R.id.btn_know_lib:
                // The library tab switches only while lockTabs is false, and the title's window
                // position is stored in windowLocation before the switch.
                if (!lockTabs) {
                    titleLayout.getLocationInWindow(windowLocation);
                    selectLibraryTab();
                }
                break;
            case R.id.btn_know_back:
                finish();
                break;
            case R.id.ll_know_title:
                // Tapping the title opens the dialog and turns the arrow up when the dialog is
                // marked closed; otherwise it dismisses the dialog.
                if (!popupShown) {
                    showPopup();
                    styleArrow.setImageResource(R.drawable.know_arrow_up);
                    popupShown = true;
                } else {
                    popupDialog.dismiss();
                }
                break;
            case R.id.btn_know_find:
                Intent intent = new Intent(this,SearchActivity.class);
                intent.setAction(NewsOrKnowSearchFragment.class.getSimpleName());
                // An empty type marks a knowledge search, unlike the "information" type that
                // BabyInformationActivity passes.
                intent.setType("");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        initTitleBar();
        initPager();
        initPopupList();
    }

    @Override
    protected void onDestroy() {
        // The owner check leaves a newer instance's dialog in place when an older instance is
        // destroyed.
        if (popupDialog != null && popupDialog.getOwnerActivity() == this) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches get the default handling unless popupWindow is showing; in that case the touch
        // only closes it and is consumed.
        if (this.popupWindow == null || !this.popupWindow.isShowing()) {
            return super.onTouchEvent(event);
        }
        this.popupWindow.dismiss();
        return true;
    }
}
