/*
 * Exercises the community tab of the running app under Robolectric. Each test seeds posts and
 * comments directly through CircleDao, drives the main activity through AppDriver, and then reads
 * the lists the fragments fill. The static helpers list, loaded, row and pulled find a fragment's
 * pull list, count the posts its adapter holds, bind the row of one post, and reach the list's
 * pull listener by reflection. That listener lets refresh and load-more be fired without a
 * gesture. search types a keyword into the search fragment and returns its results list, and
 * answers runs one shared flow for the rainbow-sister and doctor cases.
 */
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
import com.pelderex.baby_on_the_way.ui.fragment.RainbowSisterPostsListFragment;

import shu.dong.shu.plugin.widget.PullListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C1-C6: the community home, its post lists (hot, newest, rainbow-sister and doctor answers) and search. */
@RunWith(RobolectricTestRunner.class)
public class BbsListTest {
    /**
     * One CircleDao per test instance, bound to the Robolectric application; it seeds posts and
     * comments without going through the screens.
     */
    CircleDao dao = new CircleDao(RuntimeEnvironment.getApplication());

    /**
     * The hot, newest, answer and search fragments here all lay out their list under the same id
     * bbs_top_post_list, so this one lookup serves each of them; the fragment's view must already
     * exist or getView returns null.
     */
    static View list(BaseBbsPostListFragment f) {
        return f.getView().findViewById(R.id.bbs_top_post_list);
    }

