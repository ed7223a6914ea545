/*
 * Checks two flows reached by opening a post from the newest list of the community tab. The first
 * is the replies under one comment, including sending a reply and voting on one. The second is a
 * post's pictures shown full screen and saved to a file. Posts and comments are seeded on the
 * server through the dao and post helpers of BbsCircleTest, acting as other users. The app is then
 * launched and logged in as a fresh account by openPost. Results are checked both on screen and by
 * reading the server back through the same dao.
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

import android.view.View;
import android.view.ViewGroup;

import com.pelderex.baby_on_the_way.dto.CommentlistEntity;
import com.pelderex.baby_on_the_way.dto.NewAddPostDto;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C12, C20: a comment's replies and post pictures, reached from a post of the community tab. */
@RunWith(RobolectricTestRunner.class)
public class BbsReplyTest {

    /** Launch, login of a new user, community tab > newest, the post with this title open. */
    static Activity openPost(String title) {
        // The post must already be on the server so that tapping its title in the newest list
        // finds it. The wait ends once the detail fragment is shown.
        String account = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        click(main, R.id.ll_new_main_tab_item_bbs);
        tapShown(main, R.id.bbs_btn_newest);
        tap(main, title);
        waitFor(() -> showsFragment(main, "BbsPostDetailFragment"));
        return main;
    }

    @Test
    public void C12_allRepliesOfACommentReplyAndVote() throws Exception {
        // Seeds a post by d1, one comment by d2, then three replies from r1 to d2 under that
        // comment. The comment row is then expected to offer the see-more-replies link.
        String postId = post("d1", null, "需要更多回复的帖子");
        dao().commentPost("d2", postId, null, null, "二楼评论");
        String commentId = dao().fetchPostComments("d1", postId, 1).getCommentlist().get(0).getId();
        for (String s : new String[]{"回复一", "回复二", "回复三"}) dao().commentPost("r1", postId, commentId, "d2", s);
        Activity main = openPost("需要更多回复的帖子");
        assertTrue(row(main, "二楼评论").findViewById(R.id.tv_see_more_reply).performClick());
        AppDriver.run(300);
        waitFor(() -> shows(main, "回复二"));
        // The reply rows sit in their own ListView. setSelection(3) scrolls it so that the last
        // reply is laid out and can be found.
        android.widget.ListView replies = (android.widget.ListView) BbsCircleTest.row(main, "回复二").getParent();
        replies.setSelection(3);
        AppDriver.run(300);
        waitFor(() -> shows(main, "回复三"));

        // An empty send must only toast. A typed reply is then sent, and the server's child count
        // under the comment must go from three to four.
        tapShown(main, R.id.tv_send);
        assertEquals(main.getString(R.string.bbs_toast_comment_not_empty), AppDriver.toast());
        String me = AppContext.getInstance().getUserId();
        BbsCircleTest.typeShown(main, R.id.et_say_content, "我也来回复");
        tapShown(main, R.id.tv_send);
        waitFor(() -> main.getString(R.string.bbs_add_comment_done).equals(AppDriver.toast()));
        CommentlistEntity inner = dao().fetchInnerComment(me, commentId, 1);
        assertEquals(4, inner.getChildcount());

        // Scrolled back to the top, the first shown useful button is tapped. The comment's useful
        // count on the server must then be exactly 1.
        replies.setSelection(0);
        AppDriver.run(300);
        tapShown(main, R.id.btn_useful);
        waitFor(() -> main.getString(R.string.bbs_add_comment_vote_done).equals(AppDriver.toast()));
        assertEquals(1, dao().fetchInnerComment(me, commentId, 1).getUsefulcount());
    }

    @Test
    public void C20_postPictureFullScreenSaved() throws Exception {
        NewAddPostDto dto = new NewAddPostDto();
        dto.setCreaterId("d2");
        dto.setTitle("带图片的帖子");
        dto.setContent("两张图");
        // Both photo URLs point to the test server's seed.png. The second differs only by a query,
        // so the list holds two distinct entries.
        String url = TestServer.SERVER.baseUrl() + "files/seed.png";
        dto.setPhotoList(new ArrayList<String>(Arrays.asList(url, url + "?2")));
        dao().savePost(true, dto);
        Activity main = openPost("带图片的帖子");
        View photos = BbsCircleTest.shown(main.getWindow().getDecorView(), R.id.ll_post_photos);
        waitFor(() -> ((ViewGroup) photos).getChildCount() == 2);
        // Tapping the second photo opens the picture screen at that photo, so its indicator reads
        // 2/2.
        assertTrue(((ViewGroup) photos).getChildAt(1).performClick());
        Activity pictures = AppDriver.next(main);
        assertEquals("2/2", AppDriver.text(pictures, R.id.tv_count_indicate));
        String[] toast = new String[1];
        // Save is clicked again on each wait round until the toast starts with the success text
        // formatted with an empty argument. The rest of the toast after that prefix is taken as
        // the saved file's path, and that file must be non-empty.
        waitFor(() -> {
            click(pictures, R.id.iv_save);
            return (toast[0] = AppDriver.toast()).startsWith(pictures.getString(R.string.save_pic_success, ""));
        });
        assertTrue(new File(toast[0].substring(pictures.getString(R.string.save_pic_success, "").length())).length() > 0);
    }
}
