/*
 * Identifies a comment target by its post, parent and recipient ids, with an equality test that
 * treats null and empty ids alike.
 */
package com.pelderex.baby_on_the_way.dto;

import android.text.TextUtils;

public class CommentEntity {
	private String parentId;

	private String postId;

	private String touserId;

	/**
	 * Returns true only when each of postId, parentId and touserId pairs up: both values non-empty
	 * and equal, or both empty, where empty means null or "". For example, postId null against ""
	 * matches, while "7" against null does not. A null argument gives false.
	 */
	public boolean equals(CommentEntity entity) {
		if (entity == null) {
			return false;
		}
		return (((!TextUtils.isEmpty(postId) && !TextUtils.isEmpty(entity.getPostId()) && postId.equals(entity.getPostId()))) || (TextUtils
				.isEmpty(postId) && TextUtils.isEmpty(entity.getPostId())))
				&& (((!TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(entity
						.getParentId()) && parentId.equals(entity
						.getParentId()))) || (TextUtils.isEmpty(parentId) && TextUtils
						.isEmpty(entity.getParentId())))
				&& (((!TextUtils.isEmpty(touserId) && !TextUtils.isEmpty(entity
						.getTouserId()) && touserId.equals(entity.getTouserId()))) || (TextUtils
						.isEmpty(touserId) && TextUtils.isEmpty(entity
						.getTouserId())));
	}

	public String getParentId() {
		return parentId;
	}

	public String getPostId() {
		return postId;
	}

	public String getTouserId() {
		return touserId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setTouserId(String touserId) {
		this.touserId = touserId;
	}

}
