/*
 * Logs a player in by one of three ways and passes a successful result to GiantUtil. Clicks reach
 * onClick, which checks the input, shows the loading dialog and calls one of five presenters. Each
 * presenter answers through one of four inner view objects, which show a message, ask for a
 * captcha and resend, move on to the SMS code step, or pass the result to GiantUtil. The fields
 * phone, phoneRegistered and phonePassword carry the phone flow from the number step to the code
 * step. Presenters are attached in onCreate and detached in onDestroy.
 */
package com.evvenia.gup.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.common.GiantAccountUtil;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantCountTimer;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.mvpView.LoginConvertView;
import com.evvenia.gup.mvpView.LoginGuestView;
import com.evvenia.gup.mvpView.LoginMobileView;
import com.evvenia.gup.mvpView.LoginPassportView;
import com.evvenia.gup.mvpView.LoginPhoneView;
import com.evvenia.gup.mvpView.LoginRegisterView;
import com.evvenia.gup.presenter.LoginGuestPresenter;
import com.evvenia.gup.presenter.LoginMobilePresenter;
import com.evvenia.gup.presenter.LoginPassportPresenter;
import com.evvenia.gup.presenter.LoginPhonePresenter;
import com.evvenia.gup.presenter.LoginRegisterPresenter;
import com.evvenia.gup.view.GiantCaptchaDialog;
import com.evvenia.gup.view.LoadingDialog;
import com.evvenia.gup.view.TermsWebviewDialog;
import com.evvenia.gup.view.TipsDialog;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTBaseApplication;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login screen for a device with no stored account. It offers the ways in config.login_button_list
 * ("0" guest, "1" passport, "2" phone; "0|1|2" when unset). A phone number is first looked up, then
 * logs in or registers with an SMS code; a known number may use its password instead.
 */
public class MainGiantActivity extends Activity implements View.OnClickListener, LoginConvertView {

	/**
	 * Way codes: showWay picks the visible form by them, and showCaptcha picks which request to
	 * send again.
	 */
	private static final int WAY_GUEST = 0;
	private static final int WAY_PASSPORT = 1;
	private static final int WAY_PHONE = 2;

	/**
	 * Each presenter is created with the screen and used only between attachView in onCreate and
	 * detachView in onDestroy.
	 */
	private LoginGuestPresenter guestPresenter = new LoginGuestPresenter();
	private LoginPassportPresenter passportPresenter = new LoginPassportPresenter();
	private LoginMobilePresenter mobilePresenter = new LoginMobilePresenter();
	private LoginRegisterPresenter registerPresenter = new LoginRegisterPresenter();
	private LoginPhonePresenter phonePresenter = new LoginPhonePresenter();
	// Presenters hold their views weakly, so the screen keeps them.
	private GuestView guestView = new GuestView();
	private PassportView passportView = new PassportView();
	private MobileView mobileView = new MobileView();
	/**
	 * One object serves both registerPresenter and phonePresenter, so its callbacks fire for
	 * either one's requests.
	 */
	private SmsView smsView = new SmsView();

	private Button btnGuest, btnPassport, btnPhone, btnPassportLogin, btnPhoneNext, btnPhoneLogin;
	private View layPassport, layPhone, layPhoneCode;
	private EditText etAccount, etPassword, etPhone, etCode;
	private TextView tvTitle, tvCodeTips, tvSendCode, tvSwitchWay, tvMessage, tvAgreement;
	private TipsDialog tipsDialog;
	private LoadingDialog loadingDialog;
	/**
	 * At most one countdown runs: onSmsSent cancels the old timer before starting a new one, and
	 * onDestroy cancels the last.
	 */
	private GiantCountTimer countTimer;

