/*
 * List adapter for bulletin-board posts, owned by a BaseBbsPostListFragment whose empty view,
 * bitmap loader and broadcast component it uses. Callers fill it through setPosts or appendPosts,
 * which refresh the list. getCount also switches the fragment's empty view on or off each time the
 * list asks. Each row shows the author (or an anonymous marker), an avatar, the doctor and rainbow
 * badges, a shortened reply count, and the title and text. The row and icon click listeners route
 * to the detail page or the author's homepage.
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
import com.pelderex.baby_on_the_way.ui.activity.OtherBeanMomHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.RainbowSisterHomepageActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.RelativeDateFormat;

public class PostListAdapter extends BaseAdapter {
    final BaseBbsPostListFragment fragment;

    /**
     * One shared row listener is used for every row; it finds its post through the position kept
     * in the clicked view's tag.
     */
    protected View.OnClickListener itemClickListener = new PostItemClickListener(this);

	/**
	 * The adapter keeps its own list and copies callers' lists into it, so changes to a passed
	 * list after the call do not affect the rows.
	 */
	private ArrayList<NewMyPostDto> posts = new ArrayList<>();

	private RelativeDateFormat dateFormat = new RelativeDateFormat(AppContext.getContext());
	
	public PostListAdapter(BaseBbsPostListFragment fragment) {
        this.fragment = fragment;
	}

    /**
     * A user type of "rainbow" opens the single rainbow-sister homepage with no extra data. Every
     * other type opens the generic homepage with the creator id, nickname and icon path.
     */
    void openAuthorProfile(NewMyPostDto dto) {
        if (dto.getUsertypecode().equals("rainbow")) {
            // 彩虹姐查看主页
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), RainbowSisterHomepageActivity.class);
            fragment.startActivity(intent);
        } else {
            // 其他豆妈类型查看主页
            OtherBeanMomHomepageActivity.start(fragment.getActivity(), dto.getCreaterid(),
                    dto.getNickname(), dto.getIconpath());
        }
    }
	
	public NewMyPostDto getPost(int position) {
		return posts.get(position);
	}
	
	/**
	 * This only shows the no-network message when the list is empty. A non-empty list leaves the
	 * empty view as it was.
	 */
	public void updateEmptyView() {
		if (posts.size() == 0) {
			fragment.emptyView.setVisibility(View.VISIBLE);
			// 没有网络
            fragment.emptyView.setText(fragment.getResources().getString(R.string.person_setting_not_network));
		}
	}
	
	/**
	 * setPosts replaces the rows, while appendPosts adds after the existing ones. Both call
	 * notifyDataSetChanged so the list redraws.
	 */
	public void setPosts(ArrayList<NewMyPostDto> list) {
		posts.clear();
		posts.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void appendPosts(ArrayList<NewMyPostDto> list) {
		posts.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// getCount keeps the empty view in step with the data as a side effect, because the list
		// calls it on every layout.
		if (posts.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);

            // While initialLoad is set, an empty list shows a "please wait" text instead of the
            // board-empty text.
            if (fragment.initialLoad) {
                fragment.emptyView.setText(fragment.getResources().getString(R.string.please_wait_for_data));
                CrashLogger.log("mira", "BaseBbsPostListFragment -- firstToAdapter");
            } else {
                fragment.emptyView.setText(fragment.getResources().getString(R.string.bbs_empty_text));
            }
		}
		
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows cache their child views in keyed tags, using the view ids as keys. Recycled
		// rows skip the inflate and keep their listener.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
			convertView = inflater.inflate(R.layout.list_item_newest_bbs_top_post, null);

			convertView.setTag(R.id.tv_post_reply_count, convertView.findViewById(R.id.tv_post_reply_count));
			convertView.setTag(R.id.tv_post_people_name, convertView.findViewById(R.id.tv_post_people_name));
			convertView.setTag(R.id.tv_post_rainbow_sister, convertView.findViewById(R.id.tv_post_rainbow_sister));
			convertView.setTag(R.id.tv_post_doctor, convertView.findViewById(R.id.tv_post_doctor));
			convertView.setTag(R.id.iv_post_person_icon, convertView.findViewById(R.id.iv_post_person_icon));
			convertView.setTag(R.id.tv_post_title, convertView.findViewById(R.id.tv_post_title));
			convertView.setTag(R.id.tv_post_discription, convertView.findViewById(R.id.tv_post_discription));

            convertView.setTag(R.id.tv_from, convertView.findViewById(R.id.tv_from));
			
			convertView.setOnClickListener(itemClickListener);
		}
		
		// The plain tag is separate from the keyed tags. It is overwritten on every bind so a
		// recycled row reports its current position to PostItemClickListener.
		convertView.setTag(position);
		
		NewMyPostDto dto = getPost(position);

        // 来自谁
        TextView tv_from = (TextView)convertView.getTag(R.id.tv_from);
        // Only "beanmom" gets the person label; any other type, including "rainbow", gets the
        // other label.
        if (dto.getUsertypecode().equals("beanmom")) {
            // 来自豆妈
            tv_from.setText(fragment.getString(R.string.from_person));
        } else {
            // 来自彩虹姐
            tv_from.setText(fragment.getString(R.string.from));
        }
		
		TextView tv = (TextView)convertView.getTag(R.id.tv_post_people_name);
		if (dto.isanonymous()) {
            // 匿名
            tv.setText(R.string.anonymous);
		} else {
            // 不是匿名
            tv.setText(dto.getNickname());
		}
		
		// Anonymous posts always get the anonymous icon. Named authors get the default photo when
		// the path is empty or the loader has no cached thumbnail yet.
		ImageView iv = (ImageView)convertView.getTag(R.id.iv_post_person_icon);
		if (dto.isanonymous()) {
			iv.setImageResource(R.drawable.anonymous_icon);
		} else {
            // 不为匿名
			if (TextUtils.isEmpty(dto.getIconpath())) {
				iv.setImageResource(R.drawable.img_default_photo);
			} else {
                // The intent tagged "TAG_POST_ICON" is passed to loadThumb, which can send it to
                // the fragment's receiver.
                Intent intent = new Intent();
                intent.setComponent(fragment.getBroadcastComponent());
                intent.putExtra("tag", "TAG_POST_ICON");

				Bitmap bitmap = fragment.bitmapLoader.loadThumb(intent, dto.getIconpath());
				
				if (bitmap != null) {
					iv.setImageBitmap(bitmap);
				} else {
					iv.setImageResource(R.drawable.img_default_photo);
				}
			}
			
            iv.setTag(dto);
		}
        // A fresh listener is bound on each call so a recycled icon points at the current post,
        // not the post it showed before.
        iv.setOnClickListener(new PostIconClickListener(this, dto));

		if (dto.isTodoctor()) {
			convertView.findViewById(R.id.tv_post_doctor).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.tv_post_doctor).setVisibility(View.GONE);
		}

		if (dto.isTorainbow()) {
			convertView.findViewById(R.id.tv_post_rainbow_sister).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.tv_post_rainbow_sister).setVisibility(View.GONE);
		}
		
		// Counts up to 1000 show as-is. Above that they become thousands with three zero-padded
		// decimals, e.g. 12005 gives 12 and "005", so "12.005k".
		String reply_text = dto.getReplycount() + "";
		if (dto.getReplycount() > 1000) {
			reply_text = dto.getReplycount() / 1000  + "." + String.format("%03d", dto.getReplycount() % 1000) + "k";
		}
		((TextView)convertView.findViewById(R.id.tv_post_reply_count)).setText(reply_text);
		
		((TextView)convertView.findViewById(R.id.tv_post_title)).setText(dto.getTitle());
		((TextView)convertView.findViewById(R.id.tv_post_discription)).setText(dto.getContent());
		
		return convertView;
	}
	
}
