/*
 * Shows one reused, top-aligned custom toast that greets the player by a masked account name, with
 * an icon matching the login type. getInstance returns a singleton created on first use. showText
 * goes through showToast, which recycles the previous bitmap, builds the toast and its views once
 * in initToast, then decodes a fresh 100×100 icon. clearToastImg drops the cached toast and views,
 * so the next show inflates them again.
 */
package com.evvenia.gup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenia.gup.utils.UIUtils;
import com.quadania.mobileappsdk.common.ResourceUtil;

public class GiantToast {
	/**
	 * Login type codes; 3 and 4 are also handled in showToast as literal values.
	 */
	private static final int TYPE_GEUST = 0;
	private static final int TYPE_PASSPORT = 1;
	private static final int TYPE_MOBILE = 2;

	private ImageView evvenia_gup_toast_img;
	private TextView evvenia_gup_toast_txt;
	private Toast toast;
	private Bitmap toastBitmap;

	public static GiantToast getInstance(){
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder{
		/**
		 * The holder class is initialised on the first getInstance call, which creates the single
		 * instance lazily.
		 */
		private static GiantToast INSTANCE = new GiantToast();
	}

	private void initToast(Context mContext){
		// Built only once, so later calls reuse the first context's toast until clearToastImg
		// drops it.
		if(toast == null){
			toast = new Toast(mContext);
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(ResourceUtil.getLayoutId(mContext, "evvenia_gup_enter_game_toast"), null);
			evvenia_gup_toast_img = (ImageView) layout.findViewById(ResourceUtil.getId(mContext, "evvenia_gup_toast_img"));
			evvenia_gup_toast_txt = (TextView) layout.findViewById(ResourceUtil.getId(mContext, "evvenia_gup_toast_txt"));
			toast.setView(layout);
			toast.setGravity(Gravity.TOP, 0, 0);
		}
	}

	private void showToast(Context mContext, CharSequence txt, int imgType){
		// The bitmap from the previous show is recycled before a new one replaces it.
		if(toastBitmap != null){
			toastBitmap.recycle();
			toastBitmap = null;
		}
		initToast(mContext);
		toast.setDuration(Toast.LENGTH_SHORT);
		if(imgType == TYPE_PASSPORT){
			toastBitmap = UIUtils.setViewBackground(mContext.getResources(), ResourceUtil.getDrawableId(mContext, "evvenia_gup_txz_icon"), 100, 100);
		} else if(imgType == TYPE_MOBILE){
			toastBitmap = UIUtils.setViewBackground(mContext.getResources(), ResourceUtil.getDrawableId(mContext, "evvenia_gup_phone_icon"), 100, 100);
		} else if(imgType == TYPE_GEUST){
			toastBitmap = UIUtils.setViewBackground(mContext.getResources(), ResourceUtil.getDrawableId(mContext, "evvenia_gup_visitor_icon"), 100, 100);
		} else if(imgType == 3){
			toastBitmap = UIUtils.setViewBackground(mContext.getResources(), ResourceUtil.getDrawableId(mContext, "evvenia_gup_wx_icon"), 100, 100);
        } else if(imgType == 4){
            toastBitmap = UIUtils.setViewBackground(mContext.getResources(), ResourceUtil.getDrawableId(mContext, "evvenia_gup_qq_icon"), 100, 100);
        }
		// For a type outside 0 to 4, toastBitmap stays null here, so the image view is cleared.
		evvenia_gup_toast_img.setImageBitmap(toastBitmap);
		String str = "  " + getFormatString(txt.toString()) + " , 欢迎进入游戏！";
		evvenia_gup_toast_txt.setText(str);
		toast.show();
	}

	public void showText(Context context, CharSequence text, int loginType){
		showToast(context, text, loginType);
	}

	private static String getFormatString(String str){
		if(!TextUtils.isEmpty(str) && str.length() > 3){
			// Keeps the first three and last two characters. Example: "abcdefgh" becomes
			// "abc****gh", and "abcd" becomes "abc****cd". Text of three characters or fewer, or
			// empty text, is returned unchanged.
			return str.substring(0, 3) + "****" + str.substring(str.length() - 2);
		} else {
			return str;
		}
	}

	/**
	 * Only references are dropped here; the bitmap is not recycled.
	 */
	public void clearToastImg(){
		if(evvenia_gup_toast_img != null){
			evvenia_gup_toast_img = null;
		}
		if(toastBitmap != null){
			toastBitmap = null;
		}
		if(evvenia_gup_toast_txt != null){
			evvenia_gup_toast_txt = null;
		}
		if(toast != null){
			toast = null;
		}
	}

}
