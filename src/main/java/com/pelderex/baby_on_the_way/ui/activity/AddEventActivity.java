/*
 * Screen for creating, viewing and editing one treatment event held in an EventDto; the event's
 * type decides which input rows are shown. onCreate reads the event and a user id from the launch
 * extras and loads the medicine options. initViews builds the rows for the field types once, and
 * refreshEventViews hides the rows not meant for the current type, then opens a saved event
 * read-only and a new one for editing. Dialogs are keyed by REQ_* request codes, and their confirm
 * paths write straight into the event and its EventBean. Five working photo lists mirror the
 * event's url and path lists until saveEvent splits them back, stores the event through EventDao
 * and broadcasts a sync request.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.DateUtils2;
import com.pelderex.baby_on_the_way.util.StatisticsHelper;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.bean.EventBean;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dao.PotionDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.dto.MedicineDto;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.ui.fragment.AssistantCalendarFragment;
import com.pelderex.baby_on_the_way.ui.fragment.CalendarFragment;
import com.pelderex.baby_on_the_way.ui.fragment.EventsFragment;
import com.pelderex.baby_on_the_way.ui.fragment.EventsFrontFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MainCalendarFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.DatePickerView;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.SingleListView;
import shu.dong.shu.plugin.widget.TimePickerView;

import org.joda.time.LocalDate;

/**
 * add a baby event, such as ultrasonic, oviposit, embryo, pregnancy..
 */
