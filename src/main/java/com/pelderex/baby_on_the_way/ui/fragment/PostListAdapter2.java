/*
 * Shows post titles in the post list. setPosts replaces the backing list from a MyPostListDto and
 * refreshes it, and getView inflates notice-style rows whose plain tag is their position. Every
 * row shares one PostClickListener, which reads that tag to open the matching post.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

/**
 * @Description: 帖子列表adapter
 */
class PostListAdapter2 extends BaseAdapter {
    final BbsPostListFragment fragment;
    /**
     * Shared by every row; it relies on the row's unkeyed tag being the position.
     */
    private View.OnClickListener clickListener = new PostClickListener(this);

    private ArrayList<MyPostDto> posts;

    protected PostListAdapter2(BbsPostListFragment fragment) {
        super();
        this.fragment = fragment;
        posts = new ArrayList<MyPostDto>();
    }

    /**
     * @methodName: getPostAt
     * @param: int position
     * @return MyPostDto
     */
    public MyPostDto getPostAt(int position) {
        return posts.get(position);
    }

    /**
     * @methodName: setPosts
     * @Description: 设置新的帖子列表
     * @param: MyPostListDto dto
     * @return void
     */
    public void setPosts(MyPostListDto dto) {
        posts.clear();
        // Replaces instead of appending, so only the dto's posts remain.
        posts.addAll(dto.getMyPostList());
        notifyDataSetChanged();// 通知数据源变化
    }

    @Override
    public int getCount() {
        int count = posts.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getPostAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {// 位置取视图
        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_notice_post, null);
            // This keyed tag caches the title view and does not clash with the unkeyed position
            // tag set below.
            view.setTag(R.id.item_notice_title, view.findViewById(R.id.item_notice_title));
            // The listener is attached once at inflation, and recycled rows keep it.
            view.setOnClickListener(clickListener);// item 被点击,就显示帖子
        }
        // Reset on every bind, because a recycled row may carry an earlier position.
        view.setTag(position);// 保存位置，点击时取用
        TextView title = (TextView) view.getTag(R.id.item_notice_title);
        title.setText(getPostAt(position).getTitle());
        return view;

    }
}
