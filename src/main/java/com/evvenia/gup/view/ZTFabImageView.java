/*
 * RelativeLayout that consumes every touch on itself and sorts each gesture into a tap or a drag.
 * It compares raw screen positions with where the finger went down. Once the finger leaves a box
 * of MOVE_RANGE pixels around that point, the gesture counts as a drag, and every later move goes
 * to the listener. On lift the listener always gets onActionUp, and it gets onClick only if the
 * gesture stayed a tap.
 */
package com.evvenia.gup.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ZTFabImageView extends RelativeLayout {

	private float xInScreen;
	private float yInScreen;
	private float xDownInScreen;
	private float yDownInScreen;

	private IZTActionListener iZTActionListener;
	private boolean isOnClickFlag = true;
	/**
	 * Half-width, in raw screen pixels, of the box around the down point in which movement still
	 * counts as a tap.
	 */
	private int MOVE_RANGE = 10;  // 偏移范围

	public ZTFabImageView(Context context) {
		super(context);
	}

	public ZTFabImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZTFabImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();
				isOnClickFlag = true;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();
				// Once a drag has begun, every move is forwarded without re-checking the box.
				if (!isOnClickFlag && iZTActionListener != null) {
					iZTActionListener.onMove(event);
				} else if (!(checkMoveRange(xInScreen, xDownInScreen - MOVE_RANGE, xDownInScreen + MOVE_RANGE) && checkMoveRange(yInScreen, yDownInScreen - MOVE_RANGE, yDownInScreen + MOVE_RANGE))) {
					isOnClickFlag = false;
					if (iZTActionListener != null)
						iZTActionListener.onMove(event);
				} else {
					isOnClickFlag = true;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (iZTActionListener != null)
					iZTActionListener.onActionUp(event);
				// onActionUp always comes first, and onClick follows only for a tap.
				if (isOnClickFlag && iZTActionListener != null) {
					iZTActionListener.onClick(event);
				} else {
					isOnClickFlag = true;
				}
				break;
			}
			default:
				break;
		}
		// Returning true for all actions keeps this view receiving the rest of each gesture.
		return true;
	}

	public void setIZTActionListener(IZTActionListener iZTActionListener) {
		this.iZTActionListener = iZTActionListener;
	}

	/**
	 * 检查当前操作是否在偏移范围内
	 */
	private boolean checkMoveRange(Float s, Float min, Float max) {
		// True only when min <= s <= max. For s=95, min=90, max=110, both sides are 95. For s=111,
		// max(90,111)=111 and min(111,110)=110, which differ.
		return Math.max(min, s) == Math.min(s, max);
	}

	public interface IZTActionListener {
		void onMove(MotionEvent event); // 移动

		void onActionUp(MotionEvent event); // 手指抬动

		void onClick(MotionEvent event); // 点击
	}

}
