/*
 * Exercises the mom-talk feed end to end. Talks by other moms are put on the server through the
 * app's own DAOs under throwaway accounts. A fresh account then opens the feed from the person tab
 * and acts on its rows. row finds rows by text through the adapter, polling until a talk appears
 * or disappears, and rowView builds a current view for a position so taps act on the talk as it
 * now is. Results are checked on the adapter's talk objects, toasts and the screen opened next,
 * with replies typed into the fragment shown in fragment_container.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.pelderex.baby_on_the_way.adapter.MomTalkAdapter;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.MomTalkDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.MomTalkDto;
import com.pelderex.baby_on_the_way.dto.MomTalkPostDto;
import com.pelderex.baby_on_the_way.dto.NewAddPostDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import shu.dong.shu.plugin.widget.PullListView;

/** M1-M10: the mom-talk feed. */
@RunWith(RobolectricTestRunner.class)
public class MomTalkTest {

    /** Another mom (a new account) who posts these talks through the app's MomTalkDao; returns her id. */
    static String otherMomSays(String... contents) throws Exception {
        // A null type and id, so the talks forward nothing.
        return otherMomForwards(null, null, contents);
    }

    /** The same, each talk forwarding this object (type "talk", "posts", "info"...) when the type is given. */
    static String otherMomForwards(String type, String objectId, String... contents) throws Exception {
        // The new account is signed up through the same UserDao the app uses, with the code the
        // server issued for it, so the talks belong to a distinct mom.
        UserDao users = new UserDao(RuntimeEnvironment.getApplication());
        // Its value is dropped; it is called for its effect before the first request below.
        TestServer.SERVER.baseUrl();
        // Eight random digits after 139, as in LoginTest: random 0.25 gives 10000000 + 22499999 =
        // 32499999, so the number is 13932499999.
        String phone = "139" + (10000000 + (long) (Math.random() * 89999999));
        users.fetchSignUpVerifyCode(phone);
        users.signUp(phone, AppDriver.PASSWORD, TestServer.SERVER.verifyCode(phone));
        String id = users.getUserId();
        for (String c : contents) {
            MomTalkPostDto talk = new MomTalkPostDto();
            talk.setContent(c);
            talk.setIsPublish(true);
            // Every talk is published, owned by the new id and carries the same forward type and
            // object.
            talk.setCreaterId(id);
            talk.setForwardType(type);
            talk.setForwardobjectId(objectId);
            new MomTalkDao(RuntimeEnvironment.getApplication()).saveMomTalkPost(talk);
        }
        // Clears this sign-up's login, so the account the test logs in with afterwards is the only
        // one stored.
        users.clearLogin();
        return id;
    }

    /** Launch, login, person tab > mom talk: the feed activity. */
    static Activity openFeed() {
        // A fresh account with a cycle, so login ends on main's person tab, where the mom-talk
        // item is.
        String account = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        click(main, R.id.person_item_mom_talk);
        return AppDriver.next(main);
    }

    static ListView list(Activity a) {
        return ((PullListView) a.findViewById(R.id.mom_talk_list)).getListView();
    }

    static MomTalkAdapter adapter(Activity a) {
        return (MomTalkAdapter) list(a).getAdapter();
    }

    /** The row of the talk with this text (waiting for the feed to list it), or -1 once it is gone. */
    static int row(Activity a, String content, boolean present) {
        // The one-element array carries the index out of the lambda; each poll resets it to -1,
        // and the last row with matching text wins.
        int[] at = new int[1];
        waitFor(() -> {
            at[0] = -1;
            for (int i = 0; i < adapter(a).getCount(); i++) {
                if (content.equals(adapter(a).getTalk(i).getContent())) at[0] = i;
            }
            // Stops once presence matches: with present false it waits until no row matches and
            // returns -1.
            return (at[0] >= 0) == present;
        });
        return at[0];
    }

    static View rowView(Activity a, int position) {
        // A null convertView asks the adapter for a new row view on each call; views from an
        // earlier call are not refreshed.
        return adapter(a).getView(position, null, list(a));
    }

