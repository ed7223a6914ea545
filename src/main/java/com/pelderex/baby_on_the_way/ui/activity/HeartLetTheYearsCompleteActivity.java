/*
 * Collects a parent's phone number, sex, birthday, resident city, preferred city, accepted price
 * and cycle, then sends them to HospitalCenterMatchActivity. loadData wires the controls and fills
 * the province name and code lists, either from the NewsDao cache or from a background task. It
 * also asks for the server time, and both results come back through onReceive. City picks return
 * through onActivityResult, where they are turned into six-digit province codes and display text
 * and posted to provinceHandler. Price and cycle come from one shared bottom dialog whose OK
 * button carries the request code as its tag, and onMatchClicked validates every field before
 * launching the match screen.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivityWithTitle;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.CityListDto;
import com.pelderex.baby_on_the_way.dto.ProvinceListDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shu.dong.shu.plugin.widget.DatePickerView;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.SingleListView;

/**
 * 心让岁月 静待花开页面
 */
public class HeartLetTheYearsCompleteActivity extends BaseActivityWithTitle implements View.OnClickListener {

    public static final String TAG = HeartLetTheYearsCompleteActivity.class.getSimpleName();

    /**
     * 偏好城市的省份编码、城市名、城市编码
     */
    private static String preferenceProvCode = "";
    /**
     * These fields are static, so the preferred-city values outlive this activity instance within
     * the process. handleResidentCityResult also fills them while no preferred city has been
     * picked, and onMatchClicked sends them on.
     */
    private static String preferenceCityName = "";
    private static String preferenceCityCode = "";

    @ViewInject(value = "layout_cycle")
    private LinearLayout cycleLayout;
    @ViewInject(value = "tv_accept_cycle")
    TextView acceptCycleText;                //显示接受周期
    @ViewInject(value = "btn_click_match")
    private Button matchButton;
    Context context;

    /**
     * Placeholder text for an unchosen field. onMatchClicked compares each display TextView
     * against it, so a field counts as missing only while its text equals this string exactly.
     */
    String notSelectText;

    NewsDao newsDao;
    ProvinceListDto provinceListDto;

    private RegionDto selectedRegion;   //选择的地点
    /**
     * Raw lists of the price and cycle strings, built by loadOptionLists and fed to the
     * single-select dialog.
     */
    private ArrayList priceList;        //金额List集合
    private ArrayList cycleList;        //周期List集合
    /**
     * Parallel lists: index i of provNameList names the province whose code sits at index i of
     * provCodeList. Both grow only through loadProvinceList.
     */
    private ArrayList provNameList;     //省名集合
    private ArrayList provCodeList;     //省代码集合
    Calendar calendar;
    /**
     * Current date as year, 1-based month and day, refreshed from calendar by updateCurrentDate.
     */
    int year, month, day;
    String birthdayStamp;
    String serverTime;
    private TextView dialogSingleTitle;
    private View dialogSingleOk;

    /**
     * 城市名 - 用来显示在界面的城市名
     */
    private String cityDisplayName;

    /**
     * 居住省份编码、居住城市编码、手机号码、性别
     */
    private String residentProvCode;
    /**
     * Set in handleResidentCityResult. The province code is the first two characters of the city
     * code followed by "0000".
     */
    private String residentCityCode;
    private String phoneNumber;
    private int sex;

    /**
     * 接受的周期、价位编号
     */
    private int affordablePrice;
    /**
     * 1-based option numbers computed by collectSelections. They stay 0 until a displayed text
     * matches an option.
     */
    private int expectedCircle;
    UserDao userDao;
    /**
     * Read from the "isCanBackMainPage" extra. When true, going back also opens MainActivity.
     */
    private boolean canBackToMain;
    PopupDialog datePickerDialog;
    DatePickerView datePickerView;
    private TextView dateTitleText;
    PopupDialog singleSelectDialog;
    private SingleListView singleListView;
    /**
     * Resource arrays kept so collectSelections can map the chosen text back to its index.
     */
    String[] priceOptions;
    String[] cycleOptions;

