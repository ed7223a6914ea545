/*
 * Drives the community tab under Robolectric to check that a written post is published, or kept as
 * a draft. The helpers find fragments by class through the support fragment managers, tap views by
 * id and read their texts. They also lay out the pull lists at a fixed 720 by 4000 size so that
 * their rows exist and can be read. The publish test walks the form: first an empty title, then a
 * title, content, the doctor mention and a picked picture. It then checks the post's page, the
 * server copy read through CircleDao, and the newest list. The draft test saves an anonymous draft
 * and reads it back from the server.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.run;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;
import com.pelderex.baby_on_the_way.ui.fragment.BbsAddPostFragmentNew;
import com.pelderex.baby_on_the_way.ui.fragment.BbsNewestPostFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsPostDetailFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C7: writing a post from the community tab; it then shows in its page and in the lists (C2, C3). */
@RunWith(RobolectricTestRunner.class)
public class BbsPostTest {

    /** The added fragment of this class, in the activity or nested in another fragment. */
    static <T extends Fragment> T frag(Activity a, Class<T> c) {
        // The search starts from the activity's support manager, so the activity must be a
        // FragmentActivity or the cast throws ClassCastException.
        return find(((FragmentActivity) a).getSupportFragmentManager(), c);
    }

    /**
     * Walks the fragments from the last added to the first, so the most recently added match wins.
     * A null list from getFragments makes the start index -1, so it counts as empty, and null
     * slots are skipped. A fragment that does not match is searched depth first through its child
     * manager before its earlier siblings are tried. Null comes back when nothing matches.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        List<Fragment> all = fm.getFragments();
        for (int i = all == null ? -1 : all.size() - 1; i >= 0; i--) {
            Fragment f = all.get(i);
            if (f == null) continue;
            if (c.isInstance(f)) return c.cast(f);
            T in = find(f.getChildFragmentManager(), c);
            if (in != null) return in;
        }
        return null;
    }

    /**
     * performClick returns false when the view has no click listener, so a tap on an inert view
     * fails the test. After the click, run(300) is called before the next step reads the screen.
     */
    static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        run(300);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if root does
     * not contain the id.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the list's rows (their title views), rows laid out as the list shows them. */
    static List<String> rows(View pull, int titleId) {
        // Only children created by the layout are read, so rows past the 4000 pixel height are not
        // seen. Rows without the title view are skipped instead of failing.
        ListView list = laidOut(pull);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(titleId);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The pull list's list, laid out as the screen shows it. */
    static ListView laidOut(View pull) {
        // A ListView creates its child rows only during layout, so the list is measured and laid
        // out at exactly 720 by 4000 pixels before its children are read.
        ListView list = ((shu.dong.shu.plugin.widget.PullListView) pull).getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** Main with a logged-in new account, on the community tab. */
    static Activity mainOnBbs() {
        // The account is made before the app starts, and login then runs on the started main
        // activity. The last click switches to the community tab.
        String account = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        click(main, R.id.ll_new_main_tab_item_bbs);
        return main;
    }

    /** A post saved on the server through the app's CircleDao, as the logged-in user. */
    static String savePost(String title, boolean toDoctor, boolean toRainbow) throws Exception {
        // The creator is the id UserDao reports for the current app user, so a login such as
        // mainOnBbs must run first. The content is the title plus a fixed suffix. The String that
        // savePost(true, p) returns is passed back unchanged.
        com.pelderex.baby_on_the_way.dto.NewAddPostDto p = new com.pelderex.baby_on_the_way.dto.NewAddPostDto();
        p.setCreaterId(new com.pelderex.baby_on_the_way.dao.UserDao(RuntimeEnvironment.getApplication()).getUserId());
        p.setTitle(title);
        p.setContent(title + " 内容");
        p.setTodoctor(toDoctor);
        p.setTorainbow(toRainbow);
        return new CircleDao(RuntimeEnvironment.getApplication()).savePost(true, p);
    }

    @Test
    public void C7_publishWithPictureShowsItsPageAndLists() throws Exception {
        Activity main = mainOnBbs();
        View home = frag(main, com.pelderex.baby_on_the_way.ui.fragment.BbsMainFragment.class).getView();
        // hrtrTv2 on the community home opens the add-post form as a new activity, which
        // AppDriver.next returns.
        tap(home, R.id.hrtrTv2);
        Activity form = AppDriver.next(main);
        BbsAddPostFragmentNew add = frag(form, BbsAddPostFragmentNew.class);
        View v = add.getView();

        // Sending with an empty title must only answer with the empty-title toast.
        tap(v, R.id.hrtrTv);
        assertEquals(form.getString(R.string.bbs_add_post_title_empty), AppDriver.toast());

        ((TextView) v.findViewById(R.id.post_input_title)).setText("第一次进周");
        ((TextView) v.findViewById(R.id.post_input_content)).setText("求经验");
        tap(v, R.id.tv_at_doctor);
        // A 40 by 30 RGB PNG is written to a temp file through ImageIO and used as the picked
        // picture.
        File pic = File.createTempFile("pic", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", pic);
        tap(v, R.id.iv_pick_pic);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(pic.getPath());
        // The picker intent that the form started for a result is answered with RESULT_OK,
        // selectPic set to true, and a one-item path list under result_extra_path_list.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("selectPic", true).putStringArrayListExtra("result_extra_path_list", paths));
        run(300);
        tap(v, R.id.hrtrTv);
        // After sending, the same form activity is expected to host the detail fragment. The wait
        // then lasts until the comment count text is non-empty, and only after that are the title
        // and photos read.
        waitFor(() -> frag(form, BbsPostDetailFragment.class) != null);
        BbsPostDetailFragment detail = frag(form, BbsPostDetailFragment.class);
        waitFor(() -> text(detail.getView(), R.id.tv_post_commend_num).length() > 0);
        assertEquals("第一次进周", text(detail.getView(), R.id.tv_post_title));

        // Exactly one child in ll_post_photos matches the single picked picture.
        assertEquals(1, ((android.view.ViewGroup) detail.getView().findViewById(R.id.ll_post_photos)).getChildCount());
        // The test expects the new post at index 0 of the user's own posts on the server. Its
        // first photo must now be a URL starting with http, not the local file path.
        List<NewMyPostDto> mine = new CircleDao(form).fetchPostsV22(null, 1, false, true, true, false, false);
        assertEquals("第一次进周", mine.get(0).getTitle());
        assertTrue(((String) mine.get(0).getPhotolist().get(0)).startsWith("http"));

        // Back must finish the form. Main's newest list must then come to contain the title, with
        // rows read by laying out the pull list.
        form.onBackPressed();
        assertTrue(form.isFinishing());
        tap(home, R.id.bbs_btn_newest);
        BbsNewestPostFragment newest = frag(main, BbsNewestPostFragment.class);
        waitFor(() -> rows(newest.getView().findViewById(R.id.bbs_top_post_list), R.id.tv_post_title).contains("第一次进周"));
    }

    @Test
    public void C7_saveAsDraftLeavesTheFormAndKeepsItAsDraft() throws Exception {
        Activity main = mainOnBbs();
        tap(frag(main, com.pelderex.baby_on_the_way.ui.fragment.BbsMainFragment.class).getView(), R.id.hrtrTv2);
        Activity form = AppDriver.next(main);
        View v = frag(form, BbsAddPostFragmentNew.class).getView();
        ((TextView) v.findViewById(R.id.post_input_title)).setText("草稿C7");
        // The anonymous box is ticked before hrtrTv2 saves the draft, and the form must then
        // finish. The draft is fetched back by the same user id and is expected at index 0 with
        // its anonymous flag set.
        tap(v, R.id.cb_anonymous_add_post);
        tap(v, R.id.hrtrTv2);
        waitFor(form::isFinishing);
        List<NewMyPostDto> drafts = new CircleDao(form).fetchAnonymousPosts(
                new com.pelderex.baby_on_the_way.dao.UserDao(form).getUserId(), 1, false, false, false, false, true);
        assertEquals("草稿C7", drafts.get(0).getTitle());
        assertTrue(drafts.get(0).isanonymous());
    }
}
