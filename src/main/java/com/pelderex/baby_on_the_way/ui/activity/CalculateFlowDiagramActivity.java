/*
 * Collects inputs for a cycle calculation, turns them into a CycleRange and has CycleCalculator
 * produce a BabyCycle, which is returned to the caller as the activity result. A start date, a
 * birth date, a constellation choice and a more-than-22 choice are entered through two reusable
 * bottom popups, a date picker and a single-choice list. Each popup's confirm button is tagged
 * with the field it serves, so one confirm listener per popup can tell which field to update.
 * onCreate must create the calendar and the model objects before the views are set up, because
 * initViews writes today's date from the calendar. The calculate button parses both date texts as
 * yyyy-MM-dd and finishes with RESULT_OK.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.sql.table.BabyCycle;
import com.pelderex.baby_on_the_way.sql.table.CycleRange;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.CycleCalculator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import shu.dong.shu.plugin.widget.DatePickerView;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.SingleListView;

public class CalculateFlowDiagramActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = CalculateFlowDiagramActivity.class.getSimpleName();
    /***********
     * Member
     ***********/
    private LinearLayout rootLayout;
    private Button startButton;

    RelativeLayout startDayLayout;
    private TextView startDayText;
    private RelativeLayout birthDayLayout;
    private TextView birthDayText;
    private RelativeLayout menstrualCycleLayout;

    RadioButton moreThan22Radio;
    private RadioButton lessThan22Radio;

    RadioButton momRadio;
    private RadioButton dadRadio;
    private RadioGroup sexGroup;

    PopupDialog dateDialog;
    DatePickerView datePickerView;

    PopupDialog singleDialog;
    private SingleListView singleListView;
    private TextView singleDialogTitle;
    private View singleDialogOkView;
    private TextView dateOkView;
    Context context;

    // 日期(DateTime)
    Calendar calendar;
    /**
     * Today's date split into parts, with a 1-based month, set by initToday.
     */
    int currentDay, currentMonth, currentYear;

    /**
     * Tags for the single-choice dialog; each one selects both the title and the item list that
     * the dialog shows.
     */
    private final int MENSTRUAL_CYCLE_TYPE = 1;
    private final int CONSTELLATION_TYPE = 2;
    private RadioGroup menstrualCycleGroup;


    private RadioGroup respectGroup;//RadioGroup通常会包含多个RadioButton，从而实现多选一。
    private RadioButton startDateRadio;
    RadioButton constellationRadio;
    RelativeLayout constellationLayout;
    private TextView constellationText;


    private RadioGroup cycleGroup;
    RadioButton cycle2Radio, cycle1Radio;
    private RadioButton cycle3Radio;
    private TextView cancelView;

    //出生日期选择
    Date birthDate;

    Date startDate;

    //日期对话框的标记
    int birthDateTag = 0;
    int startDateTag = 1;

    /**
     * Replaced by the calculator's result when Calculate is pressed; returnResult sends whatever
     * object it holds at that time.
     */
    BabyCycle babyCycle;
    /**
     * Parameters built up across the dialogs and the calculate click. setActive(true) is applied
     * once, in unregisterNetworkReceiver.
     */
    CycleRange cycleParams;
    /*********
     * functions;
     **********/
    private void showSingleDialog(int type) {
        // The dialog and its views are built once, on the first call, and reused afterwards. The
        // lines after this block run on every call, so the title, the list data and the confirm
        // tag always match the current type.
        if (singleDialog == null) {
            final View inflate = LayoutInflater.from(CalculateFlowDiagramActivity.this).inflate(R.layout.dialog_single_select, null);
            singleListView = (SingleListView) inflate.findViewById(R.id.dialog_single_list_view);
            singleDialogTitle = (TextView) inflate.findViewById(R.id.dialog_single_select_title);
            View singleDialogCancelView = inflate.findViewById(R.id.dialog_single_button_cancel);
            singleDialogOkView = inflate.findViewById(R.id.dialog_single_button_ok);
            singleDialogCancelView.setOnClickListener(new CancelDialogClickListener(this));

            singleDialogOkView.setOnClickListener(new ConfirmClickListener(this));
            singleDialog = new PopupDialog(this);
            singleDialog.setContentView(inflate);
            singleDialog.setGravity(Gravity.BOTTOM);
        }
        // The confirm listener reads this tag back in onSingleSelected to know whether the choice
        // was a cycle length or a constellation.
        singleDialogOkView.setTag(type);
        singleDialogTitle.setText(getDialogTitle(type));
        singleListView.setData(buildSingleItems(type));

        // The selection resets to the first item each time, so an earlier choice is not shown as
        // preselected.
        singleListView.setPosition(0);
        singleDialog.show();
    }

    private void showDateDialog(int year, int month, int day, int type) {
        // Built lazily like the single-choice dialog, using context, which onCreate sets before
        // any click can arrive.
        if (dateDialog == null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_date_select, null);
            datePickerView = (DatePickerView) inflate.findViewById(R.id.dialog_date_picker_view);
            dateOkView = (TextView) inflate.findViewById(R.id.dialog_date_button_ok);
            View dateDialogCancelView = inflate.findViewById(R.id.dialog_date_button_cancel);
            dateDialogCancelView.setOnClickListener(new DismissDialogClickListener(this));
            View dateDialogOkView = inflate.findViewById(R.id.dialog_date_button_ok);
            dateDialogOkView.setOnClickListener(new DateConfirmClickListener(this));
            dateDialog = new PopupDialog(context);
            dateDialog.setContentView(inflate);
            dateDialog.setGravity(Gravity.BOTTOM);
            dateDialog.setDimAmount(0.5f);
        }
        // The tag is birthDateTag or startDateTag, and updateDateText reads it later to pick the
        // target text view.
        dateOkView.setTag(type);
        // The month is passed as the 1-based number parsed from the date text.
        datePickerView.setYear(year);
        datePickerView.setMonth(month);
        datePickerView.setDay(day);
        dateDialog.show();
    }

    /**
     * Writes the date held in calendar as yyyy-MM-dd, adding 1 to the 0-based month, so March 5,
     * 2024 prints as 2024-03-05. The tag is compared with == on Integer objects, which only works
     * because both sides are the cached boxed values of 0 and 1.
     */
    void updateDateText(View v) {
        if (v.getTag() == Integer.valueOf(birthDateTag)) {
            birthDayText.setText(String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        } else {
            startDayText.setText(String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * Returns null for a type that is not one of the two constants.
     */
    private String getDialogTitle(int type) {
        String title = null;
        switch (type) {
            case MENSTRUAL_CYCLE_TYPE:
                title = getString(R.string.menstrual_cycle);
                break;
            case CONSTELLATION_TYPE:
                title = getString(R.string.respect_constellation);
                break;
        }
        return title;
    }

    void onSingleSelected(View v) {
        singleDialog.dismiss();
        // The type comes from the tag that showSingleDialog set on the confirm view just before
        // showing the dialog.
        int type = (Integer) v.getTag();
        CrashLogger.log("CalculateFlowDiagram getSelectedItem---->", singleListView.getSelectedItem());
        switch (type) {
            case MENSTRUAL_CYCLE_TYPE:
                cancelView.setText(singleListView.getSelectedItem());
                break;
            case CONSTELLATION_TYPE:
                constellationText.setText(singleListView.getSelectedItem());

                // The list position is 0-based, so choosing the third constellation stores 2 as
                // the luteal-days value.
                cycleParams.setLutealDays(singleListView.getSelectedItemPosition());

                break;
        }
    }

    private List buildSingleItems(int type) {
        List dataList = new ArrayList();
        switch (type) {
            case MENSTRUAL_CYCLE_TYPE:
                // Builds the strings "1" to "99", 99 entries in all. An unknown type returns an
                // empty list.
                for (int i = 1; i < 100; i++) {
                    dataList.add(String.valueOf(i));
                }
                break;
            case CONSTELLATION_TYPE:
                String[] datas = getResources().getStringArray(R.array.constellation);
                for (String s : datas) {
                    dataList.add(s);
                }
                break;
        }
        return dataList;
    }

    /**
     * Despite its name, it sets up the model objects and the calendar. It must run before
     * initViews, which reads calendar.
     */
    private void unregisterNetworkReceiver() {
        babyCycle = new BabyCycle();
        cycleParams = new CycleRange();
        cycleParams.setActive(true);
        calendar = Calendar.getInstance();//调用Calendar的getInstance()方法返回一个Calendar对象,
        initToday();
    }

    private void initViews() {
        //计算按钮
        startButton = (Button) findViewById(R.id.btn_start_calculate);
        rootLayout = (LinearLayout) findViewById(R.id.linear_layout);

        //计算日期选择
        startDayLayout = (RelativeLayout) findViewById(R.id.rl_start_day);
        startDayText = (TextView) findViewById(R.id.tv_start_day);
        //星象选择
        constellationLayout = (RelativeLayout) findViewById(R.id.rl_respect_constellation);//星象选择布局
        constellationText = (TextView) findViewById(R.id.tv_respect_constellation);//星象选择
        respectGroup = (RadioGroup) findViewById(R.id.rg_respect);
        startDateRadio = (RadioButton) findViewById(R.id.rb_start_date);
        constellationRadio = (RadioButton) findViewById(R.id.rb_constellation);
        cycleGroup = (RadioGroup) findViewById(R.id.rg_respect_cycle);
        cycle3Radio = (RadioButton) findViewById(R.id.rb_cycle3);
        cycle2Radio = (RadioButton) findViewById(R.id.rb_cycle2);
        cycle1Radio = (RadioButton) findViewById(R.id.rb_cycle1);
        menstrualCycleLayout = (RelativeLayout) findViewById(R.id.rl_menstrual_cycle);
        menstrualCycleGroup = (RadioGroup) findViewById(R.id.rg_menstrual_cycle);
        lessThan22Radio = (RadioButton) findViewById(R.id.rb_less_22);
        moreThan22Radio = (RadioButton) findViewById(R.id.rb_more_22);
        //出生日期选择
        birthDayLayout = (RelativeLayout) findViewById(R.id.rl_birth_day);
        birthDayText = (TextView) findViewById(R.id.tv_birth_day);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        dadRadio = (RadioButton) findViewById(R.id.rb_dad);
        momRadio = (RadioButton) findViewById(R.id.rb_mom);
        //取消按钮
        cancelView = (TextView) findViewById(R.id.tv_calculate_cancel);

        // Shows today's date as the default start date. This is the text that the start-day click
        // and the calculate button later parse.
        startDayText.setText(String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }

    private void bindListeners() {
        startButton.setOnClickListener(this);
        startDayLayout.setOnClickListener(this);
        birthDayLayout.setOnClickListener(this);
        menstrualCycleLayout.setOnClickListener(this);
        constellationLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The listener objects get this activity; how they react to checked changes is not part of
        // this file.
        sexGroup.setOnCheckedChangeListener(new CalendarModeCheckedListener(this));
        menstrualCycleGroup.setOnCheckedChangeListener(new ChartTypeCheckedListener(this));

        cycleGroup.setOnCheckedChangeListener(new GroupCheckedListener(this));
        respectGroup.setOnCheckedChangeListener(new VisibilityCheckedListener(this));
    }

    /**
     * Calendar.MONTH is 0-based, so for March it returns 2 and currentMonth becomes 3.
     */
    private void initToday() {
        //获取日、月、年
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);
    }

    /**
     * The caller finds the result under the extra "bundle", with the serializable BabyCycle inside
     * it under "babyCycle".
     */
    private void returnResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("babyCycle", babyCycle);
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /****************
     * Life Cycle
     ***************/
    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_calculate_cancel://取消按钮
                finish();
                break;
            case R.id.rl_birth_day://出生日期选择
                // Expects the birth date text in yyyy-MM-dd form. For "2020-07-15" the dialog
                // opens at year 2020, month 7, day 15. Any other shape makes parseInt or the array
                // index throw.
                String[] datas = birthDayText.getText().toString().split("-");
                showDateDialog(Integer.parseInt(datas[0]), Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), birthDateTag);
                break;
            case R.id.rl_respect_constellation:
                showSingleDialog(CONSTELLATION_TYPE);
                break;
            case R.id.rl_start_day://计算日期选择
                String[] dates = startDayText.getText().toString().split("-");
                showDateDialog(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2]), startDateTag);
                break;
            case R.id.btn_start_calculate:

                // If either text fails to parse, only the stack trace is printed, and the earlier
                // value of that date is used, which is null before the first successful parse.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    birthDate = format.parse(birthDayText.getText().toString());
                    startDate = format.parse(startDayText.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The birth date is stored as the range's end date and the start date as its start
                // date.
                cycleParams.setEndDate(birthDate);
                cycleParams.setStartDate(startDate);
                // The more-than-22 choice is stored as ovulation day 1, and any other state as 0.
                if (moreThan22Radio.isChecked()) {
                    cycleParams.setOvulationDay(1);
                } else {
                    cycleParams.setOvulationDay(0);
                }

                babyCycle = CycleCalculator.createBabyCycle(context, cycleParams);

                returnResult();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_diagram);
        // context must be set before the dialogs are built, because showDateDialog inflates and
        // creates its popup with it.
        context = this;
        unregisterNetworkReceiver();
        initViews();
        bindListeners();
    }
}
