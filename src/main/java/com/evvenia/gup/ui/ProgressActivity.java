package com.evvenia.gup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.mvpView.AccountSwitchView;
import com.evvenia.gup.mvpView.LoginConvertView;
import com.evvenia.gup.presenter.AccountSwitchPresenter;
import com.evvenia.gup.sqlDb.DBManager;
import com.evvenia.gup.view.GiantCaptchaDialog;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTBaseApplication;

import okhttp3.ResponseBody;
import retrofit2.Call;

import org.json.JSONObject;

/**
 * Auto login of the one stored account (Serializable extra "AccountBean"): shows the account and
 * logs it in, a guest by its name and any other by its stored auth code. On failure the account
 * list (AccountSwitchActivity) takes over.
 */
public class ProgressActivity extends Activity implements AccountSwitchView, LoginConvertView {

	private AccountSwitchPresenter presenter = new AccountSwitchPresenter();
	private AccountBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "evvenia_gup_progress"));
		// Registered so that clearActivity can close this screen once a login succeeds.
		if (ZTBaseApplication.getInstance() != null) {
			ZTBaseApplication.getInstance().addActivity(this);
		}
		presenter.attachView(this);
		bean = (AccountBean) getIntent().getSerializableExtra("AccountBean");
		// A missing extra goes straight to the account list, with no message.
		if (bean == null) {
			toAccountList(null);
			return;
		}
		TextView tvAccount = (TextView) findViewById(ResourceUtil.getId(this, "evvenia_gup_tv_progress_account"));
		tvAccount.setText(GiantUtil.getFormatString(bean.getView_name()));
		// The first try is sent without a captcha.
		login(null, null);
	}

	private void login(String captchaId, String captchaInput) {
		login(presenter, this, bean, captchaId, captchaInput);
	}

	/** Logs a stored account in: a guest by its name, any other by its stored auth code. */
	static void login(AccountSwitchPresenter presenter, Context context, AccountBean bean, String captchaId, String captchaInput) {
		// Type 0 is a guest, whose name is held in getAccount.
		if (bean.getType() == 0) {
			presenter.guestLogin(context, bean.getAccount(), captchaId, captchaInput);
		} else {
			String authCode = bean.getAuthCode();
			// An empty stored auth code is looked up in the database by uid. Whatever comes back
			// is sent, even if it is empty.
			if (TextUtils.isEmpty(authCode)) {
				authCode = DBManager.getInstance(context).queryAuthCode(bean.getUid());
			}
			presenter.autoLoginAuth(authCode, null, null);
		}
	}

	/** Falls back to the account list, showing why. */
	private void toAccountList(String message) {
		if (!TextUtils.isEmpty(message)) {
			GiantUtil.showToast(this, message);
		}
		Intent intent = new Intent(this, AccountSwitchActivity.class);
		startActivity(intent);
		// Finished so that back from the list does not return here.
		finish();
	}

	@Override
	protected void onDestroy() {
		presenter.detachView(false);
		super.onDestroy();
	}

	@Override
	public void onVerificationImage(int statusCode, JSONObject jsonObject) {
		// Leaving the captcha unanswered also falls back to the list.
		final boolean[] answered = {false};
		final GiantCaptchaDialog dialog = new GiantCaptchaDialog(this);
		dialog.setmIGiantCaptchaBack(new GiantCaptchaDialog.IGiantCaptchaBack() {
			@Override
			public void onBack(String captcha_id, String captcha) {
				// Set before dismiss, because dismiss fires the dismiss listener, which would
				// otherwise open the list too.
				answered[0] = true;
				dialog.dismiss();
				login(captcha_id, captcha);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// No second fallback once the screen is already closing.
				if (!answered[0] && !isFinishing()) {
					toAccountList(null);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onFailure(int statusCode, String errorMsg, JSONObject jsonExtra) {
		// An expired auth code: the account has to be verified again.
		toAccountList(GiantUtil.getVerificationInfo(bean.getView_name()));
	}

	@Override
	public void onGuestSuccess(JSONObject jsonObject, String setAuth) {
		GiantUtil.vistorLoginOK(GiantInvocation.UI, this, jsonObject, setAuth);
	}

	@Override
	public void onAutoLoginSuccess(JSONObject jsonObject, String setAuth) {
		GiantUtil.loginAutoOrSwitchData(GiantInvocation.UI, this, jsonObject, setAuth);
	}

	@Override
	public void onFailure(int statusCode, String errorMsg) {
		toAccountList(errorMsg);
	}

	@Override
	public void onNetError(Call<ResponseBody> call, Throwable t) {
		toAccountList(getString(ResourceUtil.getStringId(this, "evvenia_gup_text_net_error")));
	}

	@Override
	public void onSuccess(JSONObject jsonObject, String setAuth) {
		// A plain onSuccess is handled as an auto login.
		onAutoLoginSuccess(jsonObject, setAuth);
	}

	@Override
	public void loginConvertSuccess() {
	}

	@Override
	public void loginConvertFailure(int code) {
		// A plain login closes this screen before the channel answers; then the game alone hears.
		if (isFinishing()) {
			return;
		}
		toAccountList(getString(ResourceUtil.getStringId(this, "evvenia_gup_text_login_fail")) + "(" + code + ")");
	}
}
