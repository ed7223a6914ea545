/*
 * Runs the login screen: it checks the account and password fields, encodes the password, and
 * hands the login to a background task tagged "TASK_LOGIN" while a progress dialog shows. Results
 * come back through onReceive as intents carrying RESULT_CODE and MSG extras, matched by action
 * against loginAction or accountAction. A login result of 0 starts the event sync in BabyService
 * and then runs loadAccount, whose result routes the user by the type UserDao reports. When the
 * device is offline, login2 posts its own failure intent under loginAction, so the same receive
 * path shows the message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.AccountDto;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.ui.activity.DoctorTabActivity;
import com.pelderex.baby_on_the_way.ui.activity.MainActivity;
import com.pelderex.baby_on_the_way.ui.activity.RainbowSisterTabActivity;
import com.pelderex.baby_on_the_way.ui.activity.RecordCycleActivity;
import com.pelderex.baby_on_the_way.util.Base64Utils;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.RandomUtil;

public class LoginFragment extends
		BaseLoginFragment implements
		View.OnClickListener {

	public static final String TAG = LoginFragment.class.getSimpleName();
	/**
	 * onReceive tells the two result kinds apart only by comparing the intent action with these
	 * action strings. The task strings label the work passed to runOnOtherThread.
	 */
	private final String loginTask = "TASK_LOGIN";
	private final String loginAction = "ACTION_LOGIN";
	private final String accountTask = "TASK_GET_ACCOUNT";
	private final String accountAction = "ACTION_GET_ACCOUNT";

	EditText accountInput;
	private EditText pwdInput;
	/**
	 * Created in onActivityCreated. onReceive reads the user type and cached account from it, and
	 * clears the login through it when loading the account fails.
	 */
	UserDao userDao;


	/**
	 * 先拼接当前时间毫秒数据、明文密码的base64字符串和随机字符串，然后对以上拼接的字符串进行BASE64字符串编码
	 */
	private String encryptPassword(String password) {
		// Builds the current millisecond count, then the Base64 of the password bytes, then a
		// random string, and Base64-encodes the whole joined text once more. getBytes with no
		// charset uses the platform default, so the bytes depend on it.
		StringBuffer buffer = new StringBuffer();
		buffer.append(System.currentTimeMillis());
		CrashLogger.log(TAG, "currentTimeMillis:" + buffer.toString());
		buffer.append(Base64Utils.encode(password.getBytes()));//得到byte数据进行base64编码
		String random = RandomUtil.nextRandom();
		buffer.append(random);
		CrashLogger.log(TAG, "RandomUtils.generate4Random():" + random);
		String result = Base64Utils.encode(buffer.toString().getBytes());
		return result;
	}

	/**
	 * Checks run in this order and stop at the first failure, each with its own toast: empty
	 * account, empty password, then length. Nothing is encoded or sent until all three pass.
	 */
	public void login2() {
		if (isEmpty2(accountInput)) {
			CommonUtils.showToast(getActivity(),
					R.string.toast_account_not_empty);
			return;
		}

		if (isEmpty2(pwdInput)) {
			CommonUtils.showToast(getActivity(), R.string.toast_pwd_not_empty);
			return;
		}

		// The pattern needs 6 to 16 characters, none of them a line terminator, because of the
		// dot. "12345" is rejected and "123456" passes.
		if (doesNotMatch(pwdInput, "^.{6,16}$")) {
			CommonUtils.showToast(getActivity(),
					R.string.toast_pwd_format_error);
			return;
		}

		// contact server for login
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			// RESULT_CODE -1 matches no case in onReceive, so it takes the default branch and
			// shows toast_login_exception filled with this MSG.
			Intent login = new Intent(loginAction);
			login.setComponent(getBroadcastComponent());
			login.putExtra("RESULT_CODE", -1);
			login.putExtra("MSG", getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(login);
			return;
		}

		// The password is encoded here on the calling thread. Only the encoded string goes to
		// LoginRunnable, never the plain text.
		String encryptPassword = encryptPassword(pwdInput.getText().toString());
		this.runOnOtherThread(loginTask, new LoginRunnable(this,
				encryptPassword));
		showProgressDialog(getString(R.string.dialog_hold_on),
				new LoginCancelListener(this));

	}

	@Override
	public ComponentName getBroadcastComponent() {
		// This component is set on the private broadcasts (see login2), so each is addressed to
		// this fragment class.
		return new ComponentName(getActivity(),
				com.pelderex.baby_on_the_way.ui.fragment.LoginFragment.class);
	}

	public void loadAccount() {
		// In the shown code this runs only after a login result of 0. It follows the same pattern
		// as login2: a background task plus a cancelable progress dialog.
		this.runOnOtherThread(accountTask, new GetAccountRunnable(this));
		showProgressDialog(getString(R.string.dialog_hold_on),
				new GetAccountCancelListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userDao=new UserDao(getActivity());
		// Views are found through the activity's hierarchy under login_fragment_layout, not
		// through a view returned here. That layout must therefore already be attached when
		// onActivityCreated runs.
		View loginFragmenyLayout=getActivity().findViewById(R.id.login_fragment_layout);
		accountInput = (EditText) loginFragmenyLayout.findViewById(R.id.login_input_account);
		pwdInput = (EditText) loginFragmenyLayout.findViewById(R.id.login_input_pwd);
		// The watcher is given 16, the same upper bound the length pattern in login2 enforces.
		pwdInput.addTextChangedListener(new InputLengthWatcher(this, 16));
		loginFragmenyLayout.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		loginFragmenyLayout.findViewById(R.id.button_login).setOnClickListener(this);
		loginFragmenyLayout.findViewById(R.id.button_sign_up).setOnClickListener(this);
		loginFragmenyLayout.findViewById(R.id.button_forget_pwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			getActivity().finish();
			break;

		case R.id.button_login:
			login2();
			break;

		case R.id.button_sign_up:
			hideInputMethod();
			FragmentTransaction transactionSignUp = getFragmentManager()
					.beginTransaction();
			// Hiding instead of replacing keeps this fragment's view and its typed input.
			// addToBackStack lets Back remove SignUpFragment and show this fragment again.
			transactionSignUp.hide(this);
			transactionSignUp.add(R.id.fragment_container,
					new SignUpFragment());
			transactionSignUp.addToBackStack(null);
			transactionSignUp.commit();
			break;

		case R.id.button_forget_pwd:
			hideInputMethod();
			FragmentTransaction transactionForgetPwd = getFragmentManager()
					.beginTransaction();
			transactionForgetPwd.hide(this);
			transactionForgetPwd.add(R.id.fragment_container,
					new ForgetPwdFragment());
			// Unlike sign-up, this entry is named after the class, so the back stack can be popped
			// by that name.
			transactionForgetPwd.addToBackStack(LoginFragment.class
					.getSimpleName());
			transactionForgetPwd.commit();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the soft keyboard whenever the view goes away, including when onClick opens
		// another fragment.
		hideInputMethod();
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (loginAction.equals(intent.getAction())) {
			dismissProgressDialog();

			// A missing extra defaults to 1, which no case handles, so it falls into the default
			// toast with whatever MSG holds.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				// The sync service is started before the account is fetched, so both run after a
				// successful login.
				Intent intentService = new Intent(getActivity(), BabyService.class);
				intentService.setAction("com.pelderex.baby.action_sync_event_list");
				getActivity().startService(intentService);
				loadAccount();
				break;

			case 1001:
				CommonUtils.showToast(getActivity(),
						R.string.toast_account_not_exist);
				break;

			case 1002:
				CommonUtils.showToast(getActivity(),
						R.string.toast_password_error);
				break;

			default:
				CommonUtils.showToast(getActivity(), getString(
						R.string.toast_login_exception,
						intent.getStringExtra("MSG")));
				break;
			}
		} else if (accountAction.equals(intent.getAction())) {
			dismissProgressDialog();

			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:

				String userType = userDao.getUserType();
				if (userType.equals("doctor")) {//用户是医生,跳转到医生主页
					// For doctor and rainbow users, both the shared MainActivity instance and the
					// current activity are finished. The started tab activity is then left as the
					// screen shown.
					MainActivity.instance.finish();
					Intent intent1 = new Intent(getActivity(), DoctorTabActivity.class);
					startActivity(intent1);
					getActivity().finish();
				} else if (userType.equals("rainbow")) {//彩虹妹，跳转到彩虹妹主页
					MainActivity.instance.finish();
					Intent intent1 = new Intent(getActivity(), RainbowSisterTabActivity.class);
					startActivity(intent1);
					getActivity().finish();
				} else {//普通用户
					// A null cached account skips the cycle check and goes straight to the
					// login-success broadcasts.
					AccountDto account = userDao.getCachedAccount(userDao
							.getUserId());
						// 周期天数
					if(account != null) {
						// A cycle length of 0 sends the user to RecordCycleActivity with isNewUser
						// false. The break then leaves the switch before any success broadcast is
						// sent.
						if (account.getMenstrualperiod() == 0) {
							Intent intentRecordCycle = new Intent(getActivity(),
									RecordCycleActivity.class);
							intentRecordCycle.putExtra("isNewUser", false);
							startActivity(intentRecordCycle);
							getActivity().setResult(120);
							getActivity().finish();
							break;
						}
					}
					// The same action goes out seven times, each intent addressed to a different
					// component class, so every listed screen hears about the login separately.
					Intent intentMain = new Intent(getActivity(), MainActivity.class);
					intentMain.setAction("com.pelderex.baby.action_login_success");
					sendPrivateBroadcast(intentMain);
					Intent intentMainPage = new Intent(getActivity(), MainPageFragment.class);
					intentMainPage.setAction("com.pelderex.baby.action_login_success");
					sendPrivateBroadcast(intentMainPage);
					Intent intentBbsMain = new Intent(getActivity(), BbsMainFragment.class);
					intentBbsMain.setAction("com.pelderex.baby.action_login_success");
					sendPrivateBroadcast(intentBbsMain);
					Intent intentEvents = new Intent(getActivity(), EventsFragment.class);
					intentEvents.setAction("com.pelderex.baby.action_login_success");
					sendPrivateBroadcast(intentEvents);
					Intent intentEventsFront = new Intent(getActivity(), EventsFrontFragment.class);
					intentEventsFront.setAction("com.pelderex.baby.action_login_success");
					sendPrivateBroadcast(intentEventsFront);
					Intent bbsPostDetailFg = new Intent(getActivity(), BbsPostDetailFragment.class);
					bbsPostDetailFg.setAction("com.pelderex.baby.action_login_success");
					sendPrivateBroadcast(bbsPostDetailFg);
					Intent bbsMoreReplyFg = new Intent(getActivity(), BbsPostMoreReplylFragment.class);
					bbsMoreReplyFg.setAction("com.pelderex.baby.action_login_success");
					sendPrivateBroadcast(bbsMoreReplyFg);

					// Result 120 is set on both normal-user exits, the cycle screen and the
					// broadcasts, before the activity finishes.
					getActivity().setResult(120);
					getActivity().finish();
					break;
				}
				break;
			default:
				// On any non-zero account result, the login saved by the first step is cleared
				// before the error toast shows.
				this.userDao.clearLogin();
				CommonUtils.showToast(getActivity(), getString(
						R.string.toast_login_exception,
						intent.getStringExtra("MSG")));
				break;
			}
		}
	}

}
