/*
 * Click handler for rows of the my-circle list: without a user id it starts the login activity,
 * otherwise it opens the next screen for the tapped circle in place of the parent fragment. The
 * row position comes from the plain view tag that MyCircleAdapter.getView sets. If no sub-circle
 * is stored for the circle, its type picks a selection screen (hospital, city, age or due date)
 * or, for any other type, the post list of the parent circle; with a stored sub-circle, the post
 * list for both circles opens.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;

class CircleItemClickListener implements View.OnClickListener {

    CircleItemClickListener(MyCircleAdapter adapter) {
        this.adapter = adapter;
    }

    final MyCircleAdapter adapter;

    @Override
    public void onClick(View v) {
        // Without a user id only the login activity is started; no DAO lookup runs.
        if (adapter.fragment.getUserId() == null) {
            Intent intent = new Intent(adapter.fragment.getActivity(), LoginModuleActivity.class);
            adapter.fragment.startActivity(intent);
        } else {
            // The plain tag holds the row index because the adapter keeps child views under keyed
            // tags and the position under the plain tag; a missing tag would make this unboxing
            // throw.
            int position = (Integer) v.getTag();
            MyCircleDto item = adapter.getDto(position);
            // A non-null result means a sub-circle is stored for this circle, so the selection
            // step is skipped.
            MyCircleDto subItem = adapter.fragment.circleDao.loadSubCircleInfo(adapter.fragment.getUserId(), item.getId());
            if (subItem == null) {
                switch (item.getType()) {
                case byHospital:
                {
                    // The selection screen receives this intent, aimed at this fragment's
                    // broadcast component and carrying the parent circle under KEY_PARENT_CIRCLE.
                    Intent intent = new Intent("ACTION_SELECT_SUB_CIRCLE");
                    intent.setComponent(adapter.fragment.getBroadcastComponent());
                    intent.putExtra("KEY_PARENT_CIRCLE", item);
                    // Each branch hides the parent fragment rather than this one, adds the new
                    // screen to R.id.fragment_container and pushes the transaction onto the back
                    // stack, so Back removes the new screen and shows the parent again.
                    FragmentTransaction transaction = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
                    transaction.hide(adapter.fragment.getParentFragment());
                    transaction.add(R.id.fragment_container, BbsSelectHospitalFragment.newInstance(adapter.fragment.getUserId(), intent));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                    break;
                // Same steps as the hospital case, opening the city selection screen.
                case byCity:
                {
                    Intent intent = new Intent("ACTION_SELECT_SUB_CIRCLE");
                    intent.setComponent(adapter.fragment.getBroadcastComponent());
                    intent.putExtra("KEY_PARENT_CIRCLE", item);
                    FragmentTransaction transaction = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
                    transaction.hide(adapter.fragment.getParentFragment());
                    transaction.add(R.id.fragment_container, BbsSelectCityFragment.newInstance(adapter.fragment.getUserId(), intent));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                    break;
                // Same steps again, opening the age selection screen.
                case byAge:
                {
                    Intent intent = new Intent("ACTION_SELECT_SUB_CIRCLE");
                    intent.setComponent(adapter.fragment.getBroadcastComponent());
                    intent.putExtra("KEY_PARENT_CIRCLE", item);
                    FragmentTransaction transaction = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
                    transaction.hide(adapter.fragment.getParentFragment());
                    transaction.add(R.id.fragment_container, BbsSelectAgeFragment.newInstance(adapter.fragment.getUserId(), intent));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                    break;
                // Same steps again, opening the due-date selection screen.
                case byBirthday:
                {
                    Intent intent = new Intent("ACTION_SELECT_SUB_CIRCLE");
                    intent.setComponent(adapter.fragment.getBroadcastComponent());
                    intent.putExtra("KEY_PARENT_CIRCLE", item);
                    FragmentTransaction transaction = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
                    transaction.hide(adapter.fragment.getParentFragment());
                    transaction.add(R.id.fragment_container, BbsSelectDueDateFragment.newInstance(adapter.fragment.getUserId(), intent));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                    break;
                // Any other type, such as none, has no selection step and opens the post list for
                // the parent circle alone.
                default:
                {
                    FragmentTransaction transaction = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
                    transaction.hide(adapter.fragment.getParentFragment());
                    transaction.add(R.id.fragment_container, BbsPostListFragment.createWithParentCircle(item));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                }
            } else {
                // A stored sub-circle opens the post list scoped to both the parent circle and
                // that sub-circle.
                FragmentTransaction transaction = adapter.fragment.getParentFragment().getFragmentManager().beginTransaction();
                transaction.hide(adapter.fragment.getParentFragment());
                transaction.add(R.id.fragment_container, BbsPostListFragment.createWithCircles(item, subItem));
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }

}
