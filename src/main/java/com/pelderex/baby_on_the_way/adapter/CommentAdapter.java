/*
 * Supplies the comment rows shown under one talk entry of the outer MomTalkAdapter. bindTalk
 * stores the talk and its row position and refills the comment list; getView then inflates or
 * reuses a row and asks the outer adapter to build the comment text. Each row is tagged with its
 * comment index so CommentClickListener can report both the talk row and the comment through the
 * outer adapter's callback. bindTalk must run before any row is drawn.
 */
package com.pelderex.baby_on_the_way.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MomTalkDto;

import java.util.ArrayList;
import java.util.List;

class CommentAdapter extends BaseAdapter{
    final MomTalkAdapter adapter;
    /**
     * The adapter's own list, so later adds or removals on the dto's list only show after bindTalk
     * runs again.
     */
    private List<MomTalkDto.Commentlist> comments=new ArrayList<>();
    private MomTalkDto talk;
    /**
     * Row position of the bound talk in the outer list, sent as talkPosition on comment clicks.
     */
    int position;

    protected CommentAdapter(MomTalkAdapter adapter) {
        this.adapter=adapter;
    }

    public MomTalkDto.Commentlist getComment(int position){
        return comments.get(position);
    }


    public void bindTalk(MomTalkDto dto, int position){
        this.talk=dto;
        this.position=position;
        comments.clear();
        comments.addAll(dto.getCommentlist());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The two text views are cached as keyed tags, so a reused row skips findViewById.
            convertView = LayoutInflater.from(adapter.context).inflate(R.layout.item_mom_talk_comment, null);
            convertView.setTag(R.id.item_comment_name, convertView.findViewById(R.id.item_comment_name));
            convertView.setTag(R.id.item_comment_content, convertView.findViewById(R.id.item_comment_content));
        }
        MomTalkDto.Commentlist comment = getComment(position);
        TextView tvName = (TextView) convertView.getTag(R.id.item_comment_name);
        TextView tvContent = (TextView) convertView.getTag(R.id.item_comment_content);
        tvContent.setText(adapter.buildCommentText(talk,position));
        // The plain tag holds the comment index for the click listener; the keyed tags set above
        // are stored separately and stay.
        convertView.setTag(position);
        convertView.setOnClickListener(new CommentClickListener(this));
        return convertView;
    }

}
