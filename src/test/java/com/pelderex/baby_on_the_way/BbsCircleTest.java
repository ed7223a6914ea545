/*
 * Drives the circle screens end to end through AppDriver. Posts and comments are created on the
 * test server with CircleDao, then a logged-in user finds them, publishes and replies. Views are
 * located by their shown text, or by id among the visible views only. A last test saves a circle
 * with CircleDao2 and reads it back.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.dialogClick;
import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.CircleDao2;
import com.pelderex.baby_on_the_way.dto.NewAddPostDto;
import com.pelderex.baby_on_the_way.sql.table.Circle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** C13, C14: circle post lists and the circle message box. */
@RunWith(RobolectricTestRunner.class)
public class BbsCircleTest {
    static {
        // Referencing TestServer.SERVER makes it initialize before the first test here, as
        // AppDriver also does.
        TestServer.SERVER.baseUrl();
    }

    /** A post saved on the server through the app's CircleDao (circleId null: a V22 post). */
    static String post(String userId, String circleId, String title) {
        NewAddPostDto dto = new NewAddPostDto();
        dto.setCreaterId(userId);
        dto.setCircleId(circleId);
        dto.setTitle(title);
        dto.setContent(title + "的内容");
        dto.setPhotoList(new ArrayList<String>());
        try {
            // The first argument is true only when no circle id is given. The returned id is what
            // C14 later comments on and reads back.
            return new CircleDao(RuntimeEnvironment.getApplication()).savePost(circleId == null, dto);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The (first) shown view whose text contains this text, or null. */
    static TextView find(View v, String text) {
        // Matches by substring and only on shown views, in depth-first child order, so text in
        // hidden fragments is skipped.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing this text, or the nearest clickable parent or list row, once it shows. */
    @SuppressWarnings("rawtypes")
    static void tap(Activity a, String text) {
        waitFor(() -> shows(a, text));
        // Walks up from the matched text view. The first ancestor with a click listener is
        // clicked. Failing that, the first view whose parent is an AdapterView is clicked as a
        // list item. There is no other exit, so reaching the root without either case ends in an
        // exception.
        for (View v = find(a.getWindow().getDecorView(), text); ; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                assertTrue(v.performClick());
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView list = (AdapterView) v.getParent();
                // getItemIdAtPosition supplies the id that the list's item listener receives.
                int pos = list.getPositionForView(v);
                assertTrue(list.performItemClick(v, pos, list.getItemIdAtPosition(pos)));
                break;
            }
        }
        AppDriver.run(300);
    }

    /** Whether a fragment of this class is shown. */
    static boolean showsFragment(Activity a, String name) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // The fragment list can hold null entries, hence the check. Names are compared by
            // simple class name.
            if (f != null && f.isVisible() && f.getClass().getSimpleName().equals(name)) return true;
        }
        return false;
    }

    /** The shown view with this id (fragments stacked in one activity share ids). */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = shown(((ViewGroup) v).getChildAt(i), id);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void tapShown(Activity a, int id) {
        // shown returns null when no visible view has the id, which makes this line throw.
        assertTrue(shown(a.getWindow().getDecorView(), id).performClick());
        AppDriver.run(300);
    }

    static void typeShown(Activity a, int id, String text) {
        ((TextView) shown(a.getWindow().getDecorView(), id)).setText(text);
    }

    /** Logs in a new user on the person tab, taps "failed" and confirms: the GasStation circle list. */
    static Activity gasStation(String account) {
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        // The failed button opens a dialog, and its OK starts the circle list activity that next
        // then opens.
        click(main, R.id.person_btn_failed);
        dialogClick(R.id.failed_btn_ok);
        return AppDriver.next(main);
    }

