/*
 * Base for simple list screens that reuse the activity's favor-style title bar. onActivityCreated
 * finds the title, back button and list view in the activity, hides the reply button and binds an
 * AbsListAdapter built from this fragment. Subclasses supply rows through createItemView and data
 * through setData.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListFragment extends Fragment implements View.OnClickListener {
	
	List dataList;
	private ListView listView;
	private AbsListAdapter adapter;
	private TextView titleView;
	
	protected void setTitle(int titleResId){
		titleView.setText(titleResId);
	}
	
	/**
	 * Call only after onActivityCreated: that method resets dataList to a new empty list, and
	 * before it runs the adapter is null, so nothing would be redrawn.
	 */
	protected void setData(List dataList){
		this.dataList = dataList;
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	
	protected abstract View createItemView(int position, View convertView, Object data);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		dataList = new ArrayList();
		
		getActivity().findViewById(R.id.btn_favor_post_reply).setVisibility(View.GONE);
		titleView = ((TextView)getActivity().findViewById(R.id.tv_favor_title));
		getActivity().findViewById(R.id.btn_favor_back).setOnClickListener(this);
		listView = (ListView) getActivity().findViewById(R.id.lv_circle_condition);
		listView.setDivider(null);
		
		adapter = new AbsListAdapter(this);
		
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_favor_back:
			getActivity().finish();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the root's XML layout params are dropped;
		// explicit MATCH_PARENT params are set so the view fills its container.
		View view = inflater.inflate(R.layout.fragment_abs_list, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}
}
