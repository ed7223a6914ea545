/*
 * Lists a doctor's articles in the host activity's list view and reuses the activity's title bar.
 * The title is set and the reply button becomes an about-author button that receives the whole
 * arguments bundle. Back finishes the activity. Articles come from PageDao for the "doctorId"
 * argument; with no id the list is empty.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.PageDao;

import java.util.ArrayList;
import java.util.List;

public class DoctorArticleListFragment extends Fragment {
    private static final String TAG = "" + DoctorArticleListFragment.class.getSimpleName();
    ListView listView;
    ImageButton favorButton;
    /**
     * Raw list filled in onActivityCreated and read through this fragment by the adapter and item
     * listener.
     */
    List articles;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        String doctorUserId = null;
        if(bundle != null){
            doctorUserId = bundle.getString("doctorId");
        }
        // TextUtils.isEmpty covers both null and "", so missing arguments and an empty id both
        // give an empty list.
        if(!TextUtils.isEmpty(doctorUserId)){
            articles = PageDao.listPagesByDoctor(doctorUserId,getActivity());
        }else{
            articles = new ArrayList();
        }
        ((TextView) getActivity().findViewById(R.id.tv_favor_title)).setText("title");
        favorButton = ((ImageButton) getActivity().findViewById(R.id.btn_favor_post_reply));
        favorButton.setImageResource(R.drawable.clinic_doctor_article_about_author_selector);

        //获取特殊页面列表
        listView = (ListView) getActivity().findViewById(R.id.lv_doctor_special_page_list);
        listView.setAdapter(new DoctorArticleListAdapter(this));//设置Adapter
        listView.setOnItemClickListener(new ArticleItemClickListener(this));//点击事件
        favorButton.setOnClickListener(new ArticleAuthorClickListener(this,bundle));
        getActivity().findViewById(R.id.btn_favor_back).setOnClickListener(new FinishActivityClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doctor_article_list, null);
    }

}
