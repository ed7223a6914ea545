/*
 * Runs one cost sync pass for the signed-in user on whatever thread executes it. It first uploads
 * the costs returned by queryCosts(false), then sends cloud deletes for those returned by
 * queryCosts(true), and finally pulls cloud changes and broadcasts a list refresh. Each phase
 * catches its own exceptions, so one failing record or phase does not stop the phases after it.
 */
package com.pelderex.baby_on_the_way.service;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dao.CostDao;
import com.pelderex.baby_on_the_way.dto.CostDto;
import com.pelderex.baby_on_the_way.ui.fragment.CostListFragment;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class CostSyncTask implements Runnable {
    final BabyService service;

    /**
     * Construct.
     *
     * @param service
     */
    CostSyncTask(BabyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // get userId from userDao
        String userId = service.userDao.getUserId();

        // A null id means no signed-in user, and the whole pass is skipped, including the refresh
        // broadcast.
        if (userId != null) {
            // cost dao
            CostDao dao = new CostDao(service.getApplicationContext(), userId);

            // upload added or updated
            ArrayList<CostDto> uploadList = dao.queryCosts(false);
            for (CostDto cost : uploadList) {
                try {
                    // upload
                    dao.uploadCost(userId, cost);

                    // mark synced flag
                    dao.markSynced(cost.getId());

                } catch (Exception e) {
                    // A cost whose upload or mark throws is passed to purge, and the loop moves on
                    // to the next cost.
                    Logger.println(BabyService.TAG, "syncCostList", e);

                    // delete
                    dao.purge(cost.getId());
                }
            }

            // upload delete
            ArrayList<CostDto> deleteList = dao.queryCosts(true);
            for (CostDto cost : deleteList) {
                try {
                    // delete on cloud
                    dao.uploadDelete(userId, cost.getId());

                    // delete
                    dao.deleteById(cost.getId());

                } catch (Exception e) {
                    // Unlike the upload loop, a failed cloud delete leaves the local record as it
                    // is, because deleteById only runs after uploadDelete returns.
                    Logger.println(BabyService.TAG, "syncCostList", e);
                }
            }

            // download updated
            try {
                dao.syncFromCloud(userId);

                // broadcast the action to refresh list
                Intent syncIntent = new Intent("com.pelderex.baby.action_sync_cost_list");
                // The refresh broadcast goes out only when syncFromCloud returns without throwing;
                // failures in the two loops above do not suppress it.
                syncIntent.setClass(service.getApplicationContext(), CostListFragment.class);
                service.sendPrivateBroadcast(syncIntent);

            } catch (Exception e) {
                Logger.println(BabyService.TAG, "syncCostList", e);
            }

        }
    }
}
