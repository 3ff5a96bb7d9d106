/*
 * Shows one floating ball and its pop-out menu as separate windows through WindowManager. The
 * private constructor reads density, status-bar height and screen width from the library context,
 * then builds the menu and the ball, adds the ball, and schedules a message that shrinks the ball
 * to a half-width hide icon after five seconds. Ball touch callbacks drag it, toggle the menu or
 * restore a shrunk ball, and restart the timer when the finger lifts. Static flags and static
 * layout params hold the window state shared by all methods. onResume and onPause add and remove
 * the windows, and onDestory removes them and clears the singleton so the next getInstance builds
 * fresh views.
 */
package com.evvenia.gup.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.evvenia.gup.utils.DeviceUtil;
import com.evvenia.gup.utils.GLog;
import com.quadania.mobileappsdk.common.IZTLibBase;

public class ZTGiantFab implements ZTFabMenuView.ZTGiantFabCallback {

    // 缩放图片的大小
    private static final int INIT_FAB_IMAGE_W_H = 160;// dp
    /**
     * Overwritten in the constructor with the dp value times density, for example 160 × 3.0 = 480
     * px, and used as both the ball's width and the menu's height.
     */
    public static int FAB_IMAGE_W_H = INIT_FAB_IMAGE_W_H;// 单位px
    
    private static final int HIDE_HALF_SECONDS = 5000;// 隐藏半个图片的时间(默认5s)
    private static ZTGiantFab mInstance = null;// 类的实例
    private static WindowManager winidowManager = null;
    /**
     * These flags are static, so they outlive onDestory clearing mInstance; isAddToWindow is set
     * only once an addView call has succeeded.
     */
    private static boolean isTabShowing = false;// 菜单栏是否显示
    private static boolean isAddToWindow = false;
    private static LayoutParams mImageParams;// 图标的布局参数
    private static LayoutParams mMenuParams; // 菜单的布局参数
    private ZTFabImageView fabImageView;// 图标视图
    private ZTFabMenuView fabMenuView; // 菜单视图
    private boolean isStayRight = false;// 是否悬浮靠右
    private float mDesity = 0.0f;
    private Context mContext;
    private int mScreenW = 0;
    private int statusBarHeight = 0;//状态栏高度
    