    @ViewInject(value = "et_phone_number")
    EditText phoneEdit;
    @ViewInject(value = "rb_mom")
    RadioButton momRadio;
    @ViewInject(value = "rb_dad")
    RadioButton dadRadio;
    @ViewInject(value = "layout_birthday")
    private LinearLayout birthdayLayout;
    @ViewInject(value = "tv_birth_day")
    TextView birthDayText;
    @ViewInject(value = "layout_rcity")
    private LinearLayout residentCityLayout;
    @ViewInject(value = "tv_resident_city")
    TextView residentCityText;
    @ViewInject(value = "layout_pcity")
    private LinearLayout preferenceCityLayout;
    @ViewInject(value = "tv_preference_city")
    TextView preferenceCityText;
    @ViewInject(value = "layout_price")
    private LinearLayout priceLayout;
    @ViewInject(value = "tv_accept_price")
    TextView acceptPriceText;

    /**
     * 请求选择城市的requestCode(只针对城市)
     */
    private final int requestResidentCity = 1;
    /**
     * Request codes 1 and 2 are matched in onActivityResult when a city picker returns.
     */
    private final int requestPreferenceCity = 2;

    /**
     * 请求选择金额、周期的requestCode
     */
    private final int requestPrice = 3;
    /**
     * Codes 3 and 4 are not activity results. They are stored as the OK button's tag in
     * showSingleSelectDialog and read back by onSingleSelectConfirmed and getSelectTitle.
     */
    private final int requestCycle = 4;
    /**
     * 切换性别时，handler参数
     */
    private final int messageSelectMom = 5;
    /**
     * message.what values that onClick posts to sexMessageHandler.
     */
    private final int messageSelectDad = 6;
    /**
     * 选择城市后，handler接受的参数，用来通知页面重绘。
     */
    private final int messageResidentCity = 7;
    /**
     * message.what values posted to provinceHandler, with the display text carried in message.obj.
     */
    private final int messagePreferenceCity = 8;

    /**
     * Handler负责接受选择城市后的显示通知
     */
    private Handler provinceHandler = new HeartLetTheYearsHandler(this);

    /**
     * Handler负责接受切换性别的通知
     */
    private Handler sexMessageHandler = new HeartLetTheYearsColorHandler(this);

    // 获取省市列表的后台任务名称
    private final String provinceTaskName = "TASK_PROVINCE_LIST";
    // 省市列表获取后BroadcastReceiver监听的Aciton名称
    private final String provinceAction = "ACTION_FETCH_PROVINCE_LIST";

    // 获取服务器当前时间的后台任务名称
    protected final String serverTimeTaskName = "TASK_GET_SERVER_TIME";
    // 获取服务器时间后BroadcastReceiver监听的Aciton名称
    protected final String serverTimeAction = "ACTION_GET_SERVER_TIME";

