/*
 * Lets the signed-in user view and edit a profile: photo, nickname, birthday, age, menstrual
 * period and cycle, city and hospital. On start it reads the cached profile from UserDao into an
 * unchanged copy and a second, editable instance built from it, and fills the views from the
 * unchanged copy. Each editor (bottom pick-list and date dialogs, image picker followed by the
 * system crop screen, region and hospital list screens) writes into the editable copy, and most
 * compare the two copies' toString() to decide whether anything changed. Saving and server-time
 * lookups run as background tasks, and their results, image loads and upload progress come back as
 * broadcasts handled in onReceive.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.dto.UserInfoDto;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.ui.activity.HospitalListActivity;
import com.pelderex.baby_on_the_way.ui.activity.ImagePickerActivity;
import com.pelderex.baby_on_the_way.ui.activity.MainActivity;
import com.pelderex.baby_on_the_way.ui.activity.RegionListActivity;
import com.pelderex.baby_on_the_way.util.BitmapUtils2;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.DatePickerView;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.SingleListView;

public class PersonSettingFragment extends BasePersonFragment implements View.OnClickListener {
    public static final String SIMPLE_NAME = PersonSettingFragment.class.getSimpleName();

    /**
     * The date and pick-list dialogs are built on first use and reused afterwards, while the
     * logout dialog is rebuilt each time it is shown.
     */
    PopupDialog dateDialog;
    PopupDialog singleDialog;
    PopupDialog logoutDialog;
    private ImageView photoView;
    private EditText nameEdit;
    private View singleOkButton;
    private View singleCancelButton;
    private TextView dateOkButton;
    private TextView singleTitleText;
    private TextView cycleText;
    private TextView periodText;
    private TextView birthdayText;
    private TextView cityText;
    private TextView ageText;
    private TextView hospitalText;

    private SingleListView singleListView;
    DatePickerView datePicker;
    private LinearLayout historyContainer;

    /**
     * originalInfo is the profile as loaded and is never edited here, and editedInfo collects the
     * user's changes. Comparing their toString() output is how an edit that restores the original
     * value is told apart from a real change.
     */
    UserInfoDto originalInfo;
    UserInfoDto editedInfo;
    private BitmapLoader bitmapLoader;
    /**
     * Set to true by every editor, and reset to false only after the server reports a successful
     * save.
     */
    boolean modified = false;
    ArrayList items = new ArrayList();
    ArrayList timeGroup;

    /**
     * Default date for the birthday dialog, with month 1-based. It comes from the device clock
     * first and is replaced once the server time arrives.
     */
    int year;
    int month;
    int day;
    private Calendar now;
    /**
     * Read by onDateConfirm to produce the chosen birthday, and created before any dialog can be
     * shown.
     */
    Calendar calendar;
    private static PictureViewListener sharedInstance = null;
    private Context context;
    String userId;

    protected final String TASK_GET_SERVER_TIME_KEY = "TASK_GET_SERVER_TIME";
    protected final String ACTION_GET_SERVER_TIME_KEY = "ACTION_GET_SERVER_TIME";

    private TextWatcher nameWatcher = new NameTextWatcher(this);
    /**
     * Request codes that onActivityResult uses to route each returned result: image picker, system
     * crop, region list and hospital list.
     */
    private final int REQUEST_PHOTO = 1000;
    private final int REQUEST_CROP = 1001;
    private final int REQUEST_REGION = 1002;
    private final int REQUEST_HOSPITAL = 1003;

    /**
     * Content URI of the picked photo. The crop request uses it as both its input and its output,
     * and the crop result decodes the image from it, so it must outlive the round trip between the
     * two requests.
     */
    Uri cropUri = null;
    private final String TASK_MODIFY_INFO_KEY = "TASK_MODIFY_INFO";
    private final String ACTION_MODIFY_PERSON_INFO_KEY = "ACTION_MODIFY_PERSON_INFO";
    /**
     * 头像标签
     **/
    private final String TAG_HEAD_KEY = "TAG_HEAD";
    /**
     * The decoded, cropped head image, owned by this fragment and recycled before it is replaced
     * and when the view is destroyed.
     */
    Bitmap headBitmap;
    private String[] cycleNames;
    /**
     * Last upload percentage shown, used to throttle updates to the progress dialog.
     */
    private long lastProgress = 0;
    private Pattern namePattern = Pattern.compile("[0-9a-zA-Z\\u4e00-\\u9fa5]*");
    ImageView saveButton;

    /**
     * Consumes the back press and starts a save instead. The fragment leaves the back stack only
     * when the save result broadcast reports success, so a failed validation or failed save keeps
     * the user on this screen.
     */
    @Override
    public boolean handleBackPress() {
        saveInfo();
        return true;
    }

    /**
     * One bottom dialog serves three pickers: type 0 is age, 1 is menstrual period and 2 is
     * menstrual cycle. The type is stored as the OK button's tag so onSingleConfirm can tell which
     * field to update. The list data and title are reset on every call, and the selection always
     * starts at the first option rather than at the current value.
     */
    @SuppressWarnings("rawtypes")
    private void showSingleDialog(int type) {
        if (singleDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view;
            view = inflater.inflate(R.layout.dialog_single_select, null);
            singleListView = (SingleListView) view.findViewById(R.id.dialog_single_list_view);
            singleTitleText = (TextView) view.findViewById(R.id.dialog_single_select_title);
            singleOkButton = view.findViewById(R.id.dialog_single_button_ok);
            singleCancelButton = view.findViewById(R.id.dialog_single_button_cancel);
            singleCancelButton.setOnClickListener(new DialogDismissClickListener(this));
            singleOkButton.setOnClickListener(new SettingConfirmClickListener(this));

            singleDialog = new PopupDialog(getActivity());
            singleDialog.setContentView(view);
            singleDialog.setGravity(Gravity.BOTTOM);
            singleDialog.setDimAmount(0.5f);
        }
        singleOkButton.setTag(type);
        singleListView.setData(buildOptions(type));
        singleTitleText.setText(getSingleTitle(type));
        singleListView.setPosition(0);
        singleDialog.show();
    }

    /**
     * Opens the birthday picker at the given year, month and day. It inflates with the context
     * field, so it only works after onActivityCreated has set that field.
     */
    @SuppressWarnings("rawtypes")
    private void showDateDialog(int year, int month, int day) {
        if (dateDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view;
            view = inflater.inflate(R.layout.dialog_date_select, null);
            datePicker = (DatePickerView) view.findViewById(R.id.dialog_date_picker_view);
            dateOkButton = (TextView) view.findViewById(R.id.dialog_date_button_ok);
            view.findViewById(R.id.dialog_date_button_cancel)
                    .setOnClickListener(new DismissDateDialogListener(this));
            view.findViewById(R.id.dialog_date_button_ok)
                    .setOnClickListener(new BirthdayConfirmClickListener(this));

            dateDialog = new PopupDialog(context);
            dateDialog.setContentView(view);
            dateDialog.setGravity(Gravity.BOTTOM);
            dateDialog.setDimAmount(0.5f);
        }

        datePicker.setYear(year);
        datePicker.setMonth(month);
        datePicker.setDay(day);
        dateDialog.show();
    }

    /**
     * Turns a stored date string into display text by parsing it with DateUtils2.toDate and
     * formatting it again.
     */
    private String formatDate(String date) {
        return DateUtils2.format(DateUtils2.toDate(date));
    }

    /**
     * Copies a profile into the views and does nothing when it is null. The photo loads
     * asynchronously: the request carries TAG_HEAD and is addressed to this fragment's broadcast
     * component, and the bitmap is shown later in onReceive. The birthday prefers the stored
     * stamp, otherwise it is derived from a positive age, otherwise the text is left as it is. A
     * period of zero or less also leaves its text unchanged.
     */
    private void bindUserInfo(UserInfoDto personInfo) {
        if (personInfo != null) {
            if (personInfo.getPhotoUrl() != null && !personInfo.getPhotoUrl().isEmpty()) {
                Intent intent = new Intent();
                intent.setComponent(getBroadcastComponent());
                intent.putExtra("tag", TAG_HEAD_KEY);
                bitmapLoader.loadThumb(intent, personInfo.getPhotoUrl());
            }
            if (personInfo.getNickName() != null && !personInfo.getNickName().isEmpty()) {
                nameEdit.setText(personInfo.getNickName());
            } else {
                nameEdit.setText("");
            }

            if (personInfo.getBirthdaystamp() != null && !personInfo.getBirthdaystamp().isEmpty()) {
                birthdayText.setText(DateUtils2.format(DateUtils2.toDate(personInfo.getBirthdaystamp())));
            } else if (personInfo.getAge() > 0) {
                birthdayText.setText(DateUtils2.format(DateUtils2.calendarOfAge(personInfo.getAge()).getTime()));
            }
            if (personInfo.getMenstrualperiod() > 0) {
                periodText.setText(getString(R.string.person_setting_day, personInfo.getMenstrualperiod()));
            }
            if (personInfo.getMenstrualcycle() >= 0) {
                // The cycle value is used as an index into the same string array that feeds the
                // type 2 pick-list, so any stored value must be lower than that array's length.
                cycleText.setText(cycleNames[personInfo.getMenstrualcycle()]);
            }
            if (personInfo.getCityName() != null && !personInfo.getCityName().isEmpty()) {
                cityText.setText(personInfo.getCityName());
            } else {
                cityText.setText(R.string.person_not_location);
            }
            if (personInfo.getAge() > 0) {
                ageText.setText(getString(R.string.person_setting_year, personInfo.getAge()));
            } else {
                ageText.setText(R.string.person_not_selected);
            }
            if (personInfo.getHospitalName() != null && !personInfo.getHospitalName().isEmpty()) {
                hospitalText.setText(personInfo.getHospitalName());
            } else {
                hospitalText.setText(R.string.person_not_selected);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_setting, container, false);
    }

    /**
     * The setup order matters: the profile copies, cycleNames and bitmapLoader must all exist
     * before bindUserInfo runs, and fillHistoryCycles reads originalInfo, so the profile has to be
     * loaded first.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        calendar = Calendar.getInstance();
        now = Calendar.getInstance();
        userDao = new UserDao(getActivity());
        userId = userDao.getUserId();
        originalInfo = userDao.getCachedUserInfo(userId);
        // With no cached profile, both copies start as empty, separate instances, so later
        // comparisons still work.
        if (originalInfo != null) {
            editedInfo = new UserInfoDto(originalInfo);
        } else {
            originalInfo = new UserInfoDto();
            editedInfo = new UserInfoDto();
        }

        cycleNames = getResources().getStringArray(R.array.menstual_cycle);
        bitmapLoader = new BitmapLoader(this, 0.125f);
        initCurrentDate();

        // Views are looked up inside the activity's layout by id rather than through the
        // fragment's own inflated view.
        View view = getActivity().findViewById(R.id.person_setting_fragment_layout);
        TextView titleText = (TextView) view.findViewById(R.id.title_bar_text_name);
        titleText.setText(R.string.person_setting_title);
        view.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
        saveButton = (ImageView) view.findViewById(R.id.title_bar_btn_right);
        saveButton.setOnClickListener(this);
        saveButton.setImageResource(R.drawable.selector_button_ok);
        // The save button starts disabled and hidden, and edits enable it again.
        saveButton.setEnabled(false);
        saveButton.setVisibility(View.GONE);

        photoView = (ImageView) view.findViewById(R.id.person_setting_photo);
        photoView.setOnClickListener(this);
        nameEdit = (EditText) view.findViewById(R.id.person_setting_name);
        nameEdit.addTextChangedListener(nameWatcher);

        historyContainer = (LinearLayout) view.findViewById(R.id.linearlayout_history_cycle);
        fillHistoryCycles();

        cycleText = (TextView) view.findViewById(R.id.person_setting_menstrual_cycle);
        cycleText.setOnClickListener(this);

        periodText = (TextView) view.findViewById(R.id.person_setting_menstrual_period);
        periodText.setOnClickListener(this);

        birthdayText = (TextView) view.findViewById(R.id.person_setting_birthday);
        birthdayText.setOnClickListener(this);

        cityText = (TextView) view.findViewById(R.id.person_setting_city);
        cityText.setOnClickListener(this);
        ageText = (TextView) view.findViewById(R.id.person_setting_age);
        ageText.setOnClickListener(this);

        hospitalText = (TextView) view.findViewById(R.id.person_setting_hospital);
        hospitalText.setOnClickListener(this);
        view.findViewById(R.id.person_setting_logout).setOnClickListener(this);
        bindUserInfo(originalInfo);
    }

    @SuppressWarnings("deprecation")
    void onDateConfirm(View view) {
        birthdayText.setText(String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        editedInfo.setBirthdaystamp(String.valueOf(calendar.getTimeInMillis()));
        modified = true;
    }

    /**
     * Returns null for any type other than 0, 1 or 2.
     */
    private String getSingleTitle(int type) {
        String title = null;
        switch (type) {
            case 0:
                title = getString(R.string.person_setting_age);
                break;
            case 1:
                title = getString(R.string.person_setting_menstrual_period);
                break;
            case 2:
                title = getString(R.string.person_setting_menstrual_cycle);
                break;
        }
        return title;
    }

    /**
     * Option positions must line up with onSingleConfirm. Type 0 lists 99 ages from 1 to 99, so
     * position p means age p+1. Type 1 lists the plain numbers "1" to "15", which are parsed back
     * with Integer.parseInt. Type 2 lists the cycle names, and the stored value is the selected
     * index.
     */
    private List buildOptions(int type) {
        List<String> options = new ArrayList<String>();
        switch (type) {
            case 0:
                for (int i = 1; i < 100; i++) {
                    options.add(getString(R.string.person_setting_year, i));
                }
                break;
            case 1:
                for (int i = 1; i <= 15; i++) {
                    options.add(String.valueOf(i));
                }
                break;
            case 2:
                String[] cycles = getResources().getStringArray(R.array.menstual_cycle);
                for (String cycle : cycles) {
                    options.add(cycle);
                }
                break;
        }
        return options;
    }

    @SuppressWarnings("deprecation")
    void onSingleConfirm(View view) {
        singleDialog.dismiss();
        int type = (Integer) view.getTag();
        CrashLogger.log("CalculateFlowDiagram getSelectedItem---->", singleListView.getSelectedItem());
        switch (type) {
            case 0:
                // For example, selecting position 29 gives age 30. Age alone is skipped outright
                // when the value has not changed.
                int age = singleListView.getSelectedItemPosition() + 1;
                if (age != editedInfo.getAge()) {
                    ageText.setText(getString(R.string.person_setting_year, age));
                    editedInfo.setAge(age);
                    if (!editedInfo.toString().equals(originalInfo.toString())) {
                        saveButton.setEnabled(true);
                        modified = true;
                    }
                }

                break;
            case 1:
                periodText.setText(singleListView.getSelectedItem() + getString(R.string.day));
                editedInfo.setMenstrualperiod(Integer.parseInt(singleListView
                        .getSelectedItem()));
                if (!editedInfo.toString().equals(originalInfo.toString())) {
                    saveButton.setEnabled(true);
                    modified = true;
                }
                break;
            case 2:
                cycleText.setText(singleListView.getSelectedItem());
                editedInfo.setMenstrualcycle(singleListView.getSelectedItemPosition());
                if (!editedInfo.toString().equals(originalInfo.toString())) {
                    saveButton.setEnabled(true);
                    modified = true;
                }
                break;
        }
    }

    /**
     * Seeds the dialog's default date from the device clock right away, so the birthday picker has
     * a value before the server answers. The server time, if it arrives, overwrites these values
     * in onReceive.
     */
    private void initCurrentDate() {
        day = now.get(Calendar.DAY_OF_MONTH);
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);
        runOnOtherThread(TASK_GET_SERVER_TIME_KEY, new FetchServerTimeTask(this));
    }


    /**
     * Builds one row for each historical cycle of the loaded profile. Each entry's time group
     * holds a start value at index 0 and an end value at index 1, and an empty end marks the
     * current, still open cycle. The row's position is stored as its tag for the click listener.
     * The timeGroup field is overwritten on each pass, so afterwards it holds the last entry.
     */
    private void fillHistoryCycles() {
        historyContainer.removeAllViews();
        if (originalInfo.getHistoricalcycleList() != null) {
            for (int i = 0; i < originalInfo.getHistoricalcycleList().size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_list_history_cycle, null);
                LinearLayout ll = (LinearLayout) view
                        .findViewById(R.id.item_list_history_cycle);
                TextView titleT = (TextView) view.findViewById(R.id.text_cycle_title);
                TextView dateT = (TextView) view.findViewById(R.id.text_cycle_date_scale);
                ll.setTag(i); // position
                timeGroup = ((UserInfoDto.TimeStamp) originalInfo.getHistoricalcycleList().get(i))
                        .getTimeGroup();
                if (((String) timeGroup.get(1)).isEmpty()) {
                    titleT.setText(getString(R.string.person_setting_my_cycle_current));
                    dateT.setText(formatDate((String) timeGroup.get(0)));
                } else {
                    titleT.setText(getString(R.string.person_setting_my_cycle_history));
                    dateT.setText(getString(R.string.person_setting_my_cycle_to,
                            formatDate((String) timeGroup.get(0)),
                            formatDate((String) timeGroup.get(1))));
                }
                ll.setOnClickListener(new HistoricalCycleClickListener(this));
                historyContainer.addView(view);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The picker returns a list of file paths, and only the first one is used. The decoded
            // image is inserted into MediaStore to obtain a content URI for the crop activity. If
            // the insert returns null, the flow stops without cropping.
            case REQUEST_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> filesResult = data
                            .getStringArrayListExtra("result_extra_path_list");
                    File file = new File(filesResult.get(0));
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "", "");
                    if (path == null) {
                        break;
                    }
                    cropUri = Uri.parse(path);
                    // Asks for a square 1:1 crop scaled to 200x200 in JPEG format. The result is
                    // written back to the same cropUri, where the REQUEST_CROP branch reads it.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(cropUri, "image/*");
                    //可以使用URI
                    intent.putExtra("crop", "true");
                    //设置宽高比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    //设置裁剪图片宽高
                    intent.putExtra("outputX", 200);
                    intent.putExtra("outputY", 200);
                    //设置图片输出格式
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                    //裁剪完保存到文件
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                    //设置为返回数据
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CROP);
                }
                break;
            case REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK && cropUri != null) {
                    // The previous head bitmap is recycled before the new crop is decoded, so only
                    // one decoded head image is held at a time.
                    releaseHeadBitmap();
                    headBitmap = BitmapUtils2.decodeUri(cropUri, getContext());
                    photoView.setImageBitmap(headBitmap);
                    saveButton.setEnabled(true);
                    modified = true;
                }
                break;
            // A region counts as changed only when its code differs from the current city code,
            // and both the name and the code are stored on the edited profile.
            case REQUEST_REGION:
                if (resultCode == Activity.RESULT_OK) {
                    RegionDto region = data.getParcelableExtra(RegionDto.TAG);
                    if (region != null && !region.getCode().equals(editedInfo.getCityCode())) {
                        cityText.setText(region.getName());
                        editedInfo.setCityName(region.getName());
                        editedInfo.setCityCode(region.getCode());
                        if (!editedInfo.toString().equals(originalInfo.toString())) {
                            saveButton.setEnabled(true);
                            modified = true;
                        }
                    }
                }
                break;
            // A hospital counts as changed only when its id differs, and both the name and the id
            // are stored.
            case REQUEST_HOSPITAL:
                if (resultCode == Activity.RESULT_OK) {
                    HospitalDto hospital = data.getParcelableExtra(HospitalDto.TAG);
                    if (!hospital.getId().equals(editedInfo.getHospitalId())) {
                        hospitalText.setText(hospital.getName());
                        editedInfo.setHospitalName(hospital.getName());
                        editedInfo.setHospitalId(hospital.getId());
                        if (!editedInfo.toString().equals(originalInfo.toString())) {
                            saveButton.setEnabled(true);
                            modified = true;
                        }
                    }
                }
                break;
        }
    }

    /**
     * The component that bindUserInfo puts on image-load requests so the finished broadcast is
     * routed back to this fragment's onReceive.
     */
    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), PersonSettingFragment.class);
    }

    UserDao userDao;

    /**
     * 完成编辑
     */
    protected void saveInfo() {
        if (nameEdit.getText() == null || nameEdit.getText().toString().trim().isEmpty()) {
            CommonUtils.showToast(getActivity(), R.string.person_setting_name_not_empty);
        } else {
            CrashLogger.log("dev1", "personName.getText().toString().charAt(0) = " + nameEdit.getText().toString().charAt(0));
            Matcher m = namePattern.matcher(nameEdit.getText().toString().charAt(0) + "");
            if (!m.matches()) {
                CommonUtils.showToast(getActivity(), R.string.person_setting_name_can_not_begin_with_special_char);
            } else {
                runOnOtherThread(TASK_MODIFY_INFO_KEY, new ModifyPersonInfoTask(this));
                showProgressDialog(getString(R.string.dialog_hold_on), cancelListener);
            }
        }
    }

    /**
     * Sends the same logout action to five targets, one intent each, addressed by class: the main
     * activity and four fragments.
     */
    public void broadcastLogout(){
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setAction("com.pelderex.baby.action_logout");
        sendPrivateBroadcast(intent);
        intent = new Intent(getActivity(), MainPageFragment.class);
        intent.setAction("com.pelderex.baby.action_logout");
        sendPrivateBroadcast(intent);
        intent = new Intent(getActivity(), EventsFragment.class);
        intent.setAction("com.pelderex.baby.action_logout");
        sendPrivateBroadcast(intent);
        intent = new Intent(getActivity(), EventsFrontFragment.class);
        intent.setAction("com.pelderex.baby.action_logout");
        sendPrivateBroadcast(intent);
        intent = new Intent(getActivity(), PersonFragment.class);
        intent.setAction("com.pelderex.baby.action_logout");
        sendPrivateBroadcast(intent);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_btn_back:
                hideKeyboard(view);
                saveInfo();
                break;
            case R.id.person_setting_photo:
                ImagePickerActivity.launch(this, 1, REQUEST_PHOTO);
                break;
            case R.id.person_setting_birthday:
                // Expects the birthday text to be three "-"-separated integers, year, month and
                // day. Any other text, such as the empty placeholder, opens the dialog on today.
                String[] date = birthdayText.getText().toString().split("-");
                try {
                    showDateDialog(Integer.parseInt(date[0]), Integer.parseInt(date[1]),
                            Integer.parseInt(date[2]));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    showDateDialog(year, month, day);
                }
                break;
            case R.id.person_setting_menstrual_period:
                showSingleDialog(1);
                break;
            case R.id.person_setting_menstrual_cycle:
                showSingleDialog(2);
                break;
            case R.id.person_setting_city:
                hideKeyboard(view);
                startActivityForResult(new Intent(getActivity(), RegionListActivity.class),
                        REQUEST_REGION);
                break;
            case R.id.person_setting_age:
                showSingleDialog(0);
                break;
            case R.id.person_setting_hospital:
                hideKeyboard(view);
                startActivityForResult(new Intent(getActivity(), HospitalListActivity.class),
                        REQUEST_HOSPITAL);
                break;
            case R.id.person_setting_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    final void logout() {
        this.getFragmentManager().popBackStack();
        userDao.clearLogin();
        Intent intent = new Intent(getActivity(), BabyService.class);
        getActivity().stopService(intent);
        broadcastLogout();
    }

    /**
     * Builds a fresh centered confirm dialog on every call, and the confirm button leads to logout
     * through LogoutConfirmListener.
     */
    private void showLogoutDialog() {

        logoutDialog = new PopupDialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = null;
        view = inflater.inflate(R.layout.dialog_logout_confirm, null);
        view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new DismissLogoutDialogListener(this));
        view.findViewById(R.id.dialog_btn_confirm).setOnClickListener(new LogoutConfirmListener(this));
        logoutDialog.setContentView(view);
        logoutDialog.setGravity(Gravity.CENTER);
        logoutDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseHeadBitmap();
        // 清理缓存
        bitmapLoader.clearCache();
    }

    /**
     * 释放内存
     */
    private void releaseHeadBitmap() {
        if (headBitmap != null) {
            headBitmap.recycle();
            headBitmap = null;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            if (TAG_HEAD_KEY.equals(intent.getStringExtra("tag"))) {
                Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
                photoView.setImageBitmap(bitmap);
            }
        } else if ("action_publish_upload_progress".equals(intent.getAction())) {
            if (TAG_HEAD_KEY.equals(intent.getStringExtra("tag"))) {
                // Progress becomes a whole percentage, so 512 of 2048 gives 25. The dialog is
                // refreshed only when the percentage moves by at least 2 from the last one shown,
                // so after 25 a value of 26 is skipped and 27 is shown. A missing max defaults to
                // 1.
                long progress = intent.getLongExtra("key_progress", 0);
                long max = intent.getLongExtra("key_max_progress", 1);
                progress = progress * 100 / max;
                if (Math.abs(progress - lastProgress) >= 2) {
                    lastProgress = progress;
                    showProgressDialog(getString(R.string.person_setting_upload_progress, progress) + "%", cancelListener);
                }
            }
        } else if (ACTION_MODIFY_PERSON_INFO_KEY.equals(intent.getAction())) {
            dismissProgressDialog();
            // A missing result code defaults to 1 and is reported as a failure with the server's
            // MSG text. Code 0 clears the changed state and leaves the screen.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    saveButton.setEnabled(false);
                    modified = false;
                    CommonUtils.showToast(getActivity(), R.string.person_setting_modify_record_completed);
                    getFragmentManager().popBackStack();
                    break;
                default:
                    String msg = intent.getStringExtra("MSG");
                    CommonUtils.showToast(getActivity(),
                            getString(R.string.person_setting_modify_record_failed, msg));
                    break;
            }
        } else if (ACTION_GET_SERVER_TIME_KEY.equals(intent.getAction())) {
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    String serverTime = intent.getStringExtra("serverTime");
                    // The server time is epoch milliseconds as a decimal string. It replaces the
                    // clock-based defaults, and an empty value keeps them.
                    if (!TextUtils.isEmpty(serverTime)) {
                        long result = Long.parseLong(serverTime);
                        now.setTimeInMillis(result);
                        day = now.get(Calendar.DAY_OF_MONTH);
                        month = now.get(Calendar.MONTH) + 1;
                        year = now.get(Calendar.YEAR);
                    }
                    break;
                default:
                    Toast.makeText(getActivity(), R.string.get_server_time_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Cancel handler shared by the save-progress and upload-progress dialogs.
     */
    private DialogInterface.OnCancelListener cancelListener = new ModifyInfoCancelListener(this);
}
