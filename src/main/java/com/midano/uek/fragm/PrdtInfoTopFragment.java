/*
 * Shows the top part of a product detail screen from a PrdtInfo passed in through the fragment
 * arguments. newInstance stores the product and an image base URL in the Bundle, and initData
 * reads them back. initData then fills an image pager with dot indicators, the price and count
 * labels, one radio group per attribute, a shipping-fee label and a grid of recommended products.
 * Two PrdtService requests can start from initData: shipping fees only when the product carries
 * none, and up to four recommended products every time. Callers read the chosen attributes back
 * through getSelectPrdtAttrs once the view is built.
 */
package com.midano.uek.fragm;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.uek.adapter.PrdtListAdapter;
import com.midano.uek.adapter.ViewPagerAdapter;
import com.midano.uek.uiay.PrdtInfoActivity;
import com.midano.uek.uihp.PopPrdtExpressAmount;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.PrdtService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.ExpresAmount;
import com.midano.ueklb.entity.data.PrdtInfo;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.weiget.FlowRadioGroup;
import com.midano.ueklb.weiget.PrdtInfoRecmGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 功能: 商品详情top
 */
public class PrdtInfoTopFragment extends BaseFragment {


    /**
     * Clickable label that shows the first shipping-fee entry; widgetClick opens the fee popup
     * anchored on it.
     */
    @BindView(click = true, id = R.id.tv3)
    private TextView tv3;
    @BindView(id = R.id.vp_img)
    private ViewPager vp_img;
    @BindView(id = R.id.rgrp_menu)
    private RadioGroup rgrp_menu;
    @BindView(id = R.id.tv1)
    private TextView tv1;
    @BindView(id = R.id.tv2)
    private TextView tv2;
    @BindView(id = R.id.tv4)
    private TextView tv4;
    @BindView(id = R.id.tv5)
    private TextView tv5;
    @BindView(id = R.id.tv6)
    private TextView tv6;
    @BindView(id = R.id.tv7)
    private TextView tv7;
    @BindView(id = R.id.lyt1)
    private LinearLayout lyt1;
    /**
     * Popup holding the full shipping-fee list; it is created at the start of initData, before
     * either the product's own list or a loaded list is handed to it.
     */
    private PopPrdtExpressAmount popExpre;
    /**
     * Read from the arguments in initData; loadPrdtExpressAmount uses its id, so it must be set
     * before that request is made.
     */
    private PrdtInfo pInfo;
    @BindView(id = R.id.gridView)
    private PrdtInfoRecmGridView gridView;
    /**
     * Set only when the recommended list loads with code "1"; reCalculate asks it for the first
     * item view.
     */
    private PrdtListAdapter prdtAdapter;

