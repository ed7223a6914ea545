/*
 * Binds a list of talk posts to list rows, one inflated item_mom_talk layout per row. setItems
 * fills the list and addItems extends it. For each row, getView rebuilds everything from its talk:
 * avatar and name, relative time, text with its forward chain, the forwarded box, the photo grid,
 * the care, comment, forward and more buttons, and the comment lines. All row buttons share one
 * click listener, which finds the talk from the view's tag. showMoreDialog, openPostDetail and
 * openNewsDetail are package-visible for the helper classes built with this adapter.
 */
package com.pelderex.baby_on_the_way.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.MomTalkDto;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.activity.NewsOrKnowDetailActivity;
import com.pelderex.baby_on_the_way.ui.fragment.BbsPostDetailFragment;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.ui.IBroadcast;
import shu.dong.shu.plugin.utils.RelativeDateFormat;
import shu.dong.shu.plugin.widget.PopupDialog;

/**
 * 豆妈说列表：每行一条说说（头像、昵称、内容、图片、转发、关心、评论）。
 */
public class MomTalkAdapter extends BaseAdapter {
    /**
     * The context must implement IBroadcast, because the constructor casts it for the bitmap
     * loader. It must also be a FragmentActivity whose layout has fragment_container, for
     * openPostDetail.
     */
    final Context context;
    /**
     * Set on every avatar thumbnail request intent, together with the tag TAG_COMMENT_ICON.
     */
    final ComponentName componentName;
    /**
     * When true, every row hides its avatar and nickname.
     */
    final boolean hideUserInfo;
    /**
     * Fields without a private modifier are reachable from MomTalkClickListener,
     * MomTalkMenuClickListener, PhotoGridAdapter and CommentAdapter, each of which is built with
     * this adapter.
     */
    final String ownerId;
    final MomTalkActionListener callback;
    final BitmapLoader bitmapLoader;
    /**
     * Replaced by a new dialog on every showMoreDialog call, so it refers to the latest one shown.
     */
    PopupDialog moreDialog;
    /**
     * Reassigned in each getView call, so after a layout pass it points at the grid of the last
     * row bound.
     */
    GridView picGrid;

    /**
     * Backing list for getCount and every position lookup. It is changed only through setItems,
     * addItems and updateItem.
     */
    private final List<MomTalkDto> talks = new ArrayList<>();
    /**
     * One listener instance serves all rows. Rows tell it which talk through view tags: the
     * position, or the talk itself for the avatar.
     */
    private final View.OnClickListener clickListener = new MomTalkClickListener(this);
    private final RelativeDateFormat dateFormat;
    /**
     * Read from UserDao only in setItems; addItems keeps the old value. While it is null, no row
     * shows its more button.
     */
    private String loginUserId;

    public MomTalkAdapter(Context context, ComponentName componentName, boolean hideUserInfo, String ownerId,
                          MomTalkActionListener callback) {
        this.context = context;
        this.componentName = componentName;
        this.hideUserInfo = hideUserInfo;
        this.ownerId = ownerId;
        this.callback = callback;
        this.bitmapLoader = new BitmapLoader((IBroadcast) context, 0.125f);
        this.dateFormat = new RelativeDateFormat(context);
    }

