/*
 * Opens activities directly from explicit intents built by open, instead of navigating to them,
 * and checks that each one loads data from the test server, shows its tabs and opens its child
 * pages. Articles are seeded through BbsCircleTest.post. Rows are located with HospitalTest.find,
 * and the tests expect its result to be a row index, or a negative value when the text is absent.
 * The drag helper fakes pull-to-refresh and load-more gestures with a single DOWN and a single UP
 * event.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.pelderex.baby_on_the_way.ui.activity.BabyClinicActivity;
import com.pelderex.baby_on_the_way.ui.activity.BabyInformationActivity;
import com.pelderex.baby_on_the_way.ui.activity.BabyKnowActivity;
import com.pelderex.baby_on_the_way.ui.activity.DoctorSpecialPageActivity;
import com.pelderex.baby_on_the_way.ui.activity.HospitalDetailActivity;
import com.pelderex.baby_on_the_way.ui.activity.InfoDetailActivity;
import com.pelderex.baby_on_the_way.ui.activity.NewsModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.ProvinceListActivity;
import com.pelderex.baby_on_the_way.ui.activity.QuestionDetailActivity;
import com.pelderex.baby_on_the_way.ui.activity.HistoryMedicalReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** X10-X12: older screens nothing starts, opened from their host intents. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void X11_clinicTabsAndReportList() {
        // Seeds one article by d1 before the clinic opens, so the first load holds exactly that
        // one article.
        BbsCircleTest.post("d1", null, "医生的科普文章");
        Activity clinic = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), BabyClinicActivity.class));
        // the doctor column lists the doctors' articles (after the pull row)
        AdapterView<?> pages = (AdapterView<?>) ((ViewGroup) clinic.findViewById(R.id.lv_clinic_doctor)).getChildAt(0);
        // find returning 1 means the article is the first row after the pull row at index 0.
        AppDriver.waitFor(() -> HospitalTest.find(pages, R.id.tv_clinic_doctor_talk_title, "医生的科普文章") == 1);
        // pulled down it shows the 50 newer articles; pulled up at their end it adds the older one
        for (int i = 0; i < 50; i++) BbsCircleTest.post("d1", null, "医生的新文章" + i);
        View pull = clinic.findViewById(R.id.lv_clinic_doctor);
        drag(pull, 400);
        // After the refresh the newest article (number 49) is at row 1 and the first article is
        // gone, so the refresh loads 50 rows.
        AppDriver.waitFor(() -> HospitalTest.find(pages, R.id.tv_clinic_doctor_talk_title, "医生的新文章49") == 1
                && HospitalTest.find(pages, R.id.tv_clinic_doctor_talk_title, "医生的科普文章") < 0);
        // Selecting the last row puts the list at its end, so the upward drag that follows is
        // taken as a load-more pull.
        pages.setSelection(pages.getCount() - 1);
        AppDriver.run(300);
        drag(pull, -400);
        // Load-more appends the older article after the pull row and the 50 newer ones: index 1 +
        // 50 = 51.
        AppDriver.waitFor(() -> HospitalTest.find(pages, R.id.tv_clinic_doctor_talk_title, "医生的科普文章") == 51);
        ViewPager pager = (ViewPager) clinic.findViewById(R.id.vp_info);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, clinic.findViewById(R.id.btn_medical_report).getVisibility());
        click(clinic, R.id.btn_medical_information);
        assertEquals(1, pager.getCurrentItem());
        // The report button stays GONE on the first tab and shows once the medical information tab
        // (page 1) is selected.
        assertEquals(View.VISIBLE, clinic.findViewById(R.id.btn_medical_report).getVisibility());
        click(clinic, R.id.btn_medical_report);
        assertTrue(next(clinic) instanceof HistoryMedicalReportActivity);
        // a doctor's article list page: one Back leaves it, not an empty page
        Activity articles = open(DoctorSpecialPageActivity.class);
        // Both DOWN and UP are sent because Activity acts on Back at the key-up that follows a
        // tracked key-down.
        articles.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        articles.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.run(300);
        assertTrue(articles.isFinishing());
    }

    /** A finger dragged dy pixels down (up if negative) over the view. */
    static void drag(View v, float dy) {
        // A downward drag starts at y=10; an upward one starts at 10 - dy, so dy = -400 runs from
        // 410 to 10 and both stay at non-negative coordinates.
        float y = dy > 0 ? 10 : 10 - dy;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // No MOVE events are sent: the gesture is the DOWN and, 100 ms later, an UP moved by dy.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
        // Runs 300 ms so the view's reaction to the gesture is processed before the caller checks
        // it.
        AppDriver.run(300);
    }

    static Activity open(Class<? extends Activity> c, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        // Reads extras as alternating key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException when the last key has no value.
        for (int i = 0; i < extras.length; i += 2) {
            // Every value is stored as a String through String.valueOf, so an int id of 1 arrives
            // as "1".
            intent.putExtra((String) extras[i], String.valueOf(extras[i + 1]));
        }
        return AppDriver.open(intent);
    }

    @Test
    public void X10_olderNewsAndKnowledgeScreens() {
        Activity news = open(NewsModuleActivity.class);
        AdapterView<?> rows = NewsTest.newsList(news);
        // Only a non-empty adapter is required from the old news module.
        AppDriver.waitFor(() -> rows.getAdapter().getCount() > 0);

        // Question id 1 goes in as the string extra "id"; the title and second-title texts are
        // those of that question.
        Activity question = open(QuestionDetailActivity.class, "id", 1);
        assertEquals("女性不孕的常见原因", AppDriver.text(question, R.id.tv_know_question_title));
        assertEquals(question.getString(R.string.know_question_female), AppDriver.text(question, R.id.tv_know_question_second_title));

        // Points at the test server, so every WebView check compares against a known address.
        String url = TestServer.SERVER.baseUrl() + "page/h4";
        Activity info = open(InfoDetailActivity.class, "info_id", 1, "url", url);
        // The info detail screen must load the url extra unchanged.
        assertEquals(url, shadowOf((WebView) info.findViewById(R.id.wv_info_detail)).getLastLoadedUrl());

        Activity information = open(BabyInformationActivity.class);
        assertEquals(2, ((ViewPager) information.findViewById(R.id.vp_info)).getAdapter().getCount());
        // its hospital tab (the located city's): the first row, after the pull row, shows the hospital's name and opens its page
        AdapterView<?> hospitals = (AdapterView<?>) ((ViewGroup) information.findViewById(R.id.lv_medical_resource)).getChildAt(0);
        AppDriver.waitFor(() -> HospitalTest.find(hospitals, R.id.tv_info_resource_list_city, "深圳生殖医学中心") == 1);
        // performItemClick at position 1 with id 1, given the row view built by NewsTest.row, goes
        // through the list's item-click listener as a tap would.
        assertTrue(hospitals.performItemClick(NewsTest.row(hospitals, 1), 1, 1));
        Activity page = next(information);
        assertEquals("深圳生殖医学中心", AppDriver.text(page, R.id.tv_favor_title));
        // The hospital page reached from the list loads the same test-server URL that X12 passes
        // in directly.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_hospital_detail)).getLastLoadedUrl());
        Activity know = open(BabyKnowActivity.class);
        assertEquals(2, ((ViewPager) know.findViewById(R.id.vp_know)).getAdapter().getCount());
    }

    @Test
    public void X12_hospitalPageAndProvinceList() {
        String url = TestServer.SERVER.baseUrl() + "page/h4";
        // Both extras are strings; the page shows hospital_name as its title and loads url in its
        // WebView.
        Activity page = open(HospitalDetailActivity.class, "url", url, "hospital_name", "深圳生殖医学中心");
        assertEquals("深圳生殖医学中心", AppDriver.text(page, R.id.tv_favor_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_hospital_detail)).getLastLoadedUrl());

        Activity provinces = open(ProvinceListActivity.class);
        AdapterView<?> rows = HospitalTest.list(provinces, R.id.news_province_list);
        // Waits for more than one row, then requires the province to be found past index 0.
        AppDriver.waitFor(() -> rows.getAdapter().getCount() > 1);
        assertTrue(HospitalTest.find(rows, R.id.province_list_title, "广东省") > 0);
    }
}
