package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.AsyncTask;

import com.pelderex.baby_on_the_way.dao.CircleDao2;
import com.pelderex.baby_on_the_way.dto.BbsDto;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.AppPrefs;

import java.util.List;

/**
 * Fetches the circle list in the background, then shows it and stores it locally.
 */
class MyCircleLoadTask extends AsyncTask {
	final MyCircleFragment fragment;

	MyCircleLoadTask(MyCircleFragment fragment) {
		this.fragment = fragment;
	}

	protected List loadCircles(Void[] params) {
		return BbsDto.jsonTocircle(BbsDto.getCircleList("", 50, "", "",
				1, ""));
	}

	protected void showCircles(List result) {

		// A null result, or one arriving while the fragment is not resumed, is ignored and nothing
		// is saved. The loading dialog is closed either way while the fragment is added.
		if (fragment.isResumed && null != result) {
			fragment.circles = result;
			fragment.adapter.notifyDataSetChanged();
			// IS_CIRCLE_UPDATED records that a fresh list arrived. The list is then saved through
			// CircleDao2.
			AppPrefs.putBoolean(fragment.getActivity(),
					"IS_CIRCLE_UPDATED", true);
			CircleDao2.saveCircles(fragment.getActivity(), result);
			super.onPostExecute(result);
		}
		if (fragment.isAdded()) {
			LoadingDialog.dismissLoading();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadCircles((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showCircles((List) result);
	}
}
