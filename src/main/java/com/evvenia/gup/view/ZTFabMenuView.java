/*
 * Builds the floating ball's pop-out menu as a horizontal, centred bar that inflates a layout
 * resource looked up by name and sends five child views to one click handler. Every click first
 * asks the owner to close the menu, then branches on the clicked view's id. The person button
 * opens a web page with an auth code read from the local database for the stored uid. The exit
 * button marks the user as logged out, clears the account id, sends a logout message and starts an
 * account-switch screen. The other buttons only log, and the owner sizes the spacer view to line
 * the bar up with the ball.
 */
package com.evvenia.gup.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.common.GiantConsts;
import com.evvenia.gup.common.GiantUtil;
import com.evvenia.gup.sqlDb.DBManager;
import com.evvenia.gup.utils.GLog;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

/**
 * Horizontal bar of menu buttons inflated from "evvenia_gup_suspen_ball"; any click first asks the
 * callback to close the menu.
 */
public class ZTFabMenuView extends LinearLayout implements View.OnClickListener {
    
    private View view;

    private Context mContext;
    
    private LinearLayout evvenia_gup_float_person;
    private LinearLayout evvenia_gup_float_info;
    private LinearLayout evvenia_gup_float_forum;
    private LinearLayout evvenia_gup_float_exit;
    private View evvenia_gup_float_empty_view;

    
    public ZTFabMenuView(Context context) {
        super(context);
        mContext = context;
        // 设置水平布局
        super.setOrientation(LinearLayout.HORIZONTAL);
        // 设置居中对齐方式
        super.setGravity(Gravity.CENTER);
        // 获取布局并加入到当前布局中
        view = LayoutInflater.from(this.getContext()).inflate(ResourceUtil.getLayoutId(context, "evvenia_gup_suspen_ball"), null);
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied; the inflated tree is then added as the only child of this bar.
        super.addView(view);
        // 找到每个按钮
        evvenia_gup_float_person = (LinearLayout) this.findViewById(findId("evvenia_gup_float_person")); 
        evvenia_gup_float_info = (LinearLayout) this.findViewById(findId("evvenia_gup_float_info"));
        evvenia_gup_float_forum = (LinearLayout) this.findViewById(findId("evvenia_gup_float_forum"));
        evvenia_gup_float_exit = (LinearLayout) this.findViewById(findId("evvenia_gup_float_exit"));
        evvenia_gup_float_empty_view = this.findViewById(findId("evvenia_gup_float_empty_view"));
        evvenia_gup_float_person.setOnClickListener(this);
        evvenia_gup_float_info.setOnClickListener(this);
        evvenia_gup_float_forum.setOnClickListener(this);
        evvenia_gup_float_exit.setOnClickListener(this);
        evvenia_gup_float_empty_view.setOnClickListener(this);        
    }
    
    private int findId(String id) {
        return ResourceUtil.getId(this.getContext(), id);
    }
    
    private ZTGiantFabCallback mFabCallback;
    
    public interface ZTGiantFabCallback {
        public void closeMenu();
    }
    
    public void setZTGiantFabCallback(ZTGiantFabCallback callback){
        mFabCallback = callback;
    }
    
    /**
     * Does nothing when no callback has been set; ZTGiantFab registers itself here when it builds
     * the menu.
     */
    private void colseMenu(){
        if(mFabCallback != null){
            mFabCallback.closeMenu();
        }
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Runs before the id check, so the menu is dismissed for every button, including the
        // log-only ones and when the login check fails.
        colseMenu();
        if (id == evvenia_gup_float_person.getId()) {
            if (IZTLibBase.getInstance().isLogined()) {
                // Stays empty if reading the uid or querying the database throws, and the web page
                // is still opened with the empty code.
                String authcode = "";
                try {
                    String uid = ZTSharedPrefs.getString(getContext(), GiantConsts.UserInfo.GIANT_USER_UID);
                    authcode = DBManager.getInstance(getContext()).queryAuthCode(uid);
                } catch (Exception e) {
                    e.printStackTrace();
                    GLog.e("giant", "doUserCenter异常 : " + e.toString());
                }
                // The cast requires that the context this view was built with is an Activity; any
                // other context throws ClassCastException here and at the toasts.
                GiantUtil.gotoWebviewAc(((Activity) getContext()), "", 0, authcode, GiantInvocation.UI);
            } else {
                ZTGiantCommonUtils.ZTToast.showShort((Activity) mContext, "请先登录");
            }
            GLog.d("悬浮球-个人");  
        } else if (id == evvenia_gup_float_info.getId()) {
            GLog.d("悬浮球-信息");  
        } else if (id == evvenia_gup_float_forum.getId()) {
            GLog.d("悬浮球-论坛");  
        } else if (id == evvenia_gup_float_exit.getId()) {
            if(!IZTLibBase.getInstance().isLogined()){
                // Not logged in: shows a short toast asking the user to log in first and leaves
                // all state untouched.
                ZTGiantCommonUtils.ZTToast.showShort((Activity) mContext, "请先登录");
            }else{
                /** 标记用户退出 */
                ZTSharedPrefs.putPair(mContext, "giant_user_is_logout", true);
                IZTLibBase.getUserInfo().set("accid", null);
                ZTMessage msg = new ZTMessage();
               msg.errcode = 0;
               // An errcode of 0 goes with the logout message, which is sent only after the flag
               // is stored and the account id is cleared.
               IZTLibBase.getInstance().sendMessage(ZTConsts.QUADANIA_LOGOUT, msg);
               Intent intent = new Intent();
               // The activity is named by a class-name string, so it must exist and be declared in
               // this app's package.
               intent.setClassName(mContext.getPackageName(), "com.evvenia.gup.ui.AccountSwitchActivity");
               mContext.startActivity(intent);
               GLog.d("悬浮球-退出");
            }
        } else if(id == evvenia_gup_float_empty_view.getId()) {
            GLog.d("Empty View");
        }
    }
    
    /**
     * ZTGiantFab passes half the ball's width, for example 240 for a 480 px ball. The height is
     * copied from the current height, which is 0 before the view has been laid out.
     */
    public void setEmptyViewWidth(int w){
        ViewGroup.LayoutParams params = evvenia_gup_float_empty_view.getLayoutParams();
        params.width = w;
        params.height = evvenia_gup_float_empty_view.getHeight();
        evvenia_gup_float_empty_view.setLayoutParams(params);
    }
    
}
