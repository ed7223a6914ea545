/*
 * Static helpers over LitePal's DataSupport for a few local tables: update-apk info, potions,
 * events, baby cycles and monthly doctor-online records. The save helpers for update-apk info,
 * events, baby cycles and doctor-online records look up a matching row first. They then either
 * update rows by key or insert the object as a new row. Finders return the first match. For a
 * missing row, the update-apk, potion and doctor-online finders return null, while the event and
 * baby-cycle finders return a new unsaved bean, so callers must handle both forms.
 */
package com.pelderex.baby_on_the_way.sql;

import com.pelderex.baby_on_the_way.bean.DoctorOnlineBean;
import com.pelderex.baby_on_the_way.bean.EventBean;
import com.pelderex.baby_on_the_way.bean.UpdateApkInfoBean;
import com.pelderex.baby_on_the_way.dto.PotionDto;
import com.pelderex.baby_on_the_way.sql.table.BabyCycle;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LitePalDao {

    /**
     * get latest version
     */
    public static UpdateApkInfoBean findUpdateApkInfo() {
        List<UpdateApkInfoBean> updateApkInfoBeanList = DataSupport.findAll(UpdateApkInfoBean.class);
        if (updateApkInfoBeanList != null && updateApkInfoBeanList.size() > 0) {
            // Only the first row is used; the table is treated as holding one record.
            return updateApkInfoBeanList.get(0);
        }
        return null;
    }

    public static void saveUpdateApkInfo(UpdateApkInfoBean updateBean) {
        UpdateApkInfoBean localBean = findUpdateApkInfo();
        if (localBean != null) {
            // updateAll with no conditions writes the bean's values into every row of the table,
            // not only the one found.
            updateBean.updateAll();
        } else {
            updateBean.save();
        }
    }

    public static void savePotion(PotionDto potion) {
        potion.save();
    }

    public static PotionDto findPotion(String potionType, String potionName) {
        // Both type and name must match; the first such row is returned, or null when none match.
        List<PotionDto> list = DataSupport.where("potiontype = ? and potionname = ?", potionType, potionName).find(PotionDto.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    public static void clearPotions() {
        // A null condition deletes every potion row.
        DataSupport.deleteAll(PotionDto.class, null);
    }

    public static boolean hasEvent(String eventId) {
        List<EventBean> eventList = DataSupport.where("eventId = ? ", eventId).find(EventBean.class);
        if (eventList != null && eventList.size() > 0) {
            //contain
            return true;
        }

        return false;
    }

    public static EventBean findEvent(String eventId) {
        List<EventBean> eventList = DataSupport.where("eventId = ? ", eventId).find(EventBean.class);
        if (eventList != null && eventList.size() > 0) {
            //contain
            return eventList.get(0);
        }

        // When no row matches, this returns a new unsaved EventBean and never null.
        return new EventBean();
    }

    public static void deleteEvent(String eventId) {
        EventBean event = findEvent(eventId);
        if (event != null) {
            event.delete();
        }
    }

    public static void saveEvent(String eventId, EventBean event) {
        // The id is set on the bean first, so an inserted row carries it; an id that already
        // exists updates every row with that eventId instead of inserting.
        event.setEventId(eventId);
        if (hasEvent(eventId)) {
            event.updateAll("eventId = ? ", eventId);
        } else {
            event.save();
        }
    }

    public static boolean hasBabyCycle(String babyCycleId) {
        List<BabyCycle> babyCycleList = DataSupport.where("babyCycleId = ? ", babyCycleId).find(BabyCycle.class);
        if (babyCycleList != null && babyCycleList.size() > 0) {
            //contain
            return true;
        }
        return false;
    }

    public static BabyCycle findBabyCycle(String babyCycleId) {
        List<BabyCycle> babyCycleList = DataSupport.where("babyCycleId = ? ", babyCycleId).find(BabyCycle.class);
        if (babyCycleList != null && babyCycleList.size() > 0) {
            //contain
            return babyCycleList.get(0);
        }
        // As with findEvent, a missing cycle yields a new unsaved BabyCycle rather than null.
        return new BabyCycle();
    }

    public static void saveBabyCycle(String babyCycleId, BabyCycle babyCycle) {
        babyCycle.setBabyCycleId(babyCycleId);
        if (hasBabyCycle(babyCycleId)) {
            babyCycle.updateAll("babyCycleId = ? ", babyCycleId);
        } else {
            babyCycle.save();
        }
    }

    public static List<PotionDto> findPotionsByType(String potionType){
        // Unlike the single-row finders, this returns LitePal's list directly, with no null or
        // empty handling.
        return DataSupport.where("potiontype = ? ", potionType).find(PotionDto.class);

    }

    public static void saveDoctorOnline(DoctorOnlineBean doctorOnlineBean) {
        // The key is userId plus yearMonth; if a row exists for that pair, every row with that
        // pair is updated, otherwise the bean is inserted.
        DoctorOnlineBean  doctorOnlineBeanDb = findDoctorOnline(doctorOnlineBean.getUserId(),doctorOnlineBean.getYearMonth());
        if (doctorOnlineBeanDb != null) {
            doctorOnlineBean.updateAll("userId = ? and yearMonth = ?", doctorOnlineBean.getUserId(),doctorOnlineBean.getYearMonth());
        } else {
            doctorOnlineBean.save();
        }
    }

    public static DoctorOnlineBean findDoctorOnline(String userId,String yearMonth) {
        // Returns null rather than an empty bean when the pair has no row, which saveDoctorOnline
        // relies on to choose between update and insert.
        List<DoctorOnlineBean> doctorOnlineBeanList = DataSupport.where("userId = ? and yearMonth = ?", userId,yearMonth).find(DoctorOnlineBean.class);
        if (doctorOnlineBeanList != null && doctorOnlineBeanList.size() > 0) {
            return doctorOnlineBeanList.get(0);
        }
        return null;
    }
}
