package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.BabyClinicActivity;
import com.pelderex.baby_on_the_way.ui.activity.HistoryMedicalReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** X10-X12: older screens nothing starts, opened from their host intents. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void X11_clinicTabsAndReportList() {
        Activity clinic = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), BabyClinicActivity.class));
        ViewPager pager = (ViewPager) clinic.findViewById(R.id.vp_info);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, clinic.findViewById(R.id.btn_medical_report).getVisibility());
        click(clinic, R.id.btn_medical_information);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, clinic.findViewById(R.id.btn_medical_report).getVisibility());
        click(clinic, R.id.btn_medical_report);
        assertTrue(next(clinic) instanceof HistoryMedicalReportActivity);
    }
}
