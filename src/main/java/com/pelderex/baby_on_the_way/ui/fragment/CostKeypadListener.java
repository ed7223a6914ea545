/*
 * Drives the cost entry dialog's keypad. Each button id maps to one action: open the date picker,
 * append a digit, add a decimal point, delete, cancel, or confirm. The fragment's inputBuffer
 * holds the typed amount and costDisplay mirrors it. Confirming with an amount above zero stores a
 * new cost record dated by the fragment's calendar and starts a sync through BabyService.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.CostDto;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.StatisticsHelper;

import java.util.Calendar;
import java.util.UUID;

class CostKeypadListener implements View.OnClickListener {
    final CostSelectFragment fragment;
    
    CostKeypadListener(CostSelectFragment sup) {
        fragment = sup;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cost_date:
                // Calendar.MONTH counts from 0, so one is added to give the picker a 1-based
                // month; CostSelectDateSetListener subtracts it again.
                fragment.showDatePicker(fragment.calendar.get(Calendar.YEAR),
                        fragment.calendar.get(Calendar.MONTH) + 1,
                        fragment.calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.dialog_cost_btn_7:
                fragment.appendDigit(7);
                break;
            case R.id.dialog_cost_btn_8:
                fragment.appendDigit(8);
                break;
            case R.id.dialog_cost_btn_9:
                fragment.appendDigit(9);
                break;
            case R.id.dialog_cost_btn_4:
                fragment.appendDigit(4);
                break;
            case R.id.dialog_cost_btn_5:
                fragment.appendDigit(5);
                break;
            case R.id.dialog_cost_btn_6:
                fragment.appendDigit(6);
                break;
            case R.id.dialog_cost_btn_1:
                fragment.appendDigit(1);
                break;
            case R.id.dialog_cost_btn_2:
                fragment.appendDigit(2);
                break;
            case R.id.dialog_cost_btn_3:
                fragment.appendDigit(3);
                break;
            case R.id.dialog_cost_btn_dot:
                // A dot on an empty buffer becomes "0."; a second dot is ignored, so "12.5" stays
                // "12.5".
                if (fragment.inputBuffer.length() == 0) {
                    fragment.inputBuffer.append("0.");
                } else if (fragment.inputBuffer.length() > 0
                        && fragment.inputBuffer.indexOf(".") == -1 /* 如果已经有了小数点，忽略 */
                ) {
                    fragment.inputBuffer.append(".");
                }
                fragment.costDisplay.setText(fragment.inputBuffer.toString());
                break;
            case R.id.dialog_cost_btn_0:
                fragment.appendDigit(0);
                break;
            case R.id.dialog_cost_btn_del:
                // Backspace removes the last character, so "12.5" becomes "12.". A single
                // remaining character becomes "0" rather than an empty buffer, so "7" becomes "0".
                if (fragment.inputBuffer.length() > 1) {
                    fragment.inputBuffer.delete(fragment.inputBuffer.length() - 1,
                            fragment.inputBuffer.length());
                } else if (fragment.inputBuffer.length() == 1) {
                    fragment.inputBuffer.replace(0, 1, "0");
                }
                fragment.costDisplay.setText(fragment.inputBuffer.toString());
                break;
            case R.id.dialog_cost_btn_cancel:
                fragment.addCostDialog.dismiss();
                break;
            case R.id.dialog_cost_btn_ok:
                // The buffer is parsed as a double; an amount of zero, such as "0" or "0.", falls
                // to the else branch.
                double value = Double.parseDouble(fragment.inputBuffer.toString());
                if (value > 0) {
                    fragment.addCostDialog.dismiss();
                    CostDto cost = new CostDto();
                    // A random UUID gives each new record a unique id, and the date comes from
                    // whatever day the date picker last set on the calendar.
                    cost.setId(UUID.randomUUID().toString());
                    cost.setType(fragment.costType);
                    cost.setDate(fragment.calendar.getTimeInMillis());
                    cost.setValue(Double.parseDouble(fragment.inputBuffer.toString()));

                    fragment.costDao.insert(cost);

                    fragment.showAddCompletedToast(fragment.costType);
                    
                    StatisticsHelper.statAddCost(fragment.getActivity());

                    Intent intent = new Intent(fragment.getActivity(), BabyService.class);
                    intent.setAction("com.pelderex.baby.action_sync_cost_list");
                    fragment.getActivity().startService(intent);
                } else {
                    // On a zero amount the dialog stays open with the buffer unchanged, so the
                    // user can keep typing.
                    CommonUtils.showToast(fragment.getActivity(), R.string.cost_cost_must_not_zero);
                }
                break;
        }
    }
}
