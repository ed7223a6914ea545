/*
 * Drives the person tab's lists for a freshly logged-in user, and the post list of another user
 * reached from the community tab. Data is seeded through BbsCircleTest's shared dao and post
 * helpers. Each screen opened by a click is caught with AppDriver.next and searched by visible
 * text through shows, tap, row and tapShown. personTab must run before AppContext's user id is
 * read, since that id is the new user's only after login.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static com.pelderex.baby_on_the_way.BbsCircleTest.dao;
import static com.pelderex.baby_on_the_way.BbsCircleTest.post;
import static com.pelderex.baby_on_the_way.BbsCircleTest.row;
import static com.pelderex.baby_on_the_way.BbsCircleTest.shows;
import static com.pelderex.baby_on_the_way.BbsCircleTest.showsFragment;
import static com.pelderex.baby_on_the_way.BbsCircleTest.tap;
import static com.pelderex.baby_on_the_way.BbsCircleTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelderex.baby_on_the_way.dto.NewAddPostDto;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C15-C19: @me, my posts, my drafts, my replies, another user's posts (person tab and homepages). */
@RunWith(RobolectricTestRunner.class)
public class BbsMineTest {

    /** Launch, login of a new user: MainActivity on the person tab. */
    static Activity personTab() {
        // Account creation, launch and login must happen in this order, because login acts on the
        // started main activity.
        String account = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        return main;
    }

    static String save(String me, String title, boolean anonymous, boolean draft) throws Exception {
        NewAddPostDto dto = new NewAddPostDto();
        dto.setCreaterId(me);
        dto.setTitle(title);
        dto.setContent(title + "的内容");
        dto.setIsanonymous(anonymous);
        dto.setIsdraft(draft);
        dto.setPhotoList(new ArrayList<String>());
        return dao().savePost(true, dto);
    }

    @Test
    public void C15_answerACommentAddressedToMe() throws Exception {
        Activity main = personTab();
        // Read after personTab's login, so this is the new user's id.
        String me = AppContext.getInstance().getUserId();
        String postId = post(me, null, "问彩虹姐姐");
        dao().commentPost("r1", postId, null, null, "别担心");
        click(main, R.id.person_item_at_me);
        Activity atMe = AppDriver.next(main);
        // performClick returns true only when a click listener is attached, so the assert also
        // checks that the reply control is wired.
        assertTrue(row(atMe, "别担心").findViewById(R.id.at_person_reply).performClick());
        AppDriver.run(300);
        // With the reply box open but empty, sending is refused with the not-empty toast.
        tapShown(atMe, R.id.hrtrTv);
        assertEquals(atMe.getString(R.string.bbs_toast_comment_not_empty), AppDriver.toast());
        AppDriver.type(atMe, R.id.et_say_content, "谢谢姐姐");
        tapShown(atMe, R.id.hrtrTv);
        waitFor(() -> atMe.getString(R.string.reply_success).equals(AppDriver.toast()));
        // The post has only r1's comment, so the reply must be the first child of the first
        // comment on page 1.
        assertEquals("谢谢姐姐", dao().fetchPostComments(me, postId, 1).getCommentlist().get(0).getChildlist().get(0).getContent());
    }

    @Test
    public void C16_myPostsWithAnonymousOnesOpenTheirPage() throws Exception {
        Activity main = personTab();
        String me = AppContext.getInstance().getUserId();
        save(me, "公开的帖子", false, false);
        save(me, "匿名的帖子", true, false);
        click(main, R.id.person_item_my_post);
        Activity mine = AppDriver.next(main);
        waitFor(() -> shows(mine, "公开的帖子"));
        // The anonymous post, though listed without its creator, must still open the detail
        // fragment.
        tap(mine, "匿名的帖子");
        waitFor(() -> showsFragment(mine, "BbsPostDetailFragment"));
    }

    @Test
    public void C17_draftEditedAndPublished() throws Exception {
        Activity main = personTab();
        String me = AppContext.getInstance().getUserId();
        save(me, "草稿一", false, true);
        click(main, R.id.person_item_draft);
        Activity drafts = AppDriver.next(main);
        tap(drafts, "草稿一");
        // The edit fragment fills the draft in asynchronously, so the old title is awaited before
        // it is overwritten.
        waitFor(() -> showsFragment(drafts, "BbsAddPostFragmentNew"));
        waitFor(() -> "草稿一".equals(AppDriver.text(drafts, R.id.post_input_title)));
        AppDriver.type(drafts, R.id.post_input_title, "草稿一改好了");
        tapShown(drafts, R.id.hrtrTv);
        waitFor(() -> showsFragment(drafts, "BbsPostDetailFragment"));
        // The two fetchUserPosts calls differ only in the second-to-last flag: with false the
        // edited title comes first, and with true the result must be empty once the draft is
        // published.
        List<NewMyPostDto> posts = dao().fetchUserPosts(me, 1, false, false, false, false, false, true);
        assertEquals("草稿一改好了", posts.get(0).getTitle());
        assertTrue(dao().fetchUserPosts(me, 1, false, false, false, false, true, true).isEmpty());
    }

    @Test
    public void C18_postsIRepliedToWithMyReply() throws Exception {
        Activity main = personTab();
        String me = AppContext.getInstance().getUserId();
        String postId = post("d1", null, "医生的科普帖");
        dao().commentPost(me, postId, null, null, "我的回答");
        click(main, R.id.person_item_reply_post);
        Activity replies = AppDriver.next(main);
        // Both the post's title and this user's reply text must appear on the replies screen.
        waitFor(() -> shows(replies, "医生的科普帖") && shows(replies, "我的回答"));
    }

    @Test
    public void C19_herPostsFromTheRainbowSisterPage() throws Exception {
        // r1's post is saved before launch. Tapping iv_bbs_main_head_doctor_icon opens a page
        // whose layout_rainbow_send_post control leads to a list that must show that post.
        save("r1", "姐姐的帖子", false, false);
        Activity main = AppDriver.start();
        click(main, R.id.ll_new_main_tab_item_bbs);
        BbsCircleTest.tapShown(main, R.id.iv_bbs_main_head_doctor_icon);
        Activity sister = AppDriver.next(main);
        click(sister, R.id.layout_rainbow_send_post);
        Activity hers = AppDriver.next(sister);
        waitFor(() -> shows(hers, "姐姐的帖子"));
    }
}
