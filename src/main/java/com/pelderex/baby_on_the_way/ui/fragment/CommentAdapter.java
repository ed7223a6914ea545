/*
 * Backs the comment list on the post detail screen. It holds CommentlistEntity rows, which
 * setComments replaces and appendComments extends, and getView builds each row view. Every
 * clickable child view gets a tag (a CommentTag, an Integer position or the comment itself) and
 * the one shared CommentClickListener, which casts those tags back to decide what to do. Rows call
 * back into the fragment for anonymity checks, thumbnail loading, date and count formatting, and
 * reply text spans.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.ChildlistEntity;
import com.pelderex.baby_on_the_way.dto.CommentlistEntity;
import com.pelderex.baby_on_the_way.dto.NewMyCommentDto;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 回复列表adapter
 */
class CommentAdapter extends BaseAdapter {
    final BbsPostDetailFragment fragment;
    /**
     * One listener instance serves every row; it tells clicks apart by view id, so each tag set in
     * getView must match the type the listener casts it to for that id.
     */
    private View.OnClickListener clickListener = new CommentClickListener(this);
    /**
     * Positions stored in view tags index into this list.
     */
    private ArrayList<CommentlistEntity> comments;

    protected CommentAdapter(BbsPostDetailFragment fragment) {
        super();
        this.fragment = fragment;
        comments = new ArrayList<CommentlistEntity>();
    }

    /**
     * @methodName: getCommentAt
     * @Description: 获得某个回复item
     * @param: int position
     * @return CommentlistEntity
     */
    public CommentlistEntity getCommentAt(int position) {// 位置取数据
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return this.comments.get(position);
    }

    /**
     * @methodName: setComments
     * @Description: 更新回复列表
     * @param: NewMyCommentDto posts 包括了其他信息
     * @return void
     */
    public void setComments(NewMyCommentDto posts) {
        // Clears first, so the list then holds only the given dto's comments; appendComments is
        // the method that accumulates.
        this.comments.clear();
        this.comments.addAll(posts.getCommentlist());
        notifyDataSetChanged();
        // Besides the list, this enables the favor button and pushes the photo list and detail
        // counts into the fragment, which appendComments does not do.
        fragment.favorButton.setEnabled(true);
        fragment.post.setPhotolist((ArrayList) posts.getPhotolist());
        fragment.bindCommentDetail(posts);// 更新显示的收藏 评论 图片等信息
    }

