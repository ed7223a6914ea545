/*
 * Replaces the locally saved potion table with the DAO's potion list when the DAO reports a newer
 * maximum timestamp than the one kept in AppContext. The stored timestamp is updated only after
 * all rows are cleared and re-saved. A run that throws earlier therefore keeps the old timestamp,
 * and the comparison succeeds again on the next run.
 */
package com.pelderex.baby_on_the_way.service;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.dao.PotionDao;
import com.pelderex.baby_on_the_way.dto.PotionDto;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.util.List;

import shu.dong.shu.plugin.utils.Logger;

class PotionSyncTask implements Runnable {

    final BabyService service;

    PotionSyncTask(BabyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            PotionDao potionDao = new PotionDao();

            String maxTimestamp = potionDao.getPotionMaxTimestamp();

            if (maxTimestamp != null) {
                long timestamp = DateUtils2.toMillis(maxTimestamp);
                // Example: AppContext holds 1000 and the DAO's maximum converts to 2000, so the
                // list is fetched; equal values skip the download.
                if (timestamp > AppContext.getInstance().getPotionMaxTimestamp()) {

                    List<PotionDto> potionList = potionDao.getPotionList(null);

                    // A null list leaves both the saved rows and the stored timestamp unchanged.
                    if (potionList != null) {
                        // delete potion data
                        LitePalDao.clearPotions();

                        for (PotionDto o : potionList) {
                            // save to DB
                            LitePalDao.savePotion(o);
                        }

                        // set applicationContext, it is the latest update timestamp
                        AppContext.getInstance().setPotionMaxTimestamp(timestamp);
                    }
                }
            }

        } catch (Exception e) {
            Logger.println("PotionSync", "getPotionList", e);
        }
    }
}