    /**
     * Refreshes the logged-in user id first, so the more buttons follow the current login, then
     * replaces the whole list. A null list leaves the adapter empty.
     */
    public void setItems(List<MomTalkDto> items) {
        loginUserId = new UserDao(context).getUserId();
        talks.clear();
        if (items != null) talks.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends after the rows already shown, for example the next page. Positions of existing rows
     * do not change.
     */
    public void addItems(List<MomTalkDto> items) {
        if (items != null) talks.addAll(items);
        notifyDataSetChanged();
    }

    /** remove 为 true 时删除该行，否则用 dto 替换该行 */
    public void updateItem(int position, MomTalkDto dto, boolean remove) {
        // An out-of-range position is ignored. Removing shifts every later row up by one, so
        // position tags on views are stale until notifyDataSetChanged rebinds them.
        if (position < 0 || position >= talks.size()) return;
        if (remove) talks.remove(position);
        else talks.set(position, dto);
        notifyDataSetChanged();
    }

    public MomTalkDto getTalk(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list. getMomTalk, getDto and
        // getItem all come through here.
        return talks.get(position);
    }

    public MomTalkDto getMomTalk(int position) {
        return getTalk(position);
    }

    MomTalkDto getDto(int position) {
        return getTalk(position);
    }

    /** "昵称: 内容"，回复时 "昵称 回复 对方: 内容" */
    CharSequence buildCommentText(MomTalkDto talk, int commentIndex) {
        // Needs a non-null comment list and a valid index. Example: nickname A, content hi and no
        // target gives "A: hi"; with target B, the string resource is filled with A, B and hi.
        MomTalkDto.Commentlist c = talk.getCommentlist().get(commentIndex);
        if (TextUtils.isEmpty(c.getTousernickname())) {
            return c.getNickname() + ": " + c.getContent();
        }
        return context.getString(R.string.mom_talk_comment_reply, c.getNickname(), c.getTousernickname(), c.getContent());
    }

    void showMoreDialog(int position) {
        MomTalkDto talk = getTalk(position);
        // Inflated without a parent, because the view becomes the content of a popup dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mom_talk_more, null);
        MomTalkMenuClickListener listener = new MomTalkMenuClickListener(this);
        int[] ids = {R.id.ll_modify_limitation_public, R.id.ll_modify_limitation_only_self,
                R.id.ll_edit_this_mom_talk, R.id.ll_delete_this_mom_talk};
        for (int id : ids) {
            // Each menu row carries the talk's position, so the shared menu listener knows which
            // talk to act on.
            view.findViewById(id).setTag(position);
            view.findViewById(id).setOnClickListener(listener);
        }
        // Hides the option for the state the talk already has. A public talk hides the public
        // option and keeps only-self; a private talk does the reverse.
        view.findViewById(talk.isIspublish() ? R.id.ll_modify_limitation_public
                : R.id.ll_modify_limitation_only_self).setVisibility(View.GONE);
        moreDialog = new PopupDialog(context);
        moreDialog.setContentView(view);
        moreDialog.setDimAmount(0.5f);
        moreDialog.show();
    }

    void openPostDetail(MomTalkDto.Forward forward) {
        // Only the fields the forward carries are copied; the post's other fields stay at their
        // defaults.
        NewMyPostDto post = new NewMyPostDto();
        post.setId(forward.getId());
        post.setContent(forward.getContent());
        post.setCreaterid(forward.getCreaterid());
        post.setNickname(forward.getNickname());
        post.setIconpath(forward.getIconpath());
        post.setIsanonymous(forward.isanonymous());
        // Replacing the container and adding the transaction to the back stack lets the back key
        // return to this list.
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, BbsPostDetailFragment.newInstance(post));
        ft.addToBackStack(null);
        ft.commit();
    }

