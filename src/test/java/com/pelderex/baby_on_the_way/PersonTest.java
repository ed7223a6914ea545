package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P1, P4: the person tab after login and the settings / About screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    static Activity personTab(String account) {
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        AppDriver.waitFor(() -> AppDriver.text(main, R.id.person_name).length() > 0);
        return main;
    }

    @Test
    public void P1_personTabShowsTheUsersName() {
        String account = AppDriver.newAccount(true);
        Activity main = personTab(account);
        assertEquals("豆妈" + account.substring(7), AppDriver.text(main, R.id.person_name));
    }

    @Test
    public void P4_settingsAboutShowsTheVersion() throws Exception {
        Activity main = personTab(AppDriver.newAccount(true));
        click(main, R.id.person_item_setting);
        Activity settings = AppDriver.next(main);
        click(settings, R.id.layout_person_item_about);
        PackageInfo info = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0);
        assertTrue(AppDriver.text(settings, R.id.about_version_code).contains(String.valueOf(info.versionName)));
    }
}
