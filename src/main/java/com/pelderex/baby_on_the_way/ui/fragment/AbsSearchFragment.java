/*
 * Base for search screens. onActivityCreated finds the input box, the search, clear and cancel
 * buttons and a result list in the activity, binds a SearchResultAdapter built from this fragment,
 * and routes the keyboard's editor action through SearchEditorActionListener. onClick dispatches
 * button clicks to the abstract onSearch, onClear and onCancel hooks, and subclasses refresh rows
 * through refreshAdapter.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public abstract class AbsSearchFragment extends Fragment implements View.OnClickListener {
	
	List dataList;
	private ListView listView;
	private SearchResultAdapter adapter;
	private AutoCompleteTextView searchInput;
	
	/**
	 * Returns null until onActivityCreated has run, since the field is assigned there.
	 */
	protected AutoCompleteTextView getSearchInput(){
		return searchInput;
	}
	
	/**
	 * Does nothing before onActivityCreated creates the adapter.
	 */
	protected void refreshAdapter(){
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	
	protected abstract View createItemView(int position, View convertView, Object data);
	
	protected abstract void onSearch();
	
	protected abstract void onCancel();
	
	protected abstract void onClear();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		String[] strings = new String[]{"abc", "123", "456", "efg", "sdfsfsf", "sfsfsd", "hig", "mnl", "opq", "rst", "uvw", "xyz"};
		
		dataList = new ArrayList();
		listView = (ListView) getActivity().findViewById(R.id.lv_search);
		listView.setDivider(null);
		ScaleImageButton searchButton = ((ScaleImageButton)getActivity().findViewById(R.id.btn_search));
		ScaleImageButton clearButton = ((ScaleImageButton)getActivity().findViewById(R.id.btn_search_clear));
		Button cancelButton = ((Button)getActivity().findViewById(R.id.btn_search_cancle));
		searchInput = ((AutoCompleteTextView)getActivity().findViewById(R.id.auto_abs_search));
		
		ArrayAdapter<String> testAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, strings);
		searchInput.setFocusable(true);
		searchButton.setOnClickListener(this);
		searchButton.setClickable(true);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		adapter = new SearchResultAdapter(this);
		
		listView.setAdapter(adapter);
		
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	}
	
	/**
	 * Each of the three button ids maps to exactly one hook; clicks from any other view fall
	 * through and are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			onSearch();
			break;
		case R.id.btn_search_clear:
			onClear();
			break;
		case R.id.btn_search_cancle:
			onCancel();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the MATCH_PARENT params are set by hand to
		// make the view fill its container.
		View view = inflater.inflate(R.layout.fragment_abs_search, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focusability is reapplied on every resume, not only at creation. This relies on
		// onActivityCreated having assigned searchInput first.
		searchInput.setFocusable(true);
	}	
	
}
