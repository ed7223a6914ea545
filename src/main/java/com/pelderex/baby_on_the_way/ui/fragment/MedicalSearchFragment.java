/*
 * Search box for hospitals. Non-empty input replaces the search container's content with a
 * MedicalResultFragment that carries the text under "search", and empty input only shows a toast.
 * Cancel finishes the whole activity and clear empties the input field.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

public class MedicalSearchFragment extends AbsSearchFragment {

    @Override
    protected View createItemView(int position, View convertView, Object obj) {
        return null;
    }

    @Override
    protected void onSearch() {

        String input = getSearchInput().getText().toString();
        // Text that is empty after toString triggers the keyword-required toast, and no result
        // page is opened.
        if (!TextUtils.isEmpty(input)) {

            MedicalResultFragment fFragment = new MedicalResultFragment();
            Bundle args = new Bundle();
            args.putString("search", input);
            fFragment.setArguments(args);

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // replace without a back-stack entry, so Back does not return to this search box.
            transaction.replace(R.id.search_fragment_container, fFragment);
            transaction.commit();
        } else {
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