    /** Posts the list's adapter holds (all loaded pages). */
    static int loaded(View pull) {
        // Header and footer rows are part of the adapter count, so both are subtracted: an adapter
        // count of 22 with one header and one footer gives 20 posts.
        ListView l = laidOut(pull);
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Every network unavailable, as the app's checks read it. */
    @Test
    public void C1_answerCountsNoNetworkAndAddAsksLogin() throws Exception {
        // The account is created before launch but not logged in here; its credentials are typed
        // into the login screen further down.
        String account = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        // One post gets one comment from d1 and two from r1, so the doctor card must count at
        // least 1 and the rainbow card at least 2; earlier data can raise them, hence lower bounds
        // rather than equality.
        String p = savePostAs("u-none", "问医生");
        dao.commentPost("d1", p, null, null, "答复");
        dao.commentPost("r1", p, null, null, "抱抱");
        dao.commentPost("r1", p, null, null, "加油");
        click(main, R.id.ll_new_main_tab_item_bbs);
        View home = frag(main, BbsMainFragment.class).getView();
        View rainbow = home.findViewById(R.id.ll_bbs_main_head_rainbow_sister), doctor = home.findViewById(R.id.ll_bbs_main_head_doctor);
        // The count text fills in asynchronously; waiting for a non-empty value keeps parseInt
        // from failing on an empty string.
        waitFor(() -> text(doctor, R.id.tv_bbs_main_head_doctor_bbs_count).length() > 0);
        int doctors = Integer.parseInt(text(doctor, R.id.tv_bbs_main_head_doctor_bbs_count));
        // Both header cards use the count view id tv_bbs_main_head_doctor_bbs_count, so the
        // rainbow count is read through that same id inside the rainbow card.
        int rainbows = Integer.parseInt(text(rainbow, R.id.tv_bbs_main_head_doctor_bbs_count));
        assertTrue(doctors >= 1 && rainbows >= 2);

        // Tapping the add control while logged out opens LoginModuleActivity instead of the
        // new-post screen.
        tap(home, R.id.hrtrTv2);
        Activity login = AppDriver.next(main);
        assertTrue(login instanceof LoginModuleActivity);
        AppDriver.type(login, R.id.login_input_account, account);
        AppDriver.type(login, R.id.login_input_pwd, AppDriver.PASSWORD);
        click(login, R.id.button_login);
        // The login screen finishes itself on success; returnResult then delivers its result to
        // main, which must respond by opening NewBbsPostActivity.
        waitFor(login::isFinishing);
        AppDriver.returnResult(login, main);
        assertTrue(AppDriver.next(main) instanceof NewBbsPostActivity);

        // With the network off, switching tabs must produce a failure toast built from two string
        // resources, and the doctor count must keep its earlier value rather than being cleared.
        AppDriver.network(false);
        click(main, R.id.ll_new_main_tab_item_mainpage);
        assertEquals(main.getString(R.string.bbs_task_failed, main.getString(R.string.say_net_not_contact)), AppDriver.toast());
        assertEquals(String.valueOf(doctors), text(doctor, R.id.tv_bbs_main_head_doctor_bbs_count));
    }

    /** The listener a pull on the list calls (the pull gesture itself needs a real screen). */
    static PullListView.OnPullListChangeListener pulled(View pull) throws Exception {
        // Reads PullListView's private field onPullListChangeListener; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException and every caller fails.
        java.lang.reflect.Field f = PullListView.class.getDeclaredField("onPullListChangeListener");
        f.setAccessible(true);
        return (PullListView.OnPullListChangeListener) f.get(pull);
    }

    /** The row the list shows for this post (bound by its adapter), or null. */
    static View row(View pull, String postId) {
        // Walks every adapter position, headers and footers included; items that are not
        // NewMyPostDto are skipped. getView is called with a null convertView, so a freshly bound
        // row is returned for reading its text views.
        ListView l = laidOut(pull);
        for (int i = 0; i < l.getCount(); i++) {
            Object item = l.getItemAtPosition(i);
            if (item instanceof NewMyPostDto && ((NewMyPostDto) item).getId().equals(postId)) return l.getAdapter().getView(i, null, l);
        }
        return null;
    }

    @Test
    public void C2_hotPostRowsAndLoadMore() throws Exception {
        Activity main = AppDriver.start();
        // 21 posts plus the anonymous one below make at least 22, more than one page of 20, so
        // load-more has a second page to fetch.
        for (int i = 0; i < 21; i++) savePostAs("d2", "热帖" + i);
        com.pelderex.baby_on_the_way.dto.NewAddPostDto p = new com.pelderex.baby_on_the_way.dto.NewAddPostDto();
        p.setCreaterId("d2");
        p.setTitle("匿名求助");
        p.setContent("周期不规律");
        p.setIsanonymous(true);
        p.setTodoctor(true);
        String id = dao.savePost(true, p);
        // Five comments give the reply count of 5 that the row must show.
        for (int i = 0; i < 5; i++) dao.commentPost("r1", id, null, null, "回复" + i);
        click(main, R.id.ll_new_main_tab_item_bbs);
        View pull = list(frag(main, BbsTopPostFragment.class));
        waitFor(() -> row(pull, id) != null);
        View r = row(pull, id);
        assertEquals("匿名", text(r, R.id.tv_post_people_name));
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_post_doctor).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.tv_post_rainbow_sister).getVisibility());
        assertEquals("5", text(r, R.id.tv_post_reply_count));
        assertEquals("匿名求助", text(r, R.id.tv_post_title));
        assertEquals("周期不规律", text(r, R.id.tv_post_discription));

        // The first fetch holds exactly 20 posts; calling onLoad directly replaces the pull-up
        // gesture and must append the next page.
        assertEquals(20, loaded(pull));
        pulled(pull).onLoad();
        waitFor(() -> loaded(pull) > 20);
    }

    @Test
    public void C3_newestFirstAndPullRefresh() throws Exception {
        Activity main = AppDriver.start();
        click(main, R.id.ll_new_main_tab_item_bbs);
        tap(frag(main, BbsMainFragment.class).getView(), R.id.bbs_btn_newest);
        View pull = list(frag(main, BbsNewestPostFragment.class));
        // Waiting for the first load to finish keeps it from racing the refresh below, so the new
        // post can only arrive through onRefresh.
        waitFor(() -> !frag(main, BbsNewestPostFragment.class).refreshing);
        String id = savePostAs("d2", "刚刚发的");
        pulled(pull).onRefresh();
        // Newest-first order puts the post saved just now at index 0 of the titles that rows
        // reads.
        waitFor(() -> rows(pull, R.id.tv_post_title).indexOf("刚刚发的") == 0);
    }

    /** C4/C5: the answer list of a header card holds only posts @ that role; its search keeps to them. */
    private void answers(int card, String tag, boolean rainbow, Class<? extends BaseBbsPostListFragment> listClass) throws Exception {
        Activity main = AppDriver.start();
        // to is addressed to the doctor when rainbow is false and to the rainbow sisters when
        // true; other is addressed to neither, so it must be absent from the answer list.
        String to = savePostTo(tag + "问题", !rainbow, rainbow), other = savePostTo(tag + "闲聊", false, false);
        click(main, R.id.ll_new_main_tab_item_bbs);
        tap(frag(main, BbsMainFragment.class).getView(), card);
        View pull = list(frag(main, listClass));
        waitFor(() -> row(pull, to) != null);
        assertEquals(null, row(pull, other));

        // The search control is looked up in the RainbowSisterPostsListFragment found on screen,
        // for both the doctor and the rainbow card.
        tap(frag(main, RainbowSisterPostsListFragment.class).getView(), R.id.hrtrTv);
        View found = search(main, tag);
        // Both posts' titles start with the tag, so exactly one result proves that the search
        // keeps to the answered post.
        waitFor(() -> loaded(found) == 1 && row(found, to) != null);
    }

    /** On the search screen: types the keyword and presses the keyboard's search key; the results list. */
    static View search(Activity main, String keyword) {
        // Waits for the results fragment's own refresh to settle before typing, so that load
        // cannot overwrite the results of this search.
        waitFor(() -> !frag(main, BbsPostSearchByContentFragment.class).refreshing);
        BbsPostSearchFragment s = frag(main, BbsPostSearchFragment.class);
        TextView input = s.getView().findViewById(R.id.title_bar_search_layout);
        input.setText(keyword);
        // IME_ACTION_SEARCH has the same effect as the keyboard's search key; run(300) then lets
        // the request and list update proceed before the results list is returned.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run(300);
        return list(frag(main, BbsPostSearchByContentFragment.class));
    }

    /**
     * Saves a post by d2 whose content equals its title, with the doctor and rainbow flags set as
     * given, and returns the new id.
     */
    private String savePostTo(String title, boolean doctor, boolean rainbow) throws Exception {
        com.pelderex.baby_on_the_way.dto.NewAddPostDto p = new com.pelderex.baby_on_the_way.dto.NewAddPostDto();
        p.setCreaterId("d2");
        p.setTitle(title);
        p.setContent(title);
        p.setTodoctor(doctor);
        p.setTorainbow(rainbow);
        return dao.savePost(true, p);
    }

    @Test
    public void C4_rainbowSisterAnswersAndTheirSearch() throws Exception {
        answers(R.id.ll_bbs_main_head_rainbow_sister, "彩虹C4", true, RainBowBbsPostFragment.class);
    }

    @Test
    public void C5_doctorAnswersAndTheirSearch() throws Exception {
        answers(R.id.ll_bbs_main_head_doctor, "医生C5", false, DoctorBbsPostFragment.class);
    }

    @Test
    public void C6_searchEmptyKeywordThenByTitleOrText() throws Exception {
        Activity main = AppDriver.start();
        // a matches by title and c only by content, while the post titled 别的 matches neither, so
        // the search must return exactly these two.
        String a = savePostTo("试管C6经验", false, false);
        savePostTo("别的", false, false);
        com.pelderex.baby_on_the_way.dto.NewAddPostDto p = new com.pelderex.baby_on_the_way.dto.NewAddPostDto();
        p.setCreaterId("d2");
        p.setTitle("分享");
        p.setContent("内容里有试管C6");
        String c = dao.savePost(true, p);
        click(main, R.id.ll_new_main_tab_item_bbs);
        tap(frag(main, BbsMainFragment.class).getView(), R.id.hrtrTv);
        // A single space counts as an empty keyword, so the search is refused with the
        // search_keyword_empty toast.
        search(main, " ");
        assertEquals(main.getString(R.string.search_keyword_empty), AppDriver.toast());
        // typing a keyword (no search key) lists the matching posts
        ((TextView) frag(main, BbsPostSearchFragment.class).getView().findViewById(R.id.title_bar_search_layout)).setText("试管C6");
        View found = list(frag(main, BbsPostSearchByContentFragment.class));
        // Exactly two rows prove that title and content both match and that the third post is left
        // out.
        waitFor(() -> loaded(found) == 2 && row(found, a) != null && row(found, c) != null);
    }

    /**
     * Like savePostTo but with a chosen creator and neither addressee flag set.
     */
    private String savePostAs(String user, String title) throws Exception {
        com.pelderex.baby_on_the_way.dto.NewAddPostDto p = new com.pelderex.baby_on_the_way.dto.NewAddPostDto();
        p.setCreaterId(user);
        p.setTitle(title);
        p.setContent(title);
        return dao.savePost(true, p);
    }
}
