/*
 * Shows the cost totals for each type, plus a grand total, for one user. newInstance passes the
 * user id. onActivityCreated builds the CostDao and the adapter, wires the views under
 * cost_list_fragment_layout, hides the right title button and calls updateTotal. updateTotal
 * queries sumByType, adds the per-type values into the total text and gives the same list to the
 * adapter. onReceive repeats updateTotal whenever the sync-cost-list broadcast arrives, so other
 * screens can refresh this list by sending that action.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CostDao;
import com.pelderex.baby_on_the_way.dto.CostDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 费用总
 */
public class CostListFragment extends BaseAssistantFragment implements View.OnClickListener {

	
	String userId;
	private CostDao costDao;
	private TextView totalView;
	private DecimalFormat decimalFormat;
	private CostTotalAdapter adapter;
	
	public static CostListFragment newInstance(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		CostListFragment fragment = new CostListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * With per-type sums of 100.0 and 45.5 the total shown is 145.5. An empty result gives 0.0 and
	 * an empty adapter, so the empty text appears. Each value is also logged at error level under
	 * the tag "Cast".
	 */
	public void updateTotal() {
		
		List result = costDao.sumByType();
		double total = 0.0D;
		for (CostDto i : (List<CostDto>) result) {
			Log.e("Cast", "value=" + i.getValue());
			total += i.getValue();
		}
		totalView.setText(
				getString(R.string.cost_total_value, 
						CommonUtils.formatTwoDecimals(total)));
		adapter.setItems(result);
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), CostListFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId = getArguments().getString("user_id");
		costDao = new CostDao(getActivity(), userId);
		decimalFormat = new DecimalFormat("0.00");
		// With HALF_UP the pattern "0.00" turns 2.125 into "2.13", where the default half-even
		// mode would give "2.12".
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		adapter = new CostTotalAdapter(this);
		View fragmentView = getActivity().findViewById(R.id.cost_list_fragment_layout);
		fragmentView.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		TextView titleView = (TextView) fragmentView.findViewById(R.id.title_bar_text_name);
		titleView.setText(R.string.cost_title_list);
		// This screen has no right-hand action, so the button is removed from the title bar.
		fragmentView.findViewById(R.id.title_bar_btn_right).setVisibility(View.GONE);
		totalView = (TextView) fragmentView.findViewById(R.id.cost_total_number);
		TextView emptyView = (TextView) fragmentView.findViewById(R.id.cost_empty_text);
		ListView listView = (ListView) fragmentView.findViewById(R.id.cost_list_view);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		updateTotal();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back: {
			getFragmentManager().popBackStack();
			break;
		}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cost_list, container, false);
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		// Only this action triggers a recount. Any other broadcast is left to the base class.
		if ("com.pelderex.baby.action_sync_cost_list".equals(intent.getAction())) {
			updateTotal();
		}
	}
	
}
