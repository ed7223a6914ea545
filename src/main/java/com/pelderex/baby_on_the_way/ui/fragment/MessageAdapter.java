/*
 * List adapter for the message fragment's comment messages. setMessages replaces its own list on
 * refresh, addMessages extends it on load-more, and getLastMessageId supplies the paging cursor.
 * Rows cache their child views as keyed tags on first inflation. The row's position goes in the
 * row's plain tag for the item listener and on the reply button for the reply listener. Each row
 * shows the commenter's icon, name, date and text, plus a line saying whether it replies to a post
 * or to another comment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MyCommentDto;
import com.pelderex.baby_on_the_way.dto.MyCommentListDto;

import java.util.ArrayList;

class MessageAdapter extends BaseAdapter {

	final BbsMessageFragment fragment;
	private View.OnClickListener itemClickListener = new MessageItemClickListener(
			this);
	private View.OnClickListener replyClickListener = new MessageReplyClickListener(
			this);
	private ArrayList<MyCommentDto> messages = new ArrayList<MyCommentDto>();

	protected MessageAdapter(BbsMessageFragment fragment) {
		this.fragment = fragment;
	}

	public MyCommentDto getMessage(int position) {
		return messages.get(position);
	}

	/**
	 * The cursor is the comment id of the last message, or null when the list is empty, which is
	 * the same value a refresh passes.
	 */
	public String getLastMessageId() {
		return messages.size() > 0 ? messages.get(messages
				.size() - 1).getComment().getId() : null;
	}

	public void setMessages(MyCommentListDto messages0) {
		messages.clear();
		messages.addAll(messages0.getMyCommentDtoList());
		notifyDataSetChanged();
	}

	public void addMessages(MyCommentListDto messages0) {
		messages.addAll(messages0.getMyCommentDtoList());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A non-empty list always hides the empty view. An empty list shows it only after the
		// first load, so its visibility is left alone while the first fetch is running.
		if (messages.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
		} else if (!fragment.isFirstLoad) {
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity())
					.inflate(R.layout.list_item_bbs_message, null);
			convertView.setTag(R.id.item_message_photo, convertView
					.findViewById(R.id.item_message_photo));
			convertView.setTag(R.id.item_message_name, convertView
					.findViewById(R.id.item_message_name));
			convertView.setTag(R.id.item_message_date, convertView
					.findViewById(R.id.item_message_date));
			convertView.setTag(R.id.item_message_btn_reply, convertView
					.findViewById(R.id.item_message_btn_reply));
			convertView.setTag(R.id.item_message_title, convertView
					.findViewById(R.id.item_message_title));
			convertView.setTag(R.id.item_message_content, convertView
					.findViewById(R.id.item_message_content));
			convertView.setOnClickListener(itemClickListener);
		}
		convertView.setTag(position);
		MyCommentDto message = getMessage(position);
		ImageView icon = (ImageView) convertView
				.getTag(R.id.item_message_photo);
		Intent intent = new Intent();
		intent.setComponent(fragment.getBroadcastComponent());
		intent.putExtra("tag", "TAG_MESSAGE_ICON");
		icon.setImageBitmap(fragment.bitmapLoader.loadThumb(intent, message
				.getComment().getIconPath()));
		TextView name = (TextView) convertView.getTag(R.id.item_message_name);
		name.setText(message.getComment().getNickName());
		TextView date = (TextView) convertView.getTag(R.id.item_message_date);
		date.setText(fragment.dateFormat.format(message.getComment().getTimestamp()));
		ImageView reply = (ImageView) convertView
				.getTag(R.id.item_message_btn_reply);
		reply.setOnClickListener(replyClickListener);
		// The reply button carries its own position tag because its click goes to a different
		// listener from the row's click.
		reply.setTag(position);
		TextView title = (TextView) convertView.getTag(R.id.item_message_title);
		title.setText(message.getComment().getContent());
		TextView content = (TextView) convertView
				.getTag(R.id.item_message_content);
		// A parent comment with a null or empty id means the message replies to the post itself,
		// so the post title is shown. Otherwise the parent comment's text is quoted.
		if (message.getParentComment().getId() == null
				|| message.getParentComment().getId().isEmpty()) {
			content.setText(fragment.getString(R.string.bbs_reply_post, message
					.getComment().getPostTitle()));
		} else {
			content
					.setText(fragment.getString(R.string.bbs_reply_comment, message
							.getParentComment().getContent()));
		}
		// Even rows get the dark item color and odd rows get white.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(fragment.getResources().getColor(
					R.color.item_background_black));
		} else {
			convertView.setBackgroundColor(fragment.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}
}
