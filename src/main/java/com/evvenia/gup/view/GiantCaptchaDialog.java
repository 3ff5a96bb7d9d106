/*
 * Dialog that fetches an image captcha from the server, shows it, and checks the typed answer
 * locally. onCreate builds the views and immediately requests a captcha. The response supplies the
 * Base64 image, a captcha id and a hash, which valid later compares against an MD5 of the id
 * followed by the lowercased answer. On a match the id and the answer as typed go to the
 * IGiantCaptchaBack listener, and the dialog stays open. It can't be cancelled by the back key or
 * an outside touch, only through its own back views.
 */
package com.evvenia.gup.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantRequest;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.net.ResponseCallback;
import com.evvenia.gup.net.RetrofitManager;
import com.evvenia.gup.utils.Base64Utils;
import retrofit2.Call;
import okhttp3.ResponseBody;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTException;
import com.quadania.mobileappsdk.sdk.Md5Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiantCaptchaDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private EditText evvenia_gup_et_captcha_card;
    private ImageView evvenia_gup_img_captcha;
    private Button evvenia_gup_btn_captcha_finish;
    private ImageView evvenia_gup_iv_captcha_back;
    private ProgressBar evvenia_gup_img_progress;
    private LinearLayout evvenia_gup_ac_captcha_back;
    private TextView evvenia_gup_tv_refresh_captcha;
    /**
     * Both fields start empty and are overwritten by each captcha response that contains them. A
     * response lacking a field leaves the earlier value in place.
     */
    private String validhash = "";
    private String captcha_id = "";
    /**
     * When no listener is set, a correct answer produces no visible effect.
     */
    private IGiantCaptchaBack mIGiantCaptchaBack;

    public interface IGiantCaptchaBack {
        /**
         * @param captcha_id 验证码ID
         * @param captcha    验证码
         */
        void onBack(String captcha_id, String captcha);
    }

    public GiantCaptchaDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "evvenia_gup_main_dialog"));
        this.context = context;
        // With cancelling disabled, the back views in onClick are the only way this class closes
        // the dialog.
        setCancelable(false);//返回键不可取消
        setCanceledOnTouchOutside(false);//点击空白处不可取消
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in initView. A missing one gives null and
        // fails when its click listener is set.
        setContentView(ResourceUtil.getLayoutId(context, "evvenia_gup_dialog_captcha"));
        initView();
    }

    /**
     * 验证码Dialog 初始化一些view和监听
     */
    private void initView() {
        evvenia_gup_et_captcha_card = (EditText) findViewById(ResourceUtil.getId(context, "evvenia_gup_et_captcha_card"));
        evvenia_gup_img_captcha = (ImageView) findViewById(ResourceUtil.getId(context, "evvenia_gup_img_captcha"));
        evvenia_gup_btn_captcha_finish = (Button) findViewById(ResourceUtil.getId(context, "evvenia_gup_btn_captcha_finish"));
        evvenia_gup_iv_captcha_back = (ImageView) findViewById(ResourceUtil.getId(context, "evvenia_gup_iv_captcha_back"));
        evvenia_gup_img_progress = (ProgressBar) findViewById(ResourceUtil.getId(context, "evvenia_gup_img_progress"));
        evvenia_gup_ac_captcha_back = (LinearLayout) findViewById(ResourceUtil.getId(context, "evvenia_gup_ac_captcha_back"));
        evvenia_gup_tv_refresh_captcha = (TextView) findViewById(ResourceUtil.getId(context, "evvenia_gup_tv_refresh_captcha"));
        evvenia_gup_img_captcha.setOnClickListener(this);
        evvenia_gup_tv_refresh_captcha.setOnClickListener(this);
        evvenia_gup_ac_captcha_back.setOnClickListener(this);
        evvenia_gup_btn_captcha_finish.setOnClickListener(this);
        evvenia_gup_iv_captcha_back.setOnClickListener(this);
        // Starts the first captcha request once all views exist, because the network callbacks
        // toggle their visibility.
        imageCaptchas();
    }

    public void onClick(View v) {
        // The view ids are resolved by name on each click. Tapping the image or the refresh text
        // both fetch a new captcha.
        if (v.getId() == ResourceUtil.getId(context, "evvenia_gup_iv_captcha_back") || v.getId() == ResourceUtil.getId(context, "evvenia_gup_ac_captcha_back")) {
            this.dismiss();
        } else if (v.getId() == ResourceUtil.getId(context, "evvenia_gup_tv_refresh_captcha") || v.getId() == ResourceUtil.getId(context, "evvenia_gup_img_captcha")) {
            imageCaptchas();
        } else if (v.getId() == ResourceUtil.getId(context, "evvenia_gup_btn_captcha_finish")) {
            valid();
        }
    }

    /**
     * 验证验证码 如果验证成功 回调captcha_id，和captcha
     */
    private void valid() {
        try {
            String captcha = evvenia_gup_et_captcha_card.getText().toString().trim();
            if (TextUtils.isEmpty(captcha)) {//为空
                GiantUtil.showToast(context, context.getString(ResourceUtil.getStringId(context, "evvenia_gup_captcha_valid_failure_empty")));
            } else {
                // For example, with captcha_id "7" and input "AbC", the hash of "7abc" is compared
                // with validhash. Only the comparison is lowercased, and onBack receives "AbC".
                if (validhash.equals(Md5Util.strMD5(captcha_id + captcha.toLowerCase()))) {//成功
                    if (null != mIGiantCaptchaBack) {
                        mIGiantCaptchaBack.onBack(captcha_id, captcha);
                    }
                } else {//失败
                    GiantUtil.showToast(context, context.getString(ResourceUtil.getStringId(context, "evvenia_gup_captcha_valid_failure")));
                }
            }
        } catch (Exception e) {
            // Any exception during checking is reported as an ordinary wrong answer.
            GiantUtil.showToast(context, context.getString(ResourceUtil.getStringId(context, "evvenia_gup_captcha_valid_failure")));
        }
    }

    /**
     * 获取验证码base64格式 并显示到界面上
     */
    private void imageCaptchas() {
        // While a request is pending, the image and the refresh link are hidden and the progress
        // bar is shown.
        evvenia_gup_img_progress.setVisibility(View.VISIBLE);
        evvenia_gup_img_captcha.setVisibility(View.GONE);
        evvenia_gup_tv_refresh_captcha.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<>();
        // The device id is the only request parameter.
        params.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());
        RetrofitManager.post(GiantConsts.Url.REQ_URL_POST_IMAGE_CAPTCHAS, params, GiantRequest.requestHeader(null), new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject, String content) {
                try {
                    // The image view is switched on before decoding. If setCaptchaImage throws,
                    // the catch below shows the refresh link.
                    if (jsonObject.has("image_data")) {
                        String imagedata = jsonObject.optString("image_data");
                        evvenia_gup_img_progress.setVisibility(View.GONE);
                        evvenia_gup_img_captcha.setVisibility(View.VISIBLE);
                        setCaptchaImage(imagedata);
                    }
                    // These reads come after the image step, so an image that fails to decode
                    // keeps the previous hash and id.
                    if (jsonObject.has("valid_hash")) {
                        validhash = jsonObject.optString("valid_hash");
                    }
                    if (jsonObject.has("captcha_id")) {
                        captcha_id = jsonObject.optString("captcha_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    evvenia_gup_tv_refresh_captcha.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                evvenia_gup_img_progress.setVisibility(View.GONE);
                evvenia_gup_tv_refresh_captcha.setVisibility(View.VISIBLE);
                // The server failure message is built from a string resource together with the
                // HTTP status code.
                String requestError = context.getString(ResourceUtil.getStringId(context, "evvenia_gup_captcha_request_failure"));
                GiantUtil.showToast(context, ZTException.ServerFail(requestError, statusCode));
            }

            @Override
            public void onNetErrorResponse(Call<ResponseBody> call, Throwable t) {
                // A network error resets the same views as a server failure but shows a fixed
                // message.
                evvenia_gup_img_progress.setVisibility(View.GONE);
                evvenia_gup_tv_refresh_captcha.setVisibility(View.VISIBLE);
                GiantUtil.showToast(context, "网络异常，请稍后重试(20007)");
            }
        });
    }

    /**
     * 给ImageView设置base64格式的图片
     *
     * @param imageString base64字符串
     */
    private void setCaptchaImage(String imageString) {
        if (TextUtils.isEmpty(imageString)) {
            // An empty image value counts as no captcha: the image is hidden and the user is
            // offered a refresh.
            evvenia_gup_img_captcha.setVisibility(View.GONE);
            evvenia_gup_tv_refresh_captcha.setVisibility(View.VISIBLE);
        } else {
            // Expects a data-URI style value such as "data:image/png;base64,XXXX" and decodes the
            // part after the comma. A value without a comma throws, and onSuccess catches it and
            // shows the refresh link.
            String[] base = imageString.split(",");
            Bitmap bitmap = Base64Utils.base64ToBitmap(base[1]);
            // An undecodable image leaves whatever bitmap the view already had.
            if (null != bitmap) {
                evvenia_gup_img_captcha.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 给dialog设置验证码回调监听器
     */
    public void setmIGiantCaptchaBack(IGiantCaptchaBack iGiantCaptchaBack) {
        // Set this before the user presses finish, because valid reads it at that moment.
        this.mIGiantCaptchaBack = iGiantCaptchaBack;
    }
}
