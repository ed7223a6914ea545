/*
 * Shows a list of eight named flow stages and, after a calculation in
 * CalculateFlowDiagramActivity, a result card and stage dates taken from the returned BabyCycle.
 * loadData builds the list without dates, and the start view launches the calculator.
 * onActivityResult then stores the cycle, shows the result, rebuilds the list and reveals the
 * share button. showResult decides resultInvalid, which buildFlowList reads to blank the dates.
 * Sharing runs a screenshot task off the main thread and finishes in onReceive, which shares the
 * congratulation text together with the image.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivityWithTitle;
import com.pelderex.baby_on_the_way.sql.table.BabyCycle;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CycleCalculator;
import com.pelderex.baby_on_the_way.util.RandomUtil;
import com.pelderex.baby_on_the_way.util.ScreenShot;
import com.pelderex.baby_on_the_way.util.ShareHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LifeBecauseMeetBeautifulActivity extends BaseActivityWithTitle
        implements View.OnClickListener, PlatformActionListener {
    BabyCycle babyCycle;
    private PlatformActionListener shareListener;
    private TextView startCalculateView;
    private ListView cycleList;
    private RelativeLayout aboveCycleLayout;
    private LinearLayout cycleContainer;
    private ImageView constellationImage;
    private LinearLayout resultLayout;
    private TextView resultTimeView;
    private TextView calculateView;
    private TextView congratulationsView;
    ScrollView scrollView;
    /**
     * Set by showResult; while true, buildFlowList leaves every stage date empty.
     */
    private boolean resultInvalid;
    /**
     * Twelve icons indexed by BabyCycle.getConstellation() in showResult, so that value must fall
     * in 0 to 11.
     */
    private int[] constellationIcons = {R.drawable.calculate_baiyang,
            R.drawable.calculate_jinniu, R.drawable.calculate_shuangzi,
            R.drawable.calculate_juxie, R.drawable.calculate_shizi, R.drawable.calculate_chunv,
            R.drawable.calculate_tiancheng, R.drawable.calculate_tianxie, R.drawable.calculate_sheshou,
            R.drawable.calculate_mojie,
            R.drawable.calculate_shuiping, R.drawable.calculate_shuangyu};
    /**
     * One icon per flow row; buildFlowList indexes it with the row number 0 to 7.
     */
    private int[] flowIcons = {R.drawable.icon_know_flow_stage_prepared, R.drawable.icon_know_flow_stage_decrease,
            R.drawable.icon_know_flow_stage_prompt, R.drawable.icon_know_flow_stage_hcg,
            R.drawable.icon_know_flow_stage_oocyte_retrival, R.drawable.icon_know_flow_stage_adosculation,
            R.drawable.icon_know_flow_stage_transplant, R.drawable.icon_know_flow_stage_tocolytic};
    String[] fatherCongratulations;
    String[] constellations;
    String[] cycleStageNames;
    private boolean canBackToMain;
    /**
     * Set from BabyCycle.getJiangTiao() in buildFlowList. While babyCycle is null it keeps its
     * last value, which starts as false.
     */
    boolean skipStimulation;
    Context context;

    private final String taskScreen = "TASK_SCREEN";
    /**
     * Runs the screenshot runnable on a background thread under the TASK_SCREEN key. Its outcome
     * comes back to onReceive as an ACTION_SCREEN broadcast.
     */
    final void runScreenTask() {
        runOnOtherThread(taskScreen, new ScreenActionRunnable(this));
    }

    private final String actionScreen = "ACTION_SCREEN";

    /**
     * Expects an 11-character date in the yyyy年MM月dd日 form. The whole string gets the small style,
     * then the year (chars 0–3), month (5–6) and day (8–9) get the big style; span ends are
     * exclusive. In 2020年05月08日, the parts 2020, 05 and 08 are enlarged. Shorter text puts the
     * 0–11 span out of range.
     */
    private SpannableString buildDateSpan(String date) {
        SpannableString spannableString = new SpannableString(date);
        String newDate = String.format("%04d年%02d月%02d日", 1, 2, 3);
        spannableString.setSpan(new TextAppearanceSpan(this,
                        R.style.styleSmallText), 0, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.styleBigText), 0,
                4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.styleBigText), 5,
                7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.styleBigText),
                8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns an empty string when no cycle has been calculated yet; otherwise it returns
     * yyyy-MM-dd, such as 2020-05-08.
     */
    private String formatDate(Date date) {
        String dateStr;
        if (babyCycle != null) {
            dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } else {
            dateStr = "";
        }
        return dateStr;
    }

    /**
     * Works like formatDate but produces the Chinese form that buildDateSpan expects.
     */
    private String formatChineseDate(Date date) {
        String dateStr;
        if (babyCycle != null) {
            dateStr = new SimpleDateFormat("yyyy年MM月dd日").format(date);
        } else {
            dateStr = "";
        }
        return dateStr;
    }

    /**
     * Rebuilds all eight stage rows from scratch, so it can run again after each calculation.
     * cycleStageNames must hold at least eight entries. Dates are filled only when a cycle exists
     * and the result is valid.
     */
    private void buildFlowList() {
        cycleContainer.removeAllViews();

        for (int i = 0; i < 8; i++) {
            LinearLayout llDay = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.list_item_know_flow, null);
            TextView tvSeq = (TextView) llDay
                    .findViewById(R.id.tv_flow_sequence);
            TextView title = (TextView) llDay.findViewById(R.id.tv_flow_title);
            TextView date = (TextView) llDay.findViewById(R.id.tv_flow_date);
            ImageView logo1 = (ImageView) llDay.findViewById(R.id.btn_flow_logo1);
            ImageView logo2 = (ImageView) llDay.findViewById(R.id.btn_flow_logo2);

            logo2.setVisibility(View.GONE);
            tvSeq.setText((i + 1) + "");
            title.setText(cycleStageNames[i]);
            if (babyCycle != null) {
                if (babyCycle.getJiangTiao() == 0) {
                    skipStimulation = true;
                } else {
                    skipStimulation = false;
                }
                // Invalid results keep the rows but show no dates; these are an age outside the
                // range or a non-zero sex.
                if (resultInvalid) {
                    date.setText("");
                } else {
                    switch (i) {
                        case 0:
                            // Only the first stage appends the doctor-advice text after its date.
                            date.setText(formatDate(babyCycle.getZhunBeiDate()) + getString(R.string.base_to_doctor_advice));
                            break;
                        case 1:
                            date.setText(formatDate(babyCycle.getJiangTiaoDate()));
                            break;
                        case 2:
                            date.setText(formatDate(babyCycle.getChuPaiLuanDate()));
                            break;
                        case 3:
                            date.setText(formatDate(babyCycle.getHCGDate()));
                            break;
                        case 4:
                            date.setText(formatDate(babyCycle.getQuLuanQuJingDate()));
                            break;
                        case 5:
                            date.setText(formatDate(babyCycle.getTiWaiShouJingDate()));
                            break;
                        case 6:
                            date.setText(formatDate(babyCycle.getYiZhiDate()));
                            break;
                        case 7:
                            date.setText(formatDate(babyCycle.getYanYunBaoTaiDate()));
                            break;
                    }
                }
            }

            logo1.setImageResource(flowIcons[i]);
            cycleContainer.addView(llDay);
            // When the stimulation stage is skipped, the row at index 1 is added and then removed.
            // Later rows are numbered with i instead of i+1 so the numbers stay consecutive:
            // indexes 0, 2 and 3 show 1, 2 and 3.
            if (skipStimulation) {
                if (i == 1) {
                    cycleContainer.removeView(llDay);
                } else if (i > 0) {
                    tvSeq.setText(i + "");
                }
            }
            // Rows 0 to 4 get one click handler, and row 4 also shows a second icon with its own
            // handler. Rows 5 to 7 use a third handler. Each handler receives the row index.
            if (i <= 4) {
                logo1.setOnClickListener(new FlowTabClickListener(this, i));
                if (i == 4) {
                    logo2.setVisibility(View.VISIBLE);
                    logo2.setImageResource(R.drawable.icon_know_flow_stage_sperm_retrival);
                    logo2.setOnClickListener(new FlowTabNextClickListener(this, i));
                }
            } else {
                logo1.setOnClickListener(new FlowTabSecondClickListener(this, i));
            }
        }
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_life_because_meet_beatiful);
    }

    @Override
    protected String getCenterTitle() {
        return getResources().getString(R.string.life_beauty);
    }

    @Override
    protected String getLeftTitle() {
        return getResources().getString(R.string.main_item_main);
    }

    @Override
    protected View.OnClickListener getLeftClickListener() {
        return new LaunchMainClickListener(this);
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    protected int getRightBackgroundResId() {
        return R.drawable.btn_titlebar_share;
    }

    @Override
    protected View.OnClickListener getRightClickListener() {
        return new ScreeningClickListener(this);
    }

    @Override
    protected void loadData() {
        // Loads the string arrays and views, hides the share button until a result exists, and
        // builds the flow list with no dates.
        canBackToMain = getIntent().getBooleanExtra(
                "isCanBackMainPage", false);
        fatherCongratulations = getResources().getStringArray(
                R.array.congratulation_father);
        constellations = getResources().getStringArray(R.array.constellation);
        cycleStageNames = getResources().getStringArray(R.array.baby_cycle_array);

        scrollView = (ScrollView) findViewById(R.id.scrollview_cycle);
        cycleList = (ListView) findViewById(R.id.cycle_list);
        resultLayout = (LinearLayout) findViewById(R.id.ll_calculate_result);
        aboveCycleLayout = (RelativeLayout) findViewById(R.id.rl_calculate_above_cycle);
        cycleContainer = (LinearLayout) findViewById(R.id.ll_baby_cycle);
        calculateView = (TextView) findViewById(R.id.tv_calculate);
        startCalculateView = (TextView) findViewById(R.id.tv_start_calculate);
        constellationImage = (ImageView) findViewById(R.id.iv_result_constellation);
        resultTimeView = (TextView) findViewById(R.id.tv_calculate_result_time);
        congratulationsView = (TextView) findViewById(R.id.tv_congratulations_new);

        rightLayout.setVisibility(View.GONE);
        startCalculateView.setOnClickListener(this);

        buildFlowList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The calculator returns the cycle as a serializable under
        // "babyCycle" inside the "bundle" extra.
        switch (resultCode) {
            case RESULT_OK:
                rightLayout.setVisibility(View.VISIBLE);
                calculateView.setText(getString(R.string.recalculate_flow_diagram));
                babyCycle = (BabyCycle) data.getBundleExtra("bundle")
                        .getSerializable("babyCycle");
                // showResult must run before buildFlowList because it sets resultInvalid, which
                // the list reads.
                showResult(babyCycle);
                buildFlowList();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first. When the launcher set isCanBackMainPage,
        // MainActivity is opened as well.
        super.onBackPressed();
        if (canBackToMain) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Each of the three share callbacks only shows a toast, for cancel, success or failure.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        CommonUtils.showToast(this, getString(R.string.share_cancel));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_calculate:
                // Request code 0; onActivityResult dispatches on the result code alone.
                startActivityForResult(new Intent(this,
                        CalculateFlowDiagramActivity.class), 0);
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        CommonUtils.showToast(this, getString(R.string.share_success));
    }


    @Override
    public void onError(Platform platform, int action, Throwable t) {
        CommonUtils.showToast(this, getString(R.string.share_failure));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before any share. context keeps this activity for the toast and
        // the share call in onReceive.
        ShareSDK.initSDK(this);
        context = this;
        shareListener = this;
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (actionScreen.equals(intent.getAction())) {
            // The progress dialog is dismissed whatever the outcome. A missing RESULT_CODE
            // defaults to 1 and shows nothing further. On success, the congratulation text and the
            // screenshot at ScreenShot.imagePath are shared.
            dismissProgressDialog();
            // 0 means the screenshot succeeded, anything else is a failure
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    CommonUtils.showToast(context, getString(R.string.screen_succcess));
                    File file = new File(ScreenShot.imagePath);
                    ShareHelper.shareLink(context, congratulationsView.getText()
                            .toString(), file.getPath());
                    break;
            }
        }
    }

    private void showResult(BabyCycle babyCycle) {
        // When sex is 0, the years from birthday to start day, from CycleCalculator.yearsBetween,
        // must lie in 14 to 48 inclusive. A valid result shows the constellation icon, the birth
        // date and a message formatted with getPeiTaiNum(). For example, 13 gives the too-early
        // text, 48 is valid and 49 gives the too-late text. The invalid cases show a fixed icon
        // and a zero-filled date string.
        Date babyBirth = babyCycle.getBabyBirthDay();
        resultLayout.setVisibility(View.VISIBLE);
        if (babyCycle.getSex() == 0) {
            if ((CycleCalculator.yearsBetween(babyCycle.getBirthDay(),
                    babyCycle.getStartDay()) >= 14)
                    && (CycleCalculator.yearsBetween(babyCycle.getBirthDay(),
                    babyCycle.getStartDay()) <= 48)) {
                resultInvalid = false;
                constellationImage.setImageResource(constellationIcons[babyCycle
                        .getConstellation()]);
                resultTimeView.setText(
                        buildDateSpan(formatChineseDate(babyBirth)), TextView.BufferType.SPANNABLE);
                congratulationsView.setText(getResources().getString(
                        R.string.congratulation_mom,
                        babyCycle.getPeiTaiNum()));
            } else if (CycleCalculator.yearsBetween(babyCycle.getBirthDay(),
                    babyCycle.getStartDay()) < 14) {
                resultInvalid = true;
                constellationImage.setImageResource(R.drawable.calculate_douba);
                resultTimeView.setText(buildDateSpan("0000年00月00日"), TextView.BufferType.SPANNABLE);
                congratulationsView.setText(getString(R.string.congratulation_mom_too_early));
            } else {
                resultInvalid = true;
                constellationImage.setImageResource(R.drawable.calculate_douba);
                resultTimeView.setText(buildDateSpan("0000年00月00日"), TextView.BufferType.SPANNABLE);
                congratulationsView.setText(getString(R.string.congratulation_mom_too_late));
            }
        } else {
            // Any other sex value gives no date, a fixed icon and a random entry from the
            // congratulation_father array.
            resultInvalid = true;
            constellationImage.setImageResource(R.drawable.calculate_douba);
            resultTimeView.setText(buildDateSpan("0000年00月00日"), TextView.BufferType.SPANNABLE);
            congratulationsView.setText(fatherCongratulations[RandomUtil
                    .randomInt(0, fatherCongratulations.length - 1)]);
        }

    }
}
