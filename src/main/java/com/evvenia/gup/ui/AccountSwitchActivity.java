/*
 * An account-switch screen built on the rows from DBManager. onCreate picks a starting account,
 * and select makes it current. The login button sends current through ProgressActivity.login to
 * the presenter, whose callbacks below either complete the login through GiantUtil or show a
 * message. A captcha request reopens the login with the captcha pair. When the last account is
 * deleted, the screen hands over to MainGiantActivity.
 */
package com.evvenia.gup.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.common.GiantAccountUtil;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.mvpView.AccountSwitchView;
import com.evvenia.gup.mvpView.LoginConvertView;
import com.evvenia.gup.presenter.AccountSwitchPresenter;
import com.evvenia.gup.sqlDb.DBManager;
import com.evvenia.gup.view.GiantCaptchaDialog;
import com.evvenia.gup.view.LoadingDialog;
import com.evvenia.gup.widget.PopwinSwitchAccount;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTBaseApplication;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

import org.json.JSONObject;

/**
 * The stored accounts: one is chosen from the list and logged in (a guest by its name, any other
 * by its stored auth code), one can be deleted from the list and the store, and the other login
 * ways open MainGiantActivity.
 */
public class AccountSwitchActivity extends Activity implements View.OnClickListener, AccountSwitchView, LoginConvertView {

	private AccountSwitchPresenter presenter = new AccountSwitchPresenter();
	/**
	 * The popup receives this same list, so delete removes the entry here and then tells the popup
	 * which row went away.
	 */
	private List<AccountBean> accounts;
	/**
	 * The account the login button uses. It always refers to an element of accounts, which is why
	 * delete can compare it by identity.
	 */
	private AccountBean current;

