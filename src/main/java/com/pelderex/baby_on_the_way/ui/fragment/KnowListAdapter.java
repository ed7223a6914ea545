/*
 * Backs the favourite-knowledge list with the fragment's favorites list, which count, items and
 * rows all read directly, so changes to that list appear once the adapter is notified. Each row
 * shows the title, the useful count and a label chosen from the entry's info type. Each row also
 * gets its own click listener bound to its position.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowFavorDto;

class KnowListAdapter extends BaseAdapter {

    final FavorKnowFragment fragment;

    KnowListAdapter(FavorKnowFragment fragment) {

        this.fragment = fragment;
    }

    /**
     * The element is cast, so any element of favorites that is not a NewsOrKnowFavorDto throws
     * ClassCastException here.
     */
    public NewsOrKnowFavorDto getFavor(int position) {
        return (NewsOrKnowFavorDto) fragment.favorites.get(position);
    }

    @Override
    public int getCount() {
        return fragment.favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return getFavor(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no row can keep a
        // previous row's label or listener.
        View view = LayoutInflater.from(fragment.context).inflate(
                R.layout.list_item_know, null);

        TextView title = (TextView) view.findViewById(R.id.tv_know_title);
        TextView knowAgenderStage = (TextView) view
                .findViewById(R.id.tv_know_agender_stage);
        TextView supportCount = (TextView) view
                .findViewById(R.id.stb_count);
        title.setText(getFavor(position).getTitle());
        // Concatenating with an empty string turns the count into text for setText.
        supportCount.setText(getFavor(position).getUsefulcount()+"");

        String info = getFavor(position).getInfotypename();
        // A null or empty info type, or any value other than female, male, other or s1 to s9,
        // leaves the label as the layout defines it.
        if (!TextUtils.isEmpty(info)) {

            if (info.equals("female")) {// 女
                knowAgenderStage.setText(R.string.know_question_female);
            } else if (info.equals("male")) {// 男
                knowAgenderStage.setText(R.string.know_question_male);
            } else if (info.equals("other")) {// 其他
                knowAgenderStage.setText(R.string.know_question_stage_other);
            } else if (info.equals("s1")) {// 阶段一
                knowAgenderStage.setText(R.string.know_question_stage_one);
            } else if (info.equals("s2")) {// 阶段二
                knowAgenderStage.setText(R.string.know_question_stage_two);
            } else if (info.equals("s3")) {// 阶段三
                knowAgenderStage.setText(R.string.know_question_stage_three);
            } else if (info.equals("s4")) {// 阶段四
                knowAgenderStage.setText(R.string.know_question_stage_four);
            } else if (info.equals("s5")) {// 阶段五
                knowAgenderStage.setText(R.string.know_question_stage_five);
            } else if (info.equals("s6")) {// 阶段六
                knowAgenderStage.setText(R.string.know_question_stage_six);
            } else if (info.equals("s7")) {// 阶段七
                knowAgenderStage.setText(R.string.know_question_stage_seven);
            } else if (info.equals("s8")) {// 阶段八
                knowAgenderStage.setText(R.string.know_question_stage_eight);
            } else if (info.equals("s9")) {// 阶段九
                knowAgenderStage.setText(R.string.know_question_stage_nine);
            }

        }
        // The listener captures this row's position; for example, the third row opens the
        // favourite at index 2.
        view.setOnClickListener(new KnowItemClickListener(this, position));

        return view;

    }

}
