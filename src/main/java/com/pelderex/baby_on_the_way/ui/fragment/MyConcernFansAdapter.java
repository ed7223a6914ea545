/*
 * Backs the list of followed users or fans on BeanmomSayMyConcernOrFansFragment, where the
 * fragment's isMyFans flag picks the mode. getView shows each entry or hides it by its follow
 * status and styles its button. IconClickListener and FollowButtonClickListener read the entry
 * back through getFollow. toggleFollow starts a FollowStatusChangeTask, and updateFollowStatus
 * rewrites an entry's status and redraws. getCount also drives the fragment's empty text and index
 * view, and onIndexChange scrolls the list to the first entry with a given index.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MomFollowOrFansDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;

import shu.dong.shu.plugin.widget.IndexView;
import shu.dong.shu.plugin.widget.RoundImageButton;

class MyConcernFansAdapter extends BaseAdapter implements
		IndexView.OnIndexChangeListener {
	private LayoutInflater inflater = null;
	/**
	 * A raw list of MomFollowOrFansDto. getFollow casts each element back.
	 */
	private ArrayList follows;
	protected View.OnClickListener iconClickListener = new IconClickListener(
			this);
	protected View.OnClickListener selectClickListener = new FollowButtonClickListener(
			this);
	final BeanmomSayMyConcernOrFansFragment fragment;
	/**
	 * Holds only the button from the most recent getView call. It is overwritten on every bind.
	 */
	private Button selectButton;

	public MyConcernFansAdapter(BeanmomSayMyConcernOrFansFragment concernFragment,
			Context context) {
		super();
		fragment = concernFragment;
		inflater = LayoutInflater.from(context);
		follows = new ArrayList();
	}

	/**
	 * Without a network it shows a toast and starts nothing. Otherwise it queues the task under
	 * TASK_FOLLOW_STATUS_CHANGE and then shows a progress dialog. Cancelling that dialog shuts the
	 * same task down.
	 */
	final void toggleFollow(int i, String s, int j) {
		if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			CommonUtils.showToast(
					fragment.getActivity(),
					fragment.getString(
							R.string.bbs_task_failed,
							new Object[] { fragment
									.getString(R.string.say_net_not_contact) }));
		} else {
			fragment.runOnOtherThread("TASK_FOLLOW_STATUS_CHANGE",
					new FollowStatusChangeTask(this, i, s, j));
			fragment.showProgressDialog(
					fragment.getString(R.string.dialog_hold_on),
					new FollowStatusCancelListener(this));
		}
	}

	public MomFollowOrFansDto getFollow(int i) {
		return (MomFollowOrFansDto) follows.get(i);
	}

	public void showEmptyView() {
		fragment.myItemText.setText(fragment.getResources().getString(
				R.string.search_empty));
	}

	/**
	 * With i equal to 1 the entry becomes 2, and with any other i it becomes 0. For example,
	 * updateFollowStatus(1, 3) sets entry 3 to 2. On the fans page both 0 and 2 stay visible. On
	 * the concerns page getView hides a row set to 0.
	 */
	public void updateFollowStatus(int i, int j) {
		if (i == 1)
			((MomFollowOrFansDto) follows.get(j)).setFollowstatus(2);
		else
			((MomFollowOrFansDto) follows.get(j)).setFollowstatus(0);
		notifyDataSetChanged();
	}

	/**
	 * Copies the elements into this adapter's own list before the redraw.
	 */
	public void setFollows(ArrayList arraylist) {
		follows.clear();
		follows.addAll(arraylist);
		notifyDataSetChanged();
	}

	/**
	 * Like the hospital adapter, this has side effects each time the list asks for its size. A
	 * non-empty list hides myItemText and shows the index view. An empty list does the reverse,
	 * showing please_wait_for_data while initialLoad is true and search_empty otherwise.
	 */
	public int getCount() {
		if (follows.size() > 0) {
			fragment.myItemText.setVisibility(View.GONE);
			fragment.indexView.setVisibility(View.VISIBLE);
		} else {
			fragment.myItemText.setVisibility(View.VISIBLE);
			fragment.indexView.setVisibility(View.GONE);
			if (fragment.initialLoad)
				fragment.myItemText.setText(fragment.getResources().getString(
						R.string.please_wait_for_data));
			else
				fragment.myItemText.setText(fragment.getResources().getString(
						R.string.search_empty));
		}
		return follows.size();
	}

	public Object getItem(int i) {
		return getFollow(i);
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_my_concern_or_fans,
					null);

			view.setTag(R.id.ib_item_photo, view.findViewById(R.id.ib_item_photo));
			view.setTag(R.id.tv_item_name, view.findViewById(R.id.tv_item_name));
			view.setTag(R.id.btn_item_select, view.findViewById(R.id.btn_item_select));
			view.setTag(R.id.layout_my_concern_or_fans, view.findViewById(R.id.layout_my_concern_or_fans));
		}
		MomFollowOrFansDto momfollowsfansdto = getFollow(i);
		// Visibility is reset to VISIBLE on each bind because a recycled view may have been hidden
		// for an earlier entry.
		LinearLayout lin = (LinearLayout) view
				.findViewById(R.id.layout_my_concern_or_fans);
		lin.setVisibility(View.VISIBLE);
		RoundImageButton roundimagebutton = (RoundImageButton) view
				.findViewById(R.id.ib_item_photo);
		// The default photo is set before any thumbnail loads, so a recycled row does not keep the
		// previous entry's picture.
		roundimagebutton.setImageResource(R.drawable.img_default_photo);
		roundimagebutton.setOnClickListener(iconClickListener);
		TextView textView = (TextView) view.findViewById(R.id.tv_item_name);
		selectButton = (Button) view.findViewById(R.id.btn_item_select);
		selectButton.setOnClickListener(selectClickListener);

		// The fans page shows only entries with status 0 or 2 and collapses every other entry's
		// layout. The row itself still takes a slot in the list.
		if (fragment.isMyFans) {
			if (momfollowsfansdto.getFollowstatus() != 0
					&& momfollowsfansdto.getFollowstatus() != 2) {
				lin.setVisibility(View.GONE);
			} else {
				roundimagebutton.setTag(Integer.valueOf(i));

				if (!TextUtils.isEmpty(momfollowsfansdto.getIconpath())) {
					Intent intent = new Intent();
					intent.setComponent(fragment.getBroadcastComponent());
					intent.putExtra("tag", "tag_head");
					// The loader gets the path and an intent addressed to the fragment's broadcast
					// component and tagged tag_head. The bitmap it returns is set as is.
					Bitmap bitmap = fragment.bitmapLoader.loadThumb(intent,
							momfollowsfansdto.getIconpath());
					roundimagebutton.setImageBitmap(bitmap);
				} else {
					roundimagebutton.setBackground(fragment.getResources()
							.getDrawable(R.drawable.img_default_photo));
				}
				if (!TextUtils.isEmpty(momfollowsfansdto.getNickname())) {
					textView.setText(momfollowsfansdto.getNickname());
				} else {
					textView.setText("");
				}
				selectButton.setTag(Integer.valueOf(i));
				// Status 0 gets the attention_bg style with not_attention text. Status 2 gets the
				// attention_each_other_bg style with mutual_attention text.
				if (momfollowsfansdto.getFollowstatus() == 0) {
					selectButton.setBackground(fragment.getResources()
							.getDrawable(R.drawable.attention_bg));
					selectButton.setTextColor(fragment.getResources().getColor(
							R.color.blue_green));
					selectButton.setText(fragment.getResources().getString(
							R.string.not_attention));
				} else {
					selectButton.setBackground(fragment.getResources()
							.getDrawable(R.drawable.attention_each_other_bg));
					selectButton.setTextColor(fragment.getResources().getColor(
							R.color.black_word));
					selectButton.setText(fragment.getResources().getString(
							R.string.mutual_attention));
				}
			}
		} else {
			// My Concerns page(关注)

			if (momfollowsfansdto.getFollowstatus() != 1
					&& momfollowsfansdto.getFollowstatus() != 2) {
				// The concerns page shows only entries with status 1 or 2. Unlike the fans branch,
				// an empty icon path keeps the default image that was set above.
				lin.setVisibility(View.GONE);
			} else {
				roundimagebutton.setTag(Integer.valueOf(i));

				if (!TextUtils.isEmpty(momfollowsfansdto.getIconpath())) {
					Intent intent = new Intent();
					intent.setComponent(fragment.getBroadcastComponent());
					intent.putExtra("tag", "tag_head");
					Bitmap bitmap = fragment.bitmapLoader.loadThumb(intent,
							momfollowsfansdto.getIconpath());
					roundimagebutton.setImageBitmap(bitmap);
				}
				if (!TextUtils.isEmpty(momfollowsfansdto.getNickname())) {
					textView.setText(momfollowsfansdto.getNickname());
				} else {
					textView.setText("");
				}
				selectButton.setTag(Integer.valueOf(i));
				selectButton.setBackground(fragment.getResources().getDrawable(
						R.drawable.attention_each_other_bg));
				selectButton.setTextColor(fragment.getResources().getColor(
						R.color.black_word));
				// Both statuses share one style. Status 1 reads already_attention, and status 2
				// reads mutual_attention.
				if (momfollowsfansdto.getFollowstatus() == 1)
					selectButton.setText(fragment.getResources().getString(
							R.string.already_attention));
				else
					selectButton.setText(fragment.getResources().getString(
							R.string.mutual_attention));
			}
		}

		return view;
	}

	/**
	 * Scans the list from the top and selects the first entry whose index equals the given string,
	 * then stops. For example, with indices [A, B, B], the index B selects row 1. If nothing
	 * matches, or the list is empty, the list does not move.
	 */
	@Override
	public void onIndexChange(String index) {
		if (follows.size() > 0) {
			for (int i = 0; i < follows.size(); i++) {
				CrashLogger.log("jomira1", "data.get(i).getIndex() = "
						+ ((MomFollowOrFansDto) follows.get(i)).getIndex());
				if (((MomFollowOrFansDto) follows.get(i)).getIndex().equals(index)) {
					fragment.pullListView.getListView().setSelection(i);
					return;
				}
			}
		}
	}

}
