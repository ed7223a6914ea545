/*
 * Search entry screen for news or knowledge content. onActivityCreated attaches a text watcher to
 * the input and reads the search type from the "type" argument. On search, non-empty input
 * replaces the search container with a NewsOrKnowResultFragment that carries the key and type;
 * empty input shows a toast. Cancel finishes the activity and clear empties the input.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

public class InfoSearchFragment extends AbsSearchFragment {
	/**
	 * Set in onActivityCreated from the "type" argument and passed on unchanged to the result
	 * fragment.
	 */
	String searchType;

	private TextWatcher searchWatcher = new SearchTextWatcher2(this);

	@Override
	protected View createItemView(int position, View convertView, Object item) {
		// Returns no row view; results are shown by NewsOrKnowResultFragment, which takes over the
		// container.
		return null;
	}

	@Override
	protected void onSearch() {
		String key = getSearchInput().getText().toString();

		// An empty input, or input that has been cleared to "", shows the key-word-required toast
		// instead of searching.
		if (!TextUtils.isEmpty(key)) {
			NewsOrKnowResultFragment fragment = new NewsOrKnowResultFragment();
			Bundle bundle = new Bundle();
			bundle.putString("search", key);
			bundle.putString("type", searchType);
			fragment.setArguments(bundle);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// Replacing rather than adding means a second search swaps out the earlier result
			// fragment.
			transaction.replace(R.id.search_fragment_container, fragment);
			transaction.commit();
		} else {
			CommonUtils.showToast(getActivity(),
					R.string.search_key_word_requiry);
		}
	}

	@Override
	protected void onCancel() {
		getActivity().finish();
	}

	@Override
	protected void onClear() {
		getSearchInput().setText("");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getSearchInput().addTextChangedListener(searchWatcher);

		Bundle bundle = getArguments();
		searchType = bundle.getString("type");
	}

}
