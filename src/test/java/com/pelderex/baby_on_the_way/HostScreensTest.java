/*
 * Opens screens the host starts directly with hand-built intents, then checks their visible state,
 * stored preferences and the activities they start next. Tests that need a user call
 * BackgroundTest.loggedIn first. nextStarted and pushClick read the application's queue of started
 * intents, so each call consumes the next started activity in order. pushClick sends the push
 * service's notification-click broadcast to the receivers found for it. It expects MainActivity to
 * start and returns the activity MainActivity starts next.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.activity.DoctorActivity;
import com.pelderex.baby_on_the_way.ui.activity.IntroduceActivity;
import com.pelderex.baby_on_the_way.ui.activity.MainActivity;
import com.pelderex.baby_on_the_way.ui.activity.PersonModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.PhotoActivity;
import com.pelderex.baby_on_the_way.ui.activity.PregnentConfirmActivity;
import com.pelderex.baby_on_the_way.ui.activity.testActivity;
import com.pelderex.baby_on_the_way.ui.fragment.BbsPostDetailFragment;
import com.pelderex.baby_on_the_way.util.PrefHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Screens and handlers the host starts directly (X1–X3, X13), and the push click (G11). */
@RunWith(RobolectricTestRunner.class)
public class HostScreensTest {
    /**
     * The Robolectric application context, shared by every test for intents, strings and
     * preferences.
     */
    final Context context = RuntimeEnvironment.getApplication();

    static Activity nextStarted() {
        // Takes the next intent the application started and creates that activity, so each call
        // consumes one queued start.
        return AppDriver.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void X1_introPagerButtonOnTheLastPageOpensMain() {
        Activity intro = AppDriver.open(new Intent(context, IntroduceActivity.class));
        View button = intro.findViewById(R.id.introduce_btn_into);
        // The enter button stays hidden until the pager reaches the page at index 4.
        assertEquals(View.GONE, button.getVisibility());
        ((ViewPager) intro.findViewById(R.id.introduce_page)).setCurrentItem(4);
        // Lets the page change and its listener run before the visibility check.
        AppDriver.run(500);
        assertEquals(View.VISIBLE, button.getVisibility());
        click(intro, R.id.introduce_btn_into);
        assertTrue(intro.isFinishing());
        assertTrue(nextStarted() instanceof MainActivity);
    }

    @Test
    public void X2_pregnantAnswerKeptThenPersonModule() throws Exception {
        BackgroundTest.loggedIn();
        String userId = new UserDao(context).getUserId();
        Activity prompt = AppDriver.open(new Intent(context, PregnentConfirmActivity.class));
        click(prompt, R.id.btn_confirm);
        // Confirming with no answer shows the pregnent_dialog_choose_empty toast and keeps the
        // prompt open.
        assertEquals(context.getString(R.string.pregnent_dialog_choose_empty), AppDriver.toast());
        assertFalse(prompt.isFinishing());

        prompt.findViewById(R.id.rb_pregnent_1).performClick();
        click(prompt, R.id.btn_confirm);
        assertTrue(prompt.isFinishing());
        // The answer is stored under the user ID plus "_pregnant_boolean" in PrefHelper's
        // preferences file.
        assertTrue(context.getSharedPreferences(PrefHelper.prefName, 0).getBoolean(userId + "_pregnant_boolean", false));
        Activity module = nextStarted();
        assertTrue(module instanceof PersonModuleActivity);
        assertEquals("PersonFragment", AppDriver.top(module).getClass().getSimpleName());
    }

    @Test
    public void X3_personModuleOpensMoodOrAdviceTabs() throws Exception {
        BackgroundTest.loggedIn();
        // The TAG_REQUEST_CODE extra selects the tab: 1 shows the mood history and 2 the advice
        // history.
        Activity moods = AppDriver.open(new Intent(context, PersonModuleActivity.class).putExtra("TAG_REQUEST_CODE", 1));
        assertEquals("PersonHistoryFragment", tab(moods));
        Activity advice = AppDriver.open(new Intent(context, PersonModuleActivity.class).putExtra("TAG_REQUEST_CODE", 2));
        assertEquals("PatientHistoryFragment", tab(advice));
        assertTrue(AppDriver.top(advice).isResumed());
    }

    /** The tab HistoryFragment shows: its one visible child. */
    static String tab(Activity module) {
        Fragment history = AppDriver.top(module);
        assertEquals("HistoryFragment", history.getClass().getSimpleName());
        // Returns the simple class name of the first visible child fragment, or null when none is
        // visible.
        for (Fragment child : history.getChildFragmentManager().getFragments())
            if (child.isVisible()) return child.getClass().getSimpleName();
        return null;
    }

    @Test
    public void X13_photoDoctorAndTestScreens() throws Exception {
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a small real PNG so PhotoActivity has a decodable file at photo_path.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity photo = AppDriver.open(new Intent(context, PhotoActivity.class).putExtra("photo_path", file.getPath()));
        // The progress view is hidden once loading ends, so waiting on it avoids checking for the
        // image too early.
        AppDriver.waitFor(() -> photo.findViewById(R.id.photo_progress_loading).getVisibility() == View.GONE);
        assertNotNull(((ImageView) photo.findViewById(R.id.iv_scale_photo)).getDrawable());

        assertFalse(AppDriver.open(new Intent(context, DoctorActivity.class)).isFinishing());

        // Clearing the log first means only the testActivity started here can satisfy the oncreate
        // check.
        ShadowLog.clear();
        Activity test = AppDriver.open(new Intent(context, testActivity.class));
        AppDriver.type(test, R.id.et_dp, "10");
        AppDriver.run(100);
        assertFalse(ShadowLog.getLogsForTag("oncreate").isEmpty());
    }

    /** The push service's broadcast of a notification click, to the receivers the manifest declares for it. */
    Activity pushClick(String title, String custom) throws Exception {
        Intent click = new Intent("com.baidu.android.pushservice.action.notification.CLICK")
                .putExtra("title", title).putExtra("description", "摘要")
                .putExtra("customContentString", custom);
        // Each receiver declared for the action is created by reflection and its onReceive is
        // called directly with the same intent.
        for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(click, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(context, click);
        }
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Opens MainActivity and returns the screen it starts next from the push extras.
        return AppDriver.next(AppDriver.open(main));
    }

    @Test
    public void G11_pushClickOpensMainWithTheNewsOrPost() throws Exception {
        // Custom content type "1" with a data id and targeturl opens news detail, whose newsInfo
        // extra takes its title from the broadcast title.
        Activity news = pushClick("试管新知", "{\"type\":\"1\",\"data\":{\"id\":\"n1\",\"targeturl\":\"http://x/n1\"}}");
        assertEquals("NewsOrKnowDetailActivity", news.getClass().getSimpleName());
        NewsOrKnowDto item = news.getIntent().getParcelableExtra("newsInfo");
        assertEquals("n1", item.getId());
        assertEquals("试管新知", item.getTitle());

        // Type "2" with a post id opens the post detail fragment, which shows the broadcast title
        // as the post title.
        Activity post = pushClick("求助帖", "{\"type\":\"2\",\"data\":{\"id\":\"p7\"}}");
        assertTrue(AppDriver.top(post) instanceof BbsPostDetailFragment);
        assertEquals("求助帖", ((TextView) AppDriver.top(post).getView().findViewById(R.id.tv_post_title)).getText().toString());
    }
}