public class AddEventActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag; refreshCheckItemList passes it to CrashLogger when it logs the check item count.
     */
    public static final String TAG = AddEventActivity.class.getSimpleName();

    /**
     * These header views get this activity as their click listener in initViews, and onClick
     * matches them by the R.id constant that has the same name as the annotation's id, so the two
     * must stay in step.
     */
    @ViewInject(id = "iv_add_event_back")
    private ImageView backButton;

    /**
     * Shown in place of the back button while editing; onClick treats both the same way and
     * finishes without saving, so unsaved edits are dropped.
     */
    @ViewInject(id = "iv_add_event_cacel")
    private ImageView cancelButton;

    /**
     * Shown in edit mode of an event that already has an id; it opens the delete confirmation
     * dialog.
     */
    @ViewInject(id = "iv_add_event_delete")
    private ImageView deleteButton;

    /**
     * Acts as the Edit button in read mode and as the confirm button in edit mode; setEditMode
     * swaps its text and onClick branches on the editing flag.
     */
    @ViewInject(id = "tv_add_event_ok_edit")
    private TextView okEditButton;

    /**
     * Name and icon both show the event type, and tapping either one opens the type dialog while
     * the event still has no id.
     */
    @ViewInject(id = "tv_add_event_name")
    private TextView nameText;

    @ViewInject(id = "iv_add_event_icon")
    private ImageView iconImage;

    /**
     * Shows the date from calendar, with the weekday looked up in long_week_list at DAY_OF_WEEK
     * minus one, so Sunday (1) reads index 0.
     */
    @ViewInject(id = "tv_add_event_date")
    private TextView dateText;

    /**
     * Package-private, unlike most views here; it shows calendar's hour and minute.
     */
    @ViewInject(id = "tv_add_event_hour")
    TextView hourText;

    /**
     * initViews appends all the type rows here once; switching types changes their visibility, not
     * whether they are in the layout.
     */
    @ViewInject(id = "ll_add_event_root")
    private ViewGroup rootLayout;

    /**
     * refreshEventViews scrolls this back to the top whenever the form is redrawn.
     */
    @ViewInject(id = "sv_add_event")
    private ScrollView scrollView;

    /**
     * The event being edited. Dialog handlers write into it directly, and changeEventType replaces
     * the object, so code should read this field again instead of holding an older reference.
     */
    EventDto event;

    /**
     * Built with the user id from the launch extras; saveEvent uses it to insert events and to
     * mark replaced ones deleted.
     */
    EventDao eventDao;

    /**
     * Supplies the medicine options: FLAG_FALSE for the general medicine list and FLAG_TRUE for
     * the luteum support list.
     */
    PotionDao medicineDao;

    /**
     * Holds the event's start date and time. The date and time dialogs read their start values
     * from it, and REQ_DATE writes the chosen date back here before copying the millis into the
     * event.
     */
    Calendar calendar;

    // ######### medicine section #########

    private AddEventCustomViewHolder medicineRow;

    // ######### ultrasonic section #########

    private AddEventCustomViewHolder leftFollicleRow;

    /**
     * Row holders, one per field. A row either keeps its add button for a growing list of entries
     * or hides it and shows durationText for one picked value.
     */
    private AddEventCustomViewHolder rightFollicleRow;

    /**
     * Single-value row whose text opens the two-list picker; the chosen value is kept as a string
     * such as "8.5".
     */
    private AddEventCustomViewHolder intimaRow;

    private AddEventCustomViewHolder follicleCountRow;

    /**
     * Date row; a stored date of 0 or less counts as unset and shows the please-select prompt.
     */
    private AddEventCustomViewHolder transplantDateRow;

    private AddEventCustomViewHolder embryoCountRow;

    private AddEventCustomViewHolder transplantCountRow;

    private AddEventCustomViewHolder freezingEmbryoCountRow;

    private AddEventCustomViewHolder blastaeaCountRow;

    private AddEventCustomViewHolder menstruationDateRow;

    /**
     * Shows the temperature with its unit; the value is stored as text such as "36.7".
     */
    private AddEventCustomViewHolder temperatureRow;

    private AddEventCustomViewHolder ovipositTestPaperRow;

    /**
     * Photo strips placed right below their rows; refreshPhotoViews fills their picturesContainer
     * with thumbnails.
     */
    private AddEventPicturesViewHolder ovipositPictureSection;

    private AddEventPicturesViewHolder bcMonitorPictureSection;

    private AddEventCustomViewHolder bcMonitorRow;

    /**
     * Shows the insemination time formatted as HH:mm; 0 or less counts as unset.
     */
    AddEventCustomViewHolder inseminationTimeRow;

    private AddEventCustomViewHolder pregnancyTestRow;

    private AddEventCustomViewHolder gestationResultRow;

    private AddEventPicturesViewHolder pregnancyTestPictureSection;

    private AddEventCustomViewHolder luteumSupportRow;

    private AddEventCustomViewHolder luteumStartRow;

    private AddEventCustomViewHolder checkItemRow;

    private AddEventCustomViewHolder itemResultRow;

    private AddEventCustomViewHolder checkDateRow;

    private AddEventCustomViewHolder checkBloodRow;

    private AddEventPicturesViewHolder itemResultPictureSection;

    /**
     * MedicineDto entries for the general medicine dialog, filled once in onCreate.
     */
    List medicineOptions;

    /**
     * MedicineDto entries for the luteum support medicine dialog, filled once in onCreate.
     */
    List luteumMedicineOptions;

    /**
     * Dialog request codes. They come back either as the Integer tag of the single-select confirm
     * button or as the request type held by a confirm listener, and the switches in this class
     * route on them.
     */
    private final int REQ_DURATION = 10001;

    private final int REQ_NUM = 10002;

    private final int REQ_REMIND = 10003;

    private final int REQ_FOLLICLE_COUNT = 10005;

    private final int REQ_EMBRYO_COUNT = 10006;

    private final int REQ_TRANSPLANT_COUNT = 10007;

    private final int REQ_FREEZING_COUNT = 10008;

    private final int REQ_BLASTAEA_COUNT = 10009;

    private final int REQ_DATE = 10010;

    private final int REQ_TIME = 10011;

    private final int REQ_MENSTRUATION_DATE = 10012;

    private final int REQ_INSEMINATION_TIME = 10013;

    private final int REQ_TRANSPLANT_DATE = 10014;

    private final int REQ_GESTATION_RESULT = 10015;

    private final int REQ_LUTEUM_START = 10016;

    private final int REQ_CHECK_ITEM = 10017;

    private final int REQ_CHECK_DATE = 10018;

    private final int REQ_CHECK_BLOOD_ITEM = 10019;

    private final int REQ_LEFT_FOLLICLE = 10020;

    private final int REQ_RIGHT_FOLLICLE = 10021;

    private final int REQ_INTIMA = 10022;

    private final int REQ_TEMPERATURE = 10023;

    private final int REQ_LUTEUM_MEDICINE = 10024;

    private final int REQ_MEDICINE = 10025;

    /**
     * The five photo codes double as keys that pick the photo list, the add button and the
     * container in onPhotosLoaded, refreshPhotoViews, loadPhotos, setPhotos and openPhotoViewer;
     * they also travel as the action extra on thumbnail loads.
     */
    private final int REQ_WRITE_PHOTO = 10026;

    private final int REQ_OVIPOSIT_PHOTO = 10027;

    private final int REQ_BC_PHOTO = 10028;

    private final int REQ_PREGNANCY_PHOTO = 10029;

    private final int REQ_ITEM_RESULT_PHOTO = 10031;

    /**
     * Asked on confirm when any photo list is non-empty; the chosen position is stored as the
     * picture type before saveEvent runs.
     */
    private final int REQ_PICTURE_TYPE = 10032;

    /**
     * Activity result codes. PICK_* results come from ImagePickerActivity and are merged into a
     * list; VIEW_* results come from ImageViewerActivity and replace the list.
     */
    private final int PICK_WRITE_PHOTO = 1000;

    private final int VIEW_WRITE_PHOTO = 1001;

    private final int PICK_OVIPOSIT_PHOTO = 1002;

    private final int VIEW_OVIPOSIT_PHOTO = 1003;

    private final int PICK_BC_PHOTO = 1004;

    private final int VIEW_BC_PHOTO = 1005;

    private final int PICK_PREGNANCY_PHOTO = 1006;

    private final int VIEW_PREGNANCY_PHOTO = 1007;

    private final int PICK_ITEM_RESULT_PHOTO = 1010;

    private final int VIEW_ITEM_RESULT_PHOTO = 1011;

    /**
     * The duration dialog offers this many positions: position 0 means the current day and
     * position n means n+1 days, so the longest choice is 30 days.
     */
    private final int MAX_DURATION_DAYS = 30;

    /**
     * Working photo lists that mix remote urls (strings starting with http) and local paths.
     * loadPhotos builds them from the event, and saveEvent and syncPhotoUrls split them back. The
     * add button and the picker limit keep each list at 9 or fewer.
     */
    private ArrayList writePhotos;

    private ArrayList ovipositPhotos;

    private ArrayList bcMonitorPhotos;

    private ArrayList pregnancyTestPhotos;

    private ArrayList itemResultPhotos;

    /**
     * Write photo strip, placed in writePictureRoot outside rootLayout and left visible for all
     * types.
     */
    private AddEventPicturesViewHolder writePictureSection;

    @ViewInject(id = "ll_add_event_write_picture_root")
    private ViewGroup writePictureRoot;

    @ViewInject(id = "event_input_comment")
    private EditText commentInput;

    @ViewInject(id = "ll_add_event_write_title")
    private View writeTitleLayout;

    /**
     * Not injected: setupWriteSection looks it up, so it stays null until refreshEventViews has
     * run that method. setEditMode uses it, which is why setEditMode comes last in
     * refreshEventViews.
     */
    private ImageView writeAddButton;

    @ViewInject(id = "ll_add_event_reminder_content")
    private ViewGroup remindContentLayout;

    @ViewInject(id = "ll_add_event_reminder_title")
    private View remindTitleLayout;

    /**
     * Looked up in setupRemindSection; refreshRemindList hides it once two reminders exist.
     */
    private ImageView remindAddButton;

    /**
     * True while the form accepts input. Redraw methods read it to decide whether add and remove
     * buttons are shown and whether fields are enabled.
     */
    boolean editing = false;

    @ViewInject(id = "ll_add_event_persist_root")
    private View durationContentLayout;

    @ViewInject(id = "ll_add_event_persist_title")
    private View durationTitleLayout;

    /**
     * Looked up in updateDurationSection; REQ_DURATION writes the chosen label here.
     */
    private TextView durationText;

    /**
     * Sent as the tag extra of thumbnail load intents, so onReceive reacts to this screen's
     * thumbnail loads and ignores other loads.
     */
    private final String PHOTO_TAG = "TAG_COMMENT_PHOTO";

    /**
     * Built once and reused for all single-choice requests; the current request rides on the
     * confirm button's tag.
     */
    PopupDialog singleSelectDialog;

    private SingleListView singleSelectList;

    private TextView singleSelectTitle;

    private View singleSelectOkButton;

    /**
     * Event type picker, built once in showChangeTypeDialog; changeEventType dismisses it.
     */
    PopupDialog changeEventDialog;

    /**
     * Built once; showDateDialog rebinds its confirm button to the current request on each show.
     */
    PopupDialog dateSelectDialog;

    private DatePickerView datePicker;

    PopupDialog timeSelectDialog;

    TimePickerView timePicker;

    /**
     * Delete confirmation dialog, built once; its text is set on each show.
     */
    PopupDialog deleteConfirmDialog;

    private TextView deleteContentText;

    /**
     * Rebuilt on each showFollicleDialog call. Its two lists serve follicle size, intima and
     * temperature, and onTwoSelectConfirm reads them.
     */
    PopupDialog follicleSelectDialog;

    private SingleListView follicleLeftList;

    private SingleListView follicleRightList;

    /**
     * Rebuilt on each showMedicineDialog call, which also replaces the two list fields below.
     */
    PopupDialog medicineSelectDialog;

    SingleListView medicineSelectList;

    SingleListView medicineUnitList;

    /**
     * Unit labels; showMedicineDialog preselects a unit when one entry here equals the given unit.
     * It starts empty.
     */
    List medicineUnits = new ArrayList();

    /**
     * Snapshot of the event taken in onCreate through copyEvent, before any edit.
     */
    private EventDto savedEvent;

    /**
     * One listener shared by the type buttons of the change-type dialog.
     */
    private View.OnClickListener eventTypeClickListener = new EventTypeClickListener(this);

    /**
     * Thumbnail loader created with a factor of 0.125; onDestroy clears its cache.
     */
    private BitmapLoader bitmapLoader;

    /**
     * Positions into remind_list of the reminders that are set, rebuilt by refreshRemindList; a
     * stored 0 means no reminder.
     */
    List remindValues = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The extras must carry user_id and an EventDto parcelable under EventDto.TAG; with no
        // extras bundle is null, and with no event the calendar setup below throws.
        Bundle bundle = getIntent().getExtras();
        String userId = bundle.getString("user_id");
        event = (EventDto) bundle.getParcelable(EventDto.TAG);
        // Taken before any dialog can change the event, so savedEvent keeps the state as launched.
        savedEvent = copyEvent();
        eventDao = new EventDao(this, userId);
        medicineDao = new PotionDao();
        bitmapLoader = new BitmapLoader(this, 0.125F);
        calendar = Calendar.getInstance();
        // Seeding calendar from startDate makes the date and hour views and the pickers start at
        // the event's moment.
        calendar.setTimeInMillis(event.getStartDate());
        medicineOptions = new ArrayList();
        medicineOptions.addAll(medicineDao.getMedicineList(PotionDao.FLAG_FALSE));
        luteumMedicineOptions = new ArrayList();
        luteumMedicineOptions.addAll(medicineDao.getMedicineList(PotionDao.FLAG_TRUE));
        // Runs last because building the rows needs the event, calendar and the medicine options
        // set up above.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard, puts the window back to pan mode and drops the cached thumbnails
        // when the screen goes away.
        hideKeyboard();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bitmapLoader.clearCache();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        // BitmapLoader reports a finished load by broadcast. When the tag matches, the action
        // extra names which strip to redraw, with REQ_WRITE_PHOTO as the default.
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())
                && PHOTO_TAG.equals(intent.getStringExtra("tag"))) {
            refreshPhotoViews(intent.getIntExtra("action", REQ_WRITE_PHOTO));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on focus changes so the keyboard stays hidden when the window returns and the
        // layout keeps resizing around it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public ComponentName getBroadcastComponent() {
        // createPhotoView sets this as the component of thumbnail load intents, addressing load
        // completions to this activity.
        return getComponentName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the photo lists
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Picker results are merged through onPhotosLoaded, which skips paths already in
                // the list.
                case PICK_WRITE_PHOTO:
                    ArrayList pickList = data.getStringArrayListExtra("result_extra_path_list");
                    onPhotosLoaded(REQ_WRITE_PHOTO, pickList);
                    break;

                case VIEW_WRITE_PHOTO:
                    // The viewer returns the list left after its own removals, and setPhotos
                    // replaces the working list with it, so deletions made in the viewer take
                    // effect.
                    setPhotos(REQ_WRITE_PHOTO, data.getStringArrayListExtra("result_extra_data_list"));
                    break;

                case PICK_OVIPOSIT_PHOTO:
                    ArrayList oviposits = data.getStringArrayListExtra("result_extra_path_list");
                    onPhotosLoaded(REQ_OVIPOSIT_PHOTO, oviposits);
                    break;

                case VIEW_OVIPOSIT_PHOTO:
                    setPhotos(REQ_OVIPOSIT_PHOTO, data.getStringArrayListExtra("result_extra_data_list"));
                    break;

                case PICK_BC_PHOTO:
                    ArrayList bcMonitors = data.getStringArrayListExtra("result_extra_path_list");
                    onPhotosLoaded(REQ_BC_PHOTO, bcMonitors);
                    break;

                case VIEW_BC_PHOTO:
                    setPhotos(REQ_BC_PHOTO, data.getStringArrayListExtra("result_extra_data_list"));
                    break;

                case PICK_PREGNANCY_PHOTO:
                    ArrayList pregnancyTest = data.getStringArrayListExtra("result_extra_path_list");
                    onPhotosLoaded(REQ_PREGNANCY_PHOTO, pregnancyTest);
                    break;

                case VIEW_PREGNANCY_PHOTO:
                    setPhotos(REQ_PREGNANCY_PHOTO, data.getStringArrayListExtra("result_extra_data_list"));
                    break;

                case PICK_ITEM_RESULT_PHOTO:
                    ArrayList itemResult = data.getStringArrayListExtra("result_extra_path_list");
                    onPhotosLoaded(REQ_ITEM_RESULT_PHOTO, itemResult);
                    break;

                case VIEW_ITEM_RESULT_PHOTO:
                    setPhotos(REQ_ITEM_RESULT_PHOTO, data.getStringArrayListExtra("result_extra_data_list"));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_event_back:
            case R.id.iv_add_event_cacel:
                finish();
                break;
            case R.id.iv_add_event_delete:
                showDeleteDialog(getString(R.string.dialog_content_delete_event));
                break;
            case R.id.iv_add_event_icon:
            case R.id.tv_add_event_name:
                // the type of a saved event can't be changed
                if (event.getId() == null) {
                    showChangeTypeDialog();
                }
                break;

            case R.id.event_input_num:
                // The stored count is shifted down by one before it is used as the list position.
                int position = event.getNum();
                showSingleSelectDialog(REQ_NUM, position - 1);
                break;

            case R.id.event_input_remind:
                // Opens at the first reminder's position; on confirm the choice goes to remind
                // while that is still 0, otherwise to secRemind.
                int remindPosition = event.getRemind();
                showSingleSelectDialog(REQ_REMIND, remindPosition);
                break;

            case R.id.tv_add_event_date:
                // Calendar months are zero-based but the picker takes one-based months, so MONTH 2
                // (March) is passed as 3.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                showDateDialog(REQ_DATE, year, month, day);
                break;

            case R.id.tv_add_event_title_persist:
                // Duration is stored as a list position, so it doubles as the starting position
                // here.
                int duration = event.getDuration();
                showSingleSelectDialog(REQ_DURATION, duration);
                break;

            case R.id.tv_add_event_hour:
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                showTimeDialog(REQ_TIME, hour, minute);
                break;

            case R.id.tv_add_event_ok_edit:
                // In edit mode this button confirms. Null photo lists become empty first so the
                // size checks below can run for every type.
                if (editing) {
                    if (writePhotos == null) {
                        writePhotos = new ArrayList();
                    }
                    if (ovipositPhotos == null) {
                        ovipositPhotos = new ArrayList();
                    }
                    if (bcMonitorPhotos == null) {
                        bcMonitorPhotos = new ArrayList();
                    }
                    if (pregnancyTestPhotos == null) {
                        pregnancyTestPhotos = new ArrayList();
                    }
                    if (itemResultPhotos == null) {
                        itemResultPhotos = new ArrayList();
                    }
                    // validateBeforeSave returns true when a required field is missing, and it has
                    // already shown a toast in that case.
                    boolean invalid = validateBeforeSave();
                    if (!invalid) {
                        // With photos present, the user picks a picture type first and the
                        // REQ_PICTURE_TYPE confirm calls saveEvent; otherwise the event is saved
                        // at once.
                        if (writePhotos.size() != 0 || ovipositPhotos.size() != 0 || bcMonitorPhotos.size() != 0 || pregnancyTestPhotos.size() != 0 || itemResultPhotos.size() != 0) {
                            // 提示用户是否选择内容类型
                            showSingleSelectDialog(REQ_PICTURE_TYPE, 0);
                        } else {
                            saveEvent();
                        }
                    }

                } else {
                    // From read mode this button switches the form into edit mode.
                    setEditMode(!editing);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Wires the header listeners, then creates a holder row for each field and appends it to
     * rootLayout. The order of the addView calls sets the order on screen. Rows start hidden or
     * visible as the holders make them; refreshEventViews settles visibility for the event type.
     */
    public void initViews() {
        // ###########write option###########
        okEditButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nameText.setOnClickListener(this);
        iconImage.setOnClickListener(this);
        // Fills the date as year, one-based month, day and weekday name through event_date_format.
        dateText.setText(getString(R.string.event_date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), getResources().getStringArray(R.array.long_week_list)[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
        // Zero-padded, so 7 hours and 5 minutes show as 07:05.
        hourText.setText(String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        dateText.setOnClickListener(this);
        hourText.setOnClickListener(this);

        // ###########medicine option###########
        medicineRow = new AddEventCustomViewHolder(this);
        // A visible star marks the rows whose value validateBeforeSave requires for their type.
        medicineRow.star.setVisibility(View.VISIBLE);
        rootLayout.addView(medicineRow.root);

        // ###########ultrasonic section###########
        leftFollicleRow = new AddEventCustomViewHolder(this);
        rightFollicleRow = new AddEventCustomViewHolder(this);
        intimaRow = new AddEventCustomViewHolder(this);
        leftFollicleRow.setTitle(R.string.left_follicle);
        rightFollicleRow.setTitle(R.string.right_follicle);
        intimaRow.setTitle(R.string.intima);
        // Single-value rows hide the add button and show durationText, which later opens a picker;
        // list rows keep the add button.
        intimaRow.addButton.setVisibility(View.GONE);
        intimaRow.durationText.setVisibility(View.VISIBLE);
        intimaRow.star.setVisibility(View.VISIBLE);

        rootLayout.addView(leftFollicleRow.root);
        rootLayout.addView(rightFollicleRow.root);
        rootLayout.addView(intimaRow.root);

        // ###########ovum section###########
        follicleCountRow = new AddEventCustomViewHolder(this);
        follicleCountRow.setTitle(R.string.follicle_count);
        follicleCountRow.addButton.setVisibility(View.GONE);
        follicleCountRow.durationText.setVisibility(View.VISIBLE);
        follicleCountRow.star.setVisibility(View.VISIBLE);
        rootLayout.addView(follicleCountRow.root);

        // ###########embryo section###########
        transplantDateRow = new AddEventCustomViewHolder(this);
        transplantDateRow.setTitle(R.string.transplant_embryo_time);
        transplantDateRow.addButton.setVisibility(View.GONE);
        transplantDateRow.durationText.setVisibility(View.VISIBLE);
        transplantDateRow.star.setVisibility(View.VISIBLE);
        rootLayout.addView(transplantDateRow.root);

        embryoCountRow = new AddEventCustomViewHolder(this);
        embryoCountRow.setTitle(R.string.embryo_count);
        embryoCountRow.addButton.setVisibility(View.GONE);
        embryoCountRow.durationText.setVisibility(View.VISIBLE);
        rootLayout.addView(embryoCountRow.root);

        transplantCountRow = new AddEventCustomViewHolder(this);
        transplantCountRow.setTitle(R.string.transplant_count);
        transplantCountRow.addButton.setVisibility(View.GONE);
        transplantCountRow.durationText.setVisibility(View.VISIBLE);
        rootLayout.addView(transplantCountRow.root);

        freezingEmbryoCountRow = new AddEventCustomViewHolder(this);
        freezingEmbryoCountRow.setTitle(R.string.freezing_embryo_count);
        freezingEmbryoCountRow.addButton.setVisibility(View.GONE);
        freezingEmbryoCountRow.durationText.setVisibility(View.VISIBLE);
        rootLayout.addView(freezingEmbryoCountRow.root);

        blastaeaCountRow = new AddEventCustomViewHolder(this);
        blastaeaCountRow.setTitle(R.string.blastaea_count);
        blastaeaCountRow.addButton.setVisibility(View.GONE);
        blastaeaCountRow.durationText.setVisibility(View.VISIBLE);
        rootLayout.addView(blastaeaCountRow.root);

        // ###########insemination section###########
        menstruationDateRow = new AddEventCustomViewHolder(this);
        menstruationDateRow.setTitle(R.string.menstruation_start_time);
        menstruationDateRow.addButton.setVisibility(View.GONE);
        menstruationDateRow.durationText.setVisibility(View.VISIBLE);
        rootLayout.addView(menstruationDateRow.root);

        temperatureRow = new AddEventCustomViewHolder(this);
        temperatureRow.setTitle(R.string.temperature);
        temperatureRow.addButton.setVisibility(View.GONE);
        temperatureRow.durationText.setVisibility(View.VISIBLE);
        temperatureRow.star.setVisibility(View.VISIBLE);
        rootLayout.addView(temperatureRow.root);

        ovipositTestPaperRow = new AddEventCustomViewHolder(this);
        ovipositTestPaperRow.setTitle(R.string.oviposit_test_paper);
        // Picture rows swap the add icon for the add-picture image, and their photo strip is
        // appended right after them.
        ovipositTestPaperRow.addButton.setImageResource(R.drawable.button_add_picture);
        rootLayout.addView(ovipositTestPaperRow.root);

        ovipositPictureSection = new AddEventPicturesViewHolder(this);
        rootLayout.addView(ovipositPictureSection.root);

        bcMonitorRow = new AddEventCustomViewHolder(this);
        bcMonitorRow.setTitle(R.string.bc_monitor);
        bcMonitorRow.addButton.setImageResource(R.drawable.button_add_picture);
        rootLayout.addView(bcMonitorRow.root);

        bcMonitorPictureSection = new AddEventPicturesViewHolder(this);
        rootLayout.addView(bcMonitorPictureSection.root);

        inseminationTimeRow = new AddEventCustomViewHolder(this);
        inseminationTimeRow.setTitle(R.string.insemination_time);
        inseminationTimeRow.addButton.setVisibility(View.GONE);
        inseminationTimeRow.durationText.setVisibility(View.VISIBLE);
        inseminationTimeRow.star.setVisibility(View.VISIBLE);
        rootLayout.addView(inseminationTimeRow.root);

        // ###########pregnant section###########
        pregnancyTestRow = new AddEventCustomViewHolder(this);
        pregnancyTestRow.setTitle(R.string.pregnancy_test);
        pregnancyTestRow.addButton.setImageResource(R.drawable.button_add_picture);
        rootLayout.addView(pregnancyTestRow.root);

        pregnancyTestPictureSection = new AddEventPicturesViewHolder(this);
        rootLayout.addView(pregnancyTestPictureSection.root);

        gestationResultRow = new AddEventCustomViewHolder(this);
        gestationResultRow.setTitle(R.string.gestation_result);
        gestationResultRow.addButton.setVisibility(View.GONE);
        gestationResultRow.durationText.setVisibility(View.VISIBLE);
        rootLayout.addView(gestationResultRow.root);

        // ###########luteum section###########
        luteumSupportRow = new AddEventCustomViewHolder(this);
        luteumSupportRow.setTitle(R.string.luteum_support);
        luteumSupportRow.star.setVisibility(View.VISIBLE);
        rootLayout.addView(luteumSupportRow.root);

        luteumStartRow = new AddEventCustomViewHolder(this);
        luteumStartRow.setTitle(R.string.luteum_start_time);
        luteumStartRow.addButton.setVisibility(View.GONE);
        luteumStartRow.durationText.setVisibility(View.VISIBLE);
        rootLayout.addView(luteumStartRow.root);

        // ###########other section###########
        checkItemRow = new AddEventCustomViewHolder(this);
        checkItemRow.setTitle(R.string.check_item);
        checkItemRow.star.setVisibility(View.VISIBLE);
        rootLayout.addView(checkItemRow.root);

        itemResultRow = new AddEventCustomViewHolder(this);
        itemResultRow.setTitle(R.string.item_result);
        itemResultRow.addButton.setImageResource(R.drawable.button_add_picture);
        rootLayout.addView(itemResultRow.root);

        itemResultPictureSection = new AddEventPicturesViewHolder(this);
        rootLayout.addView(itemResultPictureSection.root);

        checkDateRow = new AddEventCustomViewHolder(this);
        checkDateRow.setTitle(R.string.check_date);
        checkDateRow.addButton.setVisibility(View.GONE);
        checkDateRow.durationText.setVisibility(View.VISIBLE);
        rootLayout.addView(checkDateRow.root);

        // ###########blood section###########
        checkBloodRow = new AddEventCustomViewHolder(this);
        checkBloodRow.setTitle(R.string.check_item);
        checkBloodRow.star.setVisibility(View.VISIBLE);
        rootLayout.addView(checkBloodRow.root);

        // Forced visible and added to writePictureRoot, so the write photo strip shows for every
        // event type.
        writePictureSection = new AddEventPicturesViewHolder(this);
        writePictureSection.root.setVisibility(View.VISIBLE);
        writePictureRoot.addView(writePictureSection.root);

        // Fills the rows from the event and picks the starting mode.
        refreshEventViews();
    }

    /**
     * Redraws the whole form for the current event. initViews calls it, and changeEventType calls
     * it after replacing the event object.
     */
    public void refreshEventViews() {
        // Scrolling back to the top lets a type change start at the new type's first row.
        scrollView.scrollTo(0, 0);
        nameText.setText(getTypeName(event.getType()));
        iconImage.setImageDrawable(getTypeIcon(event.getType()));

        // Each update*Section shows its rows for its own type and binds their listeners. They must
        // run before setEditMode, because updateDurationSection, setupRemindSection and
        // setupWriteSection look up durationText, remindAddButton and writeAddButton, which
        // setEditMode uses.
        updateMedicineSection();
        updateUltrasonicSection();
        updateOvumSection();
        updateEmbryoSection();
        updateInseminationSection();
        updatePregnantSection();
        updateLuteumSection();
        updateOtherSection();
        updateBloodSection();
        updateDurationSection();
        setupRemindSection();
        setupWriteSection();
        // A saved event (one with an id) opens read-only; a new event opens for editing.
        if (event.getId() != null) {
            setEditMode(false);
        } else {
            setEditMode(true);
        }
    }

    /**
     * Merges incoming photo strings into the list chosen by requestType, skipping strings already
     * present, then sets the add button and redraws that strip. Example: a list [a, b] with
     * incoming [b, c] becomes [a, b, c].
     */
    public void onPhotosLoaded(final int requestType, List photos) {

        ImageView addButton = null;
        ArrayList sourcePhotos = new ArrayList();

        switch (requestType) {

            case REQ_WRITE_PHOTO:
                sourcePhotos = writePhotos;
                addButton = writeAddButton;
                break;

            case REQ_OVIPOSIT_PHOTO:
                sourcePhotos = ovipositPhotos;
                addButton = ovipositTestPaperRow.addButton;
                break;

            case REQ_BC_PHOTO:
                sourcePhotos = bcMonitorPhotos;
                addButton = bcMonitorRow.addButton;
                break;

            case REQ_PREGNANCY_PHOTO:
                sourcePhotos = pregnancyTestPhotos;
                addButton = pregnancyTestRow.addButton;
                break;
            case REQ_ITEM_RESULT_PHOTO:
                sourcePhotos = itemResultPhotos;
                addButton = itemResultRow.addButton;
                break;
            default:
                break;
        }
        // The incoming list must hold Strings; the unchecked cast fails on another element type.
        for (String photoPath : (List<String>) photos) {
            if (!sourcePhotos.contains(photoPath)) {
                sourcePhotos.add(photoPath);
            }
        }
        if (addButton != null) {
            // The add button stays visible below 9 photos in edit mode; at 9, or in read mode, it
            // becomes INVISIBLE and keeps its space in the row.
            if (sourcePhotos.size() < 9 && editing) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.INVISIBLE);
            }
        }
        refreshPhotoViews(requestType);
    }

    /**
     * Maps a type to its display name; a type with no case of its own falls back to the medicine
     * name.
     */
    private String getTypeName(EventDto.Type type) {
        String typeName;
        switch (type) {
            case MEDICINE:
                typeName = getString(R.string.event_name_medicine);
                break;
            case ULTRASONIC:
                typeName = getString(R.string.event_name_ultrasonic);
                break;
            case INJECTION:
                typeName = getString(R.string.event_name_injection);
                break;
            case OVUM:
                typeName = getString(R.string.event_name_ovum);
                break;
            case SPERM:
                typeName = getString(R.string.event_name_sperm);
                break;
            case EMBRYO:
                typeName = getString(R.string.event_name_embryo);
                break;
            case PREGNANT:
                typeName = getString(R.string.event_name_pregnancy);
                break;
            case INSEMINATION:
                typeName = getString(R.string.event_name_insemination);
                break;
            case LUTEUM:
                typeName = getString(R.string.event_name_luteum);
                break;
            case OTHER:
                typeName = getString(R.string.event_name_other);
                break;
            case BLOOD:
                typeName = getString(R.string.event_name_blood);
                break;

            default:
                typeName = getString(R.string.event_name_medicine);
                break;

        }
        return typeName;
    }

    /**
     * Maps a type to its header icon; OTHER uses the more icon, and unmatched types fall back to
     * the medicine icon.
     */
    private Drawable getTypeIcon(EventDto.Type type) {
        Drawable icon;
        switch (type) {
            case MEDICINE:
                icon = getResources().getDrawable(R.drawable.button_icon_event_medicine);
                break;
            case ULTRASONIC:
                icon = getResources().getDrawable(R.drawable.button_icon_event_ultrasonic);
                break;
            case INJECTION:
                icon = getResources().getDrawable(R.drawable.button_icon_event_injection);
                break;
            case OVUM:
                icon = getResources().getDrawable(R.drawable.button_icon_event_ovum);
                break;
            case SPERM:
                icon = getResources().getDrawable(R.drawable.button_icon_event_sperm);
                break;
            case EMBRYO:
                icon = getResources().getDrawable(R.drawable.button_icon_event_embryo);
                break;
            case PREGNANT:
                icon = getResources().getDrawable(R.drawable.button_icon_event_pregnancy);
                break;
            case INSEMINATION:
                icon = getResources().getDrawable(R.drawable.button_icon_event_insemination);
                break;
            case LUTEUM:
                icon = getResources().getDrawable(R.drawable.button_icon_event_luteum);
                break;
            case OTHER:
                icon = getResources().getDrawable(R.drawable.button_icon_event_more);
                break;
            case BLOOD:
                icon = getResources().getDrawable(R.drawable.button_icon_event_blood);
                break;
            default:
                icon = getResources().getDrawable(R.drawable.button_icon_event_medicine);
                break;
        }
        return icon;
    }

    /**
     * Copies the comment and photos into the event and stores it. A new event gets a random UUID
     * and is inserted. An existing event has its old id marked deleted and is inserted again under
     * a new UUID, so the stored id changes with each edit. It then records a statistic, requests a
     * sync and closes the screen.
     */
    public void saveEvent() {
        // A null or empty comment is stored as the empty string.
        if (commentInput.getText() != null && !commentInput.getText().toString().isEmpty()) {
            event.setComment(commentInput.getText().toString());
        } else {
            event.setComment("");
        }
        ArrayList photos = writePhotos;
        event.getPhotoUrlList().clear();
        event.getPhotoPathList().clear();
        for (String url : (ArrayList<String>) photos) {
            if (url.toLowerCase().startsWith("http")) {
                event.getPhotoUrlList().add(url);
            } else {
                event.getPhotoPathList().add(url);
            }
        }
        // The four type-specific lists go through syncPhotoUrls, which rewrites a bean list only
        // when the event's type owns it.
        syncPhotoUrls(REQ_OVIPOSIT_PHOTO);
        syncPhotoUrls(REQ_BC_PHOTO);
        syncPhotoUrls(REQ_PREGNANCY_PHOTO);
        syncPhotoUrls(REQ_ITEM_RESULT_PHOTO);
        CrashLogger.log("dev", "add event :" + event.toString());
        if (event.getId() == null) {
            event.setId(UUID.randomUUID().toString());
            eventDao.insertEvent(event);
        } else {
            // An edit is stored as delete plus insert; the old row is marked deleted before the
            // new one goes in under a fresh id.
            eventDao.markDeleted(event.getId());
            event.setId(UUID.randomUUID().toString());
            eventDao.insertEvent(event);
        }
        StatisticsHelper.statAddEvent(this);
        // Sent before finish so the lists shown elsewhere reload the changed event.
        sendSyncBroadcasts();
        finish();
    }

    /**
     * Builds a snapshot with new ArrayLists for the medicine and photo lists, so later changes to
     * those lists leave the snapshot alone. It shares the same EventBean object and sets no type.
     */
    private EventDto copyEvent() {
        EventDto dto = new EventDto();
        dto.setId(event.getId());
        dto.setComment(event.getComment());
        dto.setDuration(event.getDuration());
        dto.setNum(event.getNum());
        dto.setRealDate(event.getRealDate());
        dto.setRemind(event.getRemind());
        dto.setSecRemind(event.getSecRemind());
        dto.setStartDate(event.getStartDate());
        dto.setTimestamp(event.getTimestamp());
        dto.setMedicineList(new ArrayList(event.getMedicineList()));
        dto.setPhotoPathList(new ArrayList(event.getPhotoPathList()));
        dto.setPhotoUrlList(new ArrayList(event.getPhotoUrlList()));
        dto.setEventBean(event.getEventBean());
        return dto;
    }

    // #############################

    final void sendSyncBroadcasts() {
        // Starts BabyService with the sync action, then sends the same action through
        // sendPrivateBroadcast to five calendar and event list fragments addressed by class.
        Intent service = new Intent(this, BabyService.class);
        service.setAction("com.pelderex.baby.action_sync_event_list");
        startService(service);

        Intent intent;
        intent = new Intent(this, CalendarFragment.class);
        intent.setAction("com.pelderex.baby.action_sync_event_list");
        sendPrivateBroadcast(intent);

        intent = new Intent(this, EventsFragment.class);
        intent.setAction("com.pelderex.baby.action_sync_event_list");
        sendPrivateBroadcast(intent);

        intent = new Intent(this, EventsFrontFragment.class);
        intent.setAction("com.pelderex.baby.action_sync_event_list");
        sendPrivateBroadcast(intent);

        intent = new Intent(this, MainCalendarFragment.class);
        intent.setAction("com.pelderex.baby.action_sync_event_list");
        sendPrivateBroadcast(intent);

        intent = new Intent(this, AssistantCalendarFragment.class);
        intent.setAction("com.pelderex.baby.action_sync_event_list");
        sendPrivateBroadcast(intent);
    }

    // #################################### write option section
    // ##############

    public void refreshPhotoViews(int type) {
        // Redraws one photo strip. It picks the list, add button and container by type, clears the
        // stored picture type when the list is empty, sets the visibility of the add button and
        // the container, then rebuilds one thumbnail view per photo.
        ImageView addButton = null;
        ArrayList photos = new ArrayList();
        ViewGroup parent = null;
        switch (type) {
            case REQ_WRITE_PHOTO:
                photos = writePhotos;
                addButton = writeAddButton;
                parent = writePictureSection.picturesContainer;
                // With no photos left, the picture type for that list is cleared so an empty list
                // carries no type.
                if (photos.size() <= 0) {
                    event.getEventBean().setWritePicType(null);
                }
                break;

            case REQ_OVIPOSIT_PHOTO:
                photos = ovipositPhotos;
                addButton = ovipositTestPaperRow.addButton;
                parent = ovipositPictureSection.picturesContainer;
                if (photos == null || photos.size() <= 0) {
                    event.getEventBean().setOvipositTestPaperPicType(null);
                }
                break;

            case REQ_BC_PHOTO:
                photos = bcMonitorPhotos;
                addButton = bcMonitorRow.addButton;
                parent = bcMonitorPictureSection.picturesContainer;
                if (photos == null || photos.size() <= 0) {
                    event.getEventBean().setBCMonitorPicType(null);
                }
                break;

            case REQ_PREGNANCY_PHOTO:
                photos = pregnancyTestPhotos;
                addButton = pregnancyTestRow.addButton;
                parent = pregnancyTestPictureSection.picturesContainer;
                if (photos == null || photos.size() <= 0) {
                    event.getEventBean().setPregnancyTestPicType(null);
                }
                break;
            case REQ_ITEM_RESULT_PHOTO:
                photos = itemResultPhotos;
                addButton = itemResultRow.addButton;
                parent = itemResultPictureSection.picturesContainer;
                if (photos == null || photos.size() <= 0) {
                    event.getEventBean().setItemResultPicType(null);
                }
                break;
            default:
                break;
        }
        if (addButton != null) {
            if (photos.size() < 9 && editing) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.INVISIBLE);
            }
        }
        if (photos != null && photos.size() > 0) {
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.GONE);
        }

        if (parent != null) {
            // Old thumbnails are removed first so repeated redraws don't stack duplicate views.
            parent.removeAllViews();

            for (int i = 0; i < photos.size(); i++) {
                String photo = (String) photos.get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, 20 on each side of a thumbnail.
                params.setMargins(20, 0, 20, 0);
                View view = createPhotoView(photos, type, photo, i);
                parent.addView(view, params);
            }
        }
    }

    /**
     * Inflates one thumbnail item. The image and its delete button both carry the position as
     * their tag, which the listeners use to find the entry. The delete button shows in edit mode.
     */
    public View createPhotoView(final ArrayList photos, final int type, final String photo, int position) {

        View rootView = LayoutInflater.from(getAppContext()).inflate(R.layout.event_picture_item, null);
        View pic = rootView.findViewById(R.id.item_add_picture_image);
        pic.setTag(Integer.valueOf(position));
        ImageView delete = (ImageView) rootView.findViewById(R.id.item_add_picture_delete);
        if (editing) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        delete.setTag(Integer.valueOf(position));
        // The remove listener gets the list itself, not a copy, together with the type.
        delete.setOnClickListener(new RemoveListItemListener(this, photos, type));
        pic.setOnClickListener(new SelectOptionListener(this, type));
        Intent intent = new Intent();
        intent.setComponent(getBroadcastComponent());
        intent.putExtra("tag", PHOTO_TAG);
        intent.putExtra("action", type);
        // The load intent targets this activity with the tag and type extras that onReceive
        // checks. If no bitmap is ready the item is left without a background, and a later
        // load-complete broadcast with these extras redraws the strip.
        Bitmap bitmap = bitmapLoader.loadThumb(intent, photo);
        if (bitmap != null) {
            pic.setBackground(new BitmapDrawable(bitmap));
        }
        return rootView;
    }

    /**
     * Returns true when the event is not ready to save, after showing a toast. For list types,
     * entries that hold only the marker prefix are pruned first, so a blank "other" row counts as
     * no entry.
     */
    public boolean validateBeforeSave() {
        switch (event.getType()) {
            case MEDICINE:
                removeBlankUserInputs(event.getEventBean().getMedicineList());
                // Medicines count across the structured list and the bean's string list. Example:
                // 0 structured entries and one blank user entry give 0 after pruning, so saving is
                // blocked.
                int count = event.getMedicineList().size() + event.getEventBean().getMedicineList().size();
                if (count == 0) {
                    CommonUtils.showToast(this, getString(R.string.toast_medicine_not_empty));
                    // Redraws the medicine list so the pruned blank rows disappear along with the
                    // toast.
                    refreshMedicineList();
                    return true;
                }
                break;

            case ULTRASONIC:
                if (TextUtils.isEmpty(event.getEventBean().getIntima())) {
                    showItemNotEmptyToast();
                    return true;
                }
                break;

            case OVUM:
                // A negative count means not chosen; a picked count is 0 or more because positions
                // start at 0.
                if (event.getEventBean().getFollicleCount() < 0) {
                    showItemNotEmptyToast();
                    return true;
                }
                break;
            case EMBRYO:
                // A transplant date of 0 or less counts as not chosen.
                if (event.getEventBean().getTransplantEmbryoDate() <= 0) {
                    showItemNotEmptyToast();
                    return true;
                }
                break;
            case SPERM:
                break;
            case PREGNANT:
                String gestationResult = event.getEventBean().getGestationResult();
                // Pregnancy has no required field, but a result that is the marker prefix with no
                // text is reset to null.
                if (!TextUtils.isEmpty(gestationResult) && gestationResult.startsWith("User_input_pre@")) {
                    String realResult = gestationResult.substring("User_input_pre@".length());
                    if (TextUtils.isEmpty(realResult)) {
                        event.getEventBean().setGestationResult(null);
                    }
                }
                break;
            case INJECTION:
                break;
            case INSEMINATION:
                // Insemination needs both the temperature text and an insemination time above 0.
                if (TextUtils.isEmpty(event.getEventBean().getTemperature()) || event.getEventBean().getInseminationTime() <= 0) {
                    showItemNotEmptyToast();
                    return true;
                }
                break;
            case LUTEUM:
                removeBlankUserInputs(event.getEventBean().getLuteumSupportMedicineList());
                int luteumMedicineCount = event.getEventBean().getLuteumSupportMedicineList().size() + event.getLuteumMedicineList().size();
                // Luteum counts bean strings plus structured medicines, after blank user entries
                // are pruned.
                if (luteumMedicineCount <= 0) {
                    showItemNotEmptyToast();
                    refreshLuteumMedicineList();
                    return true;
                }
                break;
            case OTHER:
                // Other and blood types require at least one non-blank check item.
                removeBlankUserInputs(event.getEventBean().getCheckItemList());
                int checkItemCount = event.getEventBean().getCheckItemList().size();
                if (checkItemCount <= 0) {
                    showItemNotEmptyToast();
                    refreshCheckItemList();
                    return true;
                }
                break;
            case BLOOD:
                removeBlankUserInputs(event.getEventBean().getCheckBloodItemList());
                int checkBloodItemCount = event.getEventBean().getCheckBloodItemList().size();
                if (checkBloodItemCount <= 0) {
                    showItemNotEmptyToast();
                    refreshCheckBloodList();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Package-private so that listener classes can call it, also through the static showTimeDialog
     * helper.
     */
    void showTimeDialog(int requestType, int hour, int minute) {
        // The dialog and its picker are built once and reused; the hour, the minute and the request
        // that the confirm button answers are set on each show.
        if (timeSelectDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_select, null);
            timePicker = (TimePickerView) view.findViewById(R.id.dialog_time_picker_view);
            View cancel = view.findViewById(R.id.dialog_time_button_cancel);
            View ok = view.findViewById(R.id.dialog_time_button_ok);
            cancel.setOnClickListener(new DismissTimeSelectDialogListener(this));
            ok.setOnClickListener(new TimePickerConfirmListener(this, requestType));
            timeSelectDialog = new PopupDialog(this);
            timeSelectDialog.setContentView(view);
            timeSelectDialog.setGravity(Gravity.BOTTOM);
        }
        timePicker.getRootView().findViewById(R.id.dialog_time_button_ok).setOnClickListener(new TimePickerConfirmListener(this, requestType));
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        timeSelectDialog.show();
    }

    /**
     * Reads the picker's year, one-based month and day, and routes by requestType. REQ_DATE
     * changes only calendar's date fields, keeping the time of day, and stores the result as
     * startDate. The other cases store the start of the chosen day from the joda LocalDate in the
     * matching bean field and show it formatted.
     */
    public void onDateTimeSelected(int requestType) {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDay();

        LocalDate localDate = new LocalDate(year, month, day);
        long startDate = localDate.toDate().getTime();
        switch (requestType) {
            case REQ_DATE:
                calendar.set(Calendar.YEAR, datePicker.getYear());
                // The picker month is one-based while Calendar's is zero-based, so 3 from the
                // picker is stored as MONTH 2.
                calendar.set(Calendar.MONTH, datePicker.getMonth() - 1);
                calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDay());
                event.setStartDate(calendar.getTimeInMillis());
                // Refreshes the header date with the new weekday, using the same format as
                // initViews.
                dateText.setText(getString(R.string.event_date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), getResources().getStringArray(R.array.long_week_list)[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
                break;

            case REQ_MENSTRUATION_DATE:
                event.getEventBean().setMenstruationStartTime(startDate);
                menstruationDateRow.durationText.setText(DateUtils2.format(startDate));
                break;

            case REQ_TRANSPLANT_DATE:
                event.getEventBean().setTransplantEmbryoDate(startDate);
                transplantDateRow.durationText.setText(DateUtils2.format(startDate));
                break;

            case REQ_LUTEUM_START:
                event.getEventBean().setLuteumStartTime(startDate);
                luteumStartRow.durationText.setText(DateUtils2.format(startDate));
                break;

            case REQ_CHECK_DATE:
                event.getEventBean().setCheckDate(startDate);
                checkDateRow.durationText.setText(DateUtils2.format(startDate));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the dialog once. Each call rebinds the confirm button to requestType and sets the
     * one-based year, month and day to start from.
     */
    void showDateDialog(int requestType, final int year, int month, int day) {
        if (dateSelectDialog == null) {
            View view = LayoutInflater.from(getAppContext()).inflate(R.layout.dialog_date_select, null);
            datePicker = (DatePickerView) view.findViewById(R.id.dialog_date_picker_view);
            view.findViewById(R.id.dialog_date_button_cancel).setOnClickListener(new DismissDateSelectDialogListener(this));
            view.findViewById(R.id.dialog_date_button_ok).setOnClickListener(new ConfirmDateSelectDialogListener(this, requestType));
            dateSelectDialog = new PopupDialog(this);
            dateSelectDialog.setContentView(view);
            dateSelectDialog.setGravity(Gravity.BOTTOM);
            dateSelectDialog.setDimAmount(0.5F);
        }
        datePicker.getRootView().findViewById(R.id.dialog_date_button_ok).setOnClickListener(new ConfirmDateSelectDialogListener(this, requestType));
        datePicker.setYear(year);
        datePicker.setMonth(month);
        datePicker.setDay(day);
        dateSelectDialog.show();
    }

    /**
     * Switches the header buttons and enables or disables the inputs for read or edit mode, then
     * redraws the reminders, the write photos and each type's edit state so the row buttons follow
     * the flag. The redraws read this.editing, which is why it is set first.
     */
    public void setEditMode(boolean editing) {
        this.editing = editing;
        if (editing) {
            backButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            // Delete is offered only for an event that was already saved.
            if (event.getId() != null) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            okEditButton.setText(getString(R.string.sure));
            writeAddButton.setVisibility(View.VISIBLE);
            remindAddButton.setVisibility(View.VISIBLE);
            commentInput.setEnabled(true);
            durationText.setEnabled(true);
            dateText.setEnabled(true);
            hourText.setEnabled(true);
        } else {
            backButton.setVisibility(View.VISIBLE);
            // In read mode, buttons turn INVISIBLE rather than GONE, so the header layout doesn't
            // shift between modes.
            cancelButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            okEditButton.setText(getString(R.string.edit));
            writeAddButton.setVisibility(View.INVISIBLE);
            remindAddButton.setVisibility(View.INVISIBLE);
            commentInput.setEnabled(false);
            durationText.setEnabled(false);
            dateText.setEnabled(false);
            hourText.setEnabled(false);
        }
        refreshRemindList();
        refreshPhotoViews(REQ_WRITE_PHOTO);
        updateMedicineEditState();
        updateUltrasonicEditState();
        updateOvumEditState();
        updateEmbryoEditState();
        updateInseminationEditState();
        updatePregnantEditState();
        updateLuteumEditState();
        updateOtherEditState();
        updateBloodEditState();
    }

    private void setupWriteSection() {
        ((TextView) writeTitleLayout.findViewById(R.id.tv_add_event_title_name)).setText(R.string.add_event_write);
        // Looked up here rather than injected; setEditMode relies on this having run.
        writeAddButton = (ImageView) writeTitleLayout.findViewById(R.id.iv_add_event_new);
        writeAddButton.setImageResource(R.drawable.button_add_picture);
        writeAddButton.setOnClickListener(new WritePhotoAddClickListener(this));

        commentInput.setText(event.getComment());
        // Fills writePhotos from the event and draws the strip.
        loadPhotos(REQ_WRITE_PHOTO);
    }

    /**
     * Rebuilds the working list for requestType from the event: urls first, then local paths.
     * onPhotosLoaded drops duplicates between the two. The final refreshPhotoViews also covers an
     * empty event, where onPhotosLoaded is never called.
     */
    public void loadPhotos(int requestType) {
        ArrayList list1 = new ArrayList();
        ArrayList list2 = new ArrayList();

        switch (requestType) {
            case REQ_WRITE_PHOTO:
                // A new list throws away earlier working entries, so reloading reflects the event
                // as it is stored now.
                writePhotos = new ArrayList();
                list1 = event.getPhotoUrlList();
                list2 = event.getPhotoPathList();
                break;

            case REQ_OVIPOSIT_PHOTO:
                ovipositPhotos = new ArrayList();
                list1 = event.getEventBean().getOvipositPhotoUrlList();
                list2 = event.getEventBean().getOvipositPhotoPathList();
                break;

            case REQ_BC_PHOTO:
                bcMonitorPhotos = new ArrayList();
                list1 = event.getEventBean().getBCMonitorPhotoUrlList();
                list2 = event.getEventBean().getBCMonitorPhotoPathList();
                break;

            case REQ_PREGNANCY_PHOTO:
                pregnancyTestPhotos = new ArrayList();
                list1 = event.getEventBean().getPregnancyTestPhotoUrlList();
                list2 = event.getEventBean().getPregnancyTestPhotoPathList();
                break;

            case REQ_ITEM_RESULT_PHOTO:
                itemResultPhotos = new ArrayList();
                list1 = event.getEventBean().getItemResultPhotoUrlList();
                list2 = event.getEventBean().getItemResultPhotoPathList();
                break;
            default:
                break;
        }

        if (list1.size() > 0) {
            onPhotosLoaded(requestType, list1);
        }
        if (list2.size() > 0) {
            onPhotosLoaded(requestType, list2);
        }
        refreshPhotoViews(requestType);

    }

    /**
     * Opens the picker with the room left out of 9, e.g. 4 photos give a limit of 5; the result
     * comes back to onActivityResult under the matching PICK_* code.
     */
    public void pickPhotos(int type) {
        switch (type) {
            case REQ_WRITE_PHOTO:
                ImagePickerActivity.launch(this, 9 - writePhotos.size(), PICK_WRITE_PHOTO);
                break;

            case REQ_OVIPOSIT_PHOTO:
                ImagePickerActivity.launch(this, 9 - ovipositPhotos.size(), PICK_OVIPOSIT_PHOTO);
                break;

            case REQ_BC_PHOTO:
                ImagePickerActivity.launch(this, 9 - bcMonitorPhotos.size(), PICK_BC_PHOTO);
                break;

            case REQ_PREGNANCY_PHOTO:
                ImagePickerActivity.launch(this, 9 - pregnancyTestPhotos.size(), PICK_PREGNANCY_PHOTO);
                break;
            case REQ_ITEM_RESULT_PHOTO:
                ImagePickerActivity.launch(this, 9 - itemResultPhotos.size(), PICK_ITEM_RESULT_PHOTO);
                break;
            default:
                break;
        }
    }

    // ######################################### medicine section ######################

    private void updateMedicineSection() {
        // Shows the medicine row for MEDICINE events and gives its add button the name input
        // listener.
        if (event.getType() == EventDto.Type.MEDICINE) {
            medicineRow.root.setVisibility(View.VISIBLE);
            medicineRow.addButton.setOnClickListener(new OpenNameInputClickListener(this));
        } else {
            medicineRow.root.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the add button with the mode, then redraws the list so the per-entry buttons follow
     * too.
     */
    public void updateMedicineEditState() {
        if (event.getType() == EventDto.Type.MEDICINE) {
            if (editing) {
                medicineRow.addButton.setVisibility(View.VISIBLE);
            } else {
                medicineRow.addButton.setVisibility(View.INVISIBLE);
            }
            refreshMedicineList();
        }
    }

    final void refreshMedicineList() {

        // Rebuilds the medicine rows from two sources: structured Medicine entries shown as
        // name/unit and tapped to edit, then the bean's strings. A string that starts with the
        // marker prefix becomes an editable field with the text after the prefix; any other string
        // becomes a fixed label. A divider precedes each entry.
        medicineRow.valueLayout.removeAllViews();
        int medicineListSize = event.getMedicineList().size();
        for (int i = 0; i < medicineListSize; i++) {
            EventDto.Medicine medicine = event.getMedicineList().get(i);
            AddEventContentViewHolder medicineContentHolder = new AddEventContentViewHolder(AddEventActivity.this);
            medicineContentHolder.nameText.setText(medicine.getName() + "/" + medicine.getUnit());
            // Tags hold indexes into the list each row came from, so the structured and string
            // loops number their entries separately from 0.
            medicineContentHolder.nameText.setTag(Integer.valueOf(i));
            medicineContentHolder.nameText.setOnClickListener(new EditMedicineClickListener(this));
            medicineContentHolder.addButton.setTag(Integer.valueOf(i));
            medicineContentHolder.addButton.setOnClickListener(new RemoveMedicineClickListener(this));
            if (editing) {
                medicineContentHolder.addButton.setVisibility(View.VISIBLE);
            } else {
                medicineContentHolder.addButton.setVisibility(View.INVISIBLE);
            }
            // add hr line
            medicineRow.valueLayout.addView(createDivider());
            // add medicine
            medicineRow.valueLayout.addView(medicineContentHolder.itemView);
        }
        // add user input medicines
        int userInputMedicineListSize = event.getEventBean().getMedicineList().size();
        for (int i = 0; i < userInputMedicineListSize; i++) {
            String medicine = event.getEventBean().getMedicineList().get(i);
            AddEventContentViewHolder medicineContentHolder = new AddEventContentViewHolder(AddEventActivity.this);
            boolean isUserInput = medicine.startsWith("User_input_pre@");
            if (isUserInput) {
                medicineContentHolder.setEditMode(true);
                String realMedicine = medicine.substring("User_input_pre@".length());
                if (!TextUtils.isEmpty(realMedicine)) {
                    medicineContentHolder.nameEdit.setText(realMedicine);
                    medicineContentHolder.nameEdit.setSelection(realMedicine.length());
                }
                medicineContentHolder.nameEdit.setTag(Integer.valueOf(i));
                // The watcher is given the entry's index in the bean's medicine list.
                medicineContentHolder.nameEdit.addTextChangedListener(new MedicineInputTextWatcher(this, i));
            } else {
                medicineContentHolder.setEditMode(false);
                medicineContentHolder.nameText.setText(medicine);
                medicineContentHolder.nameText.setTag(medicine);
                medicineContentHolder.nameText.setOnClickListener(new ConfirmTagClickListener(this));
            }
            medicineContentHolder.addButton.setTag(Integer.valueOf(i));
            medicineContentHolder.addButton.setOnClickListener(new RemoveEventMedicineClickListener(this));
            if (editing) {
                medicineContentHolder.addButton.setVisibility(View.VISIBLE);
                if (isUserInput) {
                    medicineContentHolder.nameEdit.setEnabled(true);
                }
            } else {
                medicineContentHolder.addButton.setVisibility(View.INVISIBLE);
                // In read mode the edit field is disabled whether or not the entry is user input.
                medicineContentHolder.nameEdit.setEnabled(false);
            }
            // add hr line
            medicineRow.valueLayout.addView(createDivider());
            // add medicine
            medicineRow.valueLayout.addView(medicineContentHolder.itemView);
        }
    }

    /**
     * Looks up a structured medicine by the position tag of its row; an index out of range throws.
     */
    public EventDto.Medicine getMedicine(int position) {
        return event.getMedicineList().get(position);
    }

    /**
     * Builds a new two-list dialog on each call. REQ_MEDICINE lists the general options; other
     * codes list the luteum options. When medicineName matches an option, that position is
     * preselected, and the unit list is preselected when a medicineUnits entry equals unit. With
     * no match both lists keep their default positions.
     */
    void showMedicineDialog(int requestType, String medicineName, String unit) {
        List medicines = new ArrayList();
        if (requestType == REQ_MEDICINE) {
            medicines = medicineOptions;
        } else {
            medicines = luteumMedicineOptions;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_medicine_select, null);
        medicineSelectList = (SingleListView) view.findViewById(R.id.dialog_medicine_list_view);
        medicineSelectList.setNeedToScaleFont(true);
        medicineUnitList = (SingleListView) view.findViewById(R.id.dialog_unit_list_view);
        View cancel = view.findViewById(R.id.dialog_medicine_button_cancel);
        View ok = view.findViewById(R.id.dialog_medicine_button_ok);
        cancel.setOnClickListener(new AddEventDismissSecondDialogListener(this));
        ok.setOnClickListener(new AddEventMedicineConfirmListener(this, requestType));
        medicineSelectList.setOnItemSelectedListener(new AddEventMedicineSelectedListener(this, requestType));
        List mList = new ArrayList();
        for (MedicineDto mb : (List<MedicineDto>) medicines) {
            mList.add(mb.getName());
        }
        medicineSelectList.setData(mList);
        medicineSelectDialog = new PopupDialog(this);
        medicineSelectDialog.setContentView(view);
        medicineSelectDialog.setGravity(Gravity.BOTTOM);
        for (int i = 0; i < medicines.size(); i++) {
            if (((MedicineDto) medicines.get(i)).getName().equals(medicineName)) {
                medicineSelectList.setPosition(i);
                for (int j = 0; j < medicineUnits.size(); j++) {
                    if (((String) medicineUnits.get(j)).equals(unit)) {
                        medicineUnitList.setPosition(j);
                        break;
                    }
                }
                break;
            }
        }
        medicineSelectDialog.show();
    }
    // ############################### ultrasonic section ############################

    private void updateUltrasonicSection() {
        // Shows the follicle and intima rows for ULTRASONIC events and binds the left and right
        // add buttons and the intima picker.
        if (event.getType() == EventDto.Type.ULTRASONIC) {
            leftFollicleRow.root.setVisibility(View.VISIBLE);
            rightFollicleRow.root.setVisibility(View.VISIBLE);
            intimaRow.root.setVisibility(View.VISIBLE);
            leftFollicleRow.addButton.setOnClickListener(new ShowDatePickerClickListener(this));
            rightFollicleRow.addButton.setOnClickListener(new RightFollicleAddClickListener(this));
            // An empty intima shows the please-select prompt instead of a value.
            if (TextUtils.isEmpty(event.getEventBean().getIntima())) {
                intimaRow.durationText.setText(R.string.please_select);
            } else {
                intimaRow.durationText.setText(event.getEventBean().getIntima());
            }
            intimaRow.durationText.setOnClickListener(new IntimaClickListener(this));
        } else {
            leftFollicleRow.root.setVisibility(View.GONE);
            rightFollicleRow.root.setVisibility(View.GONE);
            intimaRow.root.setVisibility(View.GONE);
        }
    }

    /**
     * In read mode an empty intima is hidden rather than showing the prompt; both follicle lists
     * are redrawn so their buttons follow the mode.
     */
    public void updateUltrasonicEditState() {
        if (event.getType() == EventDto.Type.ULTRASONIC) {
            if (editing) {
                intimaRow.durationText.setEnabled(true);
                intimaRow.durationText.setVisibility(View.VISIBLE);
                leftFollicleRow.addButton.setVisibility(View.VISIBLE);
                rightFollicleRow.addButton.setVisibility(View.VISIBLE);
            } else {
                intimaRow.durationText.setEnabled(false);
                if (TextUtils.isEmpty(event.getEventBean().getIntima())) {
                    intimaRow.durationText.setVisibility(View.INVISIBLE);
                }
                leftFollicleRow.addButton.setVisibility(View.INVISIBLE);
                rightFollicleRow.addButton.setVisibility(View.INVISIBLE);
            }
            refreshFollicleList(REQ_LEFT_FOLLICLE);
            refreshFollicleList(REQ_RIGHT_FOLLICLE);
        }
    }

    // ##########################ovum section###########

    private void updateOvumSection() {
        // A count of 0 or more is shown as a number, so 0 reads "0"; a negative count shows the
        // prompt.
        if (event.getType() == EventDto.Type.OVUM) {
            follicleCountRow.root.setVisibility(View.VISIBLE);
            int follicleCount = event.getEventBean().getFollicleCount();
            if (follicleCount >= 0) {
                follicleCountRow.durationText.setText("" + follicleCount);
            } else {
                follicleCountRow.durationText.setText(R.string.please_select);
            }
            follicleCountRow.durationText.setOnClickListener(new FollicleCountClickListener(this));
        } else {
            follicleCountRow.root.setVisibility(View.GONE);
        }
    }

    public void updateOvumEditState() {
        if (event.getType() == EventDto.Type.OVUM) {
            if (editing) {
                follicleCountRow.durationText.setEnabled(true);
            } else {
                follicleCountRow.durationText.setEnabled(false);
            }
        }
    }

    ///########################## embryo section ################################

    private void updateEmbryoSection() {
        // Shows the five embryo rows for EMBRYO events, each with its value or the please-select
        // prompt and its own picker listener.
        if (event.getType() == EventDto.Type.EMBRYO) {
            transplantDateRow.root.setVisibility(View.VISIBLE);
            if (event.getEventBean().getTransplantEmbryoDate() <= 0) {
                transplantDateRow.durationText.setText(R.string.please_select);
            } else {
                transplantDateRow.durationText.setText(DateUtils2.format(event.getEventBean().getTransplantEmbryoDate()));
            }
            transplantDateRow.durationText.setOnClickListener(new TransplantDateClickListener(this));

            embryoCountRow.root.setVisibility(View.VISIBLE);
            if (event.getEventBean().getEmbryoCount() < 0) {
                embryoCountRow.durationText.setText(R.string.please_select);
            } else {
                embryoCountRow.durationText.setText("" + event.getEventBean().getEmbryoCount());
            }
            embryoCountRow.durationText.setOnClickListener(new EmbryoCountClickListener(this));

            transplantCountRow.root.setVisibility(View.VISIBLE);
            if (event.getEventBean().getTransplantCount() < 0) {
                transplantCountRow.durationText.setText(R.string.please_select);
            } else {
                transplantCountRow.durationText.setText("" + event.getEventBean().getTransplantCount());
            }
            transplantCountRow.durationText.setOnClickListener(new TransplantCountClickListener(this));

            freezingEmbryoCountRow.root.setVisibility(View.VISIBLE);
            // move the count kept in the event's num into the freezing embryo count
            if (event.getEventBean().getFreezingEmbryoCount() < 0 && event.getNum() > 0) {
                int num = event.getNum();
                // Zeroing num makes the move happen once, since on a later refresh the bean count
                // is no longer negative. Example: num 3 with count -1 becomes count 3 and num 0.
                event.setNum(0);
                event.getEventBean().setFreezingEmbryoCount(num);
            }
            if (event.getEventBean().getFreezingEmbryoCount() < 0) {
                freezingEmbryoCountRow.durationText.setText(R.string.please_select);
            } else {
                freezingEmbryoCountRow.durationText.setText("" + event.getEventBean().getFreezingEmbryoCount());
            }
            freezingEmbryoCountRow.durationText.setOnClickListener(new FreezingEmbryoCountClickListener(this));

            blastaeaCountRow.root.setVisibility(View.VISIBLE);
            if (event.getEventBean().getBlastaeaCount() < 0) {
                blastaeaCountRow.durationText.setText(R.string.please_select);
            } else {
                blastaeaCountRow.durationText.setText("" + event.getEventBean().getBlastaeaCount());
            }
            blastaeaCountRow.durationText.setOnClickListener(new BlastaeaCountClickListener(this));
        } else {
            transplantDateRow.root.setVisibility(View.GONE);
            embryoCountRow.root.setVisibility(View.GONE);
            transplantCountRow.root.setVisibility(View.GONE);
            freezingEmbryoCountRow.root.setVisibility(View.GONE);
            blastaeaCountRow.root.setVisibility(View.GONE);
        }
    }

    /**
     * In read mode the unset counts are hidden; the transplant date row keeps its text.
     */
    public void updateEmbryoEditState() {
        if (event.getType() == EventDto.Type.EMBRYO) {

            if (editing) {
                transplantDateRow.durationText.setEnabled(true);
                embryoCountRow.durationText.setEnabled(true);
                transplantCountRow.durationText.setEnabled(true);
                freezingEmbryoCountRow.durationText.setEnabled(true);
                blastaeaCountRow.durationText.setEnabled(true);
                embryoCountRow.durationText.setVisibility(View.VISIBLE);
                transplantCountRow.durationText.setVisibility(View.VISIBLE);
                freezingEmbryoCountRow.durationText.setVisibility(View.VISIBLE);
                blastaeaCountRow.durationText.setVisibility(View.VISIBLE);
            } else {
                transplantDateRow.durationText.setEnabled(false);
                embryoCountRow.durationText.setEnabled(false);
                transplantCountRow.durationText.setEnabled(false);
                freezingEmbryoCountRow.durationText.setEnabled(false);
                blastaeaCountRow.durationText.setEnabled(false);
                if (event.getEventBean().getEmbryoCount() < 0) {
                    embryoCountRow.durationText.setVisibility(View.INVISIBLE);
                }
                if (event.getEventBean().getTransplantCount() < 0) {
                    transplantCountRow.durationText.setVisibility(View.INVISIBLE);
                }
                if (event.getEventBean().getFreezingEmbryoCount() < 0) {
                    freezingEmbryoCountRow.durationText.setVisibility(View.INVISIBLE);
                }
                if (event.getEventBean().getBlastaeaCount() < 0) {
                    blastaeaCountRow.durationText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    // ################################insemination section##############

    private void updateInseminationSection() {
        // Shows the insemination rows and photo strips for INSEMINATION events and reloads both
        // photo lists from the event on each refresh.
        if (event.getType() == EventDto.Type.INSEMINATION) {
            menstruationDateRow.root.setVisibility(View.VISIBLE);
            if (event.getEventBean().getMenstruationStartTime() <= 0) {
                menstruationDateRow.durationText.setText(R.string.please_select);
            } else {
                menstruationDateRow.durationText.setText(DateUtils2.format(event.getEventBean().getMenstruationStartTime()));
            }
            menstruationDateRow.durationText.setOnClickListener(new AddEventMenstruationClickListener(this));

            temperatureRow.root.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(event.getEventBean().getTemperature())) {
                temperatureRow.durationText.setText(R.string.please_select);
            } else {
                // The temperature is shown through temperature_unit, which wraps the stored text
                // such as "36.7".
                temperatureRow.durationText.setText(getString(R.string.temperature_unit, event.getEventBean().getTemperature()));
            }
            temperatureRow.durationText.setOnClickListener(new TemperatureClickListener(this));

            ovipositTestPaperRow.root.setVisibility(View.VISIBLE);
            ovipositTestPaperRow.addButton.setOnClickListener(new AddEventClickListener(this));
            bcMonitorRow.root.setVisibility(View.VISIBLE);
            bcMonitorRow.addButton.setOnClickListener(new BcMonitorAddClickListener(this));

            inseminationTimeRow.root.setVisibility(View.VISIBLE);
            if (event.getEventBean().getInseminationTime() <= 0) {
                inseminationTimeRow.durationText.setText(R.string.please_select);
            } else {
                // Only the time of day is shown, as HH:mm.
                inseminationTimeRow.durationText.setText(DateUtils2.format(event.getEventBean().getInseminationTime(), "HH:mm"));
            }
            inseminationTimeRow.durationText.setOnClickListener(new InseminationDateListener(this));

            ovipositPictureSection.root.setVisibility(View.VISIBLE);
            bcMonitorPictureSection.root.setVisibility(View.VISIBLE);
            loadPhotos(REQ_OVIPOSIT_PHOTO);
            loadPhotos(REQ_BC_PHOTO);
        } else {
            menstruationDateRow.root.setVisibility(View.GONE);
            temperatureRow.root.setVisibility(View.GONE);
            ovipositTestPaperRow.root.setVisibility(View.GONE);
            bcMonitorRow.root.setVisibility(View.GONE);
            inseminationTimeRow.root.setVisibility(View.GONE);
            ovipositPictureSection.root.setVisibility(View.GONE);
            bcMonitorPictureSection.root.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the input and add-button state for the mode; in read mode an unset menstruation date is
     * hidden. Both strips are redrawn so thumbnail delete buttons follow the mode.
     */
    public void updateInseminationEditState() {
        if (event.getType() == EventDto.Type.INSEMINATION) {
            if (editing) {
                menstruationDateRow.durationText.setVisibility(View.VISIBLE);
                menstruationDateRow.durationText.setEnabled(true);
                temperatureRow.durationText.setEnabled(true);
                ovipositTestPaperRow.addButton.setVisibility(View.VISIBLE);
                bcMonitorRow.addButton.setVisibility(View.VISIBLE);
                inseminationTimeRow.durationText.setEnabled(true);
            } else {
                menstruationDateRow.durationText.setEnabled(false);
                temperatureRow.durationText.setEnabled(false);
                ovipositTestPaperRow.addButton.setVisibility(View.INVISIBLE);
                bcMonitorRow.addButton.setVisibility(View.INVISIBLE);
                inseminationTimeRow.durationText.setEnabled(false);
                if (event.getEventBean().getMenstruationStartTime() <= 0) {
                    menstruationDateRow.durationText.setVisibility(View.INVISIBLE);
                }
            }
            refreshPhotoViews(REQ_OVIPOSIT_PHOTO);
            refreshPhotoViews(REQ_BC_PHOTO);
        }
    }

    // ###################pregnant section###################

    private void updatePregnantSection() {
        if (event.getType() == EventDto.Type.PREGNANT) {
            pregnancyTestRow.root.setVisibility(View.VISIBLE);
            pregnancyTestRow.addButton.setOnClickListener(new PregnancyTestAddClickListener(this));
            gestationResultRow.root.setVisibility(View.VISIBLE);
            // The prompt is set here, and refreshGestationResult hides it once a result exists.
            gestationResultRow.durationText.setText(R.string.please_select);
            gestationResultRow.durationText.setOnClickListener(new GestationResultDefaultListener(this));
            pregnancyTestPictureSection.root.setVisibility(View.VISIBLE);
            loadPhotos(REQ_PREGNANCY_PHOTO);
        } else {
            pregnancyTestRow.root.setVisibility(View.GONE);
            gestationResultRow.root.setVisibility(View.GONE);
            pregnancyTestPictureSection.root.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the mode to the pregnancy row buttons, then redraws the photos and the result entry.
     */
    public void updatePregnantEditState() {
        if (event.getType() == EventDto.Type.PREGNANT) {
            if (editing) {
                gestationResultRow.durationText.setVisibility(View.VISIBLE);
                pregnancyTestRow.addButton.setVisibility(View.VISIBLE);
                gestationResultRow.durationText.setEnabled(true);
            } else {
                pregnancyTestRow.addButton.setVisibility(View.INVISIBLE);
                gestationResultRow.durationText.setEnabled(false);
            }
            refreshPhotoViews(REQ_PREGNANCY_PHOTO);
            refreshGestationResult();
        }
    }

    /**
     * Draws the gestation result as a single entry. A value with the marker prefix becomes an
     * editable field holding the text after the prefix; any other value becomes a label. With no
     * result, the prompt shows in edit mode and is hidden in read mode.
     */
    public void refreshGestationResult() {
        gestationResultRow.valueLayout.removeAllViews();
        String gestationResult = event.getEventBean().getGestationResult();
        if (!TextUtils.isEmpty(gestationResult)) {
            gestationResultRow.durationText.setVisibility(View.INVISIBLE);
            AddEventContentViewHolder holder = new AddEventContentViewHolder(AddEventActivity.this);
            boolean isUserInput = gestationResult.startsWith("User_input_pre@");
            if (isUserInput) {
                holder.setEditMode(true);
                String realMedicine = gestationResult.substring("User_input_pre@".length());
                if (!TextUtils.isEmpty(realMedicine)) {
                    holder.nameEdit.setText(realMedicine);
                    holder.nameEdit.setSelection(realMedicine.length());
                }
                holder.nameEdit.addTextChangedListener(new GestationTextWatcher(this));
            } else {
                holder.setEditMode(false);
                holder.nameText.setText(gestationResult);
                holder.nameText.setTag(gestationResult);
                holder.nameText.setOnClickListener(new GestationTagListener(this));
            }
            // The clear button removes the single result; it needs no position tag.
            holder.addButton.setOnClickListener(new ClearGestationResultListener(this));
            if (editing) {
                holder.addButton.setVisibility(View.VISIBLE);
                if (isUserInput) {
                    holder.nameEdit.setEnabled(true);
                }
            } else {
                holder.addButton.setVisibility(View.INVISIBLE);
                holder.nameEdit.setEnabled(false);
            }
            // add hr line
            gestationResultRow.valueLayout.addView(createDivider());
            // add result
            gestationResultRow.valueLayout.addView(holder.itemView);
        } else {
            if (editing) {
                gestationResultRow.durationText.setVisibility(View.VISIBLE);
            } else {
                gestationResultRow.durationText.setVisibility(View.INVISIBLE);
            }
        }
    }

    // #################################luteum section ###########

    private void updateLuteumSection() {
        // Shows the luteum rows for LUTEUM events; a start time of 0 or less shows the prompt.
        if (event.getType() == EventDto.Type.LUTEUM) {
            luteumSupportRow.root.setVisibility(View.VISIBLE);
            luteumSupportRow.addButton.setOnClickListener(new LuteumSupportAddClickListener(this));
            luteumStartRow.root.setVisibility(View.VISIBLE);
            if (event.getEventBean().getLuteumStartTime() <= 0) {
                luteumStartRow.durationText.setText(R.string.please_select);
            } else {
                luteumStartRow.durationText.setText(DateUtils2.format(event.getEventBean().getLuteumStartTime()));
            }
            luteumStartRow.durationText.setOnClickListener(new LuteumStartDateListener(this));
        } else {
            luteumSupportRow.root.setVisibility(View.GONE);
            luteumStartRow.root.setVisibility(View.GONE);
        }
    }

    /**
     * In read mode an unset start time is hidden; the medicine list is redrawn so its buttons
     * follow the mode.
     */
    public void updateLuteumEditState() {
        if (event.getType() == EventDto.Type.LUTEUM) {
            if (editing) {
                luteumStartRow.durationText.setVisibility(View.VISIBLE);
                luteumSupportRow.addButton.setVisibility(View.VISIBLE);
                luteumStartRow.durationText.setEnabled(true);
            } else {
                luteumSupportRow.addButton.setVisibility(View.INVISIBLE);
                luteumStartRow.durationText.setEnabled(false);
                if (event.getEventBean().getLuteumStartTime() <= 0) {
                    luteumStartRow.durationText.setVisibility(View.INVISIBLE);
                }
            }
            refreshLuteumMedicineList();
        }
    }


    /**
     * Same two-source layout as the medicine list, using the luteum lists. In read mode the
     * structured entries' remove buttons become GONE, while the string entries' become INVISIBLE.
     */
    final void refreshLuteumMedicineList() {
        luteumSupportRow.valueLayout.removeAllViews();
        int medicineListSize = event.getLuteumMedicineList().size();
        for (int i = 0; i < medicineListSize; i++) {
            EventDto.Medicine medicine = event.getLuteumMedicineList().get(i);
            AddEventContentViewHolder medicineContentHolder = new AddEventContentViewHolder(AddEventActivity.this);
            medicineContentHolder.nameText.setText(medicine.getName() + "/" + medicine.getUnit());
            medicineContentHolder.nameText.setTag(Integer.valueOf(i));
            medicineContentHolder.nameText.setOnClickListener(new EditCheckItemClickListener(this));
            medicineContentHolder.addButton.setTag(Integer.valueOf(i));
            medicineContentHolder.addButton.setOnClickListener(new RemoveLuteumMedicineClickListener(this));
            if (editing) {
                medicineContentHolder.addButton.setVisibility(View.VISIBLE);
            } else {
                medicineContentHolder.addButton.setVisibility(View.GONE);
            }
            // add hr line
            luteumSupportRow.valueLayout.addView(createDivider());
            // add medicine
            luteumSupportRow.valueLayout.addView(medicineContentHolder.itemView);
        }
        // add user input medicines
        int userInputMedicineListSize = event.getEventBean().getLuteumSupportMedicineList().size();
        for (int i = 0; i < userInputMedicineListSize; i++) {
            String medicine = event.getEventBean().getLuteumSupportMedicineList().get(i);
            AddEventContentViewHolder medicineContentHolder = new AddEventContentViewHolder(AddEventActivity.this);
            boolean isUserInput = medicine.startsWith("User_input_pre@");
            if (isUserInput) {
                medicineContentHolder.setEditMode(true);
                String realMedicine = medicine.substring("User_input_pre@".length());
                if (!TextUtils.isEmpty(realMedicine)) {
                    medicineContentHolder.nameEdit.setText(realMedicine);
                    medicineContentHolder.nameEdit.setSelection(realMedicine.length());
                }
                medicineContentHolder.nameEdit.setTag(Integer.valueOf(i));
                medicineContentHolder.nameEdit.addTextChangedListener(new LuteumSupportInputTextWatcher(this, i));
            } else {
                medicineContentHolder.setEditMode(false);
                medicineContentHolder.nameText.setText(medicine);
                medicineContentHolder.nameText.setTag(medicine);
                medicineContentHolder.nameText.setOnClickListener(new OpenMedicineDialogClickListener(this));
            }
            medicineContentHolder.addButton.setTag(Integer.valueOf(i));
            medicineContentHolder.addButton.setOnClickListener(new RemoveLuteumSupportMedicineClickListener(this));
            if (editing) {
                medicineContentHolder.addButton.setVisibility(View.VISIBLE);

                if (isUserInput) {
                    medicineContentHolder.nameEdit.setEnabled(true);
                }
            } else {
                medicineContentHolder.addButton.setVisibility(View.INVISIBLE);
                medicineContentHolder.nameEdit.setEnabled(false);
            }
            // add hr line
            luteumSupportRow.valueLayout.addView(createDivider());
            // add medicine
            luteumSupportRow.valueLayout.addView(medicineContentHolder.itemView);
        }
    }

    /**
     * Looks up a structured luteum medicine by its row's position tag.
     */
    public EventDto.Medicine getLuteumMedicine(int position) {
        return event.getLuteumMedicineList().get(position);
    }

    // ############################other section#############

    private void updateOtherSection() {
        // Shows the check item, result and date rows for OTHER events and reloads the item result
        // photos from the event.
        if (event.getType() == EventDto.Type.OTHER) {
            checkItemRow.root.setVisibility(View.VISIBLE);
            checkItemRow.addButton.setOnClickListener(new CheckItemAddClickListener(this));
            itemResultRow.root.setVisibility(View.VISIBLE);
            itemResultRow.addButton.setOnClickListener(new ItemResultAddClickListener(this));
            checkDateRow.root.setVisibility(View.VISIBLE);
            if (event.getEventBean().getCheckDate() <= 0) {
                checkDateRow.durationText.setText(R.string.please_select);
            } else {
                checkDateRow.durationText.setText(DateUtils2.format(event.getEventBean().getCheckDate()));
            }
            checkDateRow.durationText.setOnClickListener(new CheckDateListener(this));
            itemResultPictureSection.root.setVisibility(View.VISIBLE);
            loadPhotos(REQ_ITEM_RESULT_PHOTO);
        } else {
            checkItemRow.root.setVisibility(View.GONE);
            itemResultRow.root.setVisibility(View.GONE);
            checkDateRow.root.setVisibility(View.GONE);
            itemResultPictureSection.root.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the mode to the buttons and date, hiding an unset date in read mode, then redraws
     * the items and photos.
     */
    public void updateOtherEditState() {
        if (event.getType() == EventDto.Type.OTHER) {
            if (editing) {
                checkDateRow.durationText.setVisibility(View.VISIBLE);
                checkItemRow.addButton.setVisibility(View.VISIBLE);
                itemResultRow.addButton.setVisibility(View.VISIBLE);
                checkDateRow.durationText.setEnabled(true);
            } else {
                checkItemRow.addButton.setVisibility(View.INVISIBLE);
                itemResultRow.addButton.setVisibility(View.INVISIBLE);
                checkDateRow.durationText.setEnabled(false);
                if (event.getEventBean().getCheckDate() <= 0) {
                    checkDateRow.durationText.setVisibility(View.INVISIBLE);
                }
            }
            refreshCheckItemList();
            refreshPhotoViews(REQ_ITEM_RESULT_PHOTO);
        }
    }

    // ############################ blood section########

    private void updateBloodSection() {
        // Shows the blood check row for BLOOD events and binds its add button.
        if (event.getType() == EventDto.Type.BLOOD) {
            checkBloodRow.root.setVisibility(View.VISIBLE);
            checkBloodRow.addButton.setOnClickListener(new CheckBloodAddClickListener(this));
        } else {
            checkBloodRow.root.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the add button with the mode, then redraws the blood items so their buttons follow.
     */
    public void updateBloodEditState() {
        if (event.getType() == EventDto.Type.BLOOD) {
            if (editing) {
                checkBloodRow.addButton.setVisibility(View.VISIBLE);
            } else {
                checkBloodRow.addButton.setVisibility(View.INVISIBLE);
            }
            refreshCheckBloodList();
        }
    }

    // #################################################
    public void updateDurationSection() {
        ((TextView) durationTitleLayout.findViewById(R.id.tv_add_event_title_name)).setText(R.string.add_event_duration);
        // Turns the shared title layout into the duration header: its add icon is hidden and its
        // star and value text are shown.
        durationTitleLayout.findViewById(R.id.iv_add_event_new).setVisibility(View.GONE);
        durationTitleLayout.findViewById(R.id.tv_add_event_title_star).setVisibility(View.VISIBLE);
        durationText = (TextView) durationTitleLayout.findViewById(R.id.tv_add_event_title_persist);
        durationText.setVisibility(View.VISIBLE);
        // Only medicine, ultrasonic and luteum events have a duration; for other types the section
        // is hidden.
        if (event.getType() == EventDto.Type.MEDICINE || event.getType() == EventDto.Type.ULTRASONIC || event.getType() == EventDto.Type.LUTEUM) {
            durationContentLayout.setVisibility(View.VISIBLE);
            durationText.setOnClickListener(this);
            // Duration is a zero-based position, so 0 reads as the current day and n as n+1 days;
            // e.g. 6 shows 7 days, matching the REQ_DURATION options.
            if (event.getDuration() == 0) {
                durationText.setText(getString(R.string.dialog_select_current_day));
            } else {
                durationText.setText(getString(R.string.dialog_select_duration_day, event.getDuration() + 1));
            }
        } else {
            durationContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog once; each call sets the title, the options and the starting position for
     * requestType and puts the code on the confirm button's tag.
     */
    void showSingleSelectDialog(int requestType, int position) {
        if (singleSelectDialog == null) {
            View view = LayoutInflater.from(getAppContext()).inflate(R.layout.dialog_single_select, null);
            singleSelectList = (SingleListView) view.findViewById(R.id.dialog_single_list_view);
            singleSelectTitle = (TextView) view.findViewById(R.id.dialog_single_select_title);
            View cancel = view.findViewById(R.id.dialog_single_button_cancel);
            singleSelectOkButton = view.findViewById(R.id.dialog_single_button_ok);
            cancel.setOnClickListener(new DismissDialogListener(this));
            singleSelectOkButton.setOnClickListener(new AddEventFieldClickListener(this));
            singleSelectDialog = new PopupDialog(getAppContext());
            singleSelectDialog.setContentView(view);
            singleSelectDialog.setGravity(Gravity.BOTTOM);
        }
        singleSelectOkButton.setTag(Integer.valueOf(requestType));
        singleSelectTitle.setText(getSelectTitle(requestType));
        singleSelectList.setData(getSelectOptions(requestType));
        singleSelectList.setPosition(position);
        singleSelectDialog.show();
    }

    // the request type is kept as the tag of the confirm button
    void onSingleSelectConfirm(View view) {
        // Closes the dialog, then reads the request code that showSingleSelectDialog stored as the
        // confirm button's Integer tag.
        singleSelectDialog.dismiss();
        int requestType = (Integer) view.getTag();
        switch (requestType) {
            case REQ_DURATION:
                durationText.setText(singleSelectList.getSelectedItem());
                // Stores the position, not the label.
                event.setDuration(singleSelectList.getSelectedItemPosition());
                break;
            case REQ_REMIND:
                // The first reminder slot fills first. Once remind is set, a new choice goes to
                // secRemind and replaces it; e.g. remind 2 and secRemind 5, then choosing 3, gives
                // secRemind 3.
                if (event.getRemind() == 0) {
                    event.setRemind(singleSelectList.getSelectedItemPosition());
                } else {
                    event.setSecRemind(singleSelectList.getSelectedItemPosition());
                }
                refreshRemindList();
                break;
            case REQ_FOLLICLE_COUNT:
                follicleCountRow.durationText.setText(singleSelectList.getSelectedItem());
                // The count options start at 0, so the position equals the count; position 4
                // stores 4.
                event.getEventBean().setFollicleCount(singleSelectList.getSelectedItemPosition());
                break;
            case REQ_EMBRYO_COUNT:
                embryoCountRow.durationText.setText(singleSelectList.getSelectedItem());
                event.getEventBean().setEmbryoCount(singleSelectList.getSelectedItemPosition());
                break;
            case REQ_TRANSPLANT_COUNT:
                transplantCountRow.durationText.setText(singleSelectList.getSelectedItem());
                event.getEventBean().setTransplantCount(singleSelectList.getSelectedItemPosition());
                break;
            case REQ_FREEZING_COUNT:
                freezingEmbryoCountRow.durationText.setText(singleSelectList.getSelectedItem());
                event.getEventBean().setFreezingEmbryoCount(singleSelectList.getSelectedItemPosition());
                break;
            case REQ_BLASTAEA_COUNT:
                blastaeaCountRow.durationText.setText(singleSelectList.getSelectedItem());
                event.getEventBean().setBlastaeaCount(singleSelectList.getSelectedItemPosition());
                break;
            case REQ_GESTATION_RESULT:
                // Picking "other" stores the bare marker prefix, which refreshGestationResult
                // shows as an empty editable field.
                if (singleSelectList.getSelectedItem().equals(getString(R.string.other))) {
                    event.getEventBean().setGestationResult("User_input_pre@");
                } else {
                    event.getEventBean().setGestationResult(singleSelectList.getSelectedItem());
                }
                refreshGestationResult();
                break;
            case REQ_CHECK_ITEM: {
                String selectedItem = singleSelectList.getSelectedItem();
                if (selectedItem.equals(getString(R.string.other))) {
                    event.getEventBean().getCheckItemList().add("User_input_pre@");
                } else {
                    // Removing before adding moves an existing entry to the end instead of
                    // duplicating it: [A, B] and picking A gives [B, A]. Entries added as "other"
                    // are not deduplicated.
                    removeItem(event.getEventBean().getCheckItemList(), selectedItem);
                    event.getEventBean().getCheckItemList().add(selectedItem);
                }
                refreshCheckItemList();
                break;
            }
            case REQ_CHECK_BLOOD_ITEM: {
                String selectedItem = singleSelectList.getSelectedItem();
                if (selectedItem.equals(getString(R.string.other))) {
                    event.getEventBean().getCheckBloodItemList().add("User_input_pre@");
                } else {
                    removeItem(event.getEventBean().getCheckBloodItemList(), selectedItem);
                    event.getEventBean().getCheckBloodItemList().add(selectedItem);
                }
                refreshCheckBloodList();
                break;
            }
            case REQ_LUTEUM_MEDICINE: {
                String selectedItem = singleSelectList.getSelectedItem();
                if (selectedItem.equals(getString(R.string.other))) {
                    event.getEventBean().getLuteumSupportMedicineList().add("User_input_pre@");
                } else {
                    removeItem(event.getEventBean().getLuteumSupportMedicineList(), selectedItem);
                    event.getEventBean().getLuteumSupportMedicineList().add(selectedItem);
                }
                refreshLuteumMedicineList();
                break;
            }
            case REQ_MEDICINE: {
                String selectedItem = singleSelectList.getSelectedItem();
                if (selectedItem.equals(getString(R.string.other))) {
                    event.getEventBean().getMedicineList().add("User_input_pre@");
                } else {
                    removeItem(event.getEventBean().getMedicineList(), selectedItem);
                    event.getEventBean().getMedicineList().add(selectedItem);
                }
                refreshMedicineList();
                break;
            }
            case REQ_WRITE_PHOTO:
                // The photo codes record the chosen picture type, then open the picker for that
                // list.
                event.getEventBean().setWritePicType(singleSelectList.getSelectedItem());
                pickPhotos(requestType);
                break;
            case REQ_OVIPOSIT_PHOTO:
                event.getEventBean().setOvipositTestPaperPicType(singleSelectList.getSelectedItem());
                pickPhotos(requestType);
                break;
            case REQ_BC_PHOTO:
                event.getEventBean().setBCMonitorPicType(singleSelectList.getSelectedItem());
                pickPhotos(requestType);
                break;
            case REQ_PREGNANCY_PHOTO:
                event.getEventBean().setPregnancyTestPicType(singleSelectList.getSelectedItem());
                pickPhotos(requestType);
                break;
            case REQ_ITEM_RESULT_PHOTO:
                event.getEventBean().setItemResultPicType(singleSelectList.getSelectedItem());
                pickPhotos(requestType);
                break;
            case REQ_PICTURE_TYPE:
                // The picture type is stored as the position in text form, e.g. "2", and the save
                // goes ahead.
                event.getEventBean().setPictureType("" + singleSelectList.getSelectedItemPosition());
                saveEvent();
                break;
            default:
                break;
        }
    }

    /**
     * Static forwarders that take the activity explicitly, so separate listener classes can reach
     * the package-private dialog and type methods.
     */
    static void showSingleSelectDialog(AddEventActivity activity, int requestType, int position) {
        activity.showSingleSelectDialog(requestType, position);
    }

    static void showDateDialog(AddEventActivity activity, int requestType, int year, int month, int day) {
        activity.showDateDialog(requestType, year, month, day);
    }

    static void showMedicineDialog(AddEventActivity activity, int requestType, String medicineName, String unit) {
        activity.showMedicineDialog(requestType, medicineName, unit);
    }

    static void onSingleSelectConfirm(AddEventActivity activity, View view) {
        activity.onSingleSelectConfirm(view);
    }

    static void changeEventType(AddEventActivity activity, EventDto.Type type) {
        activity.changeEventType(type);
    }

    static void showTimeDialog(AddEventActivity activity, int requestType, int hour, int minute) {
        activity.showTimeDialog(requestType, hour, minute);
    }

    /**
     * Returns the dialog title for a request code, or the empty string for an unknown code.
     */
    private String getSelectTitle(int requestType) {
        String title = "";
        switch (requestType) {

            case REQ_DURATION:
                title = getString(R.string.add_event_duration);
                break;

            case REQ_NUM:
                title = getString(R.string.add_event_num);
                break;

            case REQ_REMIND:
                title = getString(R.string.add_event_remind);
                break;

            case REQ_FOLLICLE_COUNT:
                title = getString(R.string.follicle_count);
                break;

            case REQ_EMBRYO_COUNT:
                title = getString(R.string.embryo_count);
                break;
            case REQ_TRANSPLANT_COUNT:
                title = getString(R.string.transplant_count);
                break;
            case REQ_FREEZING_COUNT:
                title = getString(R.string.freezing_embryo_count);
                break;

            case REQ_BLASTAEA_COUNT:
                title = getString(R.string.blastaea_count);
                break;
            case REQ_GESTATION_RESULT:
                title = getString(R.string.gestation_result);
                break;
            case REQ_WRITE_PHOTO:
                title = getString(R.string.write_picture_type);
                break;

            case REQ_OVIPOSIT_PHOTO:
                title = getString(R.string.oviposit_testpaper_picture_type);
                break;
            case REQ_BC_PHOTO:
                title = getString(R.string.bc_monitor_picture_type);
                break;

            case REQ_PREGNANCY_PHOTO:
                title = getString(R.string.pregnancy_test_picture_type);
                break;

            case REQ_ITEM_RESULT_PHOTO:
                title = getString(R.string.item_result_picture_type);
                break;

            case REQ_PICTURE_TYPE:
                title = getString(R.string.picture_type);
                break;
            case REQ_CHECK_ITEM:
                title = getString(R.string.check_item);
                break;
            case REQ_CHECK_BLOOD_ITEM:
                title = getString(R.string.check_item);
                break;

            case REQ_LUTEUM_MEDICINE:
                title = getString(R.string.luteum_support_medicine);
                break;
            default:
                break;
        }
        return title;
    }

    final List getSelectOptions(int requestType) {
        List options = new ArrayList();
        switch (requestType) {

            case REQ_DURATION:
                // Produces 30 labels: position 0 is the current day and positions 1 to 29 read 2
                // to 30 days.
                for (int i = 0; i < MAX_DURATION_DAYS; i++) {
                    if (i == 0) {
                        options.add(getString(R.string.dialog_select_current_day));
                    } else {
                        options.add(getString(R.string.dialog_select_duration_day, i + 1));
                    }
                }
                break;

            case REQ_NUM:
                // 31 labels from 0 to 30, so a list position equals the count it stands for.
                for (int i = 0; i <= 30; i++) {
                    options.add(getString(R.string.add_event_num_unit, i));
                }
                break;

            case REQ_REMIND:
                String[] remind = getResources().getStringArray(R.array.remind_list);
                int size = remind.length;
                for (int i = 0; i < size; i++) {
                    options.add(remind[i]);
                }
                break;

            case REQ_FOLLICLE_COUNT:
                for (int i = 0; i <= 30; i++) {
                    options.add(getString(R.string.add_event_num_unit, i));
                }
                break;
            case REQ_EMBRYO_COUNT:
                for (int i = 0; i <= 30; i++) {
                    options.add(getString(R.string.add_event_num_unit, i));
                }
                break;

            case REQ_TRANSPLANT_COUNT:
                for (int i = 0; i <= 30; i++) {
                    options.add(getString(R.string.add_event_num_unit, i));
                }
                break;

            case REQ_FREEZING_COUNT:
                for (int i = 0; i <= 30; i++) {
                    options.add(getString(R.string.add_event_num_unit, i));
                }
                break;

            case REQ_BLASTAEA_COUNT:
                for (int i = 0; i <= 30; i++) {
                    options.add(getString(R.string.add_event_num_unit, i));
                }
                break;

            case REQ_GESTATION_RESULT:
                String[] gestation = getResources().getStringArray(R.array.gestation_result_list);
                int sizeGestation = gestation.length;
                for (int i = 0; i < sizeGestation; i++) {
                    options.add(gestation[i]);
                }
                break;

            // The five photo codes and REQ_PICTURE_TYPE share the picture_type_list options.
            case REQ_WRITE_PHOTO:
            case REQ_OVIPOSIT_PHOTO:
            case REQ_BC_PHOTO:
            case REQ_PREGNANCY_PHOTO:
            case REQ_ITEM_RESULT_PHOTO:
            case REQ_PICTURE_TYPE:
                String[] photoType = getResources().getStringArray(R.array.picture_type_list);
                int photoSize = photoType.length;

                for (int i = 0; i < photoSize; i++) {
                    options.add(photoType[i]);
                }
                break;

            case REQ_CHECK_ITEM:
                String[] checkItem = getResources().getStringArray(R.array.check_item_list);
                int checkItemSize = checkItem.length;
                for (int i = 0; i < checkItemSize; i++) {
                    options.add(checkItem[i]);
                }
                break;

            case REQ_CHECK_BLOOD_ITEM:
                String[] checkBloodItem = getResources().getStringArray(R.array.blood_item_list);
                int checkBloodItemSize = checkBloodItem.length;
                for (int i = 0; i < checkBloodItemSize; i++) {
                    options.add(checkBloodItem[i]);
                }
                break;

            case REQ_LUTEUM_MEDICINE:
                String[] luteumMedicines = getResources().getStringArray(R.array.luteum_support_medicine_list);
                int luteumMedicineSize = luteumMedicines.length;
                for (int i = 0; i < luteumMedicineSize; i++) {
                    options.add(luteumMedicines[i]);
                }
                break;

            case REQ_MEDICINE:
                String[] medicines = getResources().getStringArray(R.array.medicine_list);
                int medicineSize = medicines.length;
                for (int i = 0; i < medicineSize; i++) {
                    options.add(medicines[i]);
                }
                break;
            default:

                break;
        }
        return options;
    }

    /**
     * Builds a new two-list dialog on each call. The starting positions are clamped into range: -1
     * becomes 0, and 40 with 30 options becomes 29.
     */
    final void showFollicleDialog(int requestType, int leftPosition, int rightPosition) {
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.dialog_follicle_select, null);
        follicleLeftList = (SingleListView) view.findViewById(R.id.dialog_medicine_list_view);
        follicleRightList = (SingleListView) view.findViewById(R.id.dialog_unit_list_view);
        TextView title = (TextView) view.findViewById(R.id.tv_dialog_select_title);
        TextView separator = (TextView) view.findViewById(R.id.tv_middle_text);
        View cancel = view.findViewById(R.id.iv_dialog_select_cancel);
        View ok = view.findViewById(R.id.iv_dialog_select_ok);
        cancel.setOnClickListener(new AddEventDismissDialogListener(this));
        ok.setOnClickListener(new AddEventSelectItemListener(this, requestType));
        title.setText(getFollicleTitle(requestType));
        separator.setText(getFollicleSeparator(requestType));

        ArrayList left = getFollicleLeftOptions(requestType);
        ArrayList right = getFollicleRightOptions(requestType);
        follicleLeftList.setData(left);
        follicleRightList.setData(right);

        if (leftPosition < 0) {
            leftPosition = 0;
        }
        if (rightPosition < 0) {
            rightPosition = 0;
        }
        if (leftPosition >= left.size()) {
            leftPosition = left.size() - 1;
        }
        if (rightPosition >= right.size()) {
            rightPosition = right.size() - 1;
        }

        follicleLeftList.setPosition(leftPosition);
        follicleRightList.setPosition(rightPosition);
        follicleSelectDialog = new PopupDialog(getAppContext());
        follicleSelectDialog.setContentView(view);
        follicleSelectDialog.setGravity(Gravity.BOTTOM);
        follicleSelectDialog.show();
    }

    /**
     * Turns the two list positions into a value. Follicle options start at 1, so positions 11 and
     * 7 store "12" and "8", shown as 12X8. Intima options start at 0, so positions 8 and 5 give
     * "8.5". Temperature uses the labels, so "36" and "7" give "36.7".
     */
    public void onTwoSelectConfirm(int requestType) {
        switch (requestType) {
            case REQ_LEFT_FOLLICLE:
            case REQ_RIGHT_FOLLICLE:
                EventBean.TwoSelectModel follicle = new EventBean.TwoSelectModel();
                String leftValue = "" + (follicleLeftList.getSelectedItemPosition() + 1);
                String rightValue = "" + (follicleRightList.getSelectedItemPosition() + 1);
                follicle.setLeftValue(leftValue);
                follicle.setRightValue(rightValue);
                if (requestType == REQ_LEFT_FOLLICLE) {
                    // The follicle is appended to the chosen side's list; refreshFollicleList
                    // hides the add button at 30 entries.
                    event.getEventBean().getLeftFollicleList().add(follicle);
                } else {
                    event.getEventBean().getRightFollicleList().add(follicle);
                }
                refreshFollicleList(requestType);
                break;

            case REQ_INTIMA:
                String intima = follicleLeftList.getSelectedItemPosition() + "." + follicleRightList.getSelectedItemPosition();
                intimaRow.durationText.setText(intima);
                event.getEventBean().setIntima(intima);
                break;

            case REQ_TEMPERATURE:
                String leftTemperature = follicleLeftList.getSelectedItem();
                String rightTemperature = follicleRightList.getSelectedItem();
                event.getEventBean().setTemperature(leftTemperature + "." + rightTemperature);
                temperatureRow.durationText.setText(getString(R.string.temperature_unit, event.getEventBean().getTemperature()));
                break;
            default:
                break;
        }
    }

    /**
     * Title for the two-list dialog; follicle size covers both sides.
     */
    public String getFollicleTitle(int type) {
        String title = "";
        switch (type) {
            case REQ_LEFT_FOLLICLE:
            case REQ_RIGHT_FOLLICLE:
                title = getString(R.string.follicle_size);
                break;

            case REQ_INTIMA:
                title = getString(R.string.intima);
                break;

            case REQ_TEMPERATURE:
                title = getString(R.string.base_temperature);
                break;

            default:
                break;
        }
        return title;
    }

    /**
     * The separator shown between the two lists matches the joining used in onTwoSelectConfirm: X
     * for follicles and "." for intima and temperature.
     */
    public String getFollicleSeparator(int type) {
        String separator = "";
        switch (type) {
            case REQ_LEFT_FOLLICLE:
            case REQ_RIGHT_FOLLICLE:
                separator = "X";
                break;

            case REQ_INTIMA:
            case REQ_TEMPERATURE:
                separator = ".";
                break;

            default:
                break;
        }
        return separator;
    }

    /**
     * Left options: 1 to 30 for follicles, 0 to 20 for intima and 35 to 38 for temperature.
     */
    public ArrayList getFollicleLeftOptions(int type) {
        ArrayList options = new ArrayList();
        switch (type) {
            case REQ_LEFT_FOLLICLE:
                for (int i = 1; i < 31; i++) {
                    options.add("" + i);
                }
                break;

            case REQ_RIGHT_FOLLICLE:
                for (int i = 1; i < 31; i++) {
                    options.add("" + i);
                }
                break;

            case REQ_INTIMA:
                for (int i = 0; i < 21; i++) {
                    options.add("" + i);
                }
                break;

            case REQ_TEMPERATURE:
                for (int i = 35; i <= 38; i++) {
                    options.add("" + i);
                }
                break;
            default:
                break;
        }
        return options;
    }

    /**
     * Right options: 1 to 30 for follicles and a single digit from 0 to 9 for intima and
     * temperature.
     */
    public ArrayList getFollicleRightOptions(int type) {
        ArrayList options = new ArrayList();
        switch (type) {
            case REQ_LEFT_FOLLICLE:
            case REQ_RIGHT_FOLLICLE:
                for (int i = 1; i < 31; i++) {
                    options.add("" + i);
                }
                break;
            case REQ_INTIMA:
            case REQ_TEMPERATURE:
                for (int i = 0; i < 10; i++) {
                    options.add("" + i);
                }
                break;
            default:
                break;
        }
        return options;
    }


    /**
     * Redraws one side's follicle list. REQ_LEFT_FOLLICLE selects the left row and list, and any
     * other code the right.
     */
    public void refreshFollicleList(int requestType) {
        AddEventCustomViewHolder holder;
        ArrayList foliclels;
        if (requestType == REQ_LEFT_FOLLICLE) {
            holder = leftFollicleRow;
            foliclels = event.getEventBean().getLeftFollicleList();
        } else {
            holder = rightFollicleRow;
            foliclels = event.getEventBean().getRightFollicleList();
        }

        holder.valueLayout.removeAllViews();
        int size = foliclels.size();
        // The add button is hidden in read mode and once 30 follicles are listed.
        if (!editing || size >= 30) {
            holder.addButton.setVisibility(View.INVISIBLE);
        } else {
            holder.addButton.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            EventBean.TwoSelectModel follicle = (EventBean.TwoSelectModel) foliclels.get(i);

            AddEventContentViewHolder medicineContentHolder = new AddEventContentViewHolder(AddEventActivity.this);
            // Entries read left X right, e.g. 12X8.
            medicineContentHolder.nameText.setText(follicle.getLeftValue() + "X" + follicle.getRightValue());
            medicineContentHolder.nameText.setTag(Integer.valueOf(i));
            medicineContentHolder.nameText.setOnClickListener(new AddEventFollicleItemClickListener(this, requestType));
            medicineContentHolder.addButton.setTag(Integer.valueOf(i));
            medicineContentHolder.addButton.setOnClickListener(new AddEventFollicleRemoveListener(this, requestType));

            if (editing) {
                medicineContentHolder.addButton.setVisibility(View.VISIBLE);
            } else {
                medicineContentHolder.addButton.setVisibility(View.GONE);
            }
            // add hr line
            holder.valueLayout.addView(createDivider());
            // add follicle
            holder.valueLayout.addView(medicineContentHolder.itemView);
        }
    }

    /**
     * Builds the confirmation dialog once and sets its message on each show; the confirm button
     * uses AddEventSaveClickListener.
     */
    private void showDeleteDialog(String content) {
        if (deleteConfirmDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_confirm, null);
            deleteContentText = (TextView) view.findViewById(R.id.dialog_content_text);
            View cancel = view.findViewById(R.id.dialog_btn_cancel);
            View ok = view.findViewById(R.id.dialog_btn_confirm);
            cancel.setOnClickListener(new DismissDeleteConfirmDialogListener(this));
            ok.setOnClickListener(new AddEventSaveClickListener(this));
            deleteConfirmDialog = new PopupDialog(this);
            deleteConfirmDialog.setContentView(view);
            deleteConfirmDialog.setDimAmount(0.5F);
        }
        deleteContentText.setText(content);
        deleteConfirmDialog.show();
    }

    // ########################## check item section #############


    final void refreshCheckItemList() {
        // Rebuilds the check item rows from the bean's string list. Entries with the marker prefix
        // become editable fields, and any other entry becomes a label tagged with its own text.
        checkItemRow.valueLayout.removeAllViews();
        int size = event.getEventBean().getCheckItemList().size();
        CrashLogger.log(TAG, " eventDto.getEventBean().getCheckItemList().size()----" + size);
        for (int i = 0; i < size; i++) {
            String item = event.getEventBean().getCheckItemList().get(i);
            AddEventContentViewHolder holder = new AddEventContentViewHolder(AddEventActivity.this);
            boolean isUserInput = item.startsWith("User_input_pre@");
            if (isUserInput) {
                holder.setEditMode(true);
                String realMedicine = item.substring("User_input_pre@".length());
                if (!TextUtils.isEmpty(realMedicine)) {
                    holder.nameEdit.setText(realMedicine);
                    holder.nameEdit.setSelection(realMedicine.length());
                }
                holder.nameEdit.setTag(Integer.valueOf(i));
                holder.nameEdit.addTextChangedListener(new CheckItemInputTextWatcher(this, i));
            } else {
                holder.setEditMode(false);
                holder.nameText.setText(item);
                holder.nameText.setTag(item);
                holder.nameText.setOnClickListener(new SelectTagClickListener(this));
            }
            holder.addButton.setTag(Integer.valueOf(i));
            holder.addButton.setOnClickListener(new RemoveCheckItemClickListener(this));
            if (editing) {
                holder.addButton.setVisibility(View.VISIBLE);
                if (isUserInput) {
                    holder.nameEdit.setEnabled(true);
                }
            } else {
                holder.addButton.setVisibility(View.INVISIBLE);
                holder.nameEdit.setEnabled(false);
            }
            // add hr line
            checkItemRow.valueLayout.addView(createDivider());
            // add item
            checkItemRow.valueLayout.addView(holder.itemView);
        }
    }

    /**
     * Same layout as the check item list, using the blood item strings and their own watchers and
     * listeners.
     */
    final void refreshCheckBloodList() {
        checkBloodRow.valueLayout.removeAllViews();
        int size = event.getEventBean().getCheckBloodItemList().size();
        for (int i = 0; i < size; i++) {
            String item = event.getEventBean().getCheckBloodItemList().get(i);
            AddEventContentViewHolder holder = new AddEventContentViewHolder(AddEventActivity.this);
            boolean isUserInput = item.startsWith("User_input_pre@");
            if (isUserInput) {
                holder.setEditMode(true);
                String realItem = item.substring("User_input_pre@".length());
                if (!TextUtils.isEmpty(realItem)) {
                    holder.nameEdit.setText(realItem);
                    holder.nameEdit.setSelection(realItem.length());
                }
                holder.nameEdit.setTag(Integer.valueOf(i));
                holder.nameEdit.addTextChangedListener(new CheckBloodInputTextWatcher(this, i));
            } else {
                holder.setEditMode(false);
                holder.nameText.setText(item);
                holder.nameText.setTag(item);
                holder.nameText.setOnClickListener(new SelectTagOnceClickListener(this));
            }
            holder.addButton.setTag(Integer.valueOf(i));
            holder.addButton.setOnClickListener(new RemoveCheckBloodItemClickListener(this));
            if (editing) {
                holder.addButton.setVisibility(View.VISIBLE);
                if (isUserInput) {
                    holder.nameEdit.setEnabled(true);
                }
            } else {
                holder.addButton.setVisibility(View.INVISIBLE);
                holder.nameEdit.setEnabled(false);
            }
            // add hr line
            checkBloodRow.valueLayout.addView(createDivider());
            // add item
            checkBloodRow.valueLayout.addView(holder.itemView);
        }
    }

    // ################################
    void changeEventType(EventDto.Type type) {
        // Dismisses the dialog. A different type replaces the event with a new EventDto that keeps
        // only the type and start date, so values entered for the old type are dropped; picking
        // the same type keeps the event as it is.
        changeEventDialog.dismiss();
        if (type != event.getType()) {
            EventDto eventDto = new EventDto();
            eventDto.setType(type);
            eventDto.setStartDate(event.getStartDate());
            event = eventDto;
            refreshEventViews();
        }
    }

    /**
     * Builds the dialog once; the eleven type buttons share eventTypeClickListener.
     */
    public void showChangeTypeDialog() {
        if (changeEventDialog == null) {
            View view = LayoutInflater.from(getAppContext()).inflate(R.layout.dialog_change_event, null);
            ((TextView) view.findViewById(R.id.tv_dialog_select_title)).setText(R.string.event_type);
            view.findViewById(R.id.tv_add_event_medicine).setOnClickListener(eventTypeClickListener);
            view.findViewById(R.id.tv_add_event_ultrasonic).setOnClickListener(eventTypeClickListener);
            view.findViewById(R.id.tv_add_event_injection).setOnClickListener(eventTypeClickListener);
            view.findViewById(R.id.tv_add_event_insemination).setOnClickListener(eventTypeClickListener);
            view.findViewById(R.id.tv_add_event_ovum).setOnClickListener(eventTypeClickListener);
            view.findViewById(R.id.tv_add_event_sperm).setOnClickListener(eventTypeClickListener);
            view.findViewById(R.id.tv_add_event_embryo).setOnClickListener(eventTypeClickListener);
            view.findViewById(R.id.tv_add_event_pregnancy).setOnClickListener(eventTypeClickListener);
            view.findViewById(R.id.tv_add_event_luteum).setOnClickListener(eventTypeClickListener);
            view.findViewById(R.id.tv_add_event_other).setOnClickListener(eventTypeClickListener);
            view.findViewById(R.id.tv_add_event_blood).setOnClickListener(eventTypeClickListener);
            View cancel = view.findViewById(R.id.iv_dialog_select_cancel);
            View ok = view.findViewById(R.id.iv_dialog_select_ok);
            cancel.setOnClickListener(new CancelChangeEventDialogListener(this));
            ok.setOnClickListener(new ChangeTypeConfirmListener(this));
            changeEventDialog = new PopupDialog(getAppContext());
            changeEventDialog.setContentView(view);
            changeEventDialog.setGravity(Gravity.BOTTOM);
        }
        changeEventDialog.show();
    }

    /**
     * Splits one working photo list back into the bean's url and path lists, but only when the
     * event's type owns that list: INSEMINATION for oviposit and BC, PREGNANT for pregnancy test,
     * OTHER for item results. For other types the bean lists are left untouched.
     */
    public void syncPhotoUrls(int requestType) {

        ArrayList sourcePhotos = new ArrayList();
        ArrayList urlPhotos = new ArrayList();
        ArrayList pathPhotos = new ArrayList();

        EventDto.Type sourceType = EventDto.Type.NONE;
        switch (requestType) {
            case REQ_OVIPOSIT_PHOTO:
                sourcePhotos = ovipositPhotos;
                urlPhotos = event.getEventBean().getOvipositPhotoUrlList();
                pathPhotos = event.getEventBean().getOvipositPhotoPathList();
                sourceType = EventDto.Type.INSEMINATION;
                break;
            case REQ_BC_PHOTO:
                sourcePhotos = bcMonitorPhotos;
                urlPhotos = event.getEventBean().getBCMonitorPhotoUrlList();
                pathPhotos = event.getEventBean().getBCMonitorPhotoPathList();
                sourceType = EventDto.Type.INSEMINATION;
                break;
            case REQ_PREGNANCY_PHOTO:
                sourcePhotos = pregnancyTestPhotos;
                urlPhotos = event.getEventBean().getPregnancyTestPhotoUrlList();
                pathPhotos = event.getEventBean().getPregnancyTestPhotoPathList();
                sourceType = EventDto.Type.PREGNANT;
                break;
            case REQ_ITEM_RESULT_PHOTO:
                sourcePhotos = itemResultPhotos;
                urlPhotos = event.getEventBean().getItemResultPhotoUrlList();
                pathPhotos = event.getEventBean().getItemResultPhotoPathList();
                sourceType = EventDto.Type.OTHER;
                break;
            default:
                break;
        }

        if (event.getType() == sourceType) {
            // Clearing before the refill makes photos removed in the form drop out of the stored
            // lists.
            urlPhotos.clear();
            pathPhotos.clear();
            for (String url : (ArrayList<String>) sourcePhotos) {
                if (url.toLowerCase().startsWith("http")) {
                    urlPhotos.add(url);
                } else {
                    pathPhotos.add(url);
                }
            }
        }
    }

    /**
     * Removes the first entry equal to name. The loop breaks right after the removal, so the
     * for-each iterator is not advanced over the changed list.
     */
    public void removeItem(List items, String name) {
        for (String item : (List<String>) items) {
            if (item.equals(name)) {
                items.remove(item);
                break;
            }
        }
    }

    /**
     * Returns the first index holding item. It also returns 0 when item is null, the list is empty
     * or nothing matches.
     */
    public int indexOfItem(List list, String item) {
        int index = 0;
        if (item != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (item.equals(list.get(i))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * A 2-pixel line across the full width, indented 30 pixels from the left, drawn above list
     * entries.
     */
    public View createDivider() {
        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.divider_gray));
        LinearLayout.LayoutParams paramsDiver = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        paramsDiver.setMargins(30, 0, 0, 0);
        divider.setLayoutParams(paramsDiver);
        return divider;
    }


    /**
     * Collects the reminder positions above 0 from remind and secRemind, then draws one row per
     * reminder with its remind_list label. Example: remind 2 and secRemind 0 give one row showing
     * remind_list[2].
     */
    public void refreshRemindList() {
        remindContentLayout.removeAllViews();
        int remindPos = event.getRemind();
        int secRemindPos = event.getSecRemind();
        remindValues.clear();
        if (remindPos > 0) {
            remindValues.add(Integer.valueOf(remindPos));
        }
        if (secRemindPos > 0) {
            remindValues.add(Integer.valueOf(secRemindPos));
        }

        // With two reminders the add button hides. Below two it is shown in edit mode; in read
        // mode it keeps the visibility setEditMode gave it.
        if (remindValues.size() >= 2) {
            remindAddButton.setVisibility(View.INVISIBLE);
        } else {
            if (editing) {
                remindAddButton.setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < remindValues.size(); i++) {
            AddEventContentViewHolder holder = new AddEventContentViewHolder(AddEventActivity.this);
            holder.nameText.setText(getResources().getStringArray(R.array.remind_list)[((Integer) remindValues.get(i)).intValue()]);
            // The tag is the index into remindValues, 0 for the first shown reminder and 1 for the
            // second, not the remind_list position.
            holder.nameText.setTag(Integer.valueOf(i));
            holder.nameText.setOnClickListener(new SelectedItemClickListener(this));
            // hr line
            remindContentLayout.addView(createDivider());
            holder.addButton.setTag(Integer.valueOf(i));
            holder.addButton.setOnClickListener(new RemindOptionClickListener(this));
            if (editing) {
                holder.addButton.setVisibility(View.VISIBLE);
            } else {
                holder.addButton.setVisibility(View.INVISIBLE);
            }
            // remind item
            remindContentLayout.addView(holder.itemView);
        }
    }

    /**
     * Sets the section title, looks up the add button and draws the current reminders.
     */
    private void setupRemindSection() {
        ((TextView) remindTitleLayout.findViewById(R.id.tv_add_event_title_name)).setText(R.string.add_event_remind);
        remindAddButton = (ImageView) remindTitleLayout.findViewById(R.id.iv_add_event_new);
        remindAddButton.setOnClickListener(this);
        refreshRemindList();
        remindAddButton.setOnClickListener(new RemindListener(this));
    }

    /**
     * Drops entries that are the marker prefix with nothing after it and keeps the rest in order.
     * The given list is rewritten in place, so the bean holding it sees the result. Example: [A,
     * marker, marker+B] becomes [A, marker+B].
     */
    public void removeBlankUserInputs(ArrayList list) {
        ArrayList newList = new ArrayList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String item = (String) list.get(i);
            if (item.startsWith("User_input_pre@")) {
                if (!TextUtils.isEmpty(item.substring("User_input_pre@".length()))) {
                    newList.add(item);
                }
            } else {
                newList.add(item);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Hides the keyboard for the focused view; with no focus there is nothing to hide.
     */
    protected void hideKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showItemNotEmptyToast() {
        CommonUtils.showToast(this, getString(R.string.toast_item_not_empty));
    }

    /**
     * Opens the viewer on a copy of the chosen list at position; the viewer's result returns under
     * the matching VIEW_* code and replaces the list through setPhotos.
     */
    public void openPhotoViewer(int type, int position) {
        switch (type) {
            case REQ_WRITE_PHOTO:
                ImageViewerActivity.start(this, new ArrayList(writePhotos), position, VIEW_WRITE_PHOTO);
                break;

            case REQ_OVIPOSIT_PHOTO:
                ImageViewerActivity.start(this, new ArrayList(ovipositPhotos), position, VIEW_OVIPOSIT_PHOTO);
                break;

            case REQ_BC_PHOTO:
                ImageViewerActivity.start(this, new ArrayList(bcMonitorPhotos), position, VIEW_BC_PHOTO);
                break;

            case REQ_PREGNANCY_PHOTO:
                ImageViewerActivity.start(this, new ArrayList(pregnancyTestPhotos), position, VIEW_PREGNANCY_PHOTO);
                break;

            case REQ_ITEM_RESULT_PHOTO:
                ImageViewerActivity.start(this, new ArrayList(itemResultPhotos), position, VIEW_ITEM_RESULT_PHOTO);
                break;
            default:
                break;
        }
    }

    /**
     * Clears and refills the chosen working list in place, so the field keeps the same list
     * object; null photos leave the list empty. The strip is redrawn afterwards.
     */
    public void setPhotos(int type, List photos) {
        ArrayList sourcePhotos = new ArrayList();
        switch (type) {
            case REQ_WRITE_PHOTO:
                sourcePhotos = writePhotos;
                break;

            case REQ_OVIPOSIT_PHOTO:
                sourcePhotos = ovipositPhotos;
                break;

            case REQ_BC_PHOTO:
                sourcePhotos = bcMonitorPhotos;
                break;

            case REQ_PREGNANCY_PHOTO:
                sourcePhotos = pregnancyTestPhotos;
                break;

            case REQ_ITEM_RESULT_PHOTO:
                sourcePhotos = itemResultPhotos;
                break;
            default:
                break;
        }
        sourcePhotos.clear();
        if (photos != null) {
            sourcePhotos.addAll(photos);
        }
        refreshPhotoViews(type);
    }
}