    static void tap(View v) {
        // performClick is false when no listener is set, so a tap on a dead view fails the test
        // before run(300) gives the app time.
        assertTrue(v.performClick());
        AppDriver.run(300);
    }

    /** Taps a view of the last dialog shown. */
    /** Types into the reply box of the screen on top and sends. */
    static void reply(Activity a, String text) {
        // shown waits and then takes the fragment on top of fragment_container; the reply box and
        // send button are looked up in its view, not the activity's.
        View top = shown(a).getView();
        ((TextView) top.findViewById(R.id.et_say_content)).setText(text);
        tap(top.findViewById(R.id.tv_send));
    }

    /** A picture file on the device, as the picker returns it. */
    static String picture() throws Exception {
        // nanoTime keeps file names distinct within a run; a blank 20x20 bitmap saved as PNG
        // serves as the picked picture.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void M1_feedListsTheTalksInPagesOf20() throws Exception {
        // 21 talks against a page size of 20: the first page must hold exactly 20 rows, and only a
        // load brings in the 21st.
        String[] talks = new String[21];
        for (int i = 0; i < talks.length; i++) talks[i] = "第" + i + "条";
        otherMomSays(talks);
        Activity a = openFeed();
        // The last one posted, number 20, is expected on the first page, and number 0 is the one
        // left for the next page.
        int r = row(a, "第20条", true);
        assertEquals("第20条", ((TextView) rowView(a, r).findViewById(R.id.tv_mom_talk_content)).getText().toString());
        assertEquals(20, adapter(a).getCount());
        long settled = System.currentTimeMillis() + 500; // the pull view's settle animation runs on its own clock
        waitFor(() -> System.currentTimeMillis() > settled);
        ((PullListView) a.findViewById(R.id.mom_talk_list)).toLoad();
        row(a, "第0条", true);
    }