    /**
     * @methodName: appendComments
     * @Description: 添加回复列表
     * @param: NewMyCommentDto posts   包含其他信息
     * @return void
     */
    public void appendComments(NewMyCommentDto posts) {
        this.comments.addAll(posts.getCommentlist());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getCommentAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setComments or appendComments.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only freshly inflated rows cache their child views as tags keyed by their own ids;
        // recycled rows reuse that cache.
        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_bbs_comment, null);
            view.setTag(R.id.item_comment_photo, view.findViewById(R.id.item_comment_photo));
            view.setTag(R.id.item_comment_name, view.findViewById(R.id.item_comment_name));
            view.setTag(R.id.item_comment_date, view.findViewById(R.id.item_comment_date));
            view.setTag(R.id.item_comment_parent, view.findViewById(R.id.item_comment_parent));
            view.setTag(R.id.item_comment_content, view.findViewById(R.id.item_comment_content));
            view.setTag(R.id.ll_bottom_layout, view.findViewById(R.id.ll_bottom_layout));
            view.setTag(R.id.tv_see_more_reply, view.findViewById(R.id.tv_see_more_reply));
            view.setTag(R.id.tv_comment_child1, view.findViewById(R.id.tv_comment_child1));
            view.setTag(R.id.tv_comment_child2, view.findViewById(R.id.tv_comment_child2));
            view.setTag(R.id.btn_reyly, view.findViewById(R.id.btn_reyly));
            view.setTag(R.id.btn_useful, view.findViewById(R.id.btn_useful));
            view.setTag(R.id.tv_reply_count, view.findViewById(R.id.tv_reply_count));
            view.setTag(R.id.tv_tv_useful_count, view.findViewById(R.id.tv_tv_useful_count));
            view.setTag(R.id.v_empty, view.findViewById(R.id.v_empty));
        }
        CommentlistEntity comment = getCommentAt(position);// 取数据
        // The fragment decides anonymity from the creator id; anonymous rows get a fixed name and
        // icon and lose the avatar click handler.
        boolean isAnonymous = fragment.isAnonymousPostBy(comment.getCreaterid());
        // 头像
        ImageView photo = (ImageView) view.getTag(R.id.item_comment_photo);
        TextView name = (TextView) view.getTag(R.id.item_comment_name);
        if (isAnonymous) {// 匿名
            name.setText(R.string.anonymous);
            photo.setImageResource(R.drawable.anonymous_icon);
            // The view may be recycled from a non-anonymous row, so its comment tag and listener
            // are cleared here to keep the avatar from opening that earlier author.
            photo.setTag(null);
            photo.setOnClickListener(null);
        } else {
            if (TextUtils.isEmpty(comment.getIconpath()))
                photo.setImageResource(R.drawable.img_default_photo);
            else {
                Intent broadcast = new Intent();
                broadcast.setComponent(fragment.getBroadcastComponent());
                broadcast.putExtra("tag", "TAG_COMMENT_ICON");
                // The loader receives an Intent addressed to the fragment's broadcast component
                // and tagged "TAG_COMMENT_ICON"; when loadThumb returns null, the default picture
                // is shown instead.
                Bitmap bitmap = fragment.bitmapLoader.loadThumb(broadcast, comment.getIconpath());
                if (bitmap != null) photo.setImageBitmap(bitmap);
                else photo.setImageResource(R.drawable.img_default_photo);
            }
            // The tag is the comment itself, which the click handler casts back to open the
            // author's homepage.
            photo.setTag(comment);
            photo.setOnClickListener(clickListener);
            name.setText(comment.getNickname());
        }

        // 日期
        TextView date = (TextView) view.getTag(R.id.item_comment_date);
        date.setText(fragment.dateFormat.format((DateUtils2.parseTimestamp(comment.getCreatedtimestamp()))));
        // 回复内容
        TextView content = (TextView) view.getTag(R.id.item_comment_content);
        content.setText(comment.getContent());
        // Child index -1 marks a reply to the top-level comment rather than to one of its inline
        // child replies.
        content.setTag(new CommentTag(this, position, -1));
        content.setOnClickListener(clickListener);

        // 查看跟多回复
        TextView more = (TextView) view.findViewById(R.id.tv_see_more_reply);
        // At most two child replies are shown inline, so "see more" appears only when childcount
        // exceeds 2: 3 shows it and 2 hides it. INVISIBLE keeps the link's space, while v_empty is
        // removed with GONE.
        if (comment.getChildcount() > 2) {
            more.setVisibility(View.VISIBLE);
            View empty = view.findViewById(R.id.v_empty);
            empty.setVisibility(View.VISIBLE);
        } else {
            more.setVisibility(View.INVISIBLE);
            View empty = view.findViewById(R.id.v_empty);
            empty.setVisibility(View.GONE);
        }
        // A plain Integer tag, which the click handler reads back as the row position.
        more.setTag(position);
        more.setOnClickListener(clickListener);

        TextView child1 = (TextView) view.findViewById(R.id.tv_comment_child1);
        TextView child2 = (TextView) view.findViewById(R.id.tv_comment_child2);
        // Indices 0 and 1 match children.get(0) and children.get(1) below.
        child1.setTag(new CommentTag(this, position, 0));// 子回复
        child1.setOnClickListener(clickListener);
        child2.setTag(new CommentTag(this, position, 1));
        child2.setOnClickListener(clickListener);


        // 显示的子回复的信息
        List<ChildlistEntity> children = comment.getChildlist();
        // Example: one child shows child1 and hides child2; a null or empty list hides both.
        if (children != null && children.size() > 0) {
            child1.setVisibility(View.VISIBLE);
            ChildlistEntity child_1 = children.get(0);
            // 标题显示 用户名和 第一个评论
            child1.setText(fragment.buildReplySpan(child_1));
            if (children.size() >= 2) {
                // 标题显示 用户名和 第二个评论
                child2.setVisibility(View.VISIBLE);
                ChildlistEntity child_2 = children.get(1);
                child2.setText(fragment.buildReplySpan(child_2));
            } else {
                child2.setVisibility(View.GONE);
            }
        } else {
            child1.setVisibility(View.GONE);
            child2.setVisibility(View.GONE);
        }



        // comment reply
        Button reply = (Button) view.findViewById(R.id.btn_reyly);
        reply.setTag(new CommentTag(this, position, -1));
        reply.setOnClickListener(clickListener);
        reply.setVisibility(View.VISIBLE);



        // comment useful button,
        Button useful = (Button) view.findViewById(R.id.btn_useful);
        useful.setTag(position);
        // The user type is looked up only when a user id is present; a "doctor" gets a disabled
        // useful button styled as unavailable.
        String userType = null;
        if (!TextUtils.isEmpty(fragment.userId)) userType = fragment.userDao.getUserType();
        if (!TextUtils.isEmpty(userType) && userType.equals("doctor")) {// 是医生
            useful.setEnabled(false);
            useful.setBackgroundResource(R.drawable.useful_unable);
            useful.setTextColor(fragment.getResources().getColor(R.color.white));
        } else {
            useful.setBackgroundResource(R.drawable.btn_useful);
            // A comment already voted useful shows as selected and disabled, so it cannot be voted
            // again from this row.
            if (comment.isIsvoteuseful()) {
                useful.setSelected(true);
                useful.setEnabled(false);
            } else {
                useful.setSelected(false);
                useful.setEnabled(true);
            }
        }

        useful.setOnClickListener(clickListener);
        TextView replyTxt = (TextView) view.findViewById(R.id.tv_reply_count);
        replyTxt.setVisibility(View.VISIBLE);
        replyTxt.setText(fragment.formatCount(comment.getChildcount()));// 子评论数量
        TextView usefulTxt = (TextView) view.findViewById(R.id.tv_tv_useful_count);


        // 如果不是豆妈 设置值为 回复数和点赞数
        if (!comment.getUsertypecode().equals("beanmom")) {
            useful.setVisibility(View.VISIBLE);
            usefulTxt.setVisibility(View.VISIBLE);
            usefulTxt.setText(fragment.formatCount(comment.getUsefulcount()));
        } else {
            useful.setVisibility(View.GONE);
            usefulTxt.setVisibility(View.GONE);
        }



        // Even positions get item_background_black and odd ones white, so rows 0, 2 and 4 share
        // one background.
        if (position % 2 == 0) {
            view.setBackgroundColor(fragment.getResources().getColor(R.color.item_background_black));
        } else {
            view.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        }
        return view;

    }
}
