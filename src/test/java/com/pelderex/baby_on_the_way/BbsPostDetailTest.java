/*
 * Opens a post's detail page from the hot list and checks comments, inline replies, commenting,
 * replying, useful votes and favouriting on the screen and on the server. The tests share the
 * fields main, postId and detail: openPost or C10's login flow sets main and postId.
 * openFromHotList then refreshes the hot list, clicks the post's row and stores the detail
 * fragment. commentRow reads laid-out list children, and server re-fetches the first comment page
 * as the current user so each action can be checked there.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.run;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static com.pelderex.baby_on_the_way.BbsPostTest.frag;
import static com.pelderex.baby_on_the_way.BbsPostTest.tap;
import static com.pelderex.baby_on_the_way.BbsPostTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.CommentlistEntity;
import com.pelderex.baby_on_the_way.dto.NewMyCommentDto;
import com.pelderex.baby_on_the_way.ui.fragment.BbsPostDetailFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsTopPostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shu.dong.shu.plugin.widget.PullListView;

/** C8-C11: a post's page from the hot list: comments with inline replies, commenting, replying, votes, favourite. */
@RunWith(RobolectricTestRunner.class)
public class BbsPostDetailTest {
    CircleDao dao = new CircleDao(RuntimeEnvironment.getApplication());
    String postId;
    Activity main;
    BbsPostDetailFragment detail;

    /** A post of mine with a doctor's answer that has 3 replies; then its page opened from the hot-posts list. */
    private void openPost() throws Exception {
        main = BbsPostTest.mainOnBbs();
        postId = BbsPostTest.savePost("移植后注意什么", true, false);
        dao.commentPost("d1", postId, null, null, "多休息");
        // The answer id is the first comment on page 1; three replies are posted under it, enough
        // for two inline replies plus the see-more link.
        String answer = dao.fetchPostComments(null, postId, 1).getCommentlist().get(0).getId();
        for (String r : new String[] {"谢谢医生", "不客气", "还要吃药吗"}) dao.commentPost("d1", postId, answer, "d1", r);
        openFromHotList();
    }

    private void openFromHotList() throws Exception {
        BbsTopPostFragment hot = frag(main, BbsTopPostFragment.class);
        PullListView pull = hot.getView().findViewById(R.id.bbs_top_post_list);
        // The automatic first load must finish before onRefresh, so the refreshed list includes
        // the post just saved.
        waitFor(() -> !hot.refreshing);
        BbsListTest.pulled(pull).onRefresh();
        waitFor(() -> BbsListTest.row(pull, postId) != null);
        // performClick returns true only if the bound row has a click listener; the click must
        // open the detail fragment.
        assertTrue(BbsListTest.row(pull, postId).performClick());
        run(300);
        detail = frag(main, BbsPostDetailFragment.class);
        // The page is ready once the first comment row is laid out.
        waitFor(() -> commentRow(0) != null);
    }

    @Test
    public void C10_aDoctorCannotVote() throws Exception {
        Activity launch = AppDriver.start();
        com.pelderex.baby_on_the_way.dto.NewAddPostDto p = new com.pelderex.baby_on_the_way.dto.NewAddPostDto();
        p.setCreaterId("d2");
        p.setTitle("医生看这里");
        postId = dao.savePost(true, p);
        dao.commentPost("d2", postId, null, null, "答案");
        AppDriver.click(launch, R.id.ll_new_main_tab_item_person);
        Activity login = AppDriver.next(launch);
        // A fixed account is logged in instead of a new one, and the useful button on the answer
        // must be disabled for it.
        AppDriver.type(login, R.id.login_input_account, "13900000001");
        AppDriver.type(login, R.id.login_input_pwd, AppDriver.PASSWORD);
        AppDriver.click(login, R.id.button_login);
        waitFor(login::isFinishing);
        // The activity after login becomes main, so openFromHotList looks for fragments in it.
        main = AppDriver.next(login);
        openFromHotList();
        assertFalse(commentRow(0).findViewById(R.id.btn_useful).isEnabled());
    }

