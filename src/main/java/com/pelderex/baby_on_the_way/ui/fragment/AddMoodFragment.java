/*
 * Lets the user write a dated mood entry with picked pictures and stores it for one user.
 * onActivityCreated reads the user id, builds the MoodDao, Calendar, BitmapLoader and
 * MoodPictureAdapter, and wires the title bar, date row, text box and a four-column picture grid.
 * Picture results arrive in onActivityResult, finished thumbnail loads refresh the grid in
 * onReceive, and submitMood validates, saves and leaves the screen. The window's soft-input mode
 * is set to resize here and back to pan in onDestroyView.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.MoodDao;
import com.pelderex.baby_on_the_way.dto.MoodDto;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.Calendar;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.DatePickerView;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.ScaleLayout;
import shu.dong.shu.plugin.widget.ScaleLinearLayout;

public class AddMoodFragment extends BasePersonFragment implements
		View.OnClickListener {

	public static final String TAG = AddMoodFragment.class.getSimpleName();

	// 陪伴心情界面Fragment
	public static AddMoodFragment newInstance(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		AddMoodFragment fragment = new AddMoodFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private String userId;

	private MoodDao moodDao;
	/**
	 * One MoodDto per screen. It is created in onActivityCreated and filled only when submitMood
	 * passes validation.
	 */
	private MoodDto mood;

	BitmapLoader bitmapLoader;

	/**
	 * Only loader broadcasts carrying this value in their tag extra refresh the picture grid.
	 */
	private final String pictureTag = "TAG_MOOD_PICTURE";
	private MoodPictureAdapter pictureAdapter;

	/**
	 * Starts at the current time when the screen is set up; submitMood stores its millis as the
	 * mood date.
	 */
	Calendar calendar;

	private EditText contentInput;

	View bodyLayout;
	TextView dateText;

	DatePickerView datePicker;
	PopupDialog datePopup;

	// 日期选择对话框
	private void showDatePicker(final int initialYear,
			final int initialMonthOfYear, final int initialDayOfMonth) {
		// The dialog and its picker are built once and reused; later calls only reset the picker
		// values before showing it.
		if (datePopup == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_date_select, null);
			datePicker = (DatePickerView) view
					.findViewById(R.id.dialog_date_picker_view);
			view.findViewById(R.id.dialog_date_button_cancel)
					.setOnClickListener(new DismissDialogClickListener(this));
			view.findViewById(R.id.dialog_date_button_ok).setOnClickListener(
					new DatePickerConfirmListener(this));
			datePopup = new PopupDialog(getActivity());
			datePopup.setContentView(view);
			datePopup.setGravity(Gravity.BOTTOM);
			datePopup.setDimAmount(0.5f);
		}
		// Future dates are disabled on each call. The month argument is 1-based because callers
		// add one to Calendar.MONTH.
		datePicker.setIsCanSelectFutureDate(false);
		datePicker.setYear(initialYear);
		datePicker.setMonth(initialMonthOfYear);
		datePicker.setDay(initialDayOfMonth);
		datePopup.show();
	}

	// 提交心情
	protected void submitMood() {
		// Saving is refused with a toast only when the trimmed text is empty and no picture is
		// selected. Whitespace-only text with one picture still saves, with no content set.
		if ((contentInput.getText() == null || contentInput.getText()
				.toString().trim().isEmpty())
				&& pictureAdapter.getPictureCount() == 0) {
			CommonUtils.showToast(getActivity(),
					getString(R.string.person_setting_add_mood_empty));
			return;
		}
		mood.setDate(calendar.getTimeInMillis());
		if (contentInput.getText() != null
				&& !contentInput.getText().toString().trim().isEmpty()) {
			mood.setContent(contentInput.getText().toString().trim());
		}
		if (pictureAdapter.getPictureCount() > 0) {
			mood.getPathList().addAll(pictureAdapter.getSelectedPaths());
		}
		// The mood is inserted before BabyService is started with the send-mood-list action, and
		// the screen pops only after both steps.
		moodDao.insertMood(mood);
		Intent intent = new Intent(getActivity(), BabyService.class);
		intent.setAction("com.pelderex.baby.action_send_mood_list");
		getActivity().startService(intent);
		getFragmentManager().popBackStack();
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), AddMoodFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		userId = getArguments().getString("user_id");
		mood = new MoodDto();
		moodDao = new MoodDao(getActivity(), userId);
		calendar = Calendar.getInstance();
		bitmapLoader = new BitmapLoader(this, 0.125f);
		pictureAdapter = new MoodPictureAdapter(this);
		ScaleLinearLayout layout = (ScaleLinearLayout) getActivity()
				.findViewById(R.id.add_mood_fragment_layout);
		layout.setOnKeyboardListener(keyboardListener);
		((TextView) layout.findViewById(R.id.title_bar_text_name))
				.setText(R.string.person_setting_title_mood_list);
		layout.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		ImageView okButton = (ImageView) layout
				.findViewById(R.id.title_bar_btn_right);
		okButton.setOnClickListener(this);
		okButton.setImageResource(R.drawable.button_icon_title_ok);

		bodyLayout = layout.findViewById(R.id.add_mood_body_layout);
		layout.findViewById(R.id.mood_date_layout).setOnClickListener(this);
		dateText = (TextView) layout.findViewById(R.id.mood_text_date);
		// Shows year-month-day with Calendar's 0-based month shifted up by one. For example, a
		// month index of 2 with day 5 prints as -03-05.
		dateText.setText(String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));

		contentInput = (EditText) layout.findViewById(R.id.mood_input_content);
		GridView gridView = (GridView) layout.findViewById(R.id.mood_picture_grid);
		gridView.setNumColumns(4);
		// Horizontal spacing is 2.5% of the layout content width; with a width of 800 that is 20.
		gridView.setHorizontalSpacing((int) (0.025f * ScaleLayout
				.getContentWidth()));
		gridView.setAdapter(pictureAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. Picture-picker results append paths, while the data
		// request replaces the whole path list.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case requestPickPicture: // 获取照片的返回之后的事件  添加到pictureAdapter中
				pictureAdapter.appendPaths(data
						.getStringArrayListExtra("result_extra_path_list"));
				break;
			case requestPickData:
				pictureAdapter.replacePaths(data
						.getStringArrayListExtra("result_extra_data_list"));
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_right:
			submitMood();
			break;
		case R.id.title_bar_btn_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.mood_date_layout:
			showDatePicker(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DATE));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_mood, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideInputMethod();
		// Restores pan mode because onActivityCreated switched the shared activity window to
		// resize. The bitmap cache is cleared together with the view.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		bitmapLoader.clearCache();
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) { //  资源加载完成时 刷新pictureAdapter
			if (pictureTag.equals(intent.getStringExtra("tag"))) {
				pictureAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Created at field initialization, before onActivityCreated hands it to the root
	 * ScaleLinearLayout.
	 */
	private ScaleLinearLayout.OnKeyboardListener keyboardListener = new AddMoodKeyboardListener(this);

	private final int requestPickPicture = 1000;
	private final int requestPickData = 1001;

}
