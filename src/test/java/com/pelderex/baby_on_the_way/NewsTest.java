/*
 * Drives the app's knowledge screens end to end under Robolectric with the shared AppDriver
 * helpers. Each test starts the app, or the launcher flow in N7, and clicks through to a screen.
 * It then waits for asynchronous loads with waitFor and asserts on adapter rows, toasts, the
 * selected state of buttons and the URLs loaded into a WebView. The static helpers row, rowText
 * and newsList are also called from OlderScreensTest and PersonTest. N4 and N5 create and log in a
 * fresh account before they reach the article screens.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.next;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import shu.dong.shu.plugin.widget.PullListView;

import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** N1-N7: knowledge home, news/knowledge lists, search, article, favourites, IVF stages and timetable. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** The first fragment of this class the activity holds (generic helper). */
    static <T extends Fragment> T fragment(Activity a, Class<T> c) {
        // Walks the support fragment manager's current fragments in order and returns the first
        // instance of c; the cast to FragmentActivity throws ClassCastException for an activity
        // that is not one.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        // Throwing an AssertionError instead of returning null makes a missing fragment fail the
        // test at this call.
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** The row view the adapter shows at this position, as the user sees it (generic helper). */
    static View row(AdapterView<?> list, int position) {
        // Asks the adapter for a fresh view (convertView null) instead of taking the list's
        // on-screen child, so the row is built from the adapter's data at the moment of the call
        // even if the list has not been laid out.
        return ((ListAdapter) list.getAdapter()).getView(position, null, list);
    }

    /**
     * Reads the text of the view with this id inside that row; it throws NullPointerException if
     * the row has no such view and ClassCastException if the view is not a TextView.
     */
    static String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Main > knowledge grid > cell {@code cell}: the news/knowledge list screen. */
    static Activity openList(Activity main, int cell) {
        // Clicking the knowledge entry on main starts a new activity, which next(main) returns as
        // the home screen.
        click(main, R.id.item_bear_and_rear_better);
        Activity home = next(main);
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gv_bear_and_rear_better_children);
        // Guards the cell index: the grid must hold exactly 11 cells before one is tapped.
        assertEquals(11, grid.getAdapter().getCount());
        // The click goes to the icon inside the cell, not to the row; performClick returns true
        // only when that view has a click listener, so this also checks that the icon is wired.
        assertTrue(row(grid, cell).findViewById(R.id.iv_icon_bear_better).performClick());
        return next(home);
    }

    static AdapterView<?> newsList(Activity list) {
        // The screen wraps its list in a PullListView, and callers work with the inner AdapterView
        // that getListView returns.
        return ((PullListView) list.findViewById(R.id.news_info_list)).getListView();
    }

    @Test
    public void N1_N2_knowledgeGridOpensTheCategoryList() {
        Activity main = AppDriver.start();
        Activity list = openList(main, 2);
        AdapterView<?> rows = newsList(list);
        // Requires the first item itself to be non-null, not only a positive count, before any row
        // is built from it.
        waitFor(() -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) != null);
        // Cell 2 must list exactly one article, and its title must contain the given text.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(rowText(rows, 0, R.id.news_info_title).contains("男性精子质量检查"));
    }

    @Test
    public void N3_searchByKeywordAndEmptyKeywordRefused() {
        Activity list = openList(AppDriver.start(), 0);
        click(list, R.id.ll_search);
        Activity search = next(list);
        EditText input = (EditText) search.findViewById(R.id.title_bar_search_layout);
        // Firing IME_ACTION_SEARCH on the still-empty field must be refused with the empty-keyword
        // toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_keyword_empty), AppDriver.toast());
        // Typing the keyword through AppDriver.type is expected to start the search; the results
        // are read from the search screen's own PullListView.
        AppDriver.type(search, R.id.title_bar_search_layout, "饮食");
        AdapterView<?> rows = ((PullListView) search.findViewById(R.id.search_list)).getListView();
        waitFor(() -> rows.getAdapter().getCount() > 0);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(rowText(rows, 0, R.id.news_info_title).contains("备孕期间的饮食建议"));
    }

    @Test
    public void N4_favouriteAndVoteAnArticleAfterLogin() {
        // newAccount(true) makes a fresh account, and login makes it the current user for the
        // favourite and vote calls.
        String account = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        // Switches back to the main page tab before openList clicks the knowledge entry on it.
        click(main, R.id.ll_new_main_tab_item_mainpage);
        Activity list = openList(main, 1);
        AdapterView<?> rows = newsList(list);
        waitFor(() -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) != null);
        assertTrue(row(rows, 0).performClick());
        Activity detail = next(list);
        // the favourite check ends (its wait dialog closes): not collected, here and on the list's row
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The right title-bar button's selected state mirrors collection: false before the click,
        // true after it.
        assertFalse(detail.findViewById(R.id.title_bar_btn_right).isSelected());
        // The list's own item is checked too, so the detail screen's check must update the same
        // NewsOrKnowDto that the list adapter holds.
        assertFalse(((NewsOrKnowDto) rows.getAdapter().getItem(0)).isCollected());
        click(detail, R.id.title_bar_btn_right);
        waitFor(() -> detail.getString(R.string.favor_collect_success).equals(AppDriver.toast()));
        assertTrue(detail.findViewById(R.id.title_bar_btn_right).isSelected());
        click(detail, R.id.btn_useful);
        waitFor(() -> detail.getString(R.string.news_add_vote_done).equals(AppDriver.toast()));
        // A single useful vote from this fresh account raises the shown count to 1.
        assertEquals("1", AppDriver.text(detail, R.id.tv_count_useful));

        // reopened, its check reports it collected to the list too
        detail.finish();
        // Clicking the same row again starts a new detail activity, whose check must now report
        // the article as collected.
        assertTrue(row(rows, 0).performClick());
        Activity again = next(list);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(again.findViewById(R.id.title_bar_btn_right).isSelected());
        assertTrue(((NewsOrKnowDto) rows.getAdapter().getItem(0)).isCollected());
    }

    @Test
    public void N5_favouritesListTheCollectedNewsAndOpenIt() throws Exception {
        String account = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        // Collects article n2 directly through NewsDao for the logged-in user, so the favourites
        // list has a row without going through the detail screen.
        new NewsDao(main).collectInfo(AppContext.getInstance().getUserId(), "n2");
        click(main, R.id.person_item_favorite);
        Activity favourites = next(main);
        AdapterView<?> rows = ((PullListView) favourites.findViewById(R.id.lv_favor_info)).getListView();
        waitFor(() -> rows.getAdapter().getCount() > 0);
        assertTrue(rowText(rows, 0, R.id.news_info_title).contains("备孕期间的饮食建议"));
        assertTrue(row(rows, 0).performClick());
        Activity detail = next(favourites);
        // The detail opened from favourites must show in its title bar the same title that the
        // favourites row contained.
        assertEquals("备孕期间的饮食建议", AppDriver.text(detail, R.id.title_bar_text_name));
    }

    @Test
    public void N6_ivfStagesOpenTheStagePage() {
        Activity main = AppDriver.start();
        click(main, R.id.item_baby_period);
        Activity stages = next(main);
        AdapterView<?> rows = (AdapterView<?>) stages.findViewById(R.id.lv_know_flow_list);
        // The stage list must have 8 rows; the first logo button of row 3 opens the stage page.
        assertEquals(8, rows.getAdapter().getCount());
        assertTrue(row(rows, 3).findViewById(R.id.btn_flow_logo1).performClick());
        Activity page = next(stages);
        WebView web = (WebView) page.findViewById(R.id.wv_know_flow_description);
        // getLastLoadedUrl reports what was asked of the WebView, so the stage page is checked by
        // its asset file instead of by rendered content.
        assertEquals("file:///android_asset/know_flow_hcg.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Launcher > Splash > Welcome > the top or bottom picture ({@code id}): the screen it opens. */
    static Activity fromWelcome(int id) {
        // Opens this package's launcher intent, the app's real entry activity, instead of using
        // AppDriver.start.
        Activity splash = AppDriver.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // Advances 5000 ms so that the splash screen has started the welcome screen before
        // next(splash) reads it.
        AppDriver.run(5000);
        Activity welcome = next(splash);
        click(welcome, id);
        return next(welcome);
    }

    @Test
    public void N7_timetableGivesStageDatesFromTheStartDate() {
        Activity timetable = fromWelcome(R.id.iv_top);
        click(timetable, R.id.tv_start_calculate);
        Activity form = next(timetable);
        AppDriver.type(form, R.id.tv_birth_day, "1990-01-01");
        form.findViewById(R.id.rb_start_date).performClick();
        // Picks the start-date option between the two typed dates, so the timetable is computed
        // from 2016-03-01.
        AppDriver.type(form, R.id.tv_start_day, "2016-03-01");
        click(form, R.id.btn_start_calculate);
        // The form hands its result back through returnResult, which lets the timetable redraw its
        // stage rows.
        AppDriver.returnResult(form, timetable);
        ViewGroup stages = (ViewGroup) timetable.findViewById(R.id.ll_baby_cycle);
        assertEquals(7, stages.getChildCount());
        // For the first stage only the first 10 characters are compared; the second stage's text
        // must equal 2016-03-23 exactly, 22 days after the start.
        assertEquals("2016-03-01", ((TextView) stages.getChildAt(0).findViewById(R.id.tv_flow_date)).getText()
                .toString().substring(0, 10));
        assertEquals("2016-03-23", ((TextView) stages.getChildAt(1).findViewById(R.id.tv_flow_date)).getText());
    }
}
