/*
 * Drives the login module through its screens as a user would. Each test creates fresh server
 * accounts with AppDriver.newAccount, starts the app and reaches the login screen from the person
 * tab. It then types into fields and taps buttons, and checks toasts, the next started activity
 * and the stored user id. Expected toasts come from the app's string resources through str, so
 * they track the resource text. The logout tests end in assertLoggedOut, which checks the cleared
 * id in UserDao and AppContext, the stopped BabyService and the main screen's logged-out state.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.next;
import static com.pelderex.baby_on_the_way.AppDriver.run;
import static com.pelderex.baby_on_the_way.AppDriver.type;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.ui.activity.RecordCycleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.joda.time.LocalDate;

/** L1–L5: login, sign up, reset password, first period, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Formats a string resource through the application context, so expected texts are built the
     * same way the app builds its own.
     */
    static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The fragment shown on top in an activity's fragment_container. */
    /** Taps a view of a fragment (ids such as the title bar's repeat across stacked fragments). */
    static void tap(Fragment f, int id) {
        // performClick returns false when the view has no click listener, so the assertion catches
        // a tap on a dead view; run(300) then gives the app time before the next check.
        assertTrue(f.getView().findViewById(id).performClick());
        run(300);
    }

    /** Taps a button of the dialog shown last. */
    static Activity loginScreen(Activity main) {
        // For a logged-out user the person tab starts the login activity instead of showing a tab,
        // as assertLoggedOut also checks, so next returns that screen.
        click(main, R.id.ll_new_main_tab_item_person);
        return next(main);
    }

    static void submit(Activity login, String account, String pwd) {
        // Both fields are filled on every call, so a test can retry on the same screen with new
        // values.
        type(login, R.id.login_input_account, account);
        type(login, R.id.login_input_pwd, pwd);
        click(login, R.id.button_login);
    }

    static void waitToast(String text) {
        // Polls instead of reading once, because these toasts follow a server reply; format errors
        // caught on the client are read directly with toast().
        waitFor(() -> text.equals(AppDriver.toast()));
    }

    @Test
    public void L1_loginByRoleAndItsErrors() {
        // One account with a recorded cycle and one without, so both paths after login can be
        // checked.
        String withCycle = AppDriver.newAccount(true), noCycle = AppDriver.newAccount(false);
        Activity main = AppDriver.start();
        Activity login = loginScreen(main);
        // The checks run in order: unknown account, wrong password, then a password too short to
        // pass the format check; none of them may store a user id.
        submit(login, "13000000000", AppDriver.PASSWORD);
        waitToast(str(R.string.toast_account_not_exist));
        submit(login, withCycle, "654321");
        waitToast(str(R.string.toast_password_error));
        submit(login, withCycle, "123");
        assertEquals(str(R.string.toast_pwd_format_error), AppDriver.toast());
        assertNull(new UserDao(login).getUserId());

        submit(login, noCycle, AppDriver.PASSWORD);
        // Without a cycle, a successful login leads to RecordCycleActivity; clearLogin then logs
        // out locally so the next login starts fresh.
        assertTrue(next(login) instanceof RecordCycleActivity);
        new UserDao(login).clearLogin();

        login = loginScreen(main);
        // This account is one the server treats as a doctor: its login starts DoctorTabActivity
        // and finishes main.
        submit(login, "13900000001", AppDriver.PASSWORD);
        // login is reassigned above, so the lambda needs this effectively final copy; the
        // one-element array carries the intent out of the lambda.
        Activity from = login;
        Intent[] doctor = new Intent[1];
        waitFor(() -> (doctor[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The greedy pattern strips everything up to the last dot, so
        // ".ui.activity.DoctorTabActivity" becomes "DoctorTabActivity" whether or not a package
        // part is kept.
        assertEquals("DoctorTabActivity", doctor[0].getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertTrue(main.isFinishing());
    }

    @Test
    public void L2_signUpWithSmsCode() {
        // An existing number is used first: the mismatched repeat password is caught on the
        // client, then the corrected form is refused with the number-exists toast.
        String existing = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        Activity login = loginScreen(main);
        click(login, R.id.button_sign_up);
        Fragment signUp = AppDriver.top(login);
        assertEquals("SignUpFragment", signUp.getClass().getSimpleName());
        type(login, R.id.sign_up_account, existing);
        type(login, R.id.sign_up_pwd, AppDriver.PASSWORD);
        type(login, R.id.sign_up_pwd_repeat, "12345");
        type(login, R.id.sign_up_verify, "123456");
        click(login, R.id.sign_up_button_register);
        assertEquals(str(R.string.toast_pwd_repeat_format_error), AppDriver.toast());
        type(login, R.id.sign_up_pwd_repeat, AppDriver.PASSWORD);
        click(login, R.id.sign_up_button_register);
        waitToast(str(R.string.toast_phone_number_exist));

        // A random 139 number: 10000000 plus up to 89999999 always gives eight digits, so with
        // random 0.5 the number is 13954999999. A clash with an existing account is unlikely but
        // not excluded.
        String phone = "139" + (10000000 + (long) (Math.random() * 89999999));
        type(login, R.id.sign_up_account, phone);
        click(login, R.id.sign_up_button_verify);
        waitToast(str(R.string.toast_verify_code_send));
        String code = TestServer.SERVER.verifyCode(phone);
        // Types a code that surely differs from the one the server issued, to get the verify-code
        // error.
        type(login, R.id.sign_up_verify, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.sign_up_button_register);
        waitToast(str(R.string.toast_verify_code_error));
        assertNull(new UserDao(login).getUserId());

        type(login, R.id.sign_up_verify, code);
        click(login, R.id.sign_up_button_register);
        // The right code registers, logs in and moves on to RecordCycleActivity while closing the
        // login screen; the new id must match in UserDao and AppContext.
        assertTrue(next(login) instanceof RecordCycleActivity);
        assertTrue(login.isFinishing());
        assertNotNull(new UserDao(login).getUserId());
        assertEquals(new UserDao(login).getUserId(), AppContext.getInstance().getUserId());
    }

    @Test
    public void L2_verifyCodeButtonCountsDown60s() {
        Activity login = loginScreen(AppDriver.start());
        click(login, R.id.button_sign_up);
        TextView button = (TextView) login.findViewById(R.id.sign_up_button_verify);
        assertTrue(button.isEnabled());
        // A seven-digit account is refused with a format toast before any countdown starts.
        type(login, R.id.sign_up_account, "1390000");
        click(login, R.id.sign_up_button_verify);
        assertEquals(str(R.string.toast_account_format_error), AppDriver.toast());
        type(login, R.id.sign_up_account, "13912345678");
        click(login, R.id.sign_up_button_verify);
        assertFalse(button.isEnabled());
        // run advances the app 30 seconds at a time. Halfway through, the button is still disabled
        // and its label contains a 2. After the full 60 seconds it is enabled again, with the
        // label formatted with 59.
        run(30000);
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().contains("2"));
        run(30000);
        assertTrue(button.isEnabled());
        assertEquals(str(R.string.sign_up_get_verify_code, 59), button.getText().toString());
    }

    @Test
    public void L3_resetPasswordThenLogin() {
        String phone = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        Activity login = loginScreen(main);
        click(login, R.id.button_forget_pwd);
        // A code request for an unknown number is refused by the server before the reset flow goes
        // on.
        type(login, R.id.forget_input_account, "13000000000");
        click(login, R.id.forget_button_verify);
        waitToast(str(R.string.toast_phone_number_not_exist));

        type(login, R.id.forget_input_account, phone);
        click(login, R.id.forget_button_verify);
        waitToast(str(R.string.toast_verify_code_send));
        // The code the server issued for this phone confirms the number and opens
        // ModifyPwdFragment.
        type(login, R.id.forget_input_verify, TestServer.SERVER.verifyCode(phone));
        click(login, R.id.forget_button_confirm);
        Fragment modify = AppDriver.top(login);
        assertEquals("ModifyPwdFragment", modify.getClass().getSimpleName());
        // "abc" fails the client's format check, so the toast is read at once; "654321" is then
        // accepted.
        type(login, R.id.modify_input_pwd, "abc");
        type(login, R.id.modify_input_pwd_repeat, "abc");
        tap(modify, R.id.modify_button_confirm);
        assertEquals(str(R.string.toast_pwd_format_error), AppDriver.toast());
        type(login, R.id.modify_input_pwd, "654321");
        type(login, R.id.modify_input_pwd_repeat, "654321");
        tap(modify, R.id.modify_button_confirm);
        waitToast(str(R.string.toast_modify_pwd_successfully));
        // After the success toast the module is back on LoginFragment, where the old password
        // fails and the new one logs in.
        run(300);
        assertEquals("LoginFragment", AppDriver.top(login).getClass().getSimpleName());

        submit(login, phone, AppDriver.PASSWORD);
        waitToast(str(R.string.toast_password_error));
        submit(login, phone, "654321");
        waitFor(login::isFinishing);
        // A successful login from here finishes the login activity with result code 120.
        assertEquals(120, shadowOf(login).getResultCode());
    }

    @Test
    public void L4_firstPeriodThenLoggedInMainPage() {
        String phone = AppDriver.newAccount(false);
        Activity main = AppDriver.start();
        Activity login = loginScreen(main);
        submit(login, phone, AppDriver.PASSWORD);
        Activity record = next(login);
        AppDriver.returnResult(login, main);
        // Back is ignored on this screen: the first period must be recorded before leaving.
        record.onBackPressed();
        assertFalse(record.isFinishing());

        click(record, R.id.birth_day_layout);
        // Confirming the date dialog unchanged keeps its default day, which is read back from
        // birth_day_text; the single-choice dialog's default gives one period day.
        AppDriver.dialogClick(R.id.dialog_date_button_ok);
        String day = AppDriver.text(record, R.id.birth_day_text);
        click(record, R.id.period_days_layout);
        AppDriver.dialogClick(R.id.dialog_single_button_ok);
        assertEquals("1", AppDriver.text(record, R.id.period_days_text));
        record.findViewById(R.id.rb_more_22).performClick();
        click(record, R.id.rl_right);
        waitFor(record::isFinishing);
        assertEquals(str(R.string.save_success), AppDriver.toast());

        assertNotNull(AppContext.getInstance().getBabyCycle());
        // The day text is split on "-" into year, month and day for a LocalDate. Joda's toDate
        // gives midnight in the default time zone, which must equal the saved cycle's start day.
        String[] d = day.split("-");
        assertEquals(new LocalDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])).toDate(),
                AppContext.getInstance().getBabyCycle().getStartDay());
        // With a cycle recorded, the main page hides tv_meet_next_generation; assertLoggedOut
        // expects it visible again.
        assertEquals(View.GONE, main.findViewById(R.id.tv_meet_next_generation).getVisibility());
    }

    @Test
    public void L5_logoutFromSettings() {
        String phone = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        AppDriver.login(main, phone);
        click(main, R.id.person_item_setting);
        Activity settings = next(main);
        // Logging out from the settings activity needs the confirm dialog and ends the settings
        // screen.
        click(settings, R.id.tv_person_setting_logout);
        AppDriver.dialogClick(R.id.dialog_btn_confirm);
        assertTrue(settings.isFinishing());
        assertLoggedOut(main);
    }

    @Test
    public void L5_logoutFromProfile() {
        String phone = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        AppDriver.login(main, phone);
        click(main, R.id.person_setting);
        // The profile logout path stays inside main: PersonSettingFragment is shown there instead
        // of a new activity.
        Fragment profile = AppDriver.top(main);
        assertEquals("PersonSettingFragment", profile.getClass().getSimpleName());
        tap(profile, R.id.person_setting_logout);
        AppDriver.dialogClick(R.id.dialog_btn_confirm);
        assertLoggedOut(main);
    }

    @Test
    public void L5_doctorLogoutBackToWelcome() {
        Activity main = AppDriver.start();
        Activity login = loginScreen(main);
        // A doctor's logout starts WelcomeActivity and finishes both the settings and doctor
        // screens instead of returning to main.
        submit(login, "13900000001", AppDriver.PASSWORD);
        Activity doctor = next(login);
        click(doctor, R.id.doctor_tab_item_mine);
        click(doctor, R.id.layout_setting);
        Activity settings = next(doctor);
        click(settings, R.id.tv_person_setting_logout);
        AppDriver.dialogClick(R.id.dialog_btn_confirm);
        assertEquals("WelcomeActivity", shadowOf(settings).getNextStartedActivity().getComponent().getClassName()
                .replaceAll(".*\\.", ""));
        assertTrue(settings.isFinishing() && doctor.isFinishing());
        assertNull(new UserDao(main).getUserId());
        assertNull(AppContext.getInstance().getUserId());
        // getNextStoppedService takes the next recorded stop request from the shadow application,
        // which must be BabyService.
        assertEquals(BabyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    static void assertLoggedOut(Activity main) {
        // run(300) lets the logout finish before the checks: the id is gone from both stores,
        // BabyService is stopped, and main is back on MainPageFragment. The person tab again
        // starts LoginModuleActivity, the behaviour loginScreen depends on.
        run(300);
        assertNull(new UserDao(main).getUserId());
        assertNull(AppContext.getInstance().getUserId());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BabyService.class.getName(), stopped.getComponent().getClassName());
        assertEquals("MainPageFragment", MainScreenTest.visibleTab(main).getClass().getSimpleName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_meet_next_generation).getVisibility());
        click(main, R.id.ll_new_main_tab_item_person);
        assertEquals("LoginModuleActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName()
                .replaceAll(".*\\.", ""));
    }
}
