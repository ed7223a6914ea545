/*
 * Checks the doctor and rainbow-sister pages reached from the community tab. These are the on-duty
 * doctors list, a doctor's homepage with its reply count and rating, and each role's list of
 * replied posts. Posts and comments are seeded on the server with DoctorTest's act and post,
 * acting as the seed users. Counts are compared with what GetMainPageQuantity on the server
 * answers at that moment. The list and row helpers lay out the first list that has rows, so that
 * its children can be searched by text.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.next;
import static com.pelderex.baby_on_the_way.AppDriver.run;
import static com.pelderex.baby_on_the_way.AppDriver.text;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static com.pelderex.baby_on_the_way.DoctorTest.act;
import static com.pelderex.baby_on_the_way.DoctorTest.post;
import static com.pelderex.baby_on_the_way.DoctorTest.root;
import static com.pelderex.baby_on_the_way.DoctorTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.pelderex.baby_on_the_way.ui.activity.DoctorsHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D12–D15: the doctors on duty, a doctor's page and rating, the rainbow sister's page, their replies. */
@RunWith(RobolectricTestRunner.class)
public class DoctorPagesTest {

    /** The first list under root that has rows, laid out as the screen shows it. */
    static ListView list(View root) {
        // Searches depth first and stops at views that are not shown. A ListView qualifies only if
        // its adapter has at least one item. It is then measured and laid out at exactly 720 by
        // 4000 so that its child rows are created.
        if (!root.isShown()) return null;
        if (root instanceof ListView && ((ListView) root).getAdapter() != null && ((ListView) root).getAdapter().getCount() > 0) {
            ListView l = (ListView) root;
            l.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            l.layout(0, 0, 720, 4000);
            return l;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = list(((ViewGroup) root).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The laid-out row of the list under root whose texts include this one. */
    static View row(View root, String text) {
        // Only rows created by that layout are checked, so a match beyond the laid-out height is
        // not found. Null also comes back when no list qualifies.
        ListView l = list(root);
        for (int i = 0; l != null && i < l.getChildCount(); i++) {
            if (shows(l.getChildAt(i), text)) return l.getChildAt(i);
        }
        return null;
    }

    @Test
    public void D12_D13_D15_dutyDoctorsHisPageAndReplies() {
        // d1 comments on r1's post, so the doctor has a reply to list.
        String p = post("r1", "移植后注意什么", false, false);
        act("CommentPosts", "createrid", "d1", "postsid", p, "content", "多休息", "touserid", "");
        Activity main = AppDriver.start();
        click(main, R.id.ll_new_main_tab_item_bbs);
        // The doctor icon in the community header opens the on-duty list. Both seeded doctor names
        // must appear before the first row is opened.
        assertTrue(main.findViewById(R.id.ll_bbs_main_head_doctor).findViewById(R.id.iv_bbs_main_head_doctor_icon).performClick());
        run(300);
        Activity duty = next(main);
        waitFor(() -> row(root(duty), "王芳") != null && row(root(duty), "李明") != null);
        assertTrue(row(root(duty), "王芳").performClick());
        Activity page = next(duty);
        assertTrue(page instanceof DoctorsHomepageActivity);
        waitFor(() -> "从事辅助生殖二十年。".equals(text(page, R.id.tv_doctor_introduction)));
        // The reply total must equal d1's replypostscount on the server. In this test, which has
        // no login, the rating layout is hidden.
        assertEquals(DoctorTest.quantity("d1", "replypostscount"), text(page, R.id.tv_reply_post_total_num));
        assertEquals(View.GONE, page.findViewById(R.id.layout_rank).getVisibility());

        click(page, R.id.layout_doctor_reply_post);
        Activity replies = next(page);
        waitFor(() -> shows(root(replies), "移植后注意什么"));
    }

    @Test
    public void D13_patientRatesTheDoctorFromHisReply() {
        // Unlike the first test, a patient is logged in here. The doctor's page is reached by
        // tapping the commenter's photo on the reply row.
        String account = AppDriver.newAccount(true);
        String p = post("r1", "请问促排几天", false, false);
        act("CommentPosts", "createrid", "d1", "postsid", p, "content", "一般十天左右", "touserid", "");
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        click(main, R.id.ll_new_main_tab_item_bbs);
        waitFor(() -> row(root(main), "请问促排几天") != null);
        assertTrue(row(root(main), "请问促排几天").performClick());
        run(300);
        waitFor(() -> row(root(main), "一般十天左右") != null);
        assertTrue(row(root(main), "一般十天左右").findViewById(R.id.item_comment_photo).performClick());
        Activity page = next(main);
        waitFor(() -> page.findViewById(R.id.btn_click_submit_rank).getVisibility() == View.VISIBLE);
        ((RatingBar) page.findViewById(R.id.rank_star_edit)).setRating(4);
        click(page, R.id.btn_click_submit_rank);
        waitFor(() -> page.getString(R.string.person_save_user_to_doctor_rank_success).equals(AppDriver.toast()));
        assertEquals(View.GONE, page.findViewById(R.id.btn_click_submit_rank).getVisibility());
        waitFor(() -> DoctorTest.quantity("d1", "scorenumber").equals(text(page, R.id.tv_score_people)));
        assertTrue(Integer.parseInt(text(page, R.id.tv_score_people)) >= 1);
    }

    @Test
    public void D14_D15_rainbowSisterPageAndHerReplies() {
        String p = post("d2", "心情不好怎么办", false, false);
        act("CommentPosts", "createrid", "r1", "postsid", p, "content", "抱抱你", "touserid", "");
        Activity main = AppDriver.start();
        click(main, R.id.ll_new_main_tab_item_bbs);
        assertTrue(main.findViewById(R.id.ll_bbs_main_head_rainbow_sister).findViewById(R.id.iv_bbs_main_head_doctor_icon).performClick());
        run(300);
        Activity page = next(main);
        // The page's reply total is compared with r1's count on the server. r1's comment on d2's
        // post must then show in her replied-post list.
        waitFor(() -> DoctorTest.quantity("r1", "replypostscount").equals(text(page, R.id.tv_rainbow_reply_post_total_num)));
        assertEquals("彩虹姐姐", text(page, R.id.tv_rainbow_sister_name));
        click(page, R.id.layout_rainbow_reply_post);
        Activity replies = next(page);
        waitFor(() -> shows(root(replies), "心情不好怎么办"));
    }
}
