/*
 * Opens the detail of the post that a tapped message belongs to. It builds a minimal post record
 * holding only the post id and title from the message's comment, then hides the message fragment.
 * The detail fragment is added to the shared container, and the transaction goes on the back stack
 * so Back returns to the messages.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MyCommentDto;
import com.pelderex.baby_on_the_way.dto.MyPostDto;

class MessageItemClickListener implements View.OnClickListener {

	final MessageAdapter adapter;

	MessageItemClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		MyCommentDto message = adapter.getMessage(position);
		MyPostDto post = new MyPostDto();
		post.setId(message.getComment().getPostId());
		post.setTitle(message.getComment().getPostTitle());
		FragmentTransaction transaction = adapter.fragment
				.getFragmentManager().beginTransaction();
		transaction.hide(adapter.fragment);
		transaction
				.add(R.id.fragment_container, BbsPostDetailFragment.newInstance(post));
		transaction.addToBackStack(null);
		transaction.commit();
	}

}
