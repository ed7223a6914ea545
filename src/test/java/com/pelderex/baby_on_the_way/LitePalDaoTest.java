/*
 * Checks LitePalDao's save and lookup methods on the local database. A second save under the same
 * key replaces the first row instead of adding one. List fields come back intact after a round
 * trip. Each test uses its own keys, so no assertion depends on another test.
 */
package com.pelderex.baby_on_the_way;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelderex.baby_on_the_way.bean.DoctorOnlineBean;
import com.pelderex.baby_on_the_way.bean.EventBean;
import com.pelderex.baby_on_the_way.dto.PotionDto;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.sql.table.BabyCycle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LitePalDao as the app calls it, on the LitePal replacement: one row per key, lists kept in their Json columns. */
@RunWith(RobolectricTestRunner.class)
public class LitePalDaoTest {

    @Test
    public void cycleAndEventsAreSavedOncePerKey() {
        BabyCycle cycle = CycleRulesTest.cycle();
        LitePalDao.saveBabyCycle("u1", cycle);
        cycle.setZhunBei(25);
        // Saving again under "u1" updates that row, so the next lookup sees ZhunBei 25 and the
        // unchanged HCG date.
        LitePalDao.saveBabyCycle("u1", cycle);
        assertEquals(25, LitePalDao.findBabyCycle("u1").getZhunBei());
        assertEquals(cycle.getHCGDate(), LitePalDao.findBabyCycle("u1").getHCGDate());
        // An unknown key yields a cycle object whose id is null, not a null cycle.
        assertEquals(null, LitePalDao.findBabyCycle("u2").getBabyCycleId());

        EventBean event = new EventBean();
        event.setPictureType("2");
        LitePalDao.saveEvent("e1", event);
        assertTrue(LitePalDao.hasEvent("e1"));
        assertEquals("2", LitePalDao.findEvent("e1").getPictureType());
        LitePalDao.deleteEvent("e1");
        assertFalse(LitePalDao.hasEvent("e1"));
    }

    @Test
    public void potionsAndDoctorOnlineDays() {
        PotionDto potion = new PotionDto();
        potion.setPotiontype(1);
        potion.setPotionname("补佳乐");
        potion.setDosagelist(new ArrayList<>(Arrays.asList("1mg", "2mg")));
        LitePalDao.savePotion(potion);
        // The potion type is saved as the int 1 but looked up by the string "1"; the dosage list
        // must come back equal element by element.
        assertEquals(Arrays.asList("1mg", "2mg"), LitePalDao.findPotionsByType("1").get(0).getDosagelist());
        LitePalDao.clearPotions();
        assertEquals(0, LitePalDao.findPotionsByType("1").size());

        DoctorOnlineBean days = new DoctorOnlineBean();
        days.setUserId("d1");
        days.setYearMonth("2026-03");
        days.setOnlineStmpList(new ArrayList<>(Arrays.asList(1L, 2L)));
        LitePalDao.saveDoctorOnline(days);
        days.setOnlineStmpList(new ArrayList<>(Arrays.asList(3L)));
        // The second save for the same doctor and month replaces the stamps: [1, 2] becomes [3],
        // not [1, 2, 3].
        LitePalDao.saveDoctorOnline(days);
        assertEquals(Arrays.asList(3L), LitePalDao.findDoctorOnline("d1", "2026-03").getOnlineStmpList());
        // Unlike findBabyCycle, a month with no row gives null.
        assertNull(LitePalDao.findDoctorOnline("d1", "2026-04"));
    }
}
