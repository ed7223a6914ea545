/*
 * List adapter over NewMyPostDto items, owned by TaTheReplyPostFragment, showing posts another
 * user replied to. The fragment fills it with setPosts on refresh or appendPosts on load-more, and
 * both notify the list. getCount also drives the fragment's replyPostText message, so that text
 * updates whenever the list asks for its size. Each row and its avatar are tagged with the row
 * position, which the two click listeners use to find the post.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;

import java.util.ArrayList;

class ReplyPostAdapter2 extends BaseAdapter {

    final TaTheReplyPostFragment fragment;
    private LayoutInflater inflater;
    /**
     * A single instance is shared by every row's avatar and opens the poster's homepage.
     */
    protected android.view.View.OnClickListener iconClickListener;
    private ArrayList posts;
    /**
     * A single instance is shared by every row and opens the post detail screen.
     */
    protected android.view.View.OnClickListener rowClickListener;

    public ReplyPostAdapter2(TaTheReplyPostFragment tathereplypostfragment, Context context) {
        super();
        fragment = tathereplypostfragment;
        inflater = null;
        rowClickListener = new PostDetailClickListener(this);
        iconClickListener = new ReplyPostItemClickListener2(this);
        inflater = LayoutInflater.from(context);
        posts = new ArrayList();
    }

    public NewMyPostDto getPost(int i) {
        return (NewMyPostDto)posts.get(i);
    }

    /**
     * Only acts when the list is empty, switching the message to the no-network text. When posts
     * are present it leaves the message alone.
     */
    public void showEmptyState() {
        if (posts.size() == 0) {
            fragment.replyPostText.setVisibility(0);
            fragment.replyPostText.setText(fragment.getResources().getString(R.string.person_setting_not_network));
        }
    }

    /**
     * Copies the items into the adapter's own list rather than keeping the caller's list, so the
     * adapter never holds the caller's list object.
     */
    public void setPosts(ArrayList arraylist) {
        posts.clear();
        posts.addAll(arraylist);
        notifyDataSetChanged();
    }

    public void appendPosts(ArrayList arraylist) {
        posts.addAll(arraylist);
        notifyDataSetChanged();
    }

    /**
     * Visibility 8 is GONE and 0 is VISIBLE. With no posts, the message reads please_wait_for_data
     * while fragment.loading is true, and search_empty otherwise.
     */
    public int getCount() {
        if (posts.size() > 0) {
            fragment.replyPostText.setVisibility(8);
        } else
        {
            fragment.replyPostText.setVisibility(0);
            if (fragment.loading) {
                fragment.replyPostText.setText(fragment.getResources().getString(R.string.please_wait_for_data));
            } else
            {
                fragment.replyPostText.setText(fragment.getResources().getString(R.string.search_empty));
            }
        }
        return posts.size();
    }

    public Object getItem(int i) {
        return getPost(i);
    }

    /**
     * The row position doubles as the item id.
     */
    public long getItemId(int i) {
        return (long)i;
    }

    /**
     * Only a fresh view is inflated and given the row click listener; a recycled view keeps both.
     * Every field is refilled on each call, so each branch below must set its view, or a recycled
     * row would show the previous post's data.
     */
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        if (view1 == null) {
            view1 = inflater.inflate(R.layout.list_item_reply_post, null);
            view1.setTag(R.id.iv_post_person_icon, view1.findViewById(R.id.iv_post_person_icon));
            view1.setTag(R.id.tv_from_person, view1.findViewById(R.id.tv_from_person));
            view1.setTag(R.id.tv_post_people_name, view1.findViewById(R.id.tv_post_people_name));
            view1.setTag(R.id.tv_post_title, view1.findViewById(R.id.tv_post_title));
            view1.setTag(R.id.layout_reply_context, view1.findViewById(R.id.layout_reply_context));
            view1.setOnClickListener(rowClickListener);
        }
        NewMyPostDto newmypostdto = getPost(i);
        ImageView imageview = (ImageView)view1.findViewById(R.id.iv_post_person_icon);
        // The Integer position tag on the icon is how ReplyPostItemClickListener2 finds the post.
        imageview.setOnClickListener(iconClickListener);
        imageview.setTag(Integer.valueOf(i));
        // The loader gets an intent aimed at the fragment's broadcast receiver, tagged
        // TAG_POST_ICON. Posts with an empty or null icon path get the default photo instead.
        if (!TextUtils.isEmpty(newmypostdto.getIconpath())) {
            Intent intent = new Intent();
            intent.setComponent(fragment.getBroadcastComponent());
            intent.putExtra("tag", "TAG_POST_ICON");
            imageview.setImageBitmap(fragment.bitmapLoader.loadThumb(intent, newmypostdto.getIconpath()));
        } else
        {
            imageview.setImageResource(R.drawable.img_default_photo);
        }
        TextView textview = (TextView)view1.findViewById(R.id.tv_from_person);
        // Posts whose type code is "beanmom" get the from_person label; every other type gets the
        // generic from label.
        if (newmypostdto.getUsertypecode().equals("beanmom")) {
            textview.setText(fragment.getResources().getString(R.string.from_person));
        } else
        {
            textview.setText(fragment.getResources().getString(R.string.from));
        }
        TextView textview1 = (TextView)view1.findViewById(R.id.tv_post_people_name);
        textview1.setText(newmypostdto.getNickname());
        ((TextView)view1.findViewById(R.id.tv_post_title)).setText(newmypostdto.getTitle());
        // For anonymous posts this replaces the name and icon set above, so it must stay after
        // them.
        if (newmypostdto.isanonymous()) {
            textview1.setText(fragment.getResources().getString(R.string.person_hint_name));
            imageview.setImageResource(R.drawable.anonymous_icon);
        }
        ((LinearLayout)view1.findViewById(R.id.layout_reply_context)).setVisibility(8);
        // Alternating backgrounds: row 0 is white, row 1 uses item_background_black, row 2 is
        // white again.
        if (i % 2 != 0) {
            view1.setBackgroundColor(fragment.getResources().getColor(R.color.item_background_black));
        } else
        {
            view1.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        }
        // The plain position tag is set last because PostDetailClickListener reads it.
        view1.setTag(Integer.valueOf(i));
        return view1;
    }
}
