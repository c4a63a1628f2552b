/*
 * Shows a full-screen popup with three linked wheels for province, city and district, filled from
 * a province list whose entries hold their cities and districts. Moving the province wheel
 * rebuilds the city wheel at index 0, which in turn rebuilds the district wheel at index 0. Moving
 * the city wheel rebuilds only the districts. The chosen indices collect in pcdIndex. The complete
 * button dismisses the popup and then hands that array to the submit listener.
 */
package com.midano.uek.uihp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midano.uek.R;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.City;
import com.midano.ueklb.entity.data.District;
import com.midano.ueklb.entity.data.Province;
import com.midano.ueklb.wheel.OnWheelChangedListener;
import com.midano.ueklb.wheel.WheelView;
import com.midano.ueklb.wheel.adapter.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 省市
 *
 */
public class PopProvinces extends PopupWindow {

	private Context mContext;
	/**
	 * 地区码对应的索引。
	 * [0]：省的索引；[1]：市的索引；[2]：区县的索引
	 */
	private int[] pcdIndex = new int[3];

	/**
	 * 加载全部省
	 */
	private List<Province> list;

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private View mContentView;

	public PopProvinces(Context context, List<Province> list) {
		super(context);
		this.mContext = context;
		this.list = list;

		mContentView = LayoutInflater.from(context).inflate(R.layout.pop_privece_city_distinct, null);
		setContentView(mContentView);

		//设置弹窗的宽度、高度信息
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		int color = Color.parseColor("#AA666666");
		ColorDrawable dw = new ColorDrawable(color);
		setBackgroundDrawable(dw);

		// The order matters: initViews assigns the wheel fields that initEvents and init then
		// dereference.
		initViews();
		initEvents();
		init();
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		mViewProvince = (WheelView) mContentView.findViewById(R.id.id_province);
		mViewCity = (WheelView) mContentView.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) mContentView.findViewById(R.id.id_district);

		mViewProvince.setShadowColor(0xefffffff, 0xcfffffff, 0x3fffffff);
		mViewCity.setShadowColor(0xefffffff, 0xcfffffff, 0x3fffffff);
		mViewDistrict.setShadowColor(0xefffffff, 0xcfffffff, 0x3fffffff);
	}
	
	/**
	 * 添加listener
	 */
	private void initEvents() {
		mViewProvince.addChangingListener(onWheelChangedListener);
		mViewCity.addChangingListener(onWheelChangedListener);
		mViewDistrict.addChangingListener(onWheelChangedListener);

		// 点击窗口以外区域将指定窗口关闭掉
		mContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 点击窗口确定按钮
		mContentView.findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (mOnSubmitClickListener != null) {
					// The listener receives the popup's own array, not a copy, so later wheel
					// moves change what it holds.
					mOnSubmitClickListener.onClick(pcdIndex);
				}
			}
		});
	}

	/**
	 * 将已知的数据，关联起来
	 */
	private void init() {
		mViewProvince.setViewAdapter(new PCDAdapter(mContext, list));

		// Each wheel shows seven rows at a time.
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);

		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的省名称，更新市的列表
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		pcdIndex[0] = pCurrent;
		// Requires the list to be non-empty and the selected province to have at least one city;
		// otherwise list.get throws.
		mViewCity.setViewAdapter(new PCDAdapter(mContext, list.get(pCurrent).getClist()));
		// Reset to the first city because the old index may not exist in the new province. For
		// example, city index 5 is out of range for a province with 3 cities.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 根据当前的市名称，更新县、区的列表
	 */
	private void updateAreas() {
		int pCurrent = mViewProvince.getCurrentItem();
		int cCurrent = mViewCity.getCurrentItem();
		pcdIndex[1] = cCurrent;
		// Requires the selected city to exist and to have a district list, since its getDlist
		// feeds the next adapter.
		City cModel = list.get(pCurrent).getClist().get(cCurrent);

		mViewDistrict.setViewAdapter(new PCDAdapter(mContext, cModel.getDlist()));
		// Reset to the first district for the same reason the city wheel is reset.
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * 设置用户已选地区码
	 *
	 * @param pcdIndex
	 */
	public void setPCDIndex(int[] pcdIndex) {
		// The indices are applied in province, city, district order. Each must fall within the
		// list that wheel shows at that moment.
		mViewProvince.setCurrentItem(pcdIndex[0]);
		mViewCity.setCurrentItem(pcdIndex[1]);
		mViewDistrict.setCurrentItem(pcdIndex[2]);
	}

	/**
	 * 省市区三级滚轮监听器
	 */
	private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Wheels are matched by identity because one listener serves all three.
			if (wheel == mViewProvince) {
				updateCities();
			} else if (wheel == mViewCity) {
				updateAreas();
			} else if (wheel == mViewDistrict) {
				// Nothing depends on the district, so the new index is only recorded.
				pcdIndex[2] = newValue;
			}
		}
	};

	/**
	 * 显示弹窗
	 *
	 * @param parent
	 */
	public void showViewBottom(View parent) {
		// Anchored to the bottom of parent's window. Because the popup matches the parent's size,
		// the dimmed backdrop covers the screen.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 提交按钮的点击监听器
	 */
	private onSubmitClickListener mOnSubmitClickListener;

	/**
	 * 提交按钮的监听器添加
	 *
	 * @param onSubmitClickListener
	 */
	public void setOnSubmitClickListener(onSubmitClickListener onSubmitClickListener) {
		mOnSubmitClickListener = onSubmitClickListener;
	}

	/**
	 * 更多筛选条件提交按钮的监听接口
	 */
	public interface onSubmitClickListener {
		/**
		 * 点击提交按钮监听
		 *
		 * @param pcdIndex
		 */
		void onClick(int[] pcdIndex);
	}

	/**
	 * <p>省市区适配器</p>
	 */
	public class PCDAdapter extends AbstractWheelTextAdapter {

		private List<? extends MEntity> mDatas;

		protected PCDAdapter(Context context, List<? extends MEntity> mDatas) {
			super(context);
			this.mDatas = mDatas;
		}


		@Override
		protected CharSequence getItemText(int index) {
			// Returns null for an index outside the list. Otherwise the name is read according to
			// the entity's concrete type, with toString as the fallback for any other MEntity.
			String name = null;
			if (index >= 0 && index < mDatas.size()) {
				MEntity mEntity = mDatas.get(index);
				if (mEntity instanceof City) {
					name = ((City) mEntity).getName();
				} else if (mEntity instanceof District) {
					name = ((District) mEntity).getName();
				} else if (mEntity instanceof Province) {
					name = ((Province) mEntity).getName();
				} else {
					name = mEntity.toString();
				}
			}
			return name;
		}

		@Override
		public int getItemsCount() {
			// The wheel sizes itself from this count, so an empty list gives an empty wheel.
			return mDatas.size();
		}
	}

}
