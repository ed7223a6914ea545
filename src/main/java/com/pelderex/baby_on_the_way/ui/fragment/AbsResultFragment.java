/*
 * Base for search-result screens. onActivityCreated finds the result list, the no-result panel and
 * the news/knowledge toggle in the activity, then binds a ResultListAdapter created from this
 * fragment. Subclasses render rows with createItemView, push data through setResults and
 * refreshAdapter, and name the search screen to return to through getSearchFragment. The isActive
 * flag tracks whether the fragment is between onResume and onStop.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsResultFragment extends BaseNewsFragment implements View.OnClickListener{
	
	List resultList;
	private ListView resultListView;
	private ResultListAdapter resultAdapter;
	private View noResultView;
	private LinearLayout typeLayout;
	private TextView newsButton;
	private TextView knowledgeButton;
	/**
	 * Set true in onResume and false in onStop; it also reads true before the first onResume.
	 */
	protected boolean isActive = true;
	
	/**
	 * A null or empty list shows the no-result panel and any other list hides it. The adapter is
	 * not notified here, so refreshAdapter is a separate call.
	 */
	protected void setResults(List resultList){
		this.resultList = resultList;
		if(this.resultList==null||this.resultList.size()==0){
			showNoResult(true);
		}else{
			showNoResult(false);
		}
	}
	
	protected void showNoResult(boolean show){
		if(show){
			noResultView.setVisibility(View.VISIBLE);
		}else{
			noResultView.setVisibility(View.GONE);
		}
	}
	
	protected void showTypeLayout(){
		typeLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The two toggles stay mutually exclusive: selecting one deselects the other. Neither method
	 * reloads results.
	 */
	protected void selectNews(){
		newsButton.setSelected(true);
		knowledgeButton.setSelected(false);
	}
	
	protected void selectKnowledge(){
		newsButton.setSelected(false);
		knowledgeButton.setSelected(true);
	}
	
	/**
	 * Guarded because the adapter exists only after onActivityCreated; earlier calls do nothing.
	 */
	protected void refreshAdapter(){
		if(resultAdapter!=null){
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	protected abstract View createItemView(int position, View convertView, Object data);
	
	protected abstract AbsSearchFragment getSearchFragment();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		resultList = new ArrayList();
		
		getActivity().findViewById(R.id.btn_favor_post_reply).setVisibility(View.GONE);
		((TextView)getActivity().findViewById(R.id.tv_favor_title)).setText(getString(R.string.search_result_title));
		typeLayout = ((LinearLayout)getActivity().findViewById(R.id.ll_type_news_knowledge));
		newsButton = ((TextView)getActivity().findViewById(R.id.news_btn_news));
		knowledgeButton = ((TextView)getActivity().findViewById(R.id.news_btn_knowledge));
		newsButton.setOnClickListener(this);
		knowledgeButton.setOnClickListener(this);
		getActivity().findViewById(R.id.btn_favor_back).setOnClickListener(this);
		noResultView = getActivity().findViewById(R.id.ll_search_no_result);
		resultListView = (ListView) getActivity().findViewById(R.id.lv_search_result);
		resultListView.setDivider(null);
		
		resultAdapter = new ResultListAdapter(this);
		
		resultListView.setAdapter(resultAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_btn_news:
			selectNews();
			break;
		case R.id.news_btn_knowledge:
			selectKnowledge();
			break;
		case R.id.btn_favor_back:
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Back does not pop the stack. It replaces the content of the shared search container
			// with whatever getSearchFragment returns.
			transaction.replace(R.id.search_fragment_container, getSearchFragment());
			transaction.commit();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_abs_result, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	public void onStop() {
		// Any loading dialog still showing is dismissed when the fragment stops, alongside
		// clearing isActive.
		super.onStop();
		isActive = false;
		LoadingDialog.dismissLoading();
	}
	
}
