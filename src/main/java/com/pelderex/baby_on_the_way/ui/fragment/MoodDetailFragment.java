/*
 * Shows one saved mood entry: the weekday, month and day, its text and up to four photos, and lets
 * the user delete it after confirming. The mood and user id come in through the arguments that
 * newInstance builds, and onActivityCreated reads them back. Photo loading and the delete request
 * both run off the main thread. Their results come back as intents aimed at this fragment's
 * component and reach onReceive, which tells them apart by action. The four image views are filled
 * by position, and a successful delete pops this screen off the back stack.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.MoodDao;
import com.pelderex.baby_on_the_way.dto.MoodDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PopupDialog;

public class MoodDetailFragment extends BasePersonFragment implements
		View.OnClickListener {

	public static final String TAG = MoodDetailFragment.class.getSimpleName();

	/**
	 * Built in onActivityCreated for the user id passed in the arguments.
	 */
	MoodDao moodDao;
	MoodDto mood;
	private BitmapLoader bitmapLoader;
	/**
	 * Fixed slots for photo positions 0 to 3; onReceive picks a slot by the position extra.
	 */
	private ImageView img01, img02, img03, img04;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	PopupDialog deleteDialog;

	/**
	 * One listener instance is shared by all four image views.
	 */
	private View.OnClickListener photoClickListener = new MoodDetailImageClickListener(
			this);

	/**
	 * The keys used here, "user_id" and MoodDto.TAG, must match the ones onActivityCreated reads.
	 */
	public static MoodDetailFragment newInstance(String userId, MoodDto mood) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		bundle.putParcelable(MoodDto.TAG, mood);
		MoodDetailFragment fragment = new MoodDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void showDeleteDialog() {
		// The dialog is built only on the first tap and reused on later taps, so the listeners are
		// attached only once.
		if (deleteDialog == null) {
			View dialogView = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_delete_confirm, null);
			((TextView) dialogView.findViewById(R.id.dialog_content_text))
					.setText(R.string.dialog_content_delete_mood);
			dialogView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(
					new MoodDetailDismissListener(this));
			dialogView.findViewById(R.id.dialog_btn_confirm)
					.setOnClickListener(
							new MoodDetailDismissRefreshListener(this));
			deleteDialog = new PopupDialog(getActivity());
			deleteDialog.setContentView(dialogView);
			deleteDialog.setDimAmount(0.5F);
		}
		// The cancel and confirm buttons each get a listener built from this fragment.
		deleteDialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String userId = getArguments().getString("user_id");
		// The mood must be present in the arguments, because the date and photo list are read from
		// it right away.
		mood = getArguments().getParcelable(MoodDto.TAG);
		moodDao = new MoodDao(getActivity(), userId);

		// Each screen that shows photos creates its own loader, and onDestroyView clears its
		// cache.
		bitmapLoader = new BitmapLoader(this, 1.0f / 8f);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mood.getDate());

		// Views are looked up through the activity by this fragment's layout id rather than
		// through getView().
		View rootView = getActivity().findViewById(
				R.id.mood_detail_fragment_layout);
		((TextView) rootView.findViewById(R.id.title_bar_text_name))
				.setText(R.string.person_setting_title_mood_detail);
		rootView.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		ImageView btnRight = (ImageView) rootView
				.findViewById(R.id.title_bar_btn_right);
		btnRight.setOnClickListener(this);
		// The shared title bar's right button becomes the delete button here.
		btnRight.setImageResource(R.drawable.button_icon_title_del);
		((TextView) rootView.findViewById(R.id.mood_detail_week))
				.setText(getResources().getStringArray(R.array.long_week_list)[calendar
						.get(Calendar.DAY_OF_WEEK) - 1]);
		((TextView) rootView.findViewById(R.id.mood_detail_date))
				.setText(String.format("%d.%d", calendar.get(Calendar.MONTH)+1,
						calendar.get(Calendar.DAY_OF_MONTH)));
		((TextView) rootView.findViewById(R.id.mood_detail_content))
				.setText(mood.getContent());
		img01 = (ImageView) rootView.findViewById(R.id.mood_detail_img_01);
		img02 = (ImageView) rootView.findViewById(R.id.mood_detail_img_02);
		img03 = (ImageView) rootView.findViewById(R.id.mood_detail_img_03);
		img04 = (ImageView) rootView.findViewById(R.id.mood_detail_img_04);
		// The list order matches the position numbers that onReceive switches on.
		imageViews.add(img01);
		imageViews.add(img02);
		imageViews.add(img03);
		imageViews.add(img04);
		img01.setOnClickListener(photoClickListener);
		img02.setOnClickListener(photoClickListener);
		img03.setOnClickListener(photoClickListener);
		img04.setOnClickListener(photoClickListener);

		// Each photo is loaded asynchronously; the result arrives in onReceive
		ArrayList<String> photoList = mood.getPhotoList();
		// Every photo is requested, even past the fourth. onReceive has no case above 3, so those
		// later bitmaps are never shown.
		for (int i = 0; i < photoList.size(); i++) {
			Intent intent = new Intent();
			// Targets this fragment's component, so the finished load comes back to onReceive.
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("tag", "TAG_MOOD_PICTURE");
			// The index travels with the request, so the result lands in the right slot even if
			// loads finish out of order.
			intent.putExtra("position", i);
			// Only the first four photos have a view, so only they get the photo string as a tag.
			if (i < imageViews.size()) {
				ImageView imageView = imageViews.get(i);
				imageView.setTag(photoList.get(i));
			}
			bitmapLoader.loadBitmap(intent, photoList.get(i));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.title_bar_btn_right:
			showDeleteDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mood_detail, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Frees the bitmaps loaded for this screen once its views are gone.
		bitmapLoader.clearCache();
	}

	/**
	 * The task name, the result action and the picture tag used by deleteMood and onReceive.
	 * pictureTagName holds the same text as the "tag" extra put on load requests.
	 */
	private final String taskName = "TASK_DEL_MOOD";
	private final String actionName = "ACTION_DELETE_MOOD_ITEM";
	private final String pictureTagName = "TAG_MOOD_PICTURE";

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), MoodDetailFragment.class);
	}

	final void deleteMood() {
		// When offline, no task is started. A failure result is broadcast instead, so onReceive
		// shows the same failure toast as a failed delete.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Intent intent = new Intent(actionName);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG", getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else {
			runOnOtherThread(taskName, new DeleteMoodTask(MoodDetailFragment.this));
			// The progress dialog gets a cancel listener built from this fragment. onReceive
			// dismisses the dialog when the result action arrives.
			showProgressDialog(getString(R.string.dialog_hold_on), new DeleteMoodCancelListener(this));
		}
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		// Results from bitmap loads for other tags are ignored.
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
			if (pictureTagName.equals(intent
					.getStringExtra("tag"))) {
				Bitmap bitmap = intent
						.getParcelableExtra("key_bitmap");
				// A missing position extra defaults to 0, which fills the first slot.
				switch (intent.getIntExtra("position", 0)) {
				// A slot stays as the layout defines it until its bitmap arrives, and is then made
				// visible.
				case 0:
					img01.setVisibility(View.VISIBLE);
					img01.setImageBitmap(bitmap);
					break;
				case 1:
					img02.setVisibility(View.VISIBLE);
					img02.setImageBitmap(bitmap);
					break;
				case 2:
					img03.setVisibility(View.VISIBLE);
					img03.setImageBitmap(bitmap);
					break;
				case 3:
					img04.setVisibility(View.VISIBLE);
					img04.setImageBitmap(bitmap);
					break;
				default:
					break;
				}
			}
		} else if (actionName.equals(intent.getAction())) {
			// Runs for both outcomes, including the offline result that deleteMood sends.
			dismissProgressDialog();
			// A missing RESULT_CODE defaults to 1, so it counts as a failure. Only 0 means the
			// delete succeeded.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				getFragmentManager().popBackStack();
				break;

			default:
				// The "MSG" extra is put into the failure text, for example the no-network message
				// from deleteMood.
				CommonUtils.showToast(getActivity(), getString(R.string.person_setting_delete_mood_failed, intent.getStringExtra("MSG")));
				break;
			}
		}
	}

}
