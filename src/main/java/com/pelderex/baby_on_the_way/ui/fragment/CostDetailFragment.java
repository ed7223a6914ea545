/*
 * Lists the saved costs of a single cost type. newInstance packs a user id and a CostDto whose
 * type picks both the records and the title. onActivityCreated builds a CostDao for that user,
 * loads costList with queryByType, looks up the views under cost_detail_fragment_layout in the
 * hosting activity, and then fills the title and the total. The right title button flips editMode
 * and redraws the adapter, switching its icon between delete and confirm. onReceive adds nothing
 * beyond the base class.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CostDao;
import com.pelderex.baby_on_the_way.dto.CostDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 费用详细之费用列表
 */
public class CostDetailFragment extends BaseAssistantFragment implements View.OnClickListener {
	
	private String userId;
	CostDao costDao;
	/**
	 * Raw list of CostDto filled by queryByType. updateTotal casts it back to List<CostDto>.
	 */
	List costList;
	private TextView titleView, totalView;
	SimpleDateFormat dateFormat;
	Calendar calendar;
	private DecimalFormat decimalFormat;
	String weekNames[];
	private ImageView rightButton;
	private CostDetailAdapter adapter;
	private CostDto cost;
	
	public static CostDetailFragment newInstance(String userId, CostDto cost) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		bundle.putParcelable(CostDto.TAG, cost);
		CostDetailFragment fragment = new CostDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Maps each cost type to its title string. A type without a case leaves the title text
	 * unchanged.
	 */
	private void updateTitle() {
		switch (cost.getType()) {
		case CHECK:
			titleView.setText(R.string.cost_name_check);
			break;
		case MEDICINE:
			titleView.setText(R.string.cost_name_medicine);
			break;
		case INJECTION:
			titleView.setText(R.string.cost_name_injection);
			break;
		case IVF:
			titleView.setText(R.string.cost_name_ivf);
			break;
		case FREEZE:
			titleView.setText(R.string.cost_name_freeze);
			break;
		case HEALTH:
			titleView.setText(R.string.cost_name_health);
			break;
		case FARE:
			titleView.setText(R.string.cost_name_fare);
			break;
		case FOOD:
			titleView.setText(R.string.cost_name_food);
			break;
		case HOTEL:
			titleView.setText(R.string.cost_name_hotel);
			break;
		case OTHER:
			titleView.setText(R.string.cost_name_other);
			break;
		}
	}
	
	/**
	 * Adds up getValue over costList; for example, values 12.5 and 30.25 give 42.75, and an empty
	 * list gives 0.0. It then notifies the adapter, so it needs totalView and adapter to be set
	 * first.
	 */
	final void updateTotal() {
		double total = 0.0D;
		for (CostDto i : (List<CostDto>) costList)
			total += i.getValue();
		totalView.setText(getString(R.string.cost_total_value, CommonUtils.formatTwoDecimals(total)));
		adapter.notifyDataSetChanged();
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), CostDetailFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId = getArguments().getString("user_id");
		costDao = new CostDao(getActivity(), userId);
		calendar = Calendar.getInstance();
		decimalFormat = new DecimalFormat("0.00");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		weekNames = getResources().getStringArray(R.array.long_week_list);
		cost = getArguments().getParcelable(CostDto.TAG);
		// Loads only the records of the type carried by the CostDto argument, so the argument must
		// be present.
		costList = costDao.queryByType(cost.getType());
		adapter = new CostDetailAdapter(this);
		// Views are found through the activity rather than the fragment's own root. This works
		// because the layout inflated in onCreateView is attached by the time onActivityCreated
		// runs.
		View fragmentView = getActivity().findViewById(R.id.cost_detail_fragment_layout);
		fragmentView.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		titleView = (TextView) fragmentView.findViewById(R.id.title_bar_text_name);
		rightButton = (ImageView) fragmentView.findViewById(R.id.title_bar_btn_right);
		rightButton.setImageResource(R.drawable.button_icon_title_del);
		rightButton.setOnClickListener(this);
		totalView = (TextView) fragmentView.findViewById(R.id.cost_total_number);
		TextView emptyView = (TextView) fragmentView.findViewById(R.id.cost_empty_text);
		ListView listView = (ListView) fragmentView.findViewById(R.id.cost_list_view);
		// The list shows cost_empty_text by itself whenever the adapter reports no rows.
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		// Both calls come last because they write to titleView and totalView and notify the
		// adapter, all of which are created above.
		updateTitle();
		updateTotal();
	}

	boolean editMode = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back: {
			getFragmentManager().popBackStack();
			break;
		}
		case R.id.title_bar_btn_right: {
			// The flag is flipped before notifyDataSetChanged, so rows redrawn by the notification
			// see the new mode.
			editMode = !editMode;
			adapter.notifyDataSetChanged();
			if (editMode) {
				rightButton.setImageResource(R.drawable.button_icon_title_ok);
			} else {
				rightButton.setImageResource(R.drawable.button_icon_title_del);
			}
			break;
		}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_cost_detail, container, false);
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
	}

}