    void openNewsDetail(MomTalkDto.Forward forward, boolean isInfo) {
        // The forward's content serves as the title. The detail activity receives the extras
        // newsInfo and isNews.
        NewsOrKnowDto news = new NewsOrKnowDto();
        news.setId(forward.getId());
        news.setTitle(forward.getContent());
        news.setUrl(forward.getUrl());
        Bundle bundle = new Bundle();
        bundle.putParcelable("newsInfo", news);
        bundle.putBoolean("isNews", isInfo);
        Intent intent = new Intent(context, NewsOrKnowDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return talks.size();
    }

    @Override
    public Object getItem(int position) {
        return getTalk(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows are removed or inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous talk's state, so every view below is set again,
        // including clearing listeners and comment lines.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mom_talk, parent, false);
        }
        MomTalkDto talk = getTalk(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_mom_photo);
        TextView name = (TextView) convertView.findViewById(R.id.tv_mom_talk_name);
        avatar.setVisibility(hideUserInfo ? View.GONE : View.VISIBLE);
        name.setVisibility(hideUserInfo ? View.GONE : View.VISIBLE);
        name.setText(talk.getNickname());
        // The avatar is tagged with the talk object; the other buttons are tagged with the
        // position.
        avatar.setTag(talk);
        avatar.setOnClickListener(clickListener);
        Intent iconIntent = new Intent();
        iconIntent.setComponent(componentName);
        iconIntent.putExtra("tag", "TAG_COMMENT_ICON");
        // Falls back to the default photo when the talk has no icon path or the loader returns no
        // thumbnail.
        if (TextUtils.isEmpty(talk.getIconpath()) || bitmapLoader.loadThumb(iconIntent, talk.getIconpath()) == null) {
            avatar.setImageResource(R.drawable.img_default_photo);
        } else {
            avatar.setImageBitmap(bitmapLoader.loadThumb(iconIntent, talk.getIconpath()));
        }
        TextView time = (TextView) convertView.findViewById(R.id.tv_mom_talk_time);
        try {
            // The stamp is parsed as a long for the relative formatter. A null or non-numeric
            // value throws NumberFormatException, and the time is left blank.
            time.setText(dateFormat.format(Long.parseLong(talk.getCreatedtimestamp())));
        } catch (NumberFormatException e) {
            time.setText(null);
        }
        // The only-self label shows for talks that are not published.
        convertView.findViewById(R.id.tv_mom_talk_only_self).setVisibility(talk.isIspublish() ? View.GONE : View.VISIBLE);

        // 转发链 "//昵称 : 内容"
        MomTalkDto.Forward forward = talk.getForward();
        StringBuilder content = new StringBuilder(talk.getContent() == null ? "" : talk.getContent());
        // A forward counts only when its type is set. Example: content Nice with one chain entry B
        // / ok gives "Nice//B : ok".
        boolean hasForward = forward != null && forward.getForwardtype() != null;
        if (hasForward && forward.getForwardlist() != null) {
            for (MomTalkDto.Forward.ForwardlistEntity entity : forward.getForwardlist()) {
                content.append("//").append(entity.getNickname()).append(" : ").append(entity.getContent());
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_mom_talk_content)).setText(content);

        View forwardLayout = convertView.findViewById(R.id.ll_forward);
        TextView forwardText = (TextView) convertView.findViewById(R.id.tv_forward_content);
        List<String> photos = talk.getPhotolist();
        forwardLayout.setVisibility(hasForward ? View.VISIBLE : View.GONE);
        // Cleared first, so a recycled row with no forward, or with a deleted one, does not keep a
        // stale listener.
        forwardLayout.setOnClickListener(null);
        if (hasForward) {
            // A forward without an id means the original was deleted. The notice is shown, the box
            // is not clickable and the talk's own photos stay.
            if (forward.getId() == null) {
                forwardText.setText(R.string.original_forward_content_delete);
            } else {
                // Articles show their content alone. Other forwards show "nickname: content"
                // unless the nickname is null. From here on the grid shows the forward's photos
                // instead of the talk's.
                boolean isArticle = MomTalkDto.INFO.equals(forward.getForwardtype()) || MomTalkDto.KNOWLEDGE.equals(forward.getForwardtype());
                forwardText.setText(isArticle || forward.getNickname() == null ? forward.getContent()
                        : forward.getNickname() + ": " + forward.getContent());
                forwardLayout.setTag(position);
                forwardLayout.setOnClickListener(clickListener);
                photos = forward.getPhotolist();
            }
        }

        picGrid = (GridView) convertView.findViewById(R.id.gv_mom_talk_photo);
        if (photos == null || photos.isEmpty()) {
            picGrid.setVisibility(View.GONE);
        } else {
            picGrid.setVisibility(View.VISIBLE);
            // One photo gives one column, two or four give two (four form a 2x2 block), and any
            // other count gives three. For example, five photos fill a row of three and a row of
            // two.
            picGrid.setNumColumns(photos.size() == 1 ? 1 : (photos.size() == 2 || photos.size() == 4) ? 2 : 3);
            picGrid.setAdapter(new PhotoGridAdapter(this, photos));
        }

        View care = convertView.findViewById(R.id.iv_mom_talk_care);
        care.setSelected(talk.isIscare());
        care.setTag(position);
        care.setOnClickListener(clickListener);
        ((TextView) convertView.findViewById(R.id.tv_mom_talk_care_num)).setText(String.valueOf(talk.getCarecount()));
        View comment = convertView.findViewById(R.id.iv_mom_talk_comment);
        comment.setTag(position);
        comment.setOnClickListener(clickListener);
        View forwardButton = convertView.findViewById(R.id.iv_mom_talk_forward);
        forwardButton.setTag(position);
        forwardButton.setOnClickListener(clickListener);
        View more = convertView.findViewById(R.id.iv_more);
        // Only the logged-in creator of the talk sees the more button.
        more.setVisibility(loginUserId != null && loginUserId.equals(talk.getCreaterid()) ? View.VISIBLE : View.GONE);
        more.setTag(position);
        more.setOnClickListener(clickListener);

        // 评论：逐行加入，列表嵌在列表行里不能自己滚动
        LinearLayout comments = (LinearLayout) convertView.findViewById(R.id.ll_mom_talk_comment);
        // Lines left by a recycled row are removed before this talk's comments are added. The
        // block is hidden when none were added.
        comments.removeAllViews();
        if (talk.getCommentlist() != null) {
            CommentAdapter commentAdapter = new CommentAdapter(this);
            commentAdapter.bindTalk(talk, position);
            for (int i = 0; i < commentAdapter.getCount(); i++) {
                comments.addView(commentAdapter.getView(i, null, comments));
            }
        }
        comments.setVisibility(comments.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
