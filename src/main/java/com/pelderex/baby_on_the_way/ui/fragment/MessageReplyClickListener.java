/*
 * Reply-button handler: it looks up the message at the tagged position and passes that comment's
 * post id and its own id to the fragment's openAddComment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class MessageReplyClickListener implements OnClickListener {

	final MessageAdapter adapter;
	
	MessageReplyClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		adapter.fragment.openAddComment(adapter.getMessage(position).getComment().getPostId(), adapter.getMessage(position).getComment().getId());
	}

}
