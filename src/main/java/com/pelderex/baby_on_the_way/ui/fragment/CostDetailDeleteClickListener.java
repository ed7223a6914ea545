/*
 * Deletes one cost record from the detail list and then starts a sync. It marks the record deleted
 * through the DAO and removes it from the fragment's list. It leaves the page when nothing is
 * left, otherwise it refreshes the total. Finally it starts the sync service and broadcasts the
 * sync action to the cost list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.service.BabyService;

class CostDetailDeleteClickListener implements View.OnClickListener {

    final CostDetailAdapter adapter;
    
    CostDetailDeleteClickListener(CostDetailAdapter adt) {
        adapter = adt;
    }
    
    @Override
    public void onClick(View view) {
        // The adapter stored the row position in the delete view's tag during getView.
        int position = (Integer)view.getTag();
        
        // Runs before the removal below, because getDto reads costList at this position and would
        // return the next record once the list had shifted.
        adapter.fragment.costDao.markDeleted(adapter.getDto(position).getId());
        adapter.fragment.costList.remove(position);

        // An empty list pops the detail page off the back stack, so updateTotal runs only while
        // records remain.
        if (adapter.fragment.costList.size() == 0) { 
            adapter.fragment.getFragmentManager().popBackStack();
        } else {
            adapter.fragment.updateTotal();
        }
        
        Intent apiintent = new Intent(adapter.fragment.getActivity(), BabyService.class);
        apiintent.setAction("com.pelderex.baby.action_sync_cost_list");
        adapter.fragment.getActivity().startService(apiintent);

        Intent intent = new Intent(adapter.fragment.getActivity(), CostListFragment.class);
        intent.setAction("com.pelderex.baby.action_sync_cost_list");
        adapter.fragment.sendPrivateBroadcast(intent);
    }

}