    @Test
    public void C13_circleListShowsItsPosts() {
        String account = AppDriver.newAccount(true);
        // The post goes into circle c5 under creator d1 before the user logs in, so the lists must
        // load it from the server.
        post("d1", "c5", "加油站的帖子");
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        // Main > person > my circles: the posts of my circles
        click(main, R.id.person_btn_mybbs);
        Activity mine = AppDriver.next(main);
        waitFor(() -> shows(mine, "加油站的帖子"));
        // the title and the list's header name what it holds
        assertEquals("全部帖子", AppDriver.text(mine, R.id.title_bar_text_name));
        assertEquals("全部帖子", AppDriver.text(mine, R.id.list_header_circle_name));
        assertTrue(AppDriver.text(mine, R.id.list_header_circle_description).endsWith("个圈子的全部帖子"));

        // Takes the same path as gasStation, from the main activity that is still open.
        click(main, R.id.person_btn_failed);
        dialogClick(R.id.failed_btn_ok);
        Activity bbs = AppDriver.next(main);
        waitFor(() -> shows(bbs, "加油站的帖子"));
        assertEquals("加油站", AppDriver.text(bbs, R.id.title_bar_text_name));

        // "+": publish in this circle, its page opens; Back shows the list with the new post
        click(bbs, R.id.title_bar_btn_add_post);
        // typeShown and tapShown pick the visible copy of these ids, since the publish page sits
        // over the list in the same activity.
        typeShown(bbs, R.id.post_input_title, "圈里新帖");
        tapShown(bbs, R.id.hrtrTv);
        waitFor(() -> showsFragment(bbs, "BbsPostDetailFragment"));
        // Back must pop the detail page and leave the post list fragment in view, where the new
        // post then shows.
        bbs.onBackPressed();
        AppDriver.run(300);
        assertTrue(showsFragment(bbs, "BbsPostListFragment"));
        waitFor(() -> shows(bbs, "圈里新帖"));
    }

    static CircleDao dao() {
        return new CircleDao(RuntimeEnvironment.getApplication());
    }

    /** The row (a list's child) that shows this text. */
    static View row(Activity a, String text) {
        waitFor(() -> shows(a, text));
        // Climbs until the parent is the list, so the result is the whole row and its reply button
        // can be found inside it.
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void C14_answerAReplyFromTheMessageBox() throws Exception {
        String account = AppDriver.newAccount(true);
        Activity bbs = gasStation(account);
        String me = AppContext.getInstance().getUserId();
        String postId = post(me, "c5", "我的求助帖");
        // A comment by user d2 on my post gives the message box an entry to answer.
        dao().commentPost("d2", postId, null, null, "医生的回复");
        click(bbs, R.id.title_bar_btn_more);
        assertTrue(row(bbs, "医生的回复").findViewById(R.id.item_message_btn_reply).performClick());
        AppDriver.run(300);
        // Sending while the input is empty must be refused with the not-empty toast.
        tapShown(bbs, R.id.title_bar_btn_right);
        assertEquals(bbs.getString(R.string.bbs_toast_comment_not_empty), AppDriver.toast());
        AppDriver.type(bbs, R.id.comment_input_content, "谢谢医生");
        tapShown(bbs, R.id.title_bar_btn_right);
        waitFor(() -> bbs.getString(R.string.bbs_add_comment_done).equals(AppDriver.toast()));
        // The reply is read back from the server as the first child of the first comment.
        assertEquals("谢谢医生", dao().fetchPostComments(me, postId, 1).getCommentlist().get(0).getChildlist().get(0).getContent());
    }

    /** My circles as MyCircleLoadTask stores them, read back as MyCircleFragment reads them. */
    @Test
    public void myCirclesSavedLocallyKeepTheirPostCountAndRegion() {
        Circle circle = new Circle();
        circle.setId("c9");
        circle.setName("北京的圈子");
        circle.setMyCircle(true);
        circle.setUpdatedTimestamp(new Date());
        circle.setPostNum(12);
        circle.setRegionId("110000");
        circle.setRegionName("北京");
        // Saves one circle with a post count and a region, then queries my circles and casts the
        // first result back to Circle.
        CircleDao2.saveCircles(RuntimeEnvironment.getApplication(), Collections.singletonList(circle));
        Circle saved = (Circle) CircleDao2.queryCircles(RuntimeEnvironment.getApplication(), true).get(0);
        assertEquals(12, saved.getPostNum());
        assertEquals("110000", saved.getRegionId());
        assertEquals("北京", saved.getRegionName());
    }
}
