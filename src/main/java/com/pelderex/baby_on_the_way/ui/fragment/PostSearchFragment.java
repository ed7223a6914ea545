/*
 * Search bar for posts. A non-empty keyword replaces the search container with a
 * PostResultFragment that carries the keyword and this fragment's circle id. An empty keyword
 * shows a toast instead. Cancel finishes the hosting activity, and clear empties the input field.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

public class PostSearchFragment extends AbsSearchFragment {

	@Override
	protected void onSearch() {
		String key = getSearchInput().getText().toString();
		if (!TextUtils.isEmpty(key)) {
			PostResultFragment fragment = new PostResultFragment();
			Bundle args=new Bundle();
			args.putString("search", key);
			args.putString("circle_id", getArguments().getString("circle_id"));
			fragment.setArguments(args);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.search_fragment_container, fragment);
			transaction.commit();
		}else {
			CommonUtils.showToast(getActivity(), R.string.search_key_word_requiry);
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
	protected View createItemView(int position, View convertView, Object data) {
		return null;
	}

}
