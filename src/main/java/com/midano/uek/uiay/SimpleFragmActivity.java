/*
 * Hosts one fragment per launch, chosen by the int extra "FgmConstKey", and sets a matching title.
 * threadDataInited reads further extras for some keys and places the chosen fragment into
 * fmlt_content with changeFragment. A missing key, an unlisted key or a rejected sub-value shows a
 * "not found" toast and finishes the activity instead.
 */
package com.midano.uek.uiay;

import com.midano.uek.R;
import com.midano.uek.fragm.AddresFragment;
import com.midano.uek.fragm.CollectFragment;
import com.midano.uek.fragm.EditAddAddresFragment;
import com.midano.uek.fragm.ExclusiveFragment;
import com.midano.uek.fragm.HomeFragment;
import com.midano.uek.fragm.MeSelfFragment;
import com.midano.uek.fragm.PayCenterFragment;
import com.midano.uek.fragm.PrdtListFragment;
import com.midano.uek.fragm.ShopFragment;
import com.midano.uek.fragm.SimpleWebFragment;
import com.midano.uek.fragm.SubordinateUekFragment;
import com.midano.uek.fragm.TryListFragment;
import com.midano.uek.fragm.TryMyListFragment;
import com.midano.uek.fragm.UekBonusFragment;
import com.midano.uek.fragm.WithdrawalsFragment;
import com.midano.uek.fragm.WithdrawalsListFragment;
import com.midano.ueklb.base.BaseFragment;

import org.kymjs.kjframe.ui.ViewInject;

public class SimpleFragmActivity extends BaseSelfActivity {


    @Override
    protected int setSubView() {
        return R.layout.activity_simple_fragm;
    }

    @Override
    protected void threadDataInited() {
        BaseFragment fmgt= null;
        switch (getIntent().getIntExtra("FgmConstKey", -1)) {
            // -1 is the default that getIntExtra returns when "FgmConstKey" is absent.
            case -1:
                ViewInject.toast("the page not found");
                finish();
                return;
            case 100:
                this.setBaseTitle("我");
                fmgt = MeSelfFragment.newInstance();
                break;
            // Keys 101 and 114 give the same title and the same fragment.
            case 101:
                this.setBaseTitle("试用");
                fmgt = TryListFragment.newInstance();
                break;
            case 102:
                this.setBaseTitle("我的收藏");
                fmgt = CollectFragment.newInstance();
                break;
            case 103:
                this.setBaseTitle("我的地址簿");
                // The selection flag is passed as given, null when the caller left it out.
                fmgt = AddresFragment.newInstance(getIntent().getStringExtra("IsSelectAddress"));
                break;
            case 104:
                this.setBaseTitle("地址簿");
                fmgt = EditAddAddresFragment.newInstance(getIntent().getSerializableExtra("addressInfo"));
                break;
            case 105:
                // The title falls back to a fixed default when "webviewtitle" is absent; the URL
                // is passed even if null.
                this.setBaseTitle(getIntent().getStringExtra("webviewtitle")==null?"网页":getIntent().getStringExtra("webviewtitle"));
                fmgt = SimpleWebFragment.newInstance(getIntent().getStringExtra("webviewurl"));
                break;
            case 106:
                // The level defaults to 1. Values other than 1 to 3 leave the title unset but
                // still create the fragment with that value.
                switch (getIntent().getIntExtra("uekRefereeLevelType",1)) {
                    case 1:
                        this.setBaseTitle("金牌优客");
                        break;
                    case 2:
                        this.setBaseTitle("银牌优客");
                        break;
                    case 3:
                        this.setBaseTitle("铜牌优客");
                        break;
                }
                fmgt = SubordinateUekFragment.newInstance(getIntent().getIntExtra("uekRefereeLevelType",1));
                break;
            case 107:
                this.setBaseTitle("我的奖金");
                fmgt = UekBonusFragment.newInstance();
                break;
            case 108:
                this.setBaseTitle("支付中心");
                // The pay center needs a non-empty "toPayCenterCartIds". Without it this toasts
                // and finishes, without placing a fragment.
                if (getIntent().getStringExtra("toPayCenterCartIds")==null||"".equals(getIntent().getStringExtra("toPayCenterCartIds"))) {
                    ViewInject.toast("未找到完整的购物车");
                    finish();
                    return;
                }
                // "prdtType" is passed as given and may be null.
                fmgt = PayCenterFragment.newInstance(getIntent().getStringExtra("toPayCenterCartIds"),getIntent().getStringExtra("prdtType"));
                break;
            case 109:
                // Only page keys 1, 3 and 4 are accepted; any other value, including the default
                // -1, toasts and finishes here. The key only picks the title and is not passed to
                // the fragment.
                switch (getIntent().getIntExtra("ExclusivePageKey", -1)) {
                    case 1:
                        this.setBaseTitle("白拿");
                        break;
                    case 3:
                        this.setBaseTitle("热卖");
                        break;
                    case 4:
                        this.setBaseTitle("新品");
                        break;
                    default:
                        ViewInject.toast("the page not found");
                        finish();
                        return;
                }
                fmgt = ExclusiveFragment.newInstance();
                break;
            case 110:
                this.setBaseTitle("商品列表");
                // The whole bundle under "BundleParamet" goes to the list fragment, null if
                // absent.
                fmgt = PrdtListFragment.newInstance(getIntent().getBundleExtra("BundleParamet"));
                break;
            case 111:
                this.setBaseTitle("奖金提现");
                fmgt = WithdrawalsFragment.newInstance(getIntent().getStringExtra("prizeWithdrawal"));
                break;
            case 112:
                this.setBaseTitle("奖金提现记录");
                fmgt = WithdrawalsListFragment.newInstance();
                break;
            case 113:
                this.setBaseTitle("购物车");
                fmgt = ShopFragment.newInstance();
                break;
            case 114:
                this.setBaseTitle("试用");
                fmgt = TryListFragment.newInstance();
                break;
            case 115:
                this.setBaseTitle("我的试用");
                fmgt = TryMyListFragment.newInstance();
                break;
            case 116:
                this.setBaseTitle("商城");
                // The shop page always loads this fixed URL.
                fmgt = HomeFragment.newInstance("http://shop.example/app/lvindex.html");
                break;
        }

        // Cases that already finished have returned above, so only unmatched keys reach the null
        // branch.
        if(fmgt== null){
            ViewInject.toast("the page not found");
            finish();
        }else{
            changeFragment(R.id.fmlt_content, fmgt);
        }

    }
}
