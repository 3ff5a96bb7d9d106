/*
 * A dropdown popup that lists saved accounts. Each row shows an icon for the account type, a
 * display name and a delete area. The constructor inflates the layout and wires the list to an
 * adapter that shares the caller's list, then sizes the window. Row taps and delete-area taps are
 * forwarded to the two listeners the caller registers. Because the list is shared, changes to it
 * appear after updateAdapter, which also shrinks the height when fewer than three accounts remain.
 * showPop opens the popup below an anchor or dismisses it, and destory empties the shared list and
 * drops the listeners.
 */
package com.evvenia.gup.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenia.gup.mvpBean.AccountBean;
import com.quadania.mobileappsdk.common.ResourceUtil;

import java.util.List;

/**
 * 切换账号界面----账号弹出窗口
 */
public class PopwinSwitchAccount extends PopupWindow {
	private ListView evvenia_gup_pop_account_listview;
	/**
	 * Must be set before any row is tapped, since row taps call it directly.
	 */
	private OnPopItemClicklListener mItemListener;
	/**
	 * Must be set before any delete area is tapped, since those taps call it directly.
	 */
	private OnPopClickListener mListener;
	private View popView;
	private Activity mActivity;
	private List<AccountBean> dataList;
	private int popHeight;
	/**
	 * Holds either the fixed width from the constructor or WRAP_CONTENT, so updateAdapter can
	 * resize without changing the width.
	 */
	private int popWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private PopAccountAdapter adapter;

	public interface OnPopItemClicklListener{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public interface OnPopClickListener{
		public void onClick(View v);
	}

	public void setOnPopItemClickListener(OnPopItemClicklListener itemListener){
		this.mItemListener = itemListener;
	}

	public void setOnPopClickListener(OnPopClickListener listener){
		this.mListener = listener;
	}

	/**
	 * A positive width is fixed and recorded in popWidth; otherwise popWidth stays WRAP_CONTENT.
	 * Height is capped at three rows only when there are at least three accounts. Example: a
	 * height of 40 gives 40*3+12 = 132. data must be non-null here.
	 */
	public PopwinSwitchAccount(Activity mActivity, List<AccountBean> data, int width, int height){
		this.mActivity = mActivity;
		this.dataList = data;
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "evvenia_gup_pop_switch_account"), null);
		// Needs popView, mActivity and dataList assigned first, since the list view is looked up
		// in popView and the adapter gets dataList.
		initListView();
		//设置弹出窗体的View
		this.setContentView(popView);
		//设置弹出窗体的宽
		if(width > 0){
			this.setWidth(width);
			this.popWidth = getWidth();
		} else {
			this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		//设置弹出窗体的高
        if(height > 0 && dataList.size() >= 3){
            this.setHeight(height*3 + 12);
            this.popHeight = this.getHeight();
		} else {
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置点击窗口外边窗口消失
		this.setOutsideTouchable(true);
		//刷新状态
		this.update();
		//实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	private void initListView(){
		evvenia_gup_pop_account_listview = (ListView)popView.findViewById(ResourceUtil.getId(mActivity, "evvenia_gup_pop_account_listview"));
		evvenia_gup_pop_account_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mItemListener.onItemClick(parent, view, position, id);
			}
		});
		// The adapter keeps the same list object, so edits the caller makes to the data list show
		// up on notifyDataSetChanged.
		adapter = new PopAccountAdapter(mActivity, dataList);
		evvenia_gup_pop_account_listview.setAdapter(adapter);

	}

	public void updateAdapter(int currentPosition) {
		adapter.notifyDataSetChanged();
		// With three or more accounts, the fixed three-row height from the constructor stays in
		// place.
		if (dataList.size() < 3) {
			// update() takes a wrapping height only from the window's layout mode.
			setWindowLayoutMode(0, WindowManager.LayoutParams.WRAP_CONTENT);
			// popWidth keeps a fixed width fixed, while the height wraps to the remaining rows.
			update(popWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	public void showPop(View view){
		// Works as a toggle: a second call while the popup is showing dismisses it. A null or
		// empty list also only dismisses.
		if(isShowing() || dataList == null || dataList.size() <= 0){
			dismiss();
		} else {
			this.showAsDropDown(view);
		}
	}

	/**
	 * Clears the list object shared with the caller. After this, dataList is null, so showPop only
	 * dismisses.
	 */
	public void destory(){
		if(dataList != null){
			dataList.clear();
			dataList = null;
		}
		this.mItemListener = null;
		this.mListener = null;
		this.adapter = null;
	}

	/**
	 * 账号列表适配器
	 */
	class PopAccountAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		private List<AccountBean> data;

		public PopAccountAdapter(Context context, List<AccountBean> data){
			this.mContext = context;
			inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int i) {
			return data.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View v, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// View-holder reuse: row views are inflated once, and recycled rows get their child
			// views back from the tag.
			if(v == null) {
				viewHolder = new ViewHolder();
				v = inflater.inflate(ResourceUtil.getLayoutId(mContext, "evvenia_gup_pop_switch_account_item"), null);
				viewHolder.evvenia_gup_pop_tv_account = (TextView) v.findViewById(ResourceUtil.getId(mContext, "evvenia_gup_pop_tv_account"));
				viewHolder.evvenia_gup_pop_img_del = (LinearLayout)v.findViewById(ResourceUtil.getId(mContext, "evvenia_gup_pop_img_del"));
				viewHolder.evvenia_gup_pop_img_account_type = (ImageView)v.findViewById(ResourceUtil.getId(mContext, "evvenia_gup_pop_img_account_type"));
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)v.getTag();
			}
			// Each tag carries the row position, so the delete listener can tell which account was
			// tapped from v.getTag().
			viewHolder.evvenia_gup_pop_img_del.setTag(i);
			viewHolder.evvenia_gup_pop_img_account_type.setTag(i);
			AccountBean bean = data.get(i);
			// Type codes 0 to 4 choose the same kinds of icon as the toast. For any other type the
			// image view keeps whatever icon a recycled row last had.
			if(bean.getType() == 1){
				viewHolder.evvenia_gup_pop_img_account_type.setImageResource(ResourceUtil.getDrawableId(mContext, "evvenia_gup_input_txz_icon"));
			} else if(bean.getType() == 2){
				viewHolder.evvenia_gup_pop_img_account_type.setImageResource(ResourceUtil.getDrawableId(mContext, "evvenia_gup_input_phone_icon"));
			} else if(bean.getType() == 0){
				viewHolder.evvenia_gup_pop_img_account_type.setImageResource(ResourceUtil.getDrawableId(mContext, "evvenia_gup_input_visitor_icon"));
			} else if(bean.getType() == 3){
				viewHolder.evvenia_gup_pop_img_account_type.setImageResource(ResourceUtil.getDrawableId(mContext, "evvenia_gup_input_wx_icon"));
			} else if(bean.getType() == 4){
				viewHolder.evvenia_gup_pop_img_account_type.setImageResource(ResourceUtil.getDrawableId(mContext, "evvenia_gup_input_qq_icon"));
			}
			viewHolder.evvenia_gup_pop_tv_account.setText(bean.getView_name());
			// A new click listener is attached on every bind and passes the tagged view on to
			// mListener.
			viewHolder.evvenia_gup_pop_img_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onClick(v);
				}
			});
			return v;
		}

		class ViewHolder{
			private TextView evvenia_gup_pop_tv_account;
			private LinearLayout evvenia_gup_pop_img_del;
			private ImageView evvenia_gup_pop_img_account_type;
		}
	}
}
