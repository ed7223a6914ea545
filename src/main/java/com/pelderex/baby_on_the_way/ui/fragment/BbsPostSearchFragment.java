/*
 * Hosts the search screen: a keyword box, two tabs and a child container that shows one of two
 * search-list fragments. initViews creates both child fragments, and onActivityCreated then
 * selects the content tab, so both children exist before the first switch. A tab sets searchMode
 * and shows its child while hiding the other. The keyboard's search action sends the trimmed
 * keyword and searchRange to the child for the current mode, and leaving the screen hides the
 * keyboard and puts the window in pan mode.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.ui.activity.NewBbsPostActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

public class BbsPostSearchFragment extends BaseBbsFragment implements View.OnClickListener,
		TextView.OnEditorActionListener {
	public static final String TAG = BbsPostSearchFragment.class
			.getSimpleName();
	
	/**
	 * Request code checked in onActivityResult, where a result code of 120 opens the new post
	 * screen.
	 */
	private static int REQUEST_CODE_NEW_POST = 120;
	
	@ViewInject(id = "bbs_search_by_content")
	private TextView byContentTab;
	@ViewInject(id = "bbs_search_by_user")
	private TextView byUserTab;
	@ViewInject(id = "title_bar_search_layout")
	private EditText searchInput;
	@ViewInject(id = "hrtlTv")
	private TextView backView;
	private SearchMode searchMode;
	private BaseFragment currentFragment;
	/**
	 * The user tab reuses the content fragment type, so both children take the same search call.
	 */
	private BbsPostSearchByContentFragment contentFragment,userFragment;
	/**
	 * Read from the arguments in initViews, with a default of 0, and passed along with every
	 * search.
	 */
	private int searchRange = 0;
	
	public static BbsPostSearchFragment newInstance(int searchRange){
		Bundle args = new Bundle();
		args.putInt("searchRange", searchRange);
		BbsPostSearchFragment frag = new BbsPostSearchFragment();
		frag.setArguments(args);
		return frag;
	}

	public static BbsPostSearchFragment newInstance(MyCircleDto myCircleDto) {
		Bundle args = new Bundle();
		args.putParcelable(MyCircleDto.TAG, myCircleDto);
		BbsPostSearchFragment frag = new BbsPostSearchFragment();
		frag.setArguments(args);
		return frag;
	}

	public static BbsPostSearchFragment newInstance(boolean isMyUniqueCircle) {
		Bundle args = new Bundle();
		args.putBoolean("isMyUniqueCircle", isMyUniqueCircle);
		BbsPostSearchFragment frag = new BbsPostSearchFragment();
		frag.setArguments(args);
		return frag;
	}

	private TextWatcher textWatcher = new PostSearchTextWatcher(this);

	/**
	 * Sends the search to the child for the current mode; a null searchMode also picks
	 * contentFragment.
	 */
	final void search() {
		(searchMode == SearchMode.BY_USER ? userFragment : contentFragment)
				.search(searchRange,searchInput.getText().toString().trim());
	}

	/** 内容 */
	private void selectContentTab() {
		byContentTab.setSelected(true);
		byUserTab.setSelected(false);
		searchMode = SearchMode.BY_CONTENT;
		switchFragment(contentFragment);
	}

	/** 用户 */
	private void selectUserTab() {
		byContentTab.setSelected(false);
		byUserTab.setSelected(true);
		searchMode = SearchMode.BY_USER;
		switchFragment(userFragment);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_post_search;
	}
	
	/**
	 * Does nothing when the fragment is already current. Otherwise it shows the fragment if it was
	 * added before or adds it to the container, hides the previous one and commits;
	 * currentFragment is updated at once even though the commit is applied later.
	 */
	public void switchFragment(BaseFragment fragment) {
		if (currentFragment == null || currentFragment != fragment) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(R.id.bbs_main_child_container, fragment);
			}
			if (currentFragment != null && currentFragment.isAdded()) {
				ft.hide(currentFragment);
			}
			ft.commit();
			currentFragment = fragment;
		}
	}

	public void startActivityByClass(Class c) {
		Intent i = new Intent();
		i.setClass(getActivity(), c);
		startActivity(i);
	}

	@Override
	protected void initViews() {
		super.initViews();
		if(getArguments()!=null){
			searchRange = getArguments().getInt("searchRange",0);
		}

		byContentTab.setOnClickListener(this);
		byUserTab.setOnClickListener(this);
		backView.setOnClickListener(this);
		searchInput.setOnEditorActionListener(this);
		searchInput.addTextChangedListener(textWatcher);

		contentFragment = BbsPostSearchByContentFragment.newInstance(searchRange);
		// The user fragment gets no arguments, so its own initViews falls back to range 0 until a
		// search passes searchRange.
		userFragment = new BbsPostSearchByUserFragment();
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), BbsPostSearchFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after initViews has created both children, which switchFragment needs.
		selectContentTab();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For this request only result code 120 opens the new post screen; any other result is
		// ignored.
		if (requestCode == REQUEST_CODE_NEW_POST) {
			switch (resultCode) {
			case 120:
				startActivityByClass(NewBbsPostActivity.class);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bbs_search_by_content:
			selectContentTab();
			break;
		case R.id.bbs_search_by_user:
			selectUserTab();
			break;
		case R.id.hrtlTv:
			getFragmentManager().popBackStack();
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideInputMethod();
		// Puts the window in pan mode when this screen goes away.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		CrashLogger.log("rainy", "onEditorAction,actionId=" + actionId);
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// An empty or whitespace-only keyword shows a toast and returns false; a search that
			// runs returns true to consume the action.
			if (searchInput.getText() == null
					|| searchInput.getText().toString().trim().isEmpty()) {
				CommonUtils.showToast(getActivity(),R.string.search_keyword_empty);
			} else {
				search();
				hideInputMethod();
				return true;
			}
		}
		return false;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        // A child fragment is not told when its parent is hidden, so the hidden state is passed on
        // to the child of the selected tab.
        if (byContentTab.isSelected()) {
			contentFragment.onHiddenChanged(hidden);
		} else if (byUserTab.isSelected()) {
			userFragment.onHiddenChanged(hidden);
		}
	}
}