	/** The number of the code step, and whether the server already knows it. */
	private String phone;
	/**
	 * Set only by showPhoneCode; it chooses the presenter for sending the code and for logging in
	 * with it.
	 */
	private boolean phoneRegistered;
	/** In the code step: true while a known number logs in with its password. */
	private boolean phonePassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "evvenia_gup_main_login"));
		// clearActivity closes this screen once a login succeeds.
		if (ZTBaseApplication.getInstance() != null) {
			ZTBaseApplication.getInstance().addActivity(this);
		}
		// initView needs the layout set above, because every view is found by name in it.
		initView();
		guestPresenter.attachView(guestView);
		passportPresenter.attachView(passportView);
		mobilePresenter.attachView(mobileView);
		registerPresenter.attachView(smsView);
		phonePresenter.attachView(smsView);
		// Not cancelable, so the user cannot close it while a request is pending; showMessage,
		// showCaptcha and loginConvertSuccess close it.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setTitle(str("evvenia_gup_text_login_info"));
	}

	private void initView() {
		btnGuest = (Button) find("evvenia_gup_btn_way_guest");
		btnPassport = (Button) find("evvenia_gup_btn_way_passport");
		btnPhone = (Button) find("evvenia_gup_btn_way_phone");
		tvTitle = (TextView) find("evvenia_gup_tv_login_title");
		layPassport = find("evvenia_gup_lay_passport");
		etAccount = (EditText) find("evvenia_gup_et_passport_account");
		etPassword = (EditText) find("evvenia_gup_et_passport_password");
		btnPassportLogin = (Button) find("evvenia_gup_btn_passport_login");
		layPhone = find("evvenia_gup_lay_phone");
		etPhone = (EditText) find("evvenia_gup_et_phone");
		btnPhoneNext = (Button) find("evvenia_gup_btn_phone_next");
		layPhoneCode = find("evvenia_gup_lay_phone_code");
		tvCodeTips = (TextView) find("evvenia_gup_tv_phone_code_tips");
		etCode = (EditText) find("evvenia_gup_et_phone_code");
		tvSendCode = (TextView) find("evvenia_gup_tv_send_code");
		tvSwitchWay = (TextView) find("evvenia_gup_tv_phone_switch_way");
		btnPhoneLogin = (Button) find("evvenia_gup_btn_phone_login");
		tvMessage = (TextView) find("evvenia_gup_tv_message");
		tvAgreement = (TextView) find("evvenia_gup_tv_agreement");
		// All nine views share one listener; onClick tells them apart by comparing references.
		View[] clickable = {btnGuest, btnPassport, btnPhone, btnPassportLogin, btnPhoneNext, tvSendCode,
				tvSwitchWay, btnPhoneLogin, tvAgreement};
		for (View v : clickable) {
			v.setOnClickListener(this);
		}

		// An unset or empty value means all three ways. For example "0|2" splits into ["0","2"],
		// which shows the guest and phone buttons, hides passport and opens the phone form. The
		// bar is escaped because split takes a regular expression.
		String ways = IZTLibBase.getUserInfo().get("config.login_button_list");
		List<String> list = Arrays.asList((TextUtils.isEmpty(ways) ? "0|1|2" : ways).split("\\|"));
		btnGuest.setVisibility(list.contains("0") ? View.VISIBLE : View.GONE);
		btnPassport.setVisibility(list.contains("1") ? View.VISIBLE : View.GONE);
		btnPhone.setVisibility(list.contains("2") ? View.VISIBLE : View.GONE);
		// The first form shown is the passport one when offered, else the phone one.
		if (list.contains("1")) {
			showWay(WAY_PASSPORT);
		} else if (list.contains("2")) {
			showWay(WAY_PHONE);
		}
	}

	private View find(String name) {
		return findViewById(ResourceUtil.getId(this, name));
	}

	private String str(String name) {
		return getString(ResourceUtil.getStringId(this, name));
	}

	/**
	 * Used both to switch ways and to leave the code step. It always hides the code step and
	 * clears the message, but keeps phone and the typed text. Only WAY_PASSPORT gets the passport
	 * title; every other code gets the phone title.
	 */
	private void showWay(int way) {
		layPassport.setVisibility(way == WAY_PASSPORT ? View.VISIBLE : View.GONE);
		layPhone.setVisibility(way == WAY_PHONE ? View.VISIBLE : View.GONE);
		layPhoneCode.setVisibility(View.GONE);
		tvTitle.setText(str(way == WAY_PASSPORT ? "evvenia_gup_login_passport_title" : "evvenia_gup_mobile_account_title"));
		tvMessage.setText("");
	}

	@Override
	public void onClick(View v) {
		// A guest login is sent only after the tips dialog's startGame callback, never straight
		// from the button.
		if (v == btnGuest) {
			tipsDialog = new TipsDialog(this, new TipsDialog.TipsDialogCallBack() {
				@Override
				public void startGame() {
					tipsDialog.dismiss();
					guestLogin(null, null);
				}
			});
			tipsDialog.show();
		} else if (v == btnPassport) {
			showWay(WAY_PASSPORT);
		} else if (v == btnPhone) {
			showWay(WAY_PHONE);
		} else if (v == btnPassportLogin) {
			// An empty field is reported here and nothing is sent.
			if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
				showMessage(str("evvenia_gup_toast_input_account"));
			} else if (TextUtils.isEmpty(etPassword.getText().toString())) {
				showMessage(str("evvenia_gup_hint_input_password"));
			} else {
				passportLogin(null, null);
			}
		} else if (v == btnPhoneNext) {
			// Only a trimmed number that passes checkPhoneNum is stored in phone, which the later
			// steps and requests use.
			String number = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(number)) {
				showMessage(str("evvenia_gup_toast_input_phone_empty"));
			} else if (!GiantUtil.checkPhoneNum(number)) {
				showMessage(str("evvenia_gup_toast_input_phone_error"));
			} else {
				phone = number;
				queryPhone(null, null);
			}
		} else if (v == tvSendCode) {
			// The presenter follows phoneRegistered. A successful send comes back to
			// smsView.onSuccess, which starts the countdown.
			showLoading();
			if (phoneRegistered) {
				phonePresenter.getVerifierCode(phone, GiantConsts.SmsType.GIANT_SMS_REGISTER);
			} else {
				registerPresenter.getVerifierCode(phone, GiantConsts.SmsType.GIANT_SMS_REGISTER);
			}
		} else if (v == tvSwitchWay) {
			// Flips between SMS code and password; setPhonePassword also clears whatever was
			// typed.
			setPhonePassword(!phonePassword);
		} else if (v == btnPhoneLogin) {
			phoneLogin();
		} else if (v == tvAgreement) {
			new TermsWebviewDialog(this, str("evvenia_gup_text_agree_service")).show();
		}
	}

	/**
	 * The captcha arguments are null on the first try and filled only when showCaptcha sends the
	 * request again.
	 */
	private void guestLogin(String captchaId, String captchaInput) {
		// A guest name kept from an earlier guest login logs that guest in again.
		String name = ZTSharedPrefs.getString(this, GiantConsts.GIANT_VISITOR_LOGIN_INFO);
		if (TextUtils.isEmpty(name)) {
			name = GiantAccountUtil.getVisitorFromFile(this);
		}
		showLoading();
		guestPresenter.guestLogin(this, name, captchaId, captchaInput);
	}

	/**
	 * The fields are read at call time, so a captcha retry sends whatever they hold at that
	 * moment.
	 */
	private void passportLogin(String captchaId, String captchaInput) {
		showLoading();
		passportPresenter.passportLogin(etAccount.getText().toString().trim(), etPassword.getText().toString(),
				captchaId, captchaInput, null, null);
	}

	/**
	 * Sends the stored number, not the field's current text; the answer arrives in
	 * MobileView.LoginQuerySuccess.
	 */
	private void queryPhone(String captchaId, String captchaInput) {
		showLoading();
		mobilePresenter.queryLoginAccount(phone, captchaId, captchaInput);
	}

	/**
	 * The code step for phone. A known number logs in, a new one is registered; both with an SMS
	 * code of type register.
	 */
	private void showPhoneCode(boolean registered) {
		phoneRegistered = registered;
		layPhone.setVisibility(View.GONE);
		layPhoneCode.setVisibility(View.VISIBLE);
		// The number is appended to the tip, so the user sees which number the code goes to.
		tvCodeTips.setText(str(registered ? "evvenia_gup_mobile_login_veri_txt" : "evvenia_gup_mobile_register_veri_txt") + phone);
		btnPhoneLogin.setText(str(registered ? "evvenia_gup_mobile_login_txt" : "evvenia_gup_text_register_and_login"));
		// Only a known number can switch to password login; a new one must use a code.
		tvSwitchWay.setVisibility(registered ? View.VISIBLE : View.GONE);
		if (!registered) {
			tvMessage.setText(str("evvenia_gup_mobile_register_txt"));
		}
		// Every entry to the code step starts in code mode with an empty field.
		setPhonePassword(false);
	}

	private void setPhonePassword(boolean password) {
		phonePassword = password;
		etCode.setText("");
		etCode.setHint(str(password ? "evvenia_gup_mobile_hint_password" : "evvenia_gup_hint_input_card_info"));
		// A password field hides its text, and a code field brings up a number keyboard.
		etCode.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_NUMBER);
		tvSendCode.setVisibility(password ? View.GONE : View.VISIBLE);
		tvSwitchWay.setText(str(password ? "evvenia_gup_mobile_login_verification_title" : "evvenia_gup_mobile_login_password_title"));
	}

	private void phoneLogin() {
		// As with the passport form, a password is sent untrimmed and a code is trimmed.
		String code = phonePassword ? etCode.getText().toString() : etCode.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			showMessage(str(phonePassword ? "evvenia_gup_hint_input_password" : "evvenia_gup_hint_input_card_info"));
			return;
		}
		showLoading();
		// Three cases: password mode logs in through phonePresenter with the number as the
		// account; a known number with a code goes to phonePresenter.mobileRegister; a new number
		// goes to registerPresenter.mobileRegister. None of them pass captcha values.
		if (phonePassword) {
			phonePresenter.passportLogin(phone, code, null, null, null, null);
		} else if (phoneRegistered) {
			phonePresenter.mobileRegister(phone, code, null, null);
		} else {
			registerPresenter.mobileRegister(phone, code, null, null);
		}
	}

	/**
	 * Asks for the image captcha, then sends the request of way again with its answer.
	 */
	private void showCaptcha(final int way) {
		// The loading dialog is closed first so it does not cover the captcha; the resend call
		// opens it again.
		hideLoading();
		final GiantCaptchaDialog dialog = new GiantCaptchaDialog(this);
		dialog.setmIGiantCaptchaBack(new GiantCaptchaDialog.IGiantCaptchaBack() {
			@Override
			public void onBack(String captcha_id, String captcha) {
				dialog.dismiss();
				// WAY_PHONE and any other code fall through to the number lookup.
				if (way == WAY_GUEST) {
					guestLogin(captcha_id, captcha);
				} else if (way == WAY_PASSPORT) {
					passportLogin(captcha_id, captcha);
				} else {
					queryPhone(captcha_id, captcha);
				}
			}
		});
		dialog.show();
	}

	private void showLoading() {
		tvMessage.setText("");
		// The check keeps a retry started while the dialog is up from showing it a second time.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** Shows text on the screen, under the form. */
	private void showMessage(String text) {
		// Closing the loading dialog here means every failure path ends the wait just by showing
		// its text.
		hideLoading();
		tvMessage.setText(text);
	}

	private void onSmsSent() {
		showMessage(str("evvenia_gup_mobile_send_code_success"));
		if (countTimer != null) {
			countTimer.cancel();
		}
		// The timer works on tvSendCode itself, so two timers would both change the same view; the
		// old one is cancelled first.
		countTimer = new GiantCountTimer(tvSendCode);
		countTimer.start();
	}

	@Override
	public void onBackPressed() {
		// From the code step, back returns to the number.
		if (layPhoneCode.getVisibility() == View.VISIBLE) {
			// Returns to the number form with the typed number still in place; a new lookup is
			// needed to reach the code step again.
			showWay(WAY_PHONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Presenters are detached before anything else, ahead of the timer and dialog cleanup.
		guestPresenter.detachView(false);
		passportPresenter.detachView(false);
		mobilePresenter.detachView(false);
		registerPresenter.detachView(false);
		phonePresenter.detachView(false);
		if (countTimer != null) {
			countTimer.cancel();
		}
		// The dialog is closed before the window goes, so none is left showing on a destroyed
		// screen.
		hideLoading();
		super.onDestroy();
	}

	@Override
	public void loginConvertSuccess() {
		hideLoading();
	}

	@Override
	public void loginConvertFailure(int code) {
		// The failure code is shown in brackets after the text, so code 5 reads as the login-fail
		// text followed by "(5)".
		showMessage(str("evvenia_gup_text_login_fail") + "(" + code + ")");
	}

	/** A failure of any login way shows its text on the screen. */
	private abstract class ScreenView {
		public void onFailure(int statusCode, String errorMsg) {
			showMessage(errorMsg);
		}

		public void onNetError(Call<ResponseBody> call, Throwable t) {
			showMessage(str("evvenia_gup_text_net_error"));
		}
	}

	private class GuestView extends ScreenView implements LoginGuestView {
		@Override
		public void onVerificationImage(int statusCode, JSONObject jsonObject) {
			showCaptcha(WAY_GUEST);
		}

		@Override
		public void onGuestSuccess(JSONObject jsonObject, String setAuth) {
			GiantUtil.vistorLoginOK(GiantInvocation.UI, MainGiantActivity.this, jsonObject, setAuth);
		}

		@Override
		public void onSuccess(JSONObject jsonObject, String setAuth) {
			// Either success callback ends in vistorLoginOK.
			onGuestSuccess(jsonObject, setAuth);
		}
	}

	private class PassportView extends ScreenView implements LoginPassportView {
		@Override
		public void onVerificationImage(int statusCode, JSONObject jsonObject) {
			showCaptcha(WAY_PASSPORT);
		}

		@Override
		public void onSuccess(JSONObject jsonObject, String setAuth) {
			GiantUtil.loginSuccessData(GiantInvocation.UI, MainGiantActivity.this, jsonObject, setAuth);
		}
	}

	private class MobileView extends ScreenView implements LoginMobileView {
		@Override
		public void onVerificationImage(int statusCode, JSONObject jsonObject) {
			showCaptcha(WAY_PHONE);
		}

		@Override
		public void LoginQuerySuccess(JSONObject jsonSet, JSONArray jsonUsers) {
			// The number is known when the server returns its user; an empty answer means new.
			hideLoading();
			// A null value counts as empty. For example jsonSet {} with jsonUsers [] gives false
			// and opens the register step, while jsonUsers with one entry gives true and opens the
			// login step.
			showPhoneCode((jsonSet != null && jsonSet.length() > 0) || (jsonUsers != null && jsonUsers.length() > 0));
		}
	}

	/** SMS code and register for a new number; SMS code, code login and password login for a known one. */
	private class SmsView extends ScreenView implements LoginRegisterView, LoginPhoneView {
		@Override
		public void onSuccess(JSONObject jsonObject, String setAuth) {
			// Both presenters report a sent SMS here, which starts the countdown.
			onSmsSent();
		}

		@Override
		public void onRegisterSuccess(JSONObject jsonObject, String setAuth) {
			GiantUtil.loginSuccessData(GiantInvocation.UI, MainGiantActivity.this, jsonObject, setAuth);
		}
	}
}
