/*
 * Checks the main screen's tab bar: the app starts on MainPageFragment and the bbs tab opens
 * without login. After AppDriver.login, the person and assistant tabs show their fragments. Each
 * tab is identified by the simple class name of the visible fragment in fragment_tab_container.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;

import com.pelderex.baby_on_the_way.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S3: the main screen's four tabs, the assistant and person tabs behind the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * findFragmentById returns a single fragment for the container, which can be a hidden tab when
     * several tabs are added there.
     */
    static Fragment shownTab(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_tab_container);
    }

    /**
     * Returns the first fragment that is both visible and placed in the tab container, or null
     * when none is.
     */
    static Fragment visibleTab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.fragment_tab_container) return f;
        }
        return null;
    }

    @Test
    public void S3_fourTabsAndLoginForAssistantAndPerson() {
        String account = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        assertTrue(main instanceof MainActivity);
        assertEquals("MainPageFragment", visibleTab(main).getClass().getSimpleName());

        click(main, R.id.ll_new_main_tab_item_bbs);
        assertEquals("BbsMainFragment", visibleTab(main).getClass().getSimpleName());

        // login leaves main on the person tab, which is checked before switching to the assistant
        // tab.
        AppDriver.login(main, account);
        assertEquals("PersonFragment", visibleTab(main).getClass().getSimpleName());

        click(main, R.id.ll_new_main_tab_item_assistant);
        assertEquals("CalendarFragment", visibleTab(main).getClass().getSimpleName());
        assertNotNull(AppContext.getInstance().getUserId());
    }
}