	private View layAccount;
	private ImageView ivType;
	private TextView tvAccount, tvMessage;
	private Button btnLogin, btnOther;
	private PopwinSwitchAccount popwin;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "evvenia_gup_account_switch"));
		if (ZTBaseApplication.getInstance() != null) {
			ZTBaseApplication.getInstance().addActivity(this);
		}
		presenter.attachView(this);
		layAccount = find("evvenia_gup_lay_switch_account");
		ivType = (ImageView) find("evvenia_gup_iv_switch_account_type");
		tvAccount = (TextView) find("evvenia_gup_tv_switch_account");
		tvMessage = (TextView) find("evvenia_gup_tv_switch_message");
		btnLogin = (Button) find("evvenia_gup_btn_switch_login");
		btnOther = (Button) find("evvenia_gup_btn_switch_other");
		layAccount.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnOther.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setTitle(str("evvenia_gup_text_login_info"));

		// An empty store leaves nothing to select. The early return also keeps accounts.get(size -
		// 1) from throwing.
		accounts = DBManager.getInstance(this).queryAll();
		if (accounts.isEmpty()) {
			toMainLogin();
			finish();
			return;
		}
		// The current account comes first; else the last one stored.
		String uid = ZTSharedPrefs.getString(this, GiantConsts.UserInfo.GIANT_USER_UID);
		AccountBean selected = accounts.get(accounts.size() - 1);
		// With no break, the last matching uid wins. Example: with rows A, B, C and B's uid saved,
		// B is chosen; with no uid saved, C stays.
		for (AccountBean bean : accounts) {
			if (TextUtils.equals(uid, bean.getUid())) {
				selected = bean;
			}
		}
		select(selected);
	}

	private View find(String name) {
		return findViewById(ResourceUtil.getId(this, name));
	}

	private String str(String name) {
		return getString(ResourceUtil.getStringId(this, name));
	}

	private void select(AccountBean bean) {
		current = bean;
		tvAccount.setText(bean.getView_name());
		String[] icons = {"evvenia_gup_input_visitor_icon", "evvenia_gup_input_txz_icon", "evvenia_gup_input_phone_icon",
				"evvenia_gup_input_wx_icon", "evvenia_gup_input_qq_icon"};
		// The icon order follows the type codes 0 to 4. Any other type clears the icon instead of
		// indexing out of range.
		if (bean.getType() >= 0 && bean.getType() < icons.length) {
			ivType.setImageResource(ResourceUtil.getDrawableId(this, icons[bean.getType()]));
		} else {
			ivType.setImageDrawable(null);
		}
		tvMessage.setText("");
	}

	@Override
	public void onClick(View v) {
		if (v == layAccount) {
			showAccountList();
		} else if (v == btnLogin) {
			// The first attempt goes without a captcha. onVerificationImage retries with the
			// captcha pair.
			login(null, null);
		} else if (v == btnOther) {
			toMainLogin();
		}
	}

	private void showAccountList() {
		// The popup is built once, using the width of layAccount at that moment. Rows are 40dp, so
		// with a density of 2.0 each row is 80 px.
		if (popwin == null) {
			int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
			popwin = new PopwinSwitchAccount(this, accounts, layAccount.getWidth(), rowHeight);
			popwin.setOnPopItemClickListener(new PopwinSwitchAccount.OnPopItemClicklListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					select(accounts.get(position));
					popwin.dismiss();
				}
			});
			popwin.setOnPopClickListener(new PopwinSwitchAccount.OnPopClickListener() {
				@Override
				public void onClick(View v) {
					// The popup's delete control carries its row position as an Integer tag.
					delete((Integer) v.getTag());
				}
			});
		}
		popwin.showPop(layAccount);
	}

	/**
	 * Removes the account at position from the list and the store (database and account file);
	 * the current account is cleared when it is the one deleted.
	 */
	private void delete(int position) {
		AccountBean bean = accounts.remove(position);
		DBManager.getInstance(this).deleteByUID(bean.getUid());
		if (TextUtils.equals(bean.getUid(), ZTSharedPrefs.getString(this, GiantConsts.UserInfo.GIANT_USER_UID))) {
			GiantUtil.saveAccountIntoSPNull(this);
		}
		GiantAccountUtil.readDBDateToFile(this);
		popwin.updateAdapter(position);
		// Example: with A, B, C and current B, deleting position 1 leaves A, C and selects C.
		// Deleting A would leave B selected.
		if (accounts.isEmpty()) {
			popwin.dismiss();
			toMainLogin();
			finish();
		} else if (bean == current) {
			select(accounts.get(accounts.size() - 1));
		}
	}

	private void login(String captchaId, String captchaInput) {
		showLoading();
		ProgressActivity.login(presenter, this, current, captchaId, captchaInput);
	}

	private void toMainLogin() {
		startActivity(new Intent(this, MainGiantActivity.class));
	}

	private void showLoading() {
		tvMessage.setText("");
		// The check keeps a second login tap from showing the dialog again.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** Shows text on the screen, under the buttons. */
	private void showMessage(String text) {
		hideLoading();
		tvMessage.setText(text);
	}

	@Override
	protected void onDestroy() {
		presenter.detachView(false);
		hideLoading();
		if (popwin != null) {
			popwin.dismiss();
			popwin.destory();
		}
		super.onDestroy();
	}

	@Override
	public void onVerificationImage(int statusCode, JSONObject jsonObject) {
		hideLoading();
		// A new dialog is made for each request. Its callback closes the dialog and repeats the
		// login with the entered captcha.
		final GiantCaptchaDialog dialog = new GiantCaptchaDialog(this);
		dialog.setmIGiantCaptchaBack(new GiantCaptchaDialog.IGiantCaptchaBack() {
			@Override
			public void onBack(String captcha_id, String captcha) {
				dialog.dismiss();
				login(captcha_id, captcha);
			}
		});
		dialog.show();
	}

	/**
	 * Unlike the two-argument onFailure, this ignores the server message and asks for the current
	 * account to be verified again.
	 */
	@Override
	public void onFailure(int statusCode, String errorMsg, JSONObject jsonExtra) {
		// An expired auth code: the account has to be verified again.
		showMessage(GiantUtil.getVerificationInfo(current.getView_name()));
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
		showMessage(errorMsg);
	}

	@Override
	public void onNetError(Call<ResponseBody> call, Throwable t) {
		showMessage(str("evvenia_gup_text_net_error"));
	}

	/**
	 * A plain success is handled the same way as an auto login.
	 */
	@Override
	public void onSuccess(JSONObject jsonObject, String setAuth) {
		onAutoLoginSuccess(jsonObject, setAuth);
	}

	@Override
	public void loginConvertSuccess() {
		hideLoading();
	}

	/**
	 * Example: code 401 appends "(401)" to the login-fail text.
	 */
	@Override
	public void loginConvertFailure(int code) {
		showMessage(str("evvenia_gup_text_login_fail") + "(" + code + ")");
	}
}
