/*
 * Adds the medicine chosen in the selection dialog to the event. Type 10025 uses the medicine
 * options and list, and any other type uses the luteum ones; the matching list is then redrawn.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.dto.MedicineDto;

import java.util.List;

/**
 * 药品选择：确定，加入药品（10025）或黄体支持药品（10024）
 */
class AddEventMedicineConfirmListener implements View.OnClickListener {
    final AddEventActivity activity;
    final int type;

    AddEventMedicineConfirmListener(AddEventActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        List medicines = type == 10025 ? activity.medicineOptions : activity.luteumMedicineOptions;
        int position = activity.medicineSelectList.getSelectedItemPosition();
        // A position outside the options, such as -1 when nothing is selected, adds nothing, but
        // the dialog still closes.
        if (position >= 0 && position < medicines.size()) {
            EventDto.Medicine medicine = new EventDto.Medicine();
            medicine.setName(((MedicineDto) medicines.get(position)).getName());
            int unit = activity.medicineUnitList.getSelectedItemPosition();
            // medicineUnits is the list AddEventMedicineSelectedListener replaces on each medicine
            // selection; if no valid unit is selected, the unit becomes the empty string.
            medicine.setUnit(unit >= 0 && unit < activity.medicineUnits.size() ? (String) activity.medicineUnits.get(unit) : "");
            medicine.setType("");
            if (type == 10025) {
                activity.event.getMedicineList().add(medicine);
                activity.refreshMedicineList();
            } else {
                activity.event.getLuteumMedicineList().add(medicine);
                activity.refreshLuteumMedicineList();
            }
        }
        activity.medicineSelectDialog.dismiss();
    }
}
