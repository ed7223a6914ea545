/*
 * Dispatches clicks on the main page's views by id. One id resets the calendar to today, two
 * return to WelcomeActivity and finish the current activity, two open the hospital centre, two
 * start the bear-and-rear and baby-cycle activities, and one opens history with an empty argument;
 * other ids do nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.activity.BabyCycleActivity;
import com.pelderex.baby_on_the_way.ui.activity.BearAndRearBetterChildrenActivity;
import com.pelderex.baby_on_the_way.ui.activity.WelcomeActivity;

class MainPageClickListener implements View.OnClickListener {
    final MainPageFragment fragment;

    MainPageClickListener(MainPageFragment mainPageFragment) {
        this.fragment = mainPageFragment;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_today_date://返回今天
                fragment.calendarFragment.refreshCalendar();
                break;
            case R.id.baby_on_image:
                // Only baby_on_image closes regionDao and stops location, and only when regionDao
                // is set. baby_on_image_2 goes straight to the welcome screen.
                if (fragment.regionDao != null) {
                    fragment.regionDao.close(); // 现在选择的地区清空
                    fragment.stopLocation();
                }

                // falls through: go back to the welcome screen
            case R.id.baby_on_image_2: {
                Intent intent = new Intent(fragment.getContext(), WelcomeActivity.class);
                // IS_LAUNCH is passed as false. Finishing the activity right after starting the
                // new one removes it from the back stack.
                intent.putExtra("IS_LAUNCH", false);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
                break;
            }
            // Both hospital ids make the same openHospitalCenter call.
            case R.id.tv_breed_center:
                fragment.openHospitalCenter();
                break;
            case R.id.tv_meet_next_generation:
                fragment.openHospitalCenter();
                break;
            case R.id.item_bear_and_rear_better: {
                Intent intent = new Intent(fragment.getActivity(), BearAndRearBetterChildrenActivity.class);
                fragment.startActivity(intent);
                break;
            }
            case R.id.item_baby_period: {
                Intent intent = new Intent(fragment.getActivity(), BabyCycleActivity.class);
                fragment.startActivity(intent);
                break;
            }
            case R.id.item_e_journey:
                fragment.openHistory("");
                break;
            default:
                break;
        }
    }
}