    /**
     * Each listener is created once with a reference to this activity and attached to its layout
     * in initControls.
     */
    private View.OnClickListener showCalendarClickListener = new ShowCalendarClickListener(this);
    private View.OnClickListener firstRegionListClickListener = new FirstRegionListClickListener(this);
    private View.OnClickListener secondRegionListClickListener = new SecondRegionListClickListener(this);
    private View.OnClickListener firstOptionClickListener = new HeartLetTheYearsFirstOptionClickListener(this);
    private View.OnClickListener secondOptionClickListener = new HeartLetTheYearsSecondOptionClickListener(this);


    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_information_filling);
    }

    /**
     * 手机号码验证
     *
     * @param pattern  正则表达式
     */
    public boolean isPhoneInvalid(EditText editText, String pattern) {
        // Compiles the pattern on every call and reports invalid when no match is found. Because
        // the pattern used here is anchored with ^ and $, find acts as a whole-string match:
        // "13812345678" is valid, while "12812345678" or any 12-digit number is invalid.
        boolean isInvalid;
        String phone = editText.getText().toString();
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phone);
        isInvalid = !m.find();
        return isInvalid;
    }

    @Override
    protected String getCenterTitle() {
        return getResources().getString(R.string.years_complete);
    }

    @Override
    protected String getLeftTitle() {
        return getResources().getString(R.string.main_item_main);
    }

    @Override
    protected View.OnClickListener getLeftClickListener() {
        return new HeartLetTheYearsFinishClickListener(this);
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return this.getComponentName();
    }

    @Override
    protected void loadData() {
        // Order matters here. initControls wires the views and creates the province lists that
        // onActivityResult later reads.
        userDao = new UserDao(this);
        initControls();
        // Defaults to false when the caller did not supply the extra.
        canBackToMain = getIntent().getBooleanExtra("isCanBackMainPage", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls size() on provCodeList and provNameList, so this relies on initControls having
        // already created them.
        CrashLogger.log("devtest", "provCodeList.size = " + provCodeList.size() + " , " + provNameList.size());
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, meaning any result other than RESULT_OK, leaves every field
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestResidentCity:
                    // Cleared before each pick so the display text is rebuilt from scratch rather
                    // than added onto the previous one.
                    cityDisplayName = "";
                    selectedRegion = data.getParcelableExtra(RegionDto.TAG);
                    handleResidentCityResult();
                    break;
                case requestPreferenceCity:
                    cityDisplayName = "";
                    selectedRegion = data.getParcelableExtra(RegionDto.TAG);
                    handlePreferenceCityResult();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super handles the normal back behavior first. When canBackToMain is set, MainActivity is
        // also started and this activity is finished.
        super.onBackPressed();
        if (canBackToMain) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_mom:
                // A message goes out only when the click left the button checked. For example,
                // tapping Mom sends what=5 and tapping Dad sends what=6.
                if (momRadio.isChecked()) {
                    Message message = new Message();
                    message.what = messageSelectMom;
                    sexMessageHandler.sendMessage(message);
                }
                break;
            case R.id.rb_dad:
                if (dadRadio.isChecked()) {
                    Message message = new Message();
                    message.what = messageSelectDad;
                    sexMessageHandler.sendMessage(message);
                }
                break;
            case R.id.btn_click_match:
                onMatchClicked();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the date dialog, which is built with this context.
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (provinceAction.equals(intent.getAction())) {                        //加载省市Menu
            // Network state is checked when the broadcast arrives. When offline, only a failure
            // toast is shown and the province lists stay as they are.
            if (!NetworkUtils.isNetworkAvailable(this)) {                       //没有网络且没有缓存的情况
                CrashLogger.log("devtest", "没有缓存的情况且没有网络");
                CommonUtils.showToast(this, getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
            } else {
                // RESULT_CODE defaults to 1, so a broadcast without that extra counts as a
                // failure. 0 loads the list; any other value shows the "MSG" extra in a toast.
                int error = intent.getIntExtra("RESULT_CODE", 1);
                switch (error) {
                    case 0: {
                        // Passes the provinceListDto field created in initControls;
                        // loadProvinceList appends its entries to the name and code lists.
                        loadProvinceList(provinceListDto);
                        break;
                    }
                    default:
                        CommonUtils.showToast(this, getString(R.string.get_province_list_failed, intent.getStringExtra("MSG")));
                        break;
                }
            }
        } else if (serverTimeAction.equals(intent.getAction())) {                   //得到服务器时间
            // Same convention as above: 0 means success, and a missing or non-zero code means
            // failure.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    CrashLogger.log("devtest", "ACTION_GET_SERVER_TIME-->serverTime = " + serverTime);
                    // serverTime must hold a decimal millisecond count, since Long.parseLong
                    // throws NumberFormatException on null or non-numeric text. The parsed value
                    // replaces the device time in calendar, and then year, month and day are
                    // recomputed.
                    long timeStamp = Long.parseLong(serverTime);
                    calendar.setTimeInMillis(timeStamp);
                    updateCurrentDate();
                    break;
                default:
                    Toast.makeText(this, R.string.get_server_time_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 弹出单选框对话框
     */
    void showSingleSelectDialog(int requestCode, int pos) {
        // The dialog and its views are built once and reused. Later calls only change the tag,
        // title, data and selected position.
        if (singleSelectDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_single_select, null);
            singleListView = (SingleListView) contentView.findViewById(R.id.dialog_single_list_view);
            dialogSingleTitle = (TextView) contentView.findViewById(R.id.dialog_single_select_title);
            View btn_cansel = contentView.findViewById(R.id.dialog_single_button_cancel);
            dialogSingleOk = contentView.findViewById(R.id.dialog_single_button_ok);
            btn_cansel.setOnClickListener(new HeartLetTheYearsDismissListener(this));
            dialogSingleOk.setOnClickListener(new HeartLetTheYearsSwitchClickListener(this));
            singleSelectDialog = new PopupDialog(this);
            singleSelectDialog.setContentView(contentView);
            singleSelectDialog.setGravity(Gravity.BOTTOM);
        }

        // Stores the request code on the OK button so that onSingleSelectConfirmed knows whether
        // to fill the price text or the cycle text.
        dialogSingleOk.setTag(requestCode);
        dialogSingleTitle.setText(getSelectTitle(requestCode));

        // Any other request code leaves whatever list the view held last.
        switch (requestCode) {
            case requestPrice:
                singleListView.setData(priceList);
                break;
            case requestCycle:
                singleListView.setData(cycleList);
                break;
        }
        // pos selects the row that starts out highlighted.
        singleListView.setPosition(pos);
        singleSelectDialog.show();
    }

    /**
     * 弹出日期选择框
     */
    final void showDatePickerDialog(int year, int month, int day) {
        // Built lazily on the first call and reused afterwards. Each call only resets the picker
        // to the given year, month and day before showing it.
        if (datePickerDialog == null) {
            CrashLogger.log("devtest", "datePickerDialog == null,init view");
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_date_select, null);
            datePickerView = (DatePickerView) contentView.findViewById(R.id.dialog_date_picker_view);
            dateTitleText = (TextView) contentView.findViewById(R.id.date_title_show);
            dateTitleText.setText(getResources().getString(R.string.title_birth_day));
            View btn_cancel = contentView.findViewById(R.id.dialog_date_button_cancel);
            View btn_ok = contentView.findViewById(R.id.dialog_date_button_ok);
            btn_cancel.setOnClickListener(new HeartLetTheYearsCancelDialogListener(this));
            btn_ok.setOnClickListener(new HeartLetTheYearsDateConfirmListener(this));
            datePickerDialog = new PopupDialog(context);
            datePickerDialog.setContentView(contentView);
            datePickerDialog.setGravity(Gravity.BOTTOM);
            datePickerDialog.setDimAmount(0.5f);
        }
        CrashLogger.log("devtest", "datePickerDialog nut null");
        datePickerView.setYear(year);
        datePickerView.setMonth(month);
        datePickerView.setDay(day);

        datePickerDialog.show();
    }

    /**
     * OK Button click监听
     */
    void onSingleSelectConfirmed(View v) {
        // Dismisses first, then unboxes the Integer tag set by showSingleSelectDialog. The
        // selected item's text becomes the price or cycle display text, which collectSelections
        // later maps back to a number.
        singleSelectDialog.dismiss();
        int requestCode = (int) v.getTag();
        CrashLogger.log("devtest", singleListView.getSelectedItem());
        switch (requestCode) {
            case requestPrice:
                acceptPriceText.setText(singleListView.getSelectedItem());
                break;
            case requestCycle:
                acceptCycleText.setText(singleListView.getSelectedItem());
                break;
        }
    }

    /**
     * 加载省份名称和编码列表
     *
     * @param provinceListDto 省份城市数据
     */
    private void loadProvinceList(ProvinceListDto provinceListDto) {
        // Entries are appended without clearing, so the lists grow by the DTO's size on every
        // call. An empty DTO adds nothing, not even the fixed pair below.
        if (!(provinceListDto.getProvinceList().size() == 0)) {
            for (int i = 0; i < provinceListDto.getProvinceList().size(); i++) {
                CityListDto province = provinceListDto.getProvinceList().get(i);
                provNameList.add(province.getProvinceName());
                provCodeList.add(province.getProvinceCode());
            }
            // This fixed name and code pair is added after the loop, and only when the DTO held at
            // least one province.
            provNameList.add("西藏自治区");
            provCodeList.add("540000");
        }
        CrashLogger.log("devtest", "provNameList = " + provNameList.size() + ",provCodeList = " + provCodeList.size());
    }

    /**
     * 获取单选框标题
     */
    private String getSelectTitle(int requestCode) {
        // Returns null for any request code other than price or cycle.
        String singleTitle = null;
        switch (requestCode) {
            case requestPrice:
                singleTitle = getString(R.string.title_accept_price);
                break;
            case requestCycle:
                singleTitle = getString(R.string.title_accept_cycle);
                break;
        }
        return singleTitle;
    }

    /**
     * 初始化按键、日期控件、价位周期控件、省市数据控件
     */

    private void initControls() {
        notSelectText = getResources().getString(R.string.not_select);
        momRadio.setOnClickListener(this);
        dadRadio.setOnClickListener(this);
        matchButton.setOnClickListener(this);
        //设置点击监听
        birthdayLayout.setOnClickListener(showCalendarClickListener);
        residentCityLayout.setOnClickListener(firstRegionListClickListener);
        preferenceCityLayout.setOnClickListener(secondRegionListClickListener);
        priceLayout.setOnClickListener(firstOptionClickListener);
        cycleLayout.setOnClickListener(secondOptionClickListener);
        // Loaded here because showSingleSelectDialog reads priceList and cycleList.
        loadOptionLists();

        // The lists must exist before loadProvinceList runs below, since it appends to them.
        provinceListDto = new ProvinceListDto();
        provNameList = new ArrayList();
        provCodeList = new ArrayList();

        newsDao = new NewsDao(this);
        NewsDao newsDao = new NewsDao(HeartLetTheYearsCompleteActivity.this);

        // An empty cached province list triggers the background fetch, whose result is handled in
        // onReceive. Otherwise the cached DTO is loaded directly.
        if (newsDao.getProvinceList().getProvinceList().size() == 0) {
            requestProvinceList();
        } else {
            CrashLogger.log("devtest", "省份列表有缓存的情况，直接获取信息");
            loadProvinceList(newsDao.getProvinceList());
        }
        // Calendar starts at device time so year, month and day have values at once. If the
        // server-time request succeeds, its value replaces them later.
        calendar = Calendar.getInstance();
        updateCurrentDate();
        requestServerTime();
    }

    /**
     * 价位周期选项加载
     */
    private void loadOptionLists() {
        priceOptions = getResources().getStringArray(R.array.price_list);
        cycleOptions = getResources().getStringArray(R.array.cycle_list);
        priceList = new ArrayList();
        cycleList = new ArrayList();
        for (int i = 0; i < priceOptions.length; i++) {
            priceList.add(priceOptions[i]);
        }
        for (int i = 0; i < cycleOptions.length; i++) {
            cycleList.add(cycleOptions[i]);
        }
    }

    /**
     * 请求省市列表信息
     */
    final void requestProvinceList() {
        runOnOtherThread(provinceTaskName, new FetchProvinceListTask(this));
    }

    /**
     * 更新当前日期
     */
    private void updateCurrentDate() {
        CrashLogger.log("devtest", "Time = " + calendar.get(Calendar.YEAR) + "," + (calendar.get(Calendar.MONTH) + 1) + "," + calendar.get(Calendar.DAY_OF_MONTH));
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so March, which Calendar reports as 2, is stored here as
        // 3.
        month = (calendar.get(Calendar.MONTH) + 1);
        year = calendar.get(Calendar.YEAR);
    }

    /**
     * 请求服务器当前时间
     */
    private void requestServerTime() {
        runOnOtherThread(serverTimeTaskName, new FetchServerTimeTask(this));
    }


    /**
     * 按钮点击事件
     */
    private void onMatchClicked() {
        phoneNumber = phoneEdit.getText().toString();

        // The combined check only decides whether an error is shown. The branches below then pick
        // a single toast, testing in order: empty phone, short phone, bad format, then unselected
        // fields.
        if (isPhoneInvalid(phoneEdit, "^1[3-8][\\d]{9}$") || birthDayText.getText().equals(notSelectText)
                || residentCityText.getText().equals(notSelectText) || preferenceCityText.getText().equals(notSelectText) ||
                acceptPriceText.getText().equals(notSelectText) || acceptCycleText.getText().equals(notSelectText)) {
            if (phoneNumber.length() == 0) {
                Toast.makeText(this, getResources().getString(R.string.toast_phone_length_null), Toast.LENGTH_LONG).show();
            } else if (phoneNumber.length() < 11 && phoneNumber.length() != 0) {
                phoneEdit.setText("");
                Toast.makeText(this, getResources().getString(R.string.toast_phone_length_wrong), Toast.LENGTH_LONG).show();
            } else if (isPhoneInvalid(phoneEdit, "^1[3-8][\\d]{9}$")) {
                CommonUtils.showToast(this, R.string.toast_phone_format_error);
            } else if (birthDayText.getText().equals(notSelectText) || residentCityText.getText().equals(notSelectText)
                    || preferenceCityText.getText().equals(notSelectText) || acceptPriceText.getText().equals(notSelectText)
                    || acceptCycleText.getText().equals(notSelectText)) {
                Toast.makeText(this, getResources().getString(R.string.toast_information_fill_not_complete), Toast.LENGTH_LONG).show();
            }
        } else {
            // sex is 0 for Mom and becomes 1 when Dad is checked.
            sex = 0;
            if (dadRadio.isChecked()) {
                sex = 1;
            }

            // Must run before the bundle is filled, because it sets affordablePrice and
            // expectedCircle.
            collectSelections();

            Intent intent = new Intent(this, HospitalCenterMatchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("jumpFlag", 1);
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putInt("sex", sex);
            bundle.putString("birthdayStamp", birthdayStamp);
            bundle.putString("residentProvCode", residentProvCode);    //居住城市省级编码
            bundle.putString("residentCityCode", residentCityCode);    //居住城市编码
            bundle.putString("preferenceProvCode", preferenceProvCode);   //感兴趣医院省份
            bundle.putString("preferenceCityCode", preferenceCityCode);
            bundle.putInt("affordablePrice", affordablePrice);
            bundle.putInt("expectedCircle", expectedCircle);
            bundle.putString("preferenceCityName", preferenceCityName);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 采集价位、周期、省市信息
     */
    private void collectSelections() {
        String price = acceptPriceText.getText().toString();
        String cycle = acceptCycleText.getText().toString();
        // Maps the chosen text back to a 1-based number, so the third entry of price_list gives 3.
        // If no entry matches, the previous value stays.
        for (int i = 0; i < priceOptions.length; i++) {     //选择的价位，传编码
            if (price.equals(priceOptions[i])) {
                affordablePrice = i + 1;                //价位/周期编号是其Index + 1
            }
        }
        for (int j = 0; j < cycleOptions.length; j++) {
            if (cycle.equals(cycleOptions[j])) {
                expectedCircle = j + 1;
            }
        }
        CrashLogger.log("devtest", "getPriceCycle() = " + affordablePrice + "," + expectedCircle);
        // The joined string is only logged.
        String city = residentProvCode + "," + residentCityCode + "," + preferenceProvCode + "," + preferenceCityName + preferenceCityCode;
        CrashLogger.log("devtest", "city = " + city);
    }

    /**
     * 设置居住城市结果
     */
    private void handleResidentCityResult() {
        // The city code comes from the picked RegionDto, and substring(0, 2) needs at least two
        // characters. For example, 320500 gives province 320000.
        residentCityCode = selectedRegion.getCode();
        //存居住地省份编码
        residentProvCode = residentCityCode.substring(0, 2) + "0000";

        // While the preferred city is still unselected, the resident pick also serves as the
        // preferred city, so the match screen receives both values.
        if (preferenceCityText.getText().toString().equals(notSelectText)) {
            preferenceCityCode = residentCityCode;
            preferenceProvCode = residentProvCode;
            preferenceCityName = selectedRegion.getName();
        }
        CrashLogger.log("devtest", "residentCityCode = " + residentCityCode + "," + residentProvCode);
        Message message = new Message();
        message.what = messageResidentCity;

        String city = selectedRegion.getName();
        // For these four names only the city itself is shown. For any other city the matching
        // province name is put in front.
        if (city.equals("北京市") || city.equals("上海市") || city.equals("天津市") || city.equals("重庆市")) {
            // setText city by city name.
            message.obj = city;
        } else { // setText not city
            // Scans provCodeList for an entry whose first six characters equal the derived
            // province code, and the last match wins. With a province "A" and city "B" the result
            // is "A - B". With no match the text is just the city name, because onActivityResult
            // reset cityDisplayName to empty.
            for (int i = 0; i < provCodeList.size(); i++) {
                if (provCodeList.get(i).toString().substring(0, 6).equals(residentProvCode)) {
                    cityDisplayName = provNameList.get(i).toString() + " - ";
                }
            }
            cityDisplayName += city;
            message.obj = cityDisplayName;
        }
        // provinceHandler receives what=7 with the display string in obj.
        provinceHandler.sendMessage(message);
    }

    /**
     * 设置偏好城市结果
     */
    private void handlePreferenceCityResult() {
        // Unlike the resident case, this never touches the resident fields and always overwrites
        // the preferred name.
        preferenceCityCode = selectedRegion.getCode();
        preferenceProvCode = preferenceCityCode.substring(0, 2) + "0000";

        Message message = new Message();
        message.what = messagePreferenceCity;

        String city = selectedRegion.getName();
        CrashLogger.log("devtest", "regionDto.getCode() =" + selectedRegion.getCode());
        preferenceCityName = city;
        if (city.equals("北京市") || city.equals("上海市") || city.equals("天津市") || city.equals("重庆市")) {
            // setText city by city name.
            message.obj = city;
        } else { // setText not city
            for (int i = 0; i < provCodeList.size(); i++) {
                if (provCodeList.get(i).toString().substring(0, 6).equals(preferenceProvCode)) {
                    cityDisplayName = provNameList.get(i).toString() + " - ";
                }
            }
            cityDisplayName += city;
            message.obj = cityDisplayName;
        }
        // Posted with what=8 so the preferred-city text is redrawn.
        provinceHandler.sendMessage(message);
    }

}