    private View commentRow(int i) {
        ListView list = BbsPostTest.laidOut(detail.getView().findViewById(R.id.bbs_post_detail_comment_list));
        // Child 0 is skipped, so comment i is child i + 1; for i = 0 the list needs at least two
        // children, otherwise null is returned.
        return list.getChildCount() > i + 1 ? list.getChildAt(i + 1) : null;
    }

    private NewMyCommentDto server() throws Exception {
        // Fetched with the logged-in user's id so per-user flags such as iscollected and
        // isvoteuseful reflect that user.
        return dao.fetchPostComments(new com.pelderex.baby_on_the_way.dao.UserDao(RuntimeEnvironment.getApplication()).getUserId(), postId, 1);
    }

    @Test
    public void C8_C11_readPostAndFavouriteIt() throws Exception {
        openPost();
        View v = detail.getView();
        assertEquals("移植后注意什么", text(v, R.id.tv_post_title));
        assertEquals("移植后注意什么 内容", text(v, R.id.tv_post_discription));
        View row = commentRow(0);
        assertEquals("多休息", text(row, R.id.item_comment_content));
        assertTrue(text(row, R.id.tv_comment_child1).endsWith("谢谢医生"));
        assertTrue(text(row, R.id.tv_comment_child2).endsWith("不客气"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_see_more_reply).getVisibility());

        // The first tap must set the favoured label and the server flag, and the second tap must
        // clear both.
        tap(v, R.id.btn_post_favor);
        waitFor(() -> text(v, R.id.btn_post_favor).equals(main.getString(R.string.bbs_post_favored)));
        assertTrue(server().isIscollected());
        tap(v, R.id.btn_post_favor);
        waitFor(() -> text(v, R.id.btn_post_favor).equals(main.getString(R.string.bbs_post_favor)));
        assertFalse(server().isIscollected());
    }

    @Test
    public void C9_commentEmptyThenOnPostThenReplyToAnswer() throws Exception {
        openPost();
        View v = detail.getView();
        // Sending with an empty box is refused by toast, and the server still holds only the
        // doctor's answer.
        tap(v, R.id.tv_send);
        assertEquals(main.getString(R.string.bbs_toast_comment_not_empty), AppDriver.toast());
        assertEquals(1, server().getCommentlist().size());

        ((TextView) v.findViewById(R.id.et_say_content)).setText("我也想知道");
        tap(v, R.id.tv_send);
        waitFor(() -> main.getString(R.string.bbs_add_comment_done).equals(AppDriver.toast()));
        // The new comment must land as the second row, after the doctor's answer.
        waitFor(() -> commentRow(1) != null);
        assertEquals("我也想知道", text(commentRow(1), R.id.item_comment_content));

        tap(commentRow(0), R.id.btn_reyly);
        // Reply pre-fills @, the answerer's display name and a space; appended text follows it.
        assertEquals("@王医生 ", text(v, R.id.et_say_content));
        ((TextView) v.findViewById(R.id.et_say_content)).append("几天能洗澡");
        tap(v, R.id.tv_send);
        // Three earlier replies plus this one make 4, and the server must store the reply as the
        // fourth child without the @ prefix.
        waitFor(() -> text(commentRow(0), R.id.tv_reply_count).equals("4"));
        CommentlistEntity answer = dao.fetchInnerComment(null, server().getCommentlist().get(0).getId(), 1);
        assertEquals("几天能洗澡", answer.getChildlist().get(3).getContent());
    }

    @Test
    public void C10_voteDoctorAnswerUsefulOnce() throws Exception {
        openPost();
        View useful = commentRow(0).findViewById(R.id.btn_useful);
        assertTrue(useful.isEnabled());
        tap(commentRow(0), R.id.btn_useful);
        // One vote sets the count to 1 and disables the button, and the server must record the
        // vote for this user.
        waitFor(() -> text(commentRow(0), R.id.tv_tv_useful_count).equals("1"));
        assertFalse(commentRow(0).findViewById(R.id.btn_useful).isEnabled());
        assertTrue(server().getCommentlist().get(0).isIsvoteuseful());
    }
}
