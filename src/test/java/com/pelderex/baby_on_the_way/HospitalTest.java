/*
 * Drives the reproductive-centre screens end to end through AppDriver and Robolectric shadows: the
 * centre list for the located city and a picked city, a centre's web page and its PDF link, the
 * match form with its checks and pickers, the hospital picker and the hospital circle. The helpers
 * list, find and pickCity are shared across tests. List checks first wait with waitFor, because
 * rows arrive only after server data loads. The last test saves a centre through HospitalDao and
 * reads it back.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.next;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static com.pelderex.baby_on_the_way.NewsTest.row;
import static com.pelderex.baby_on_the_way.NewsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.vudroid.pdfdroid.PdfViewerActivity;

import shu.dong.shu.plugin.widget.DatePickerView;
import shu.dong.shu.plugin.widget.PullListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.pelderex.baby_on_the_way.dao.HospitalDao;
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.ui.activity.BbsModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.HospitalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H1-H6: reproductive centres, centre page, hospital match, city and hospital pickers, hospital circle. */
@RunWith(RobolectricTestRunner.class)
public class HospitalTest {

    static AdapterView<?> list(Activity a, int pullListId) {
        // The id names a PullListView wrapper, so its inner list view is unwrapped to reach the
        // adapter and rows.
        return ((PullListView) a.findViewById(pullListId)).getListView();
    }

