/*
 * Backs the favourite-posts list from the fragment's posts list and recycles rows. Child views are
 * cached in keyed tags, and the plain tag holds the position that the single
 * PostItemClickListener3 reads. Each bind fills in the name, origin label, avatar, doctor and
 * rainbow badges, a compact reply count, title and content. Anonymous posts get a placeholder name
 * and icon whatever their own data says.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;

class PostsListAdapter extends BaseAdapter {

    /**
     * One listener serves all rows and depends on the position tag that every getView call sets.
     */
    protected View.OnClickListener itemClickListener = new PostItemClickListener3(this);

    final FavorPostsFragment fragment;

    PostsListAdapter(FavorPostsFragment fragment) {
        this.fragment = fragment;
    }

    public NewMyPostDto getPost(int position) {
        return (NewMyPostDto) fragment.posts.get(position);
    }

    @Override
    public int getCount() {
        return fragment.posts.size();
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.list_item_newest_bbs_top_post,
                    null);
            view.setTag(R.id.tv_post_reply_count, view.findViewById(R.id.tv_post_reply_count));
            view.setTag(R.id.tv_post_people_name, view.findViewById(R.id.tv_post_people_name));
            view.setTag(R.id.tv_post_rainbow_sister, view.findViewById(R.id.tv_post_rainbow_sister));
            view.setTag(R.id.tv_post_doctor, view.findViewById(R.id.tv_post_doctor));
            view.setTag(R.id.iv_post_person_icon, view.findViewById(R.id.iv_post_person_icon));
            view.setTag(R.id.tv_post_title, view.findViewById(R.id.tv_post_title));
            view.setTag(R.id.tv_post_discription, view.findViewById(R.id.tv_post_discription));
            view.setTag(R.id.tv_from, view.findViewById(R.id.tv_from));
            view.setOnClickListener(itemClickListener);
        }
        view.setTag(position);
        NewMyPostDto item = getPost(position);
        TextView nameTV = (TextView) view.getTag(R.id.tv_post_people_name);
        nameTV.setText(item.getNickname());
        TextView fromView = (TextView) view.getTag(R.id.tv_from);
        // Only the beanmom user type gets the from_person label; every other type gets the generic
        // from label. getUsertypecode must not be null.
        if (item.getUsertypecode().equals("beanmom"))
            fromView.setText(fragment.getString(R.string.from_person));
        else
            fromView.setText(fragment.getString(R.string.from));

        ImageView imageView = (ImageView) view.getTag(R.id.iv_post_person_icon);
        // Anonymous posts never load the poster's icon, so no avatar request is made for them.
        if (item.isanonymous()) {
            imageView.setImageResource(R.drawable.anonymous_icon);
        } else {
            if (TextUtils.isEmpty(item.getIconpath()))
                imageView.setImageResource(R.drawable.img_default_photo);
            else {
                // The TAG_POST_ICON intent goes to the image loader with the icon path, and the
                // bitmap it returns right away is shown.
                Intent intent = new Intent();
                intent.setComponent(fragment.getBroadcastComponent());
                intent.putExtra("tag", "TAG_POST_ICON");
                Bitmap bitmap = fragment.imageLoader.loadThumb(intent, item.getIconpath());
                imageView.setImageBitmap(bitmap);
            }
        }

        // Each badge is set to GONE as well as VISIBLE, so a recycled row never keeps a badge from
        // a previous post.
        if (item.isTodoctor()) {
            view.findViewById(R.id.tv_post_doctor).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_post_doctor).setVisibility(View.GONE);
        }
        if (item.isTorainbow()) {
            view.findViewById(R.id.tv_post_rainbow_sister).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_post_rainbow_sister).setVisibility(View.GONE);
        }

        String str = 0 + "";
        // Counts above 1000 are shown in thousands, truncated to one decimal: 12345 gives 12 and
        // 345 / 100 = 3, so "12.3k". Exactly 1000 stays "1000".
        if (item.getReplycount() > 1000) {
            // thousands with one decimal digit, e.g. 1500 -> "1.5k"
            str = item.getReplycount() / 1000 + "."
                    + item.getReplycount() % 1000 / 100 + "k";
        } else {
            str = item.getReplycount() + "";
        }
        ((TextView) view.findViewById(R.id.tv_post_reply_count)).setText(str);

        // Repeating the anonymous overrides after the fields above makes the placeholder name
        // replace the nickname set earlier.
        if (item.isanonymous()) {
            nameTV.setText(fragment.getResources().getString(
                    R.string.person_hint_name));
            imageView.setImageResource(R.drawable.anonymous_icon);
        }
        ((TextView) view.findViewById(R.id.tv_post_title)).setText(item
                .getTitle());
        ((TextView) view.findViewById(R.id.tv_post_discription)).setText(item
                .getContent());

        return view;
    }
}