    @Test
    public void M7_newTalkWithAPictureAndItsDraft() throws Exception {
        Activity a = openFeed();
        // Text written and left with back is kept as a draft, which the editor shows again when
        // reopened.
        click(a, R.id.iv_add_mom_talk);
        AppDriver.type(a, R.id.say_content, "没写完");
        click(a, R.id.say_btn_back);
        click(a, R.id.iv_add_mom_talk);
        assertEquals("没写完", AppDriver.text(a, R.id.say_content));
        // A single space counts as empty content and is refused with a toast.
        AppDriver.type(a, R.id.say_content, " ");
        click(a, R.id.say_finish_edit_and_push);
        assertEquals(a.getString(R.string.bbs_add_post_content_empty), AppDriver.toast());

        AppDriver.type(a, R.id.say_content, "今天很好");
        GridView grid = (GridView) a.findViewById(R.id.say_picture_grid);
        // Cell 0 of the picture grid is tapped to start the picker. The picker's result is faked
        // with one path under result_extra_path_list.
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_add_picture_image));
        Intent picker = shadowOf(a).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result_extra_path_list", paths));
        click(a, R.id.say_finish_edit_and_push);
        int r = row(a, "今天很好", true);
        MomTalkDto talk = adapter(a).getTalk(r);
        assertEquals(1, talk.getPhotolist().size());
        // After publishing, the talk's photo is an uploaded URL rather than the local path.
        assertTrue(talk.getPhotolist().get(0).startsWith("http"));
        GridView photos = (GridView) rowView(a, r).findViewById(R.id.gv_mom_talk_photo);
        // Tapping the row's first photo opens the picture viewer.
        tap(photos.getAdapter().getView(0, null, photos).findViewById(R.id.item_add_picture_image));
        assertEquals("PictureViewActivity", AppDriver.next(a).getClass().getSimpleName());
    }

    @Test
    public void M2_M3_M4_M5_commentCareVisibilityDelete() throws Exception {
        otherMomSays("她的说说");
        Activity a = openFeed();
        int r = row(a, "她的说说", true);
        // The comment icon opens the reply fragment, where a blank reply is refused with a toast.
        tap(rowView(a, r).findViewById(R.id.iv_mom_talk_comment));
        reply(a, " ");
        assertEquals(a.getString(R.string.bbs_toast_comment_not_empty), AppDriver.toast());
        reply(a, "加油");
        // r is effectively final, so the lambdas can read it; each poll reads the adapter's
        // current talk.
        waitFor(() -> adapter(a).getTalk(r).getCommentlist().size() == 1);
        // Tapping the first comment aims the reply at its author: the hint becomes "@" + nickname
        // + ":", and the second comment records that nickname as its addressee.
        tap(((ViewGroup) rowView(a, r).findViewById(R.id.ll_mom_talk_comment)).getChildAt(0));
        assertEquals("@" + adapter(a).getTalk(r).getCommentlist().get(0).getNickname() + ":",
                ((TextView) a.findViewById(R.id.et_say_content)).getHint().toString());
        reply(a, "谢谢");
        waitFor(() -> adapter(a).getTalk(r).getCommentlist().size() == 2);
        MomTalkDto.Commentlist second = adapter(a).getTalk(r).getCommentlist().get(1);
        assertEquals(adapter(a).getTalk(r).getCommentlist().get(0).getNickname(), second.getTousernickname());

        // Caring raises the count to 1 and sets iscare; the more menu is hidden on another mom's
        // talk.
        tap(rowView(a, r).findViewById(R.id.iv_mom_talk_care));
        waitFor(() -> adapter(a).getTalk(r).getCarecount() == 1);
        assertTrue(adapter(a).getTalk(r).isIscare());
        assertEquals(View.GONE, rowView(a, r).findViewById(R.id.iv_more).getVisibility());

        click(a, R.id.iv_add_mom_talk);
        AppDriver.type(a, R.id.say_content, "我的说说");
        click(a, R.id.say_finish_edit_and_push);
        int mine = row(a, "我的说说", true);
        // On an own talk the more menu offers visibility: only-self clears ispublish and shows the
        // only-self label.
        tap(rowView(a, mine).findViewById(R.id.iv_more));
        AppDriver.dialogClick(R.id.ll_modify_limitation_only_self);
        waitFor(() -> !adapter(a).getTalk(mine).isIspublish());
        assertEquals(View.VISIBLE, rowView(a, mine).findViewById(R.id.tv_mom_talk_only_self).getVisibility());

        tap(rowView(a, mine).findViewById(R.id.iv_more));
        // Deleting takes the menu item and then the confirm button; row with false waits until the
        // text is gone.
        AppDriver.dialogClick(R.id.ll_delete_this_mom_talk);
        AppDriver.dialogClick(R.id.update_btn_ok);
        row(a, "我的说说", false);
    }

    @Test
    public void M6_editOwnTalk() throws Exception {
        Activity a = openFeed();
        click(a, R.id.iv_add_mom_talk);
        AppDriver.type(a, R.id.say_content, "原来的话");
        click(a, R.id.say_finish_edit_and_push);
        int r = row(a, "原来的话", true);
        tap(rowView(a, r).findViewById(R.id.iv_more));
        // Edit reopens the editor filled with the old text; choosing rb_myself before publishing
        // leaves the edited talk unpublished.
        AppDriver.dialogClick(R.id.ll_edit_this_mom_talk);
        AppDriver.waitFor(() -> "原来的话".equals(AppDriver.text(a, R.id.say_content)));
        AppDriver.type(a, R.id.say_content, "改过的话");
        tap(a.findViewById(R.id.rb_myself));
        click(a, R.id.say_finish_edit_and_push);
        int e = row(a, "改过的话", true);
        assertFalse(adapter(a).getTalk(e).isIspublish());
    }

    static Fragment shown(Activity a) {
        // Waits first so that the previous tap's screen change has taken effect before the top
        // fragment is read.
        AppDriver.run(300);
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void M8_forwardATalkShowsTheChain() throws Exception {
        otherMomSays("原话");
        Activity a = openFeed();
        tap(rowView(a, row(a, "原话", true)).findViewById(R.id.iv_mom_talk_forward));
        AppDriver.type(a, R.id.say_content_retail, "转一下");
        click(a, R.id.say_finish_edit_and_push_retail);
        // The forward's success toast arrives after the server replies, so it is awaited before
        // being compared.
        waitFor(() -> AppDriver.toast() != null);
        assertEquals(a.getString(R.string.say_retail_success), AppDriver.toast());
        int r = row(a, "转一下", true);
        // The forward keeps the original talk, reachable through getForward.
        assertEquals("原话", adapter(a).getTalk(r).getForward().getContent());
        String me = adapter(a).getTalk(r).getNickname();

        tap(rowView(a, r).findViewById(R.id.iv_mom_talk_forward));
        // Forwarding the forward with no text of its own stores the say_retail_null text as
        // content. The row then shows that text, "//", the forwarder's nickname, " : " and the
        // earlier text, giving the chain.
        click(a, R.id.say_finish_edit_and_push_retail);
        int again = row(a, a.getString(R.string.say_retail_null), true);
        assertEquals(a.getString(R.string.say_retail_null) + "//" + me + " : 转一下",
                ((TextView) rowView(a, again).findViewById(R.id.tv_mom_talk_content)).getText().toString());
    }

    @Test
    public void M10_forwardedTalkAndPostOpenTheirPages() throws Exception {
        String her = otherMomSays("她的原话");
        NewAddPostDto post = new NewAddPostDto();
        post.setCreaterId(her);
        post.setTitle("帖子标题");
        post.setContent("帖子内容");
        post.setPhotoList(new ArrayList());
        // She creates the post through CircleDao, and a second new mom forwards it with type
        // "posts" and the returned id.
        String postId = new CircleDao(RuntimeEnvironment.getApplication()).savePost(true, post);
        otherMomForwards("posts", postId, "转帖");
        Activity a = openFeed();
        // For a forwarded post, ll_forward opens BbsPostDetailFragment; its list's header row
        // carries the title and description.
        tap(rowView(a, row(a, "转帖", true)).findViewById(R.id.ll_forward));
        assertEquals("BbsPostDetailFragment", shown(a).getClass().getSimpleName());
        View detail = header(((PullListView) a.findViewById(R.id.bbs_post_detail_comment_list)).getListView());
        waitFor(() -> "帖子内容".equals(shownText(detail, R.id.tv_post_discription)));
        assertEquals("帖子标题", shownText(detail, R.id.tv_post_title));
        click(a, R.id.hrtlTv);

        tap(rowView(a, row(a, "她的原话", true)).findViewById(R.id.iv_mom_talk_forward));
        AppDriver.type(a, R.id.say_content_retail, "转她");
        click(a, R.id.say_finish_edit_and_push_retail);
        tap(rowView(a, row(a, "转她", true)).findViewById(R.id.ll_forward));
        // A forwarded talk opens its author's homepage as a fragment; the list holds the header
        // and her one talk, so its count is 2.
        assertEquals("SelfBeanmomSayHomepageFragment", shown(a).getClass().getSimpleName());
        ListView hers = homepageList(a);
        waitFor(() -> shownText(header(hers), R.id.tv_my_name).startsWith("豆妈"));
        waitFor(() -> hers.getAdapter().getCount() == 2);
    }

    @Test
    public void M9_shareAnArticleIntoMomTalk() throws Exception {
        // Type "info" with object "n1" makes the talk forward an article, which ll_forward opens
        // in NewsOrKnowDetailActivity.
        otherMomForwards("info", "n1", "好文章");
        Activity a = openFeed();
        tap(rowView(a, row(a, "好文章", true)).findViewById(R.id.ll_forward));
        Activity article = AppDriver.next(a);
        assertEquals("NewsOrKnowDetailActivity", article.getClass().getSimpleName());
        // title_bar_btn_right2 opens the share editor on the article page, and sharing ends with
        // its own done toast.
        click(article, R.id.title_bar_btn_right2);
        AppDriver.type(article, R.id.say_content_retail, "推荐");
        click(article, R.id.say_finish_edit_and_push_retail);
        waitFor(() -> AppDriver.toast() != null);
        assertEquals(article.getString(R.string.person_shared_pregnant_done), AppDriver.toast());
        ((PullListView) a.findViewById(R.id.mom_talk_list)).toRefresh();
        int r = row(a, "推荐", true);
        assertEquals("试管婴儿技术新进展", adapter(a).getTalk(r).getForward().getContent());
    }

    /** The header view of a list that has one (the homepage's profile header). */
    static View header(ListView l) {
        // Position 0 of the list's adapter is the header, so getView(0) builds a current copy of
        // it.
        return l.getAdapter().getView(0, null, l);
    }

    static String shownText(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ListView homepageList(Activity a) {
        return ((PullListView) a.findViewById(R.id.lv_my_say_content)).getListView();
    }

    /** Own page from the feed title's avatar, after one own talk. */
    static Activity ownPage(String talk) {
        // Posts one talk so the page has content, then iv_mom_photo in the feed title opens the
        // own page inside the same activity.
        Activity a = openFeed();
        click(a, R.id.iv_add_mom_talk);
        AppDriver.type(a, R.id.say_content, talk);
        click(a, R.id.say_finish_edit_and_push);
        row(a, talk, true);
        click(a, R.id.iv_mom_photo);
        return a;
    }

    @Test
    public void M11_ownPageAndNewCover() throws Exception {
        Activity a = ownPage("我的第一条");
        View head = header(homepageList(a));
        // The header shows one talk, the loaded name and zero follows.
        waitFor(() -> shownText(head, R.id.tv_my_num_say).equals(a.getString(R.string.mom_talk_count, 1)));
        waitFor(() -> shownText(head, R.id.tv_my_name).startsWith("豆妈"));
        assertEquals("0", shownText(head, R.id.tv_my_concern_num));
        ListView l = homepageList(a);
        // The wrapped adapter indexes talks without the header, so position 0 is the own talk.
        MomTalkAdapter mine = (MomTalkAdapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
        tap(mine.getView(0, null, l).findViewById(R.id.iv_mom_talk_care));
        waitFor(() -> mine.getTalk(0).getCarecount() == 1);
        tap(mine.getView(0, null, l).findViewById(R.id.iv_mom_talk_comment));
        reply(a, "自己评论");
        waitFor(() -> mine.getTalk(0).getCommentlist().size() == 1);

        // The upload sends a progress broadcast a byte (HttpLoader): a small cover view keeps the
        // new cover, scaled to the view, to a few hundred bytes under Robolectric's looper.
        View cover = head.findViewById(R.id.iv_my_bg);
        cover.getLayoutParams().width = 12;
        cover.getLayoutParams().height = 4;
        cover.requestLayout();
        tap(cover);
        Intent picker = shadowOf(a).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result_extra_path_list", paths));
        // The picked picture leads to a crop intent instead of an upload.
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // registerInputStream makes the crop's data URI readable, so the app gets bytes from
        // another picture when the crop result returns.
        shadowOf(a.getContentResolver()).registerInputStream(crop.getData(), new FileInputStream(picture()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The dialog closes once the upload has ended; the summary fetched afterwards must carry
        // an http cover.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        String me = new UserDao(a).getUserId();
        assertTrue(new MomTalkDao(a).fetchMomSummary(me, me).getCover().startsWith("http"));
    }

    @Test
    public void M12_otherMomsPageFollowAndHerPosts() throws Exception {
        otherMomSays("她在说");
        Activity a = openFeed();
        // Tapping her avatar opens OtherBeanMomHomepageActivity, which loads her nickname.
        tap(rowView(a, row(a, "她在说", true)).findViewById(R.id.iv_mom_photo));
        Activity page = AppDriver.next(a);
        assertEquals("OtherBeanMomHomepageActivity", page.getClass().getSimpleName());
        String her = adapter(a).getTalk(row(a, "她在说", true)).getNickname();
        waitFor(() -> her.equals(AppDriver.text(page, R.id.tv_my_name)));

        click(page, R.id.ll_mom_talk);
        Activity talks = AppDriver.next(page);
        ListView l = homepageList(talks);
        // Her talks page holds the header and her one talk, hence 2; the header carries the follow
        // button.
        waitFor(() -> l.getAdapter().getCount() == 2);
        TextView follow = (TextView) header(l).findViewById(R.id.tv_concern_status);
        waitFor(() -> a.getString(R.string.pay_attention).equals(follow.getText().toString()));
        // Each tap toggles following: selected with the already_attention text, then unselected
        // again.
        tap(follow);
        waitFor(follow::isSelected);
        assertEquals(a.getString(R.string.already_attention), follow.getText().toString());
        tap(follow);
        waitFor(() -> !follow.isSelected());

        click(page, R.id.ll_her_post);
        assertEquals("HerPostActivity", AppDriver.next(page).getClass().getSimpleName());
    }

    @Test
    public void M13_followsAndFans() throws Exception {
        String her = otherMomSays("关注我吧");
        Activity a = openFeed();
        String me = new UserDao(a).getUserId();
        // One follow each way, so her entry shows among the fans and the follow count is 1.
        new MomTalkDao(a).followBeanmom(her, me);
        new MomTalkDao(a).followBeanmom(me, her);
        click(a, R.id.iv_mom_photo);
        View head = header(homepageList(a));
        waitFor(() -> "1".equals(shownText(head, R.id.tv_my_fans_num)));
        assertEquals("1", shownText(head, R.id.tv_my_concern_num));

        // Tapping the fans number lists the fans. With follows both ways the button reads
        // mutual_attention; one tap turns it to not_attention and a second tap turns it back.
        tap(head.findViewById(R.id.tv_my_fans_num));
        Activity fans = AppDriver.next(a);
        ListView l = ((PullListView) fans.findViewById(R.id.lv_my_item)).getListView();
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
        Button button = (Button) l.getAdapter().getView(0, null, l).findViewById(R.id.btn_item_select);
        assertEquals(a.getString(R.string.mutual_attention), button.getText().toString());
        tap(button);
        waitFor(() -> a.getString(R.string.not_attention).equals(
                ((Button) l.getAdapter().getView(0, null, l).findViewById(R.id.btn_item_select)).getText().toString()));
        tap(l.getAdapter().getView(0, null, l).findViewById(R.id.btn_item_select));
        waitFor(() -> a.getString(R.string.mutual_attention).equals(
                ((Button) l.getAdapter().getView(0, null, l).findViewById(R.id.btn_item_select)).getText().toString()));

        // The avatar in the fans row opens her homepage.
        tap(l.getAdapter().getView(0, null, l).findViewById(R.id.ib_item_photo));
        assertEquals("OtherBeanMomHomepageActivity", AppDriver.next(fans).getClass().getSimpleName());
    }

    /** No network: every connection reported down and unavailable. */
    @Test
    public void M3_withoutNetworkCareShowsTheMessageAndChangesNothing() throws Exception {
        otherMomSays("没网时");
        Activity a = openFeed();
        int r = row(a, "没网时", true);
        // The network goes down only after the feed has loaded; caring then shows the task-failed
        // toast with the no-connection text.
        AppDriver.network(false);
        tap(rowView(a, r).findViewById(R.id.iv_mom_talk_care));
        assertEquals(a.getString(R.string.bbs_task_failed, a.getString(R.string.say_net_not_contact)), AppDriver.toast());
        // Even a second later the adapter's talk still has no care.
        AppDriver.run(1000);
        assertEquals(0, adapter(a).getTalk(r).getCarecount());
    }
}