    /**
     * 获取实例
     */
    public static PrdtInfoTopFragment newInstance(PrdtInfo pInfo, String rurl) {
        // The keys "mentitySerializable" and "picResurl" must match the ones initData reads back.
        PrdtInfoTopFragment prdtInfoTopFragment = new PrdtInfoTopFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mentitySerializable", pInfo);
        bundle.putString("picResurl", rurl);
        prdtInfoTopFragment.setArguments(bundle);
        return prdtInfoTopFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prdt_info_top, container, false);
    }


    @Override
    protected void initData() {
        super.initData();
        popExpre = new PopPrdtExpressAmount(getActivity());

        /**
         * viewPage
         */
        final List<View> mList = new ArrayList<>();
        ViewPagerAdapter adapter = new ViewPagerAdapter(mList);
        vp_img.setAdapter(adapter);

        vp_img.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Page index maps to the dot at the same index, because the image loop adds exactly
            // one dot for each image, in the same order.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgrp_menu.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        /**
         * 点击事件
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The item comes from the grid's adapter, which is set only after the recommended
                // list loads; it is cast to PrdtInfo and its id is passed under "prdtId" to open
                // another detail page.
                bundle.putString("prdtId", ((PrdtInfo) gridView.getAdapter().getItem(position)).getGid());
                showActivity(PrdtInfoActivity.class, bundle);
            }
        });

        pInfo = (PrdtInfo) getArguments().getSerializable("mentitySerializable");
        /*
        设置界面值 viewPage
         */
        vp_img.getLayoutParams().height = DensityUtils.getScreenW(aty);
        tv1.setText(pInfo.getGname());
        tv2.setText("￥" + pInfo.getSprice());
        tv4.setText("￥" + pInfo.getMprice());
        // Strikes through the market price so it reads as the old price beside the sale price in
        // tv2.
        tv4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv5.setText(pInfo.getPnum() + "件");
        tv6.setText(pInfo.getGnumb() + "件");
        tv7.setText(pInfo.getGcrate() + "%");

                /*
                设置运费
                 */
            if (pInfo.getExprelist() != null && pInfo.getExprelist().size() > 0) {
                popExpre.setList(pInfo.getExprelist());
                tv3.setText("运费至" + pInfo.getExprelist().get(0).getAname() + ":" + pInfo.getExprelist().get(0).getAmount());
            } else {
                loadPrdtExpressAmount();
            }
        /**
         * 有属性
         */
        if (pInfo.getAttrs() != null && pInfo.getAttrs().size() > 0) {
            // Each attribute gets an inflated row with its name and a FlowRadioGroup whose tag
            // holds "atype,aname". For example, an avalue of "S,M,L" gives three buttons with ids
            // 0, 1 and 2, and the first is checked.
            lyt1.removeAllViews();
            for (int i = 0; i < pInfo.getAttrs().size(); i++) {
                View view_ = LayoutInflater.from(aty).inflate(R.layout.include_prdt_attrs, null);
                TextView tv1 = (TextView) view_.findViewById(R.id.tv1);
                FlowRadioGroup group = (FlowRadioGroup) view_.findViewById(R.id.rgrp_attr);
                group.removeAllViews();
                group.setTag(pInfo.getAttrs().get(i).getAtype() + "," + pInfo.getAttrs().get(i).getAname());
                tv1.setText(pInfo.getAttrs().get(i).getAname());
                String attrVals = pInfo.getAttrs().get(i).getAvalue();
                for (int k = 0; k < attrVals.split(",").length; k++) {
                    RadioButton rbtn = new RadioButton(aty);
                    if (k == 0) {
                        rbtn.setChecked(true);
                    }
                    rbtn.setBackgroundResource(R.drawable.rbtn_prdt_attr);
                    rbtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rbtn.setGravity(Gravity.CENTER);
                    rbtn.setTextColor(aty.getResources().getColorStateList(R.color.rbtn_prdt_attr_color));
                    rbtn.setText(attrVals.split(",")[k]);
                    // Button ids are the value index, so the same ids repeat across groups;
                    // getSelectPrdtAttrs looks each id up inside its own group only.
                    rbtn.setId(k);
                    group.addView(rbtn);
                }
                lyt1.addView(view_);
            }
        } else {
            lyt1.removeAllViews();
            // A hidden layout makes getSelectPrdtAttrs return an empty string.
            lyt1.setVisibility(View.GONE);
        }

        /**
         * 推荐商品
         */
        loadRecmPrdtList();
        /*
        设置viewPage的图片
         */
        if (pInfo.getPlist() != null && pInfo.getPlist().size() > 0) {
            for (int i = 0; i < pInfo.getPlist().size(); i++) {
                ImageView imhv = new ImageView(aty);
                imhv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The image URL is the base URL from the arguments followed by the item's path,
                // requested at screen width on both sides.
                ImageLoader.display(imhv, getArguments().getString("picResurl") + pInfo.getPlist().get(i).getIurl(), DensityUtils.getScreenW(aty), DensityUtils.getScreenW(aty));
                mList.add(imhv);
                /*
                设置小圆点
                 */
                RadioButton rbtn = new RadioButton(aty);
                rbtn.setButtonDrawable(R.drawable.radiobtn_viewpage_select);
                // The dots take no input; they only follow the pager through onPageSelected.
                rbtn.setClickable(false);
                rbtn.setFocusableInTouchMode(false);
                rgrp_menu.addView(rbtn);
                if (i == 0) {
                    rbtn.setChecked(true);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv3:
                if (popExpre != null) {
                    popExpre.showMView(v);
                }
                break;
        }
    }

    /**
     * 获取选择的属性值
     */
    public String getSelectPrdtAttrs() {
        // Builds "tag,value;" for each attribute row, where the tag is "atype,aname". For example,
        // a tag of "1,Color" with "Red" checked adds "1,Color,Red;".
        String attrs = "";
        if (lyt1.getVisibility() != View.GONE) {
            for (int i = 0; i < lyt1.getChildCount(); i++) {
                FlowRadioGroup group = (FlowRadioGroup) lyt1.getChildAt(i).findViewById(R.id.rgrp_attr);
                // Expects one checked button per group, which initData ensures by checking the
                // first value of each attribute.
                attrs += ("" + group.getTag() + "," + ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText() + ";");
            }
        }
        return attrs;
    }

    /**
     * 加载商品运费列表
     */
    private void loadPrdtExpressAmount() {
        Map<String, String> map = new HashMap<>();
        map.put("productId", pInfo.getGid());
        PrdtService prdtService = new PrdtService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity entity) {
                // Code "1" means success; the popup gets the whole list, and the label uses
                // entity.getSimp() cast to ExpresAmount, but only when the list has entries.
                if ("1".equals(entity.getrCode())) {
                    popExpre.setList(entity.getrData());
                    if (entity.getrData().size() > 0) {
                        tv3.setText("运费至" + ((ExpresAmount) entity.getSimp()).getAname() + ":" + ((ExpresAmount) entity.getSimp()).getAmount());
                    }
                } else {
                    ViewInject.toast("加载商品运费列表失败:" + entity.getrMsg());
                }
            }
        });
        prdtService.loadPrdtExpressAmount(map);
    }


    /**
     * 推荐商品
     */
    private void loadRecmPrdtList() {
        Map<String, String> map = new HashMap<>();
        // Requests page 1 with at most 4 recommended products.
        map.put("isRecommend", "1");//商品为推荐商品
        map.put("curPage", "1");
        map.put("maxLine", "4");
        PrdtService prdtService = new PrdtService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity entity) {
                if ("1".equals(entity.getrCode())) {
                    gridView.setAdapter(prdtAdapter = new PrdtListAdapter(gridView, entity.getrData()));
                    prdtAdapter.setRURL(String.valueOf(entity.getrRem()));
                }
                // Runs even when the code is not "1"; reCalculate touches prdtAdapter only when
                // the list has items.
                reCalculate(entity.getrData());
            }
        });
        prdtService.loadPrdtListByParamet(map);
    }

    /**
     * 重新计算GridView的高度，用于ScrollView动态设置GridView高度
     */
    private void reCalculate(List<MEntity> list) {
        // Height is one item's height times the rows of two columns, a half-full last row included.
        // For example, 4 items of 300px give 600px, and 3 items give 600px too.
        int totalHeight = 0;
        if (list.size() > 0) {
            // Only the first item is measured, so every item is taken to have the same height.
            View listItem = prdtAdapter.getView(0, null, gridView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight() * ((list.size() + 1) / 2);

            // The cast requires the grid to sit directly inside a RelativeLayout.
            RelativeLayout.LayoutParams reLayPar = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
            reLayPar.height = totalHeight;
            /**
             * 上下边距
             */
            reLayPar.setMargins(0, 10, 0, 10);
            gridView.setLayoutParams(reLayPar);
        }
    }
}
