/*
 * Lets a user pick one of ten cost categories, then enter an amount and a date for it in popup
 * dialogs at the bottom of the screen; a title bar leads back or on to the cost list.
 * onActivityCreated reads the user id that newInstance stored, wires the category and title
 * buttons to onClick, and asks BabyService to sync the cost list. A category click calls
 * showCostDialog, which builds the entry dialog once and resets its name, icon, date and amount on
 * every call. Keypad presses go through one shared listener, and appendDigit keeps the typed
 * amount in inputBuffer and mirrors it on costDisplay.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CostDao;
import com.pelderex.baby_on_the_way.dto.CostDto;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import shu.dong.shu.plugin.widget.DatePickerView;
import shu.dong.shu.plugin.widget.PopupDialog;

/**
 * The fragment itself handles the title bar and category buttons; the cost dialog's keypad and the
 * date dialog's buttons use separate listener objects built with this fragment.
 */
public class CostSelectFragment extends BaseAssistantFragment implements View.OnClickListener {

	/**
	 * This and the other package-private fields are reachable by classes in the same package. This
	 * one is built on the first showDatePicker call and reused after that.
	 */
	PopupDialog datePickerDialog;

	/**
	 * Built on the first showCostDialog call. The same null check guards inputBuffer, calendar,
	 * dateFormat and costDao, so all of them stay null until that dialog has opened once.
	 */
	PopupDialog addCostDialog;
	
	SimpleDateFormat dateFormat;
	
	private ImageView costIcon;
	
	private TextView costName;
	
	TextView costDate;
	
	TextView costDisplay;
	
	/**
	 * Created once, with the userId read in onActivityCreated, so the cost dialog must not open
	 * before onActivityCreated has run.
	 */
	CostDao costDao;
	
	DatePickerView datePicker;
	
	/**
	 * Reset to the current time each time the cost dialog opens; costDate shows its date.
	 */
	Calendar calendar;
	
	private String userId;
	
	/**
	 * Holds the amount as typed text. It is reset to "0" on each opening and limited by
	 * appendDigit to nine characters before a point and two after it.
	 */
	StringBuilder inputBuffer;
	
	CostDto.Type costType;
	
	/**
	 * Built with this fragment at construction time and shared by the cost dialog's date text and
	 * all of its buttons.
	 */
	private View.OnClickListener clickListener = new CostKeypadListener(this);
	
	/**
	 * Puts userId in the arguments bundle under "user_id", the key onActivityCreated reads.
	 * Arguments survive when the system recreates the fragment, which a constructor parameter
	 * would not.
	 */
	public static CostSelectFragment newInstance(String userId) {
		Bundle args = new Bundle();
		args.putString("user_id", userId);
		
		CostSelectFragment fragment = new CostSelectFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Adds one keypad digit to the amount, keeping at most nine integer characters, at most two
	 * decimals and no redundant leading zero, and then shows the result.
	 */
	void appendDigit(int figure) {
		if((inputBuffer.indexOf(".") != -1) ||
				(inputBuffer.length() >= 9)) {
			// Counts the characters after the last point. With no point, lastIndexOf gives -1, so
			// the count is the whole length (at least nine) and the digit is dropped. Example:
			// "12.3" gives 4-2-1=1, so 4 is appended to make "12.34"; the next digit gives 2 and
			// is ignored.
			if(inputBuffer.length() - inputBuffer.lastIndexOf(".") - 1 < 2) {
				inputBuffer.append(figure);
			}
		} else {
			// A zero is added only to an empty buffer or one not starting with 0, so "0" stays "0"
			// while "10" becomes "100".
			if(figure == 0) {
				if(inputBuffer.length() == 0 || inputBuffer.indexOf("0") != 0) {
					inputBuffer.append(figure);
				}
			} else {
				// A leading zero is replaced instead of extended, so pressing 5 on "0" gives "5",
				// not "05".
				if(inputBuffer.indexOf("0") == 0) {
					inputBuffer.replace(0, 1, String.valueOf(figure));
				} else {
					inputBuffer.append(figure);
				}
			}
		}
		
		// The display is refreshed even when the digit was rejected.
		costDisplay.setText(inputBuffer.toString());
	}
	
	/**
	 * Builds the date dialog on first use, then loads the given year, month and day into the same
	 * picker on every call before showing it.
	 */
	final void showDatePicker(int year, int month, int day) {

		if(datePickerDialog == null) {

			View parent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_select, null);
			
			datePicker = (DatePickerView) parent.findViewById(R.id.dialog_date_picker_view);
			
			// Both buttons get listener objects constructed with this fragment.
			parent.findViewById(R.id.dialog_date_button_cancel).setOnClickListener(
					new CostSelectCancelListener(this));
			parent.findViewById(R.id.dialog_date_button_ok).setOnClickListener(
					new CostSelectDateSetListener(this));

			datePickerDialog = new PopupDialog(getActivity());
			datePickerDialog.setContentView(parent);
			datePickerDialog.setGravity(Gravity.BOTTOM);
			datePickerDialog.setDimAmount(0.5f);
		}
		
		datePicker.setYear(year);
		datePicker.setMonth(month);
		datePicker.setDay(day);
		
		datePickerDialog.show();

	}
	
