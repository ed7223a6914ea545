/*
 * Base for search screens. It inflates the search layout and, once the activity exists, wires the
 * cancel and clear buttons, the search field and the news and knowledge tabs. It also sets up the
 * pull-to-refresh result list, whose adapter the subclass supplies through createAdapter.
 * afterTextChanged and onEditorAction are not implemented here, so each concrete subclass must
 * provide them. The user id is cached on attach and refreshed on each start.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.UserDao;

import shu.dong.shu.plugin.widget.PullListView;

public abstract class BaseSearchFragment extends BaseFragment implements
		TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
		PullListView.OnPullListChangeListener {
	
	protected EditText searchInput;
	protected View failedLayout;
	protected PullListView resultList;
	
	/**
	 * Created with this fragment when the instance is constructed; it receives the delayed message
	 * posted in onActivityCreated.
	 */
	private SearchLayoutHandler handler = new SearchLayoutHandler(this);
	private LinearLayout typeLayout;
	private TextView newsTab;
	private TextView knowledgeTab;
	private UserDao userDao;
	private String userId;

	/**
	 * Pull-to-refresh is a no-op at this level.
	 */
	@Override
	public void onRefresh() {
	}			

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void hideInputMethod() {
		// The window token comes from the focused view, so nothing is hidden when no view has
		// focus.
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getActivity()
					.getSystemService(getActivity().INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_base_search, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through the activity. This depends on the fragment's inflated view
		// already being in the activity's hierarchy, which holds once onCreateView has run.
		View layoutView = getActivity().findViewById(R.id.search_fragment_layout);
		layoutView.findViewById(R.id.title_bar_btn_cancel).setOnClickListener(
				this);
		layoutView.findViewById(R.id.title_bar_btn_clear).setOnClickListener(
				this);
		searchInput = (EditText) layoutView.findViewById(R.id.title_bar_search_layout);
		searchInput.addTextChangedListener(this);
		searchInput.setOnEditorActionListener(this);
		failedLayout = layoutView.findViewById(R.id.search_failed_layout);
		// The failure layout starts hidden.
		failedLayout.setVisibility(View.GONE);
		resultList = (PullListView)  layoutView.findViewById(R.id.search_list);
		resultList.setOnPullListChangeListener(this);
		resultList.getListView().setVerticalScrollBarEnabled(false);
		resultList.getListView().setCacheColorHint(0);
		resultList.getListView().setDivider(null);
		// createAdapter is called once here, and its result is the list's only adapter.
		resultList.getListView().setAdapter(createAdapter());
		typeLayout = (LinearLayout) getActivity().findViewById(R.id.ll_type_news_knowledge);
		newsTab = (TextView) getActivity().findViewById(R.id.news_btn_news);
		knowledgeTab = (TextView) getActivity().findViewById(R.id.news_btn_knowledge);
		newsTab.setOnClickListener(this);
		knowledgeTab.setOnClickListener(this);
		// Sends message 100 to the handler after 100 ms; SearchLayoutHandler decides what it does.
		handler.sendEmptyMessageDelayed(100,100L);
	}

	/**为child实现，提供搜索结果列表的适配器*/
	protected abstract BaseAdapter createAdapter();

	protected void showTypeLayout() {
		typeLayout.setVisibility(View.VISIBLE);
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		userDao = new UserDao(activity);
		userId = userDao.getUserId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_cancel:
			// The keyboard is hidden before the back stack is popped, so it does not stay open
			// over the previous screen.
			hideInputMethod();
			getFragmentManager().popBackStack();
			break;
		case R.id.news_btn_news:
			selectNewsTab();
			break;
		case R.id.news_btn_knowledge:
			selectKnowledgeTab();
			break;
		case R.id.title_bar_btn_clear:
			// Clearing the text also fires this fragment's TextWatcher callbacks.
			searchInput.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * The two tab selectors keep exactly one tab selected at a time.
	 */
	protected void selectNewsTab() {
		newsTab.setSelected(true);
		knowledgeTab.setSelected(false);
	}

	protected void selectKnowledgeTab() {
		newsTab.setSelected(false);
		knowledgeTab.setSelected(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		userId = userDao.getUserId();
	}

	public String getUserId() {
		return userId;
	}
}