    /**
     * Status-bar height must be read before the two init calls, because both subtract it from
     * their window y. Any exception is logged and swallowed, so getInstance still stores and
     * returns the possibly half-built instance.
     */
    private ZTGiantFab() {
        try {
            mContext = IZTLibBase.getInstance().getContext();
            mDesity = DeviceUtil.getDesity(mContext);
            statusBarHeight = DeviceUtil.getStatusBarHeight(mContext);
            Log.d("wd", "statusBarHeight   == " + statusBarHeight );
            FAB_IMAGE_W_H = (int) (mDesity * INIT_FAB_IMAGE_W_H);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            mScreenW = dm.widthPixels;
            initRightMenuView();
            initImageView();
            // Starts the first countdown to shrinking the ball, handled by the message-1 case
            // below.
            handler.sendEmptyMessageDelayed(1, HIDE_HALF_SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ZTGiantFab", "ZTGiantFab :" + e.toString());
        }
    }

    /**
     * @return 获得单例类
     */
    public static ZTGiantFab getInstance() {
        if (mInstance == null) {
            synchronized (ZTGiantFab.class) {
                if (mInstance == null) {
                    // The constructor runs at most once per lifetime of mInstance; it is built
                    // again only after onDestory sets mInstance back to null.
                    mInstance = new ZTGiantFab();
                }
            }
        }
        return mInstance;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showHalfView();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 缩回半个图标
     */
    private void showHalfView() {
        // Skips shrinking while the menu is open or the ball is detached. An x of -1 is also the
        // marker for the shrunk state that onClick checks.
        if (mInstance != null) {
            if (!isTabShowing && isAddToWindow) {
                mImageParams.x = -1;
                switchBackground(false, true);
                updateFloatBallLayout();
            }
        }
    }

    /**
     * 展示完整图标
     */
    private void showAllView() {
        if (mInstance != null) {
            if (!isTabShowing && isAddToWindow) {
                // A shrunk ball has x = -1, so this does nothing then; only a click or a drag
                // restores a shrunk ball.
                if (mImageParams.x >= 0) {
                    mImageParams.x = 0;
                    switchBackground(false, false);
                    updateFloatBallLayout();
                }
            }
        }
    }

    /**
     * 展现该视图
     */
    public void onResume() {
        GLog.d("giant", "ZTGiantFab-onResume");
        try {
            if (mInstance != null) {
                if (!isAddToWindow) {
                    // Re-arms the shrink timer before re-adding, because onPause cancelled every
                    // pending message.
                    mInstance.handler.sendEmptyMessageDelayed(1, HIDE_HALF_SECONDS);
                    winidowManager.addView(fabImageView, mImageParams);
                    isAddToWindow = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏该视图
     */
    public void onPause() {
        GLog.d("giant", "ZTGiantFab-onPause");
        try {
            if (mInstance != null) {
                if (isAddToWindow) {
                    // Cancels pending shrink messages so none fires against a detached view; the
                    // menu window is removed before the ball's.
                    mInstance.handler.removeCallbacksAndMessages(null);
                    if (isTabShowing) {
                        isTabShowing = false;
                        winidowManager.removeView(fabMenuView);
                    }
                    winidowManager.removeView(fabImageView);
                    isAddToWindow = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestory() {
        GLog.d("destory", "悬浮球销毁 : " + mInstance);
        try {
            if (mInstance != null) {
                mInstance.handler.removeCallbacksAndMessages(null);
                // The parent check avoids calling removeView on a view that is not attached, which
                // WindowManager rejects with an exception.
                if (fabImageView != null && fabImageView.getParent() != null) {
                    winidowManager.removeView(fabImageView);
                }
                if (isTabShowing) {
                    isTabShowing = false;
                    winidowManager.removeView(fabMenuView);
                }
                // Clearing the singleton makes the next getInstance build new views and params.
                // The static flags are kept, apart from the isTabShowing reset above.
                mInstance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi") 
    private void initRightMenuView() {
        mMenuParams = new LayoutParams();
        mMenuParams.type = LayoutParams.TYPE_PHONE;
        mMenuParams.format = PixelFormat.RGBA_8888;
        mMenuParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mMenuParams.x = 0;
        // Window y starts below the status bar, so subtracting its height maps raw screen y to
        // window y. The same shift is applied in updateRightMenuLayout.
        mMenuParams.y = -statusBarHeight;
        mMenuParams.gravity = Gravity.TOP | Gravity.LEFT;
        fabMenuView = new ZTFabMenuView(mContext);
        fabMenuView.setZTGiantFabCallback(this);
    }

    private void initImageView() {
        winidowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mImageParams = new LayoutParams();
        mImageParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        mImageParams.format = PixelFormat.RGBA_8888;
        mImageParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mImageParams.x = 0;
        // Uses the same status-bar shift as the menu, so both windows share one coordinate frame.
        mImageParams.y = -statusBarHeight;
        mImageParams.width = FAB_IMAGE_W_H;
        mImageParams.height = FAB_IMAGE_W_H;
        mImageParams.gravity = Gravity.TOP | Gravity.LEFT;
        try {
            fabImageView = new ZTFabImageView(mContext);
            switchBackground(true, true);
            fabImageView.setIZTActionListener(new ZTFabImageView.IZTActionListener() {

                @Override
                public void onMove(MotionEvent event) {
                    // While the menu is open, a drag does not move the ball; it only tries to
                    // restore a shrunk ball.
                    if (isTabShowing) {
                        showAllView();
                    } else {
                        // Centres the ball under the finger. For example, raw (500, 800), a 480 px
                        // ball and a 72 px status bar give x = 500 - 240 = 260 and y = 800 - 240 -
                        // 72 = 488. x is clamped at 0 so a drag never produces the negative shrunk
                        // marker.
                        mImageParams.x = (int) event.getRawX() - fabImageView.getMeasuredWidth() / 2;
                        mImageParams.y = (int) event.getRawY() - fabImageView.getMeasuredHeight() / 2 - statusBarHeight;
                        if (mImageParams.x < 0) {
                            mImageParams.x = 0;
                        }
                        switchBackground(true, true);
                        updateFloatBallLayout();
                    }
                }

                @Override
                public void onClick(MotionEvent event) {
                    // A click on a shrunk ball only brings it back to full size; a click on a full
                    // ball toggles the menu.
                    if (mImageParams.x < 0) {
                        mImageParams.x = 0;
                        switchBackground(true, true);
                        updateFloatBallLayout();
                    } else {
                        isTabShowing = isTabShowing ? false : true;
                        if (isTabShowing) {
                            showRightMenu();
                        } else {
                            hideRightMenu();
                        }
                    }
                }

                @Override
                public void onActionUp(MotionEvent event) {
                    showAllView();
                    // Clearing earlier messages first stops an older shrink from firing before the
                    // new full five seconds have passed.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(1, HIDE_HALF_SECONDS);
                }

            });
            winidowManager.addView(fabImageView, mImageParams);
            // Set only after addView succeeds; if it throws, the flag stays as it was and onResume
            // will try the add again.
            isAddToWindow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller has already set isTabShowing to true; this shows the full icon and places the
     * menu window.
     */
    private void showRightMenu() {
        if (fabMenuView != null) {
            switchBackground(true, true);
            updateRightMenuLayout();
        }
    }

    private void hideRightMenu() {
        if (fabMenuView != null && fabMenuView.getParent() != null) {
            winidowManager.removeView(fabMenuView);
        }
    }

    private void updateFloatBallLayout() {
        winidowManager.updateViewLayout(fabImageView, mImageParams);
    }
    
    private void updateRightMenuLayout() {
        // The spacer takes half the ball's width, so the bar starts under the ball's centre.
        fabMenuView.setEmptyViewWidth(fabImageView.getWidth()/2);
        int[] position = new int[2];
        fabImageView.getLocationOnScreen(position);
        int fabImageViewx = position[0];
        // Picks a side by comparing the ball's centre with the screen's middle. For example, on a
        // 1080 px screen a 480 px ball at x 700 has centre 940 > 540, so the menu goes left of the
        // ball at x = 700 - menuWidth - 240.
        isStayRight = (fabImageViewx + fabImageView.getMeasuredWidth() / 2) > (mScreenW / 2) ? true : false;
        if (isStayRight) {
            mMenuParams.x = fabImageViewx - fabMenuView.getMeasuredWidth() -  fabImageView.getWidth() / 2;
        } else {
            mMenuParams.x = fabImageView.getMeasuredWidth() / 2;
        }
        mMenuParams.y = position[1] - statusBarHeight;
        // The window is added first and then measured with unspecified specs to get the bar's
        // natural width. The layout is then updated with that width and a height equal to the ball
        // size.
        winidowManager.addView(fabMenuView, mMenuParams);
        fabMenuView.measure(0, 0);
        mMenuParams.width = fabMenuView.getMeasuredWidth();
        mMenuParams.height = FAB_IMAGE_W_H;
        winidowManager.updateViewLayout(fabMenuView, mMenuParams);
    }

    /**
     * flag=true always gives a full-size show icon. flag=false with halfView gives a half-width
     * hide icon, and flag=false without halfView gives a full-size show icon. Width is reset first
     * so an earlier half width does not carry over.
     */
    private void switchBackground(boolean flag, boolean halfView) {
        /** 重置初始大小 */
        mImageParams.width = FAB_IMAGE_W_H;
        mImageParams.height = FAB_IMAGE_W_H;
        if (flag) {
            fabImageView.setBackgroundResource(getDrawableId("evvenia_gup_float_menu_show_icon"));
        } else {
            if (halfView) {
                mImageParams.width = FAB_IMAGE_W_H / 2;
                fabImageView.setBackgroundResource(getDrawableId("evvenia_gup_float_menu_hide_icon"));
            } else {
                fabImageView.setBackgroundResource(getDrawableId("evvenia_gup_float_menu_show_icon"));
            }
        }
    }

    private int getDrawableId(String drawableName) {
        // Looks the drawable up by name in this package; Resources.getIdentifier returns 0 when no
        // such drawable exists.
        return mContext.getResources().getIdentifier(drawableName, "drawable", mContext.getPackageName());
    }

    @Override
    public void closeMenu() {
        isTabShowing = false;
        hideRightMenu();
    }
}