	/**
	 * Fills the category's display name into the cost_cost_add_completed string and shows it as a
	 * toast. The default branch shows nothing, and a null type throws NullPointerException at the
	 * switch.
	 */
	final void showAddCompletedToast(CostDto.Type costType) {
		switch(costType) {
		case CHECK:
			CommonUtils.showToast(getActivity(), 
					getString(R.string.cost_cost_add_completed, getString(R.string.cost_name_check)));
			break;
		case MEDICINE:
			CommonUtils.showToast(getActivity(), 
					getString(R.string.cost_cost_add_completed, getString(R.string.cost_name_medicine)));
			break;
		case INJECTION:
			CommonUtils.showToast(getActivity(), 
					getString(R.string.cost_cost_add_completed, getString(R.string.cost_name_injection)));
			break;
		case IVF:
			CommonUtils.showToast(getActivity(), 
					getString(R.string.cost_cost_add_completed, getString(R.string.cost_name_ivf)));
			break;
		case FREEZE:
			CommonUtils.showToast(getActivity(), 
					getString(R.string.cost_cost_add_completed, getString(R.string.cost_name_freeze)));
			break;
		case HEALTH:
			CommonUtils.showToast(getActivity(), 
					getString(R.string.cost_cost_add_completed, getString(R.string.cost_name_health)));
			break;
		case FARE:
			CommonUtils.showToast(getActivity(), 
					getString(R.string.cost_cost_add_completed, getString(R.string.cost_name_fare)));
			break;
		case FOOD:
			CommonUtils.showToast(getActivity(), 
					getString(R.string.cost_cost_add_completed, getString(R.string.cost_name_food)));
			break;
		case HOTEL:
			CommonUtils.showToast(getActivity(), 
					getString(R.string.cost_cost_add_completed, getString(R.string.cost_name_hotel)));
			break;
		case OTHER:
			CommonUtils.showToast(getActivity(), 
					getString(R.string.cost_cost_add_completed, getString(R.string.cost_name_other)));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the amount dialog for one category. The heavy setup runs only on the first call; each
	 * call resets the name, icon, date and amount.
	 */
	public void showCostDialog(CostDto.Type costType) {
		if(addCostDialog == null) {
			inputBuffer = new StringBuilder();
			calendar = Calendar.getInstance();
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			costDao = new CostDao(getActivity(), userId);
			
			View parent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_cost, null);
			costIcon = (ImageView) parent.findViewById(R.id.dialog_cost_icon);
			costName = (TextView) parent.findViewById(R.id.dialog_cost_name);
			costDisplay = (TextView) parent.findViewById(R.id.dialog_cost_display);
			costDate = (TextView) parent.findViewById(R.id.dialog_cost_date);
			// The date text and every keypad button share the single clickListener instance.
			costDate.setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_ok).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_cancel).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_del).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_dot).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_0).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_1).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_2).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_3).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_4).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_5).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_6).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_7).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_8).setOnClickListener(clickListener);
			parent.findViewById(R.id.dialog_cost_btn_9).setOnClickListener(clickListener);
			
			addCostDialog = new PopupDialog(getActivity());
			addCostDialog.setContentView(parent);
			addCostDialog.setGravity(Gravity.BOTTOM);
			addCostDialog.setDimAmount(0.5f);
		}
		
		// Only the label and icon vary by category. A type with no case here keeps the previous
		// category's label and icon.
		switch(costType) {
		case CHECK:
			costName.setText(R.string.cost_name_check);
			costIcon.setImageResource(R.drawable.button_icon_cost_check_small);
			break;
		case MEDICINE:
			costName.setText(R.string.cost_name_medicine);
			costIcon.setImageResource(R.drawable.button_icon_cost_medicine_small);
			break;
		case INJECTION:
			costName.setText(R.string.cost_name_injection);
			costIcon.setImageResource(R.drawable.button_icon_cost_injection_small);
			break;
		case IVF:
			costName.setText(R.string.cost_name_ivf);
			costIcon.setImageResource(R.drawable.button_icon_cost_ivf_small);
			break;
		case FREEZE:
			costName.setText(R.string.cost_name_freeze);
			costIcon.setImageResource(R.drawable.button_icon_cost_freeze_small);
			break;
		case HEALTH:
			costName.setText(R.string.cost_name_health);
			costIcon.setImageResource(R.drawable.button_icon_cost_health_small);
			break;
		case FARE:
			costName.setText(R.string.cost_name_fare);
			costIcon.setImageResource(R.drawable.button_icon_cost_fare_small);
			break;
		case FOOD:
			costName.setText(R.string.cost_name_food);
			costIcon.setImageResource(R.drawable.button_icon_cost_food_small);
			break;
		case HOTEL:
			costName.setText(R.string.cost_name_hotel);
			costIcon.setImageResource(R.drawable.button_icon_cost_hotel_small);
			break;
		case OTHER:
			costName.setText(R.string.cost_name_other);
			costIcon.setImageResource(R.drawable.button_icon_cost_other_small);
			break;
		}
		
		this.costType = costType;
		// The date goes back to today on every opening, so a date picked for an earlier entry does
		// not carry over.
		calendar.setTimeInMillis(System.currentTimeMillis());
		costDate.setText(dateFormat.format(calendar.getTime()));
		
		// The amount goes back to "0", which appendDigit replaces on the first non-zero digit.
		inputBuffer.delete(0, inputBuffer.length());
		inputBuffer.append("0");
		costDisplay.setText(inputBuffer.toString());
		
		addCostDialog.show();
	}
	
	@Override
	public ComponentName getBroadcastComponent() {
		// Names this fragment class under the host activity's package.
		return new ComponentName(getActivity(), CostSelectFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// userId is set before any category button is wired below, so it is already known when
		// showCostDialog creates costDao.
		userId = getArguments().getString("user_id");
		
		// Views are looked up through the activity by the fragment layout's id, not through
		// getView().
		View parent = getActivity().findViewById(R.id.cost_select_fragment_layout);
		
		parent.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		
		((TextView) parent.findViewById(R.id.title_bar_text_name)).setText(R.string.cost_title_total);
		
		ImageView costListButton = (ImageView) parent.findViewById(R.id.title_bar_btn_right);
		costListButton.setImageResource(R.drawable.button_icon_title_list);
		costListButton.setOnClickListener(this);
		
		parent.findViewById(R.id.add_cost_check).setOnClickListener(this);
		parent.findViewById(R.id.add_cost_medicine).setOnClickListener(this);
		parent.findViewById(R.id.add_cost_injection).setOnClickListener(this);
		parent.findViewById(R.id.add_cost_ivf).setOnClickListener(this);
		parent.findViewById(R.id.add_cost_freeze).setOnClickListener(this);
		parent.findViewById(R.id.add_cost_health).setOnClickListener(this);
		parent.findViewById(R.id.add_cost_fare).setOnClickListener(this);
		parent.findViewById(R.id.add_cost_food).setOnClickListener(this);
		parent.findViewById(R.id.add_cost_hotel).setOnClickListener(this);
		parent.findViewById(R.id.add_cost_other).setOnClickListener(this);
		
		// Starts BabyService with the cost list sync action each time the activity is created.
		Intent intent = new Intent(getActivity(), BabyService.class);
		intent.setAction("com.pelderex.baby.action_sync_cost_list");
		getActivity().startService(intent);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_bar_btn_back:
			getActivity().finish();
			break;
		case R.id.title_bar_btn_right:
			// Hides this fragment instead of replacing it, and the back stack entry lets the back
			// key remove the list and show this fragment again.
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.hide(this);
			fragmentTransaction.add(R.id.fragment_container, 
					CostListFragment.newInstance(userId));
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;
		case R.id.add_cost_check:
			showCostDialog(CostDto.Type.CHECK);
			break;
		case R.id.add_cost_medicine:
			showCostDialog(CostDto.Type.MEDICINE);
			break;
		case R.id.add_cost_injection:
			showCostDialog(CostDto.Type.INJECTION);
			break;
		case R.id.add_cost_ivf:
			showCostDialog(CostDto.Type.IVF);
			break;
		case R.id.add_cost_freeze:
			showCostDialog(CostDto.Type.FREEZE);
			break;
		case R.id.add_cost_health:
			showCostDialog(CostDto.Type.HEALTH);
			break;
		case R.id.add_cost_fare:
			showCostDialog(CostDto.Type.FARE);
			break;
		case R.id.add_cost_food:
			showCostDialog(CostDto.Type.FOOD);
			break;
		case R.id.add_cost_hotel:
			showCostDialog(CostDto.Type.HOTEL);
			break;
		case R.id.add_cost_other:
			showCostDialog(CostDto.Type.OTHER);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_cost_select, container, false);
	}

	@Override
	public void onReceive(Intent intent) {
		// Only delegates; this fragment adds no handling of its own for received intents.
		super.onReceive(intent);
	}

}
