/*
 * Pairs a comment with its parent comment and parcels both, each as a nested Comment Parcelable.
 * writeToParcel writes comment and then parentComment through writeParcelable. The Parcel
 * constructor reads them back in that order with Comment's class loader, so Comment.CREATOR
 * rebuilds each one. The no-argument constructor starts both as empty Comment objects whose fields
 * are null or zero. Comment stores the text, the author's nickname and icon path, a long
 * timestamp, and the id and title of the post it belongs to.
 */
package com.pelderex.baby_on_the_way.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCommentDto implements Parcelable {

    public static final String TAG = MyCommentDto.class.getSimpleName();

    private Comment comment;
    private Comment parentComment;

    public MyCommentDto() {
        comment = new Comment();
        parentComment = new Comment();
    }

    /**
     * Comment's class loader is passed so readParcelable can find Comment.CREATOR. The read order
     * must match writeToParcel, so comment comes before parentComment.
     */
    MyCommentDto(Parcel parcel) {
        comment = parcel.readParcelable(Comment.class.getClassLoader());
        parentComment = parcel.readParcelable(Comment.class.getClassLoader());
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public MyCommentDto createFromParcel(Parcel parcel) {
            return new MyCommentDto(parcel);
        }

        @Override
        public MyCommentDto[] newArray(int size) {
            return new MyCommentDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Comment getComment() {
        return comment;
    }

    public Comment getParentComment() {
        return parentComment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setParentComment(Comment parentComment) {
        this.parentComment = parentComment;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flag 0 is passed on to each Comment's writeToParcel, which ignores it.
        parcel.writeParcelable(comment, 0);
        parcel.writeParcelable(parentComment, 0);
    }

    /**
     * Declared static, so it can be built without an enclosing MyCommentDto, which its CREATOR
     * requires.
     */
    public static class Comment implements Parcelable {

        private String id;
        private String content;
        private String iconPath;
        private String nickName;
        private long timestamp;
        private String postId;
        private String postTitle;

        public Comment() {

        }

        /**
         * Reads six strings and one long in the order Comment.writeToParcel writes them: id,
         * content, iconPath, nickName, timestamp, postId, postTitle. Moving one read without its
         * matching write shifts every later field.
         */
        Comment(Parcel parcel) {
            id = parcel.readString();
            content = parcel.readString();
            iconPath = parcel.readString();
            nickName = parcel.readString();
            timestamp = parcel.readLong();
            postId = parcel.readString();
            postTitle = parcel.readString();
        }

        /**
         * readParcelable looks this up when a MyCommentDto is unparceled.
         */
        public static final Creator CREATOR = new Creator() {
            @Override
            public Comment createFromParcel(Parcel parcel) {
                return new Comment(parcel);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getContent() {
            return content;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPostId() {
            return postId;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(content);
            parcel.writeString(iconPath);
            parcel.writeString(nickName);
            parcel.writeLong(timestamp);
            parcel.writeString(postId);
            parcel.writeString(postTitle);
        }
    }
}
