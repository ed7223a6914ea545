/*
 * Lets a doctor browse a calendar and switch "online" on or off for the selected day, in either a
 * view mode or an edit mode. loadData wires the controls, applies the title bar for the current
 * mode, and posts handler message 101 after 50 ms. fetchServerTime runs a background task behind a
 * progress dialog, and the result comes back as a broadcast to onReceive. onReceive stores the
 * server date in AppContext as the shared "today", selects that date and then sends handler
 * message 100. For every date, the switch state comes from whether AppContext's doctor online list
 * holds that day's millis, and setDoctorOnline keeps doctorOnline and the switch's selected state
 * in step.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivityWithTitle;
import com.pelderex.baby_on_the_way.dao.DoctorDataDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.fragment.DoctorCalendarFragment;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.UserRole;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.DateUtils2;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.util.Date;

import org.joda.time.LocalDate;

public class DoctorTimeSettingActivity extends BaseActivityWithTitle {

    /**
     * Last date given to setSelectedDate; it is re-applied when the sync-list broadcast arrives,
     * so the switch follows the refreshed online list.
     */
    LocalDate selectedDate;
    boolean doctorOnline;
    /**
     * Chooses the title bar and layout visibility in refreshEditViews, and whether
     * updateTodayLabel also rewrites the center title.
     */
    boolean isEditing = false;

    DoctorCalendarFragment calendarFragment;
    DoctorDataDao doctorDataDao;
    UserDao userDao;
    /**
     * Built when the field is initialised and given this activity; loadData posts message 101 to
     * it and a successful server-time result posts message 100.
     */
    private DoctorTimeSettingHandler handler = new DoctorTimeSettingHandler(this);

    @ViewInject(value = "tv_date_month")
    private TextView monthText;

    @ViewInject(value = "tv_date_year")
    private TextView yearText;

    @ViewInject(value = "iv_arrow_left")
    private ImageView arrowLeft;

    @ViewInject(value = "iv_arrow_right")
    private ImageView arrowRight;

    @ViewInject(value = "tv_today_date")
    private TextView todayDateText;

    @ViewInject(value = "iv_switch_button")
    private ImageView switchButton;

    @ViewInject(value = "layout1")
    private View layoutOne;

    @ViewInject(value = "layout2")
    private View layoutTwo;

    @ViewInject(value = "layout3")
    private View layoutThree;

    @ViewInject(value = "layout_plan_indicate")
    private View planIndicateLayout;

    /**
     * Task names passed as the first argument to runOnOtherThread to identify each background job.
     */
    protected final String taskGetSetting = "TASK_GET_DOCTOR_ONLINE_SETTING";

    protected final String taskSaveSetting = "TASK_SAVE_DOCTOR_ONLINE_SETTING";

    protected final String taskSaveDaySetting = "TASK_SAVE_DAY_DOCTOR_ONLINE_SETTING";

    private View.OnClickListener clickListener = new DoctorTimeSettingClickListener(this);

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_doctor_timesetting);
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return this.getComponentName();
    }

    /**
     * Passes year, month and day as separate format arguments to birth_date_format. The center
     * title is rewritten only in edit mode, because in view mode it shows getCenterTitle.
     */
    public void updateTodayLabel(LocalDate date) {
        todayDateText.setText(getString(R.string.birth_date_format,
                date.getYear(), date.getMonthOfYear(),
                date.getDayOfMonth()));
        
        if (isEditing) {
            centerTitleText.setText(getString(R.string.today2)
                    + DateUtils2.formatDate(date, "yyyy-MM-dd"));
        }
    }

    /**
     * Sets every affected view in both branches, so switching modes back and forth leaves no stale
     * state. Edit mode shows confirm/cancel, hides layouts one and two, and shows layout three and
     * the plan indicator; view mode reverses all of this and restores the back drawable.
     */
    public void refreshEditViews() {
        if (isEditing) {
            rightTitleText.setText(getString(R.string.sure));
            // INVISIBLE rather than GONE keeps the second right button's space, so the title bar
            // layout does not shift.
            rightTitleText2.setVisibility(View.INVISIBLE);
            // The date comes from AppContext's calendar helper, which onReceive sets from the
            // server time.
            centerTitleText.setText(getString(R.string.today2) + DateUtils2.formatDate(AppContext.getInstance().getCalendarHelper(), "yyyy-MM-dd"));
            leftTitleText.setText(getString(R.string.cancel));
            leftTitleText.setBackgroundResource(R.drawable.transparent_bg);
            layoutOne.setVisibility(View.GONE);
            layoutTwo.setVisibility(View.GONE);
            layoutThree.setVisibility(View.VISIBLE);
            planIndicateLayout.setVisibility(View.VISIBLE);
        } else {
            rightTitleText.setText(getString(R.string.edit));
            rightTitleText2.setVisibility(View.VISIBLE);
            centerTitleText.setText(getCenterTitle());
            leftTitleText.setText("");
            leftTitleText.setBackgroundResource(getLeftBackgroundResId());

            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.GONE);
            planIndicateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getRightTitle() {
        return getString(R.string.edit);
    }

    @Override
    protected String getCenterTitle() {
        return getString(R.string.doctor_online);
    }

    @Override
    protected int getLeftBackgroundResId() {
        return R.drawable.back_click;
    }

    @Override
    protected View.OnClickListener getLeftClickListener() {
        return new BackClickListener(this);
    }

    @Override
    protected View.OnClickListener getRightClickListener() {
        return new RightClickListener(this);
    }

    @Override
    protected String getRight2Title() {
        return getString(R.string.today2);
    }

    @Override
    protected View.OnClickListener getRight2ClickListener() {
        return new SubtitleClickListener(this);
    }

    /**
     * The DAOs and listeners are set up first. refreshEditViews then applies the view-mode title
     * bar (isEditing starts false) before the delayed handler message runs.
     */
    @Override
    protected void loadData() {
        doctorDataDao = new DoctorDataDao(getAppContext());
        userDao = new UserDao(getAppContext());
        arrowLeft.setOnClickListener(clickListener);
        arrowRight.setOnClickListener(clickListener);
        switchButton.setOnClickListener(clickListener);

        refreshEditViews();
        handler.sendMessageDelayed(handler.obtainMessage(101), 50);
    }

    protected final String taskGetServerTime = "TASK_GET_SERVER_TIME";

    protected final String actionGetServerTime = "ACTION_GET_SERVER_TIME";

    /**
     * The task is queued before the dialog is shown; its result is handled by the
     * actionGetServerTime branch of onReceive, which dismisses the dialog.
     */
    final void fetchServerTime() {
        runOnOtherThread(taskGetServerTime, new FetchServerTimeTask(this));
        showProgressDialog(getString(R.string.dialog_hold_on),
                new ServerTimeDialogCallback(this));
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent.getAction().equals(actionGetServerTime)) {
            dismissProgressDialog();
            // A missing RESULT_CODE defaults to 1, so an intent without the extra takes the
            // failure branch.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    String serverTime = intent.getStringExtra("serverTime");
                    // The server string is turned into millis and then into a LocalDate using the
                    // Date's fields. Every later "today" read in this activity goes through
                    // AppContext, so it uses this value.
                    Date date = new Date(
                            DateUtils2.parseMillis(serverTime));
                    AppContext.getInstance().setCalendarHelper(LocalDate.fromDateFields(date));
                    CrashLogger.log("juno", "serverTime="
                            + AppContext.getInstance().getCalendarHelper());
                    // setSelectedDate fixes the switch first. onDateSelected then repeats the
                    // selection, refreshes the month/year/today labels and broadcasts the sync
                    // request to the calendar fragment, before handler message 100 is sent.
                    setSelectedDate(AppContext.getInstance().getCalendarHelper());
                    updateTodayLabel(AppContext.getInstance().getCalendarHelper());
                    onDateSelected(AppContext.getInstance().getCalendarHelper());

                    handler.sendMessage(handler.obtainMessage(100));
                    break;
                default:
                    // On failure the toast shows the server's MSG when there is one, otherwise a
                    // generic no-response text.
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(this,
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils
                                .showToast(
                                        this,
                                        getResources()
                                                .getString(
                                                        R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (intent.getAction().equals("com.pelderex.baby.action_save_doctor_online_setting")) {
            dismissProgressDialog();
        } else if (intent.getAction().equals("com.pelderex.baby.action_sync_doctor_online_list")) {
            // refresh panel
            setSelectedDate(selectedDate);
        } else if (intent.getAction().equals("com.pelderex.baby.action_save_day_doctor_online_setting")) {
            dismissProgressDialog();
            // Any non-zero result inverts the current online state, so the switch no longer shows
            // an unsaved change.
            if (intent.getIntExtra("RESULT_CODE", 1) != 0) {
                setDoctorOnline(!isDoctorOnline());
            }
        }
    }

    final void initCalendar() {
        // The calendar is created for the doctor role and replaces whatever is in ll_calendar. The
        // listener is set on the same instance after commit, so it is attached whether or not the
        // transaction has run yet.
        calendarFragment = DoctorCalendarFragment.newInstance3(false, UserRole.DOCTOR);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_calendar, calendarFragment);
        transaction.commit();

        calendarFragment.setCalendarListener(new DateSelectListener(this));
    }

    /**
     * Example: 2016-03-05 sets month "3" (not zero-padded), year "2016", and a today label built
     * from 2016, 3 and 5. The activity then broadcasts to the DoctorCalendarFragment component so
     * it re-syncs its list.
     */
    public void onDateSelected(LocalDate date) {
        setSelectedDate(date);
        monthText.setText("" + date.getMonthOfYear());
        yearText.setText(date.toString("yyyy"));

        // update today label
        todayDateText.setText(getString(R.string.birth_date_format,
                date.getYear(), date.getMonthOfYear(),
                date.getDayOfMonth()));

        Intent intent = new Intent(this, DoctorCalendarFragment.class);
        intent.setAction("com.pelderex.baby.action_sync_doctor_online_setting_list");
        sendPrivateBroadcast(intent);
    }

    /**
     * Only entering edit mode copies the online list into AppContext's available times; leaving
     * edit mode restores nothing. The fragment is told the new mode through the isEdit extra.
     */
    public void setEditMode(boolean isEditing) {
        this.isEditing = isEditing;

        if (this.isEditing) {
            AppContext.getInstance().setAvailableTimes(AppContext.getInstance()
                    .getDoctorOnlineList());
        }

        refreshEditViews();
        Intent intent = new Intent(this, DoctorCalendarFragment.class);
        intent.setAction("com.pelderex.baby.action_doctor_online_state_changed");
        intent.putExtra("isEdit", isEditing);
        sendPrivateBroadcast(intent);
    }

    public void setSelectedDate(LocalDate date) {
        selectedDate = date;
        // The list is checked for the boxed Long of date.toDate().getTime(), the local
        // start-of-day millis. Entries match only if they were stored as Longs in that same form,
        // because contains compares with equals.
        if (AppContext.getInstance().getDoctorOnlineList().contains(date.toDate().getTime())) {
            setDoctorOnline(true);
        } else {
            setDoctorOnline(false);
        }
    }

    public boolean isDoctorOnline() {
        return doctorOnline;
    }

    /**
     * This is the only setter of doctorOnline in the activity, and it keeps the switch's selected
     * state equal to the field.
     */
    public void setDoctorOnline(boolean doctorOnline) {
        this.doctorOnline = doctorOnline;
        if (this.doctorOnline) {
            switchButton.setSelected(true);
        } else {
            switchButton.setSelected(false);
        }
    }

    /**
     * Unlike the two save methods, this fetch shows no progress dialog.
     */
    public void fetchDoctorOnlineSetting() {
        CrashLogger.log("juno", "fetchDoctorOnlineSetting...");
        runOnOtherThread(taskGetSetting, new FetchSettingTask(this));
    }

    /**
     * The dialog stays up until the action_save_doctor_online_setting broadcast reaches onReceive
     * or the cancel listener runs.
     */
    public void saveDoctorOnlineSetting() {
        CrashLogger.log("juno", "saveDoctorOnlineSetting...");
        runOnOtherThread(taskSaveSetting, new SaveDoctorOnlineSettingTask(this));
        showProgressDialog(getString(R.string.dialog_hold_on),
                new CancelSaveDoctorOnlineSettingListener(this));
    }

    /**
     * Paired with the action_save_day_doctor_online_setting broadcast, which dismisses this dialog
     * and, on failure, inverts the switch.
     */
    public void saveDaySetting() {
        CrashLogger.log("juno", "saveDoctorOnlineSetting...");
        runOnOtherThread(taskSaveDaySetting, new SaveDayDoctorOnlineSettingTask(this));
        showProgressDialog(getString(R.string.dialog_hold_on),
                new CancelSaveDayDoctorOnlineSettingListener(this));
    }
}
