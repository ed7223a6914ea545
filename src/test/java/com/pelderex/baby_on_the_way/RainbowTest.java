/*
 * Robolectric UI tests for the rainbow sister account r1, built on helpers from AppDriver,
 * DoctorTest and MainScreenTest. Each test seeds what it needs through DoctorTest's post and act,
 * logs in with loginAs, then clicks views and waits until the screen or the server agrees. D6
 * compares the mine tab's reply and mention counts with the server's own quantities. D7 posts
 * through the circle tab's form, D8 edits the introduction and photo, and X8 opens the operation
 * activity directly.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.next;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static com.pelderex.baby_on_the_way.DoctorTest.act;
import static com.pelderex.baby_on_the_way.DoctorTest.loginAs;
import static com.pelderex.baby_on_the_way.DoctorTest.post;
import static com.pelderex.baby_on_the_way.DoctorTest.root;
import static com.pelderex.baby_on_the_way.DoctorTest.server;
import static com.pelderex.baby_on_the_way.DoctorTest.shows;
import static com.pelderex.baby_on_the_way.DoctorTest.tap;
import static com.pelderex.baby_on_the_way.DoctorTest.textIn;
import static com.pelderex.baby_on_the_way.DoctorTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.ui.activity.RainbowSisterTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D6–D8: the rainbow sister's home, her posts and her profile, logged in as seed rainbow sister r1. */
@RunWith(RobolectricTestRunner.class)
public class RainbowTest {

    @Test
    public void D6_rainbowHomeCircleAndMineCounts() {
        // The returned value is the new post's id, passed as postsid so that d2 comments on r1's
        // own post; the later check needs at least one reply on her posts.
        String hers = post("r1", "彩虹的帖子", false, false);
        act("CommentPosts", "createrid", "d2", "postsid", hers, "content", "写得好", "touserid", "");
        // d2 posts again with the last flag set; the later check needs r1's at-me count to be at
        // least two.
        post("d2", "问彩虹姐姐", false, true);
        Activity home = loginAs(DoctorTest.RAINBOW);
        assertTrue(home instanceof RainbowSisterTabActivity);
        // After login the circle tab is the one shown, and the title bar's second right button,
        // which D7 uses to open the post form, is visible.
        assertEquals("CircleTabFragment", MainScreenTest.visibleTab(home).getClass().getSimpleName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_bar_btn_right2).getVisibility());

        click(home, R.id.rainbows_sister_tab_item_mine);
        View mine = MainScreenTest.visibleTab(home).getView();
        assertEquals("RainbowSisterRelateFragment", MainScreenTest.visibleTab(home).getClass().getSimpleName());
        // Waiting for the name means the fragment has loaded her data before its counts are read.
        waitFor(() -> "彩虹姐姐".equals(textIn(mine, R.id.tv_rainbow_sister_name)));
        // The expected counts come from the server rather than fixed numbers, so other seed data
        // does not change the test; only the lower bounds are fixed.
        String replies = DoctorTest.quantity("r1", "mypostreplycount"), atMe = DoctorTest.quantity("r1", "tomecount");
        assertTrue(Integer.parseInt(replies) >= 1 && Integer.parseInt(atMe) >= 2);
        // Each TextView must show exactly the server's string, not just some number.
        waitFor(() -> replies.equals(textIn(mine, R.id.tv_spark_send_post)) && atMe.equals(textIn(mine, R.id.tv_spark_at_me)));
        click(home, R.id.layout_send_post);
        // next returns the activity the click started, which must list the post created at the top
        // of this test.
        Activity posts = next(home);
        waitFor(() -> shows(root(posts), "彩虹的帖子"));
    }

    @Test
    public void D7_rainbowSisterPostsFromTheCircleTab() {
        Activity home = loginAs(DoctorTest.RAINBOW);
        click(home, R.id.title_bar_btn_right2);
        Activity form = next(home);
        click(form, R.id.hrtrTv);
        // Submitting with an empty title shows the empty-title toast.
        assertEquals(form.getString(R.string.bbs_add_post_title_empty), AppDriver.toast());
        ((TextView) form.findViewById(R.id.post_input_title)).setText("彩虹姐姐的经验");
        ((TextView) form.findViewById(R.id.post_input_content)).setText("放松心情");
        click(form, R.id.hrtrTv);
        waitFor(() -> form.getString(R.string.bbs_add_post_done).equals(AppDriver.toast()));
        // The server's first page of 20 posts by r1, including anonymous ones, must contain the
        // new title.
        assertTrue(act("GetUserPostsV22List", "userid", "r1", "pagelimit", 20, "pageno", 1, "withanonymous", true).contains("彩虹姐姐的经验"));
    }

    @Test
    public void D8_rainbowSisterEditsIntroductionAndPhoto() throws Exception {
        Activity home = loginAs(DoctorTest.RAINBOW);
        click(home, R.id.rainbows_sister_tab_item_mine);
        click(home, R.id.layout_show_data);
        click(home, R.id.layout_brief_introduction);
        ((TextView) top(home).findViewById(R.id.doctor_intro_edit)).setText("陪你走过试管路");
        tap(top(home), R.id.title_bar_btn_right);
        // The server is checked first, then the profile screen must show the same text.
        waitFor(() -> server("GetRainbowInfo", "id", "r1").contains("陪你走过试管路"));
        assertEquals("陪你走过试管路", textIn(top(home), R.id.tv_rainbow_introduction));

        click(home, R.id.layout_photo);
        // pickAndCrop supplies the picture; the wait ends once the server's record no longer names
        // seed.png as her photo.
        DoctorTest.pickAndCrop(home);
        waitFor(() -> !server("GetRainbowInfo", "id", "r1").contains("seed.png"));
    }

    @Test
    public void X8_operationHomeTitledForTheRainbowSister() {
        // The activity is opened by a plain intent without logging in.
        Activity a = AppDriver.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.pelderex.baby_on_the_way.ui.activity.CustomerOperationActivity.class));
        assertEquals(a.getString(R.string.rainbow_sister), AppDriver.text(a, R.id.hrtcTv));
        assertTrue(a.findViewById(R.id.frame_content).isShown());
    }
}