    /** The first row (after headers) whose text view {@code id} contains {@code text}. */
    static int find(AdapterView<?> rows, int id, String text) {
        // Walks every adapter position and returns the first match, or -1 when no row has the
        // text.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View v = row(rows, i).findViewById(id);
            // Rows lacking the view id, such as header rows, give null and are skipped.
            if (v != null && ((android.widget.TextView) v).getText().toString().contains(text)) return i;
        }
        return -1;
    }

    /** Main page > "meet next generation" (logged out): the centres of the located city. */
    static Activity openCentres() {
        Activity main = AppDriver.start();
        // The main page's tv_meet_next_generation button starts the centre list, which next opens
        // from the started intent.
        click(main, R.id.tv_meet_next_generation);
        return next(main);
    }

    @Test
    public void H1_centresOfTheLocatedCityThenAPickedCity() {
        Activity centres = openCentres();
        assertEquals("深圳市", AppDriver.text(centres, R.id.tv_city_name));
        AdapterView<?> rows = list(centres, R.id.news_center_list);
        // Waiting on both the count and a row naming the located city avoids asserting on an
        // adapter that is still empty.
        waitFor(() -> rows.getAdapter().getCount() > 0 && find(rows, R.id.tv_hospital_name_show, "深圳") >= 0);
        assertEquals(1, rows.getAdapter().getCount());

        click(centres, R.id.layout_city_name);
        // Typing filters the region list before the matching row is clicked.
        AppDriver.type(centres, R.id.title_bar_search_text, "广州");
        AdapterView<?> regions = list(centres, R.id.region_pull_list);
        int guangzhou = find(regions, R.id.item_region_text, "广州市");
        assertTrue(row(regions, guangzhou).performClick());
        // Lets queued UI work run for 300 ms so the city choice reaches the centre list before the
        // next wait.
        AppDriver.run(300);
        waitFor(() -> find(rows, R.id.tv_hospital_name_show, "广州生殖健康中心") >= 0);
        assertEquals("广州市", AppDriver.text(centres, R.id.tv_city_name));
    }

    /** The web page the WebView would show, read over HTTP (Robolectric's WebView renders nothing). */
    static String page(String url) throws Exception {
        // Reads the whole response as UTF-8 and closes the stream through try-with-resources.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void H2_centrePageOpensItsPdfInTheViewer() throws Exception {
        Activity centres = openCentres();
        AdapterView<?> rows = list(centres, R.id.news_center_list);
        waitFor(() -> find(rows, R.id.tv_hospital_name_show, "深圳") >= 0);
        assertTrue(row(rows, find(rows, R.id.tv_hospital_name_show, "深圳")).performClick());
        Activity web = next(centres);
        WebView view = (WebView) web.findViewById(R.id.news_center_web_view);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url.endsWith("page/h4"));
        String link = page(url).replaceAll("(?s).*href=\"(call://openPdf,[^\"]+)\".*", "$1");
        // Hands the link to the page's WebViewClient as if the page had been clicked, which is how
        // the app reaches the PDF viewer.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        Activity pdf = next(web);
        assertTrue(pdf instanceof PdfViewerActivity);
        // The viewer's intent data is a local file path, so the downloaded bytes can be compared
        // with the minimal PDF the server returns.
        File file = new File(pdf.getIntent().getData().getPath());
        assertEquals("%PDF-1.4\n%%EOF\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // Replacing "guide" with "missing" in the link makes the download fail, which the app
        // reports with a toast starting with 下载PDF失败.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.replace("guide", "missing"));
        waitFor(() -> AppDriver.toast() != null && AppDriver.toast().startsWith("下载PDF失败"));
    }

    /** Picks a city in the city picker the form row {@code row} opens. */
    static void pickCity(Activity form, int row, String city) {
        // The form row starts the picker, and AppDriver.returnResult delivers the picker's result
        // intent back to the form.
        click(form, row);
        Activity picker = next(form);
        AppDriver.type(picker, R.id.title_bar_search_text, city);
        AdapterView<?> regions = list(picker, R.id.region_pull_list);
        assertTrue(row(regions, find(regions, R.id.item_region_text, city)).performClick());
        AppDriver.returnResult(picker, form);
    }

    @Test
    public void H3_matchFormChecksThenListsTheMatchedCentres() {
        Activity form = NewsTest.fromWelcome(R.id.iv_bottom);
        // The checks run in order: empty phone, then bad format, then incomplete fields, with each
        // click stopping at the first failure.
        click(form, R.id.btn_click_match);
        assertEquals(form.getString(R.string.toast_phone_length_null), AppDriver.toast());
        // A number starting 128 fails the format check, while 138 below passes it.
        AppDriver.type(form, R.id.et_phone_number, "12812345678");
        click(form, R.id.btn_click_match);
        assertEquals(form.getString(R.string.toast_phone_format_error), AppDriver.toast());
        AppDriver.type(form, R.id.et_phone_number, "13812345678");
        click(form, R.id.btn_click_match);
        assertEquals(form.getString(R.string.toast_information_fill_not_complete), AppDriver.toast());
        // No match screen may start while any check fails.
        assertEquals(null, shadowOf(form).getNextStartedActivity());

        click(form, R.id.layout_birthday);
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePickerView) date.findViewById(R.id.dialog_date_picker_view)).setYear(1990);
        // Gives the date picker time to apply the year before OK reads it.
        AppDriver.run(300);
        assertTrue(date.findViewById(R.id.dialog_date_button_ok).performClick());
        assertTrue(AppDriver.text(form, R.id.tv_birth_day).startsWith("1990-"));
        pickCity(form, R.id.layout_rcity, "广州市");
        pickCity(form, R.id.layout_pcity, "深圳市");
        // The price and cycle dialogs are confirmed with their default choice, which fills the
        // remaining required fields.
        for (int row : new int[] {R.id.layout_price, R.id.layout_cycle}) {
            click(form, row);
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_button_ok).performClick());
        }
        click(form, R.id.btn_click_match);
        Activity match = next(form);
        AdapterView<?> rows = list(match, R.id.news_center_list);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        assertTrue(find(rows, R.id.tv_hospital_name_show, "深圳") >= 0);
    }

    @Test
    public void H4_cityPickerShowsTheLocatedCityAndFindsOthers() {
        Activity form = NewsTest.fromWelcome(R.id.iv_bottom);
        click(form, R.id.layout_rcity);
        Activity picker = next(form);
        AdapterView<?> regions = list(picker, R.id.region_pull_list);
        // Row 0 of the region list is the GPS header, showing the located city.
        assertEquals("深圳市", rowText(regions, 0, R.id.header_auto_gps));
        AppDriver.type(picker, R.id.title_bar_search_text, "广州");
        int guangzhou = find(regions, R.id.item_region_text, "广州市");
        assertTrue(row(regions, guangzhou).performClick());
        AppDriver.returnResult(picker, form);
        // The form shows the returned region as province and city joined by " - ".
        assertEquals("广东省 - 广州市", AppDriver.text(form, R.id.tv_resident_city));
    }

    @Test
    public void H5_hospitalPickerListsTheCityFindsByKeywordAndReturnsOne() {
        Activity picker = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HospitalListActivity.class));
        assertEquals("深圳市", AppDriver.text(picker, R.id.bbs_header_city_name));
        AdapterView<?> rows = list(picker, R.id.hospital_pull_list);
        waitFor(() -> find(rows, R.id.tv_hospital_name_show, "深圳生殖医学中心") >= 0);
        // A keyword with no match must show the empty layout with the search_empty tip.
        AppDriver.type(picker, R.id.keyword_search_layout, "没有这家");
        waitFor(() -> picker.findViewById(R.id.layout_hospital_empty).getVisibility() == View.VISIBLE);
        assertEquals(picker.getString(R.string.search_empty), AppDriver.text(picker, R.id.tv_hospital_not_result_tip));
        AppDriver.type(picker, R.id.keyword_search_layout, "生殖医学");
        waitFor(() -> find(rows, R.id.tv_hospital_name_show, "深圳生殖医学中心") >= 0);
        assertTrue(row(rows, find(rows, R.id.tv_hospital_name_show, "深圳生殖医学中心")).performClick());
        // Picking a row finishes the picker with a result intent carrying the HospitalDto under
        // HospitalDto.TAG.
        assertTrue(picker.isFinishing());
        HospitalDto picked = shadowOf(picker).getResultIntent().getParcelableExtra(HospitalDto.TAG);
        assertEquals("深圳生殖医学中心", picked.getName());
    }

    @Test
    public void H6_hospitalCircleOfAHospitalOfTheLocatedCity() {
        Activity main = PersonTest.personTab(AppDriver.newAccount(true));
        click(main, R.id.person_btn_thanks);
        // The list view exists only once the city's circle has arrived from the server.
        waitFor(() -> main.findViewById(R.id.bbs_select_hospital_list) != null); // the city's circle comes from the server first
        AdapterView<?> rows = list(main, R.id.bbs_select_hospital_list);
        // More than one row is required so that position 1 exists before it is read and clicked.
        waitFor(() -> rows.getAdapter().getCount() > 1);
        assertEquals("深圳市", AppDriver.text(main, R.id.bbs_header_city_name));
        android.widget.TextView hospital = (android.widget.TextView) row(rows, 1).findViewById(R.id.item_bbs_select_check_box);
        String name = hospital.getText().toString();
        assertTrue(row(rows, 1).performClick());
        // The clicked hospital opens BbsModuleActivity, and its subCircle extra must carry the
        // name shown on the row.
        Intent circle = PersonTest.started(main);
        assertEquals(BbsModuleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(name, ((MyCircleDto) circle.getParcelableExtra("subCircle")).getName());
    }

    /** A centre as InfoDto reads it from the server (top and essence flags), saved and read back. */
    @Test
    public void savedCentresKeepTheirTopAndEssenceFlags() {
        Hospital hospital = new Hospital();
        hospital.setId("h9");
        hospital.setName("北京生殖医学中心");
        hospital.setTop(true);
        hospital.setEssence(false);
        HospitalDao.saveHospitals(Collections.singletonList(hospital), RuntimeEnvironment.getApplication());
        // get(0) expects the only saved centre to come back first.
        Hospital saved = (Hospital) HospitalDao.getHospitals(RuntimeEnvironment.getApplication()).get(0);
        // After the round trip, the test expects isFavorite to reflect the top flag set true and
        // isVerified the essence flag set false.
        assertTrue(saved.isFavorite());
        assertFalse(saved.isVerified());
    }
}
