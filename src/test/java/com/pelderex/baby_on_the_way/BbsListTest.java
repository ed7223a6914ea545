package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.run;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static com.pelderex.baby_on_the_way.BbsPostTest.frag;
import static com.pelderex.baby_on_the_way.BbsPostTest.laidOut;
import static com.pelderex.baby_on_the_way.BbsPostTest.rows;
import static com.pelderex.baby_on_the_way.BbsPostTest.savePost;
import static com.pelderex.baby_on_the_way.BbsPostTest.tap;
import static com.pelderex.baby_on_the_way.BbsPostTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.NewBbsPostActivity;
import com.pelderex.baby_on_the_way.ui.fragment.BaseBbsPostListFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsMainFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsNewestPostFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsPostSearchByContentFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsPostSearchFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsTopPostFragment;
import com.pelderex.baby_on_the_way.ui.fragment.DoctorBbsPostFragment;
import com.pelderex.baby_on_the_way.ui.fragment.RainBowBbsPostFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C1-C6: the community home, its post lists (hot, newest, rainbow-sister and doctor answers) and search. */
@RunWith(RobolectricTestRunner.class)
public class BbsListTest {
    CircleDao dao = new CircleDao(RuntimeEnvironment.getApplication());

    static View list(BaseBbsPostListFragment f) {
        return f.getView().findViewById(R.id.bbs_top_post_list);
    }

    /** Posts the list's adapter holds (all loaded pages). */
    static int loaded(View pull) {
        ListView l = laidOut(pull);
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Every network unavailable, as the app's checks read it. */
    static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (android.net.NetworkInfo n : cm.getAllNetworkInfo()) shadowOf(n).setAvailableStatus(false);
    }

    @Test
    public void C1_answerCountsNoNetworkAndAddAsksLogin() throws Exception {
        String account = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        String p = savePostAs("u-none", "问医生");
        dao.commentPost("d1", p, null, null, "答复");
        dao.commentPost("r1", p, null, null, "抱抱");
        dao.commentPost("r1", p, null, null, "加油");
        click(main, R.id.ll_new_main_tab_item_bbs);
        View home = frag(main, BbsMainFragment.class).getView();
        View rainbow = home.findViewById(R.id.ll_bbs_main_head_rainbow_sister), doctor = home.findViewById(R.id.ll_bbs_main_head_doctor);
        waitFor(() -> text(doctor, R.id.tv_bbs_main_head_doctor_bbs_count).length() > 0);
        int doctors = Integer.parseInt(text(doctor, R.id.tv_bbs_main_head_doctor_bbs_count));
        int rainbows = Integer.parseInt(text(rainbow, R.id.tv_bbs_main_head_doctor_bbs_count));
        assertTrue(doctors >= 1 && rainbows >= 2);

        tap(home, R.id.hrtrTv2);
        Activity login = AppDriver.next(main);
        assertTrue(login instanceof LoginModuleActivity);
        AppDriver.type(login, R.id.login_input_account, account);
        AppDriver.type(login, R.id.login_input_pwd, AppDriver.PASSWORD);
        click(login, R.id.button_login);
        waitFor(login::isFinishing);
        AppDriver.returnResult(login, main);
        assertTrue(AppDriver.next(main) instanceof NewBbsPostActivity);

        noNetwork();
        click(main, R.id.ll_new_main_tab_item_mainpage);
        assertEquals(main.getString(R.string.bbs_task_failed, main.getString(R.string.say_net_not_contact)), AppDriver.toast());
        assertEquals(String.valueOf(doctors), text(doctor, R.id.tv_bbs_main_head_doctor_bbs_count));
    }

    private String savePostAs(String user, String title) throws Exception {
        com.pelderex.baby_on_the_way.dto.NewAddPostDto p = new com.pelderex.baby_on_the_way.dto.NewAddPostDto();
        p.setCreaterId(user);
        p.setTitle(title);
        p.setContent(title);
        return dao.savePost(true, p);
    }
}
