/*
 * Reloads the unit list whenever a medicine is selected, so the confirm listener later reads units
 * that match the chosen medicine.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import com.pelderex.baby_on_the_way.dao.PotionDao;
import com.pelderex.baby_on_the_way.dto.MedicineDto;

import java.util.List;

import shu.dong.shu.plugin.widget.SingleListView;

/**
 * 选中药品后载入其单位（10025 普通药品，其余黄体支持药品）
 */
class AddEventMedicineSelectedListener implements SingleListView.OnItemSelectedListener {
    final AddEventActivity activity;
    final int type;

    AddEventMedicineSelectedListener(AddEventActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onItemSelected(int position) {
        List medicines = type == 10025 ? activity.medicineOptions : activity.luteumMedicineOptions;
        // Out-of-range positions return early and leave the previous units in place.
        if (position < 0 || position >= medicines.size()) {
            return;
        }
        String name = ((MedicineDto) medicines.get(position)).getName();
        // Type 10025 queries with FLAG_FALSE and every other type with FLAG_TRUE; medicineUnits is
        // replaced rather than edited, and the same list goes to the unit view.
        activity.medicineUnits = activity.medicineDao.getDosageList(type == 10025 ? PotionDao.FLAG_FALSE : PotionDao.FLAG_TRUE, name);
        activity.medicineUnitList.setData(activity.medicineUnits);
    }
}
