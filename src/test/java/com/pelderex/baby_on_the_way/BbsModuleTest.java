/*
 * Starts BbsModuleActivity directly with an Intent, as a host app would, choosing the screen
 * through the integer extra TAG_REQUEST_CODE. Circles and posts are passed to it as Parcelable
 * extras. loggedIn signs a new user up through UserDao so the activity has a user, module builds
 * the Intent from alternating key and value extras, and picker adds circleDto and from_main for
 * code 3. Each test seeds data through BbsCircleTest's dao and post helpers, opens the module, and
 * waits for the expected fragment or text.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static com.pelderex.baby_on_the_way.BbsCircleTest.dao;
import static com.pelderex.baby_on_the_way.BbsCircleTest.post;
import static com.pelderex.baby_on_the_way.BbsCircleTest.shows;
import static com.pelderex.baby_on_the_way.BbsCircleTest.showsFragment;
import static com.pelderex.baby_on_the_way.BbsCircleTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.ui.activity.BbsModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** X4-X6: BbsModuleActivity started by the host with TAG_REQUEST_CODE 2, 3, 4 (and 1 with a parent circle). */
@RunWith(RobolectricTestRunner.class)
public class BbsModuleTest {

    /** A new user signed up (so logged in) through the app's UserDao; returns her id. */
    static String loggedIn() throws Exception {
        TestServer.SERVER.baseUrl();
        // Math.random() times 89999999, floored and added to 10000000, gives an 8-digit suffix
        // from 10000000 to 99999998, so each run signs up a new 11-digit number starting with 137.
        String phone = "137" + (10000000 + (long) (Math.random() * 89999999));
        UserDao users = new UserDao(RuntimeEnvironment.getApplication());
        // The verify code is requested first so the test server holds one for this phone; signUp
        // then uses it.
        users.fetchSignUpVerifyCode(phone);
        users.signUp(phone, AppDriver.PASSWORD, TestServer.SERVER.verifyCode(phone));
        return users.getUserId();
    }

    static Activity module(int code, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsModuleActivity.class);
        intent.putExtra("TAG_REQUEST_CODE", code);
        // Extras alternate key and value, and each value is cast to Parcelable, so an odd count
        // throws ArrayIndexOutOfBoundsException and a non-Parcelable value throws
        // ClassCastException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra((String) extras[i], (android.os.Parcelable) extras[i + 1]);
        return AppDriver.open(intent);
    }

    /** The host's X5 picker for {@code circle}, opened from the main screen (from_main). */
    static Activity picker(MyCircleDto circle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsModuleActivity.class);
        intent.putExtra("TAG_REQUEST_CODE", 3);
        intent.putExtra("circleDto", circle);
        intent.putExtra("from_main", true);
        return AppDriver.open(intent);
    }

    @Test
    public void X4_postPageOrCommunityHome() throws Exception {
        String me = loggedIn();
        String postId = post("d1", "c6", "好孕分享的帖子");
        dao().commentPost("d2", postId, null, null, "恭喜恭喜");
        // The post is read back through fetchPostPage as a MyPostDto and passed under
        // MyPostDto.TAG for code 2, whose page must show the d2 comment.
        MyPostDto post = (MyPostDto) dao().fetchPostPage(false, me, "c6", null, null).getMyPostList().get(0);
        Activity detail = module(2, MyPostDto.TAG, post);
        waitFor(() -> shows(detail, "恭喜恭喜"));

        // Code 0 opens the community home, which must show BbsMainFragment and list the post saved
        // in c6.
        Activity home = module(0);
        waitFor(() -> showsFragment(home, "BbsMainFragment") && shows(home, "好孕分享的帖子"));
    }

    @Test
    public void X5_eachSubCirclePickerOpensThePickedSubCircle() throws Exception {
        loggedIn();
        MyCircleDto byAge = dao().fetchCircleByType("byAge");
        Activity picker = picker(byAge);
        tap(picker, "30岁");
        waitFor(() -> showsFragment(picker, "BbsPostListFragment"));
        assertEquals("30岁", AppDriver.text(picker, R.id.title_bar_text_sub_name));

        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added before the year and month are joined into
        // the label the due-date picker shows.
        String month = now.get(java.util.Calendar.YEAR) + "年" + (now.get(java.util.Calendar.MONTH) + 1) + "月";
        Activity dueDate = picker(dao().fetchCircleByType("byBirthday"));
        tap(dueDate, month + "预产期");
        waitFor(() -> showsFragment(dueDate, "BbsPostListFragment"));
        assertEquals(month, AppDriver.text(dueDate, R.id.title_bar_text_sub_name));

        Activity city = picker(dao().fetchCircleByType("byCity"));
        waitFor(() -> shows(city, "深圳市"));
        tap(city, "深圳市");
        waitFor(() -> showsFragment(city, "BbsPostListFragment"));
        assertEquals("深圳市", AppDriver.text(city, R.id.title_bar_text_sub_name));

        Activity hospital = picker(dao().fetchCircleByType("byHospital"));
        // Tapping the current city on the hospital picker opens a region screen; picking 北京市 and
        // returning its result must switch the hospital list to that city.
        tap(hospital, "深圳市");
        Activity regions = AppDriver.next(hospital);
        tap(regions, "北京市");
        AppDriver.returnResult(regions, hospital);
        tap(hospital, "北京生殖医学中心");
        waitFor(() -> showsFragment(hospital, "BbsPostListFragment"));
        assertEquals("北京生殖医学中心", AppDriver.text(hospital, R.id.title_bar_text_sub_name));
    }

    @Test
    public void X6_postsOfAParentCircleOrOfItsSubCircle() throws Exception {
        String me = loggedIn();
        MyCircleDto city = dao().fetchCircleByType("byCity");
        // The sub-circle is fetched by region code under the city circle, and the post is saved
        // into that sub-circle.
        MyCircleDto beijing = dao().fetchCircleByRegion(me, city.getId(), "110100");
        post(me, beijing.getId(), "北京姐妹的帖子");
        // Code 4 takes both the parent and the sub-circle, and the title bar must show the
        // sub-circle's name.
        Activity sub = module(4, "parentCircle", city, "subCircle", beijing);
        waitFor(() -> shows(sub, "北京姐妹的帖子"));
        assertEquals("北京市", AppDriver.text(sub, R.id.title_bar_text_sub_name));

        post(me, "c5", "加油站里的帖子");
        // Code 1 takes only a parent circle, passed under MyCircleDto.TAG.
        Activity parent = module(1, MyCircleDto.TAG, dao().fetchCircleByType("GasStation"));
        waitFor(() -> shows(parent, "加油站里的帖子"));
    }
}
