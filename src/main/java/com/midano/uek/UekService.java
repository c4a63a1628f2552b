/*
 * Background service that polls for recent orders and announces them in a custom toast. onCreate
 * fills fixed query parameters, builds an OrderService around the result callback and schedules
 * the first poll after 300 ms. Each poll reposts itself five minutes later. A result with code "1"
 * and a non-empty data list yields a PropeMsg, whose head path is joined to the result's rRem
 * prefix to form the image URL.
 */
package com.midano.uek;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.uek.uiay.BaseSelfActivity;
import com.midano.ueklb.bserv.OrderService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.data.PropeMsg;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.until.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.KJActivityStack;

public class UekService extends Service {
    /**
     * Carries no methods; onBind hands out the single instance made in onCreate.
     */
    public class SimpleBinder extends Binder {

    }
    public SimpleBinder sBinder;

    /**********定时task**实时获取下单用户****************/
    private OrderService orderService;
    private Toast toast = null;
    private ImageView imgv;
    private TextView tv;
    private Map<String, String> map = new HashMap<String, String>();

    private Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Clearing queued copies of this runnable first means that, when a run starts, no
            // earlier post of it is still waiting.
            mHandler.removeCallbacks(this);
            orderService.loadPropeMsg(map);
            mHandler.postDelayed(this, 5 * 60 * 1000);
        }
    };

    private UekCallBack callBack = new UekCallBack() {

        @Override
        public void onUekResult(BEntity result) {
            // The toast appears only for rCode "1" with at least one data entry; getSimp is then
            // cast to PropeMsg.
            if ("1".equals(result.getrCode()) && result.getrData().size() > 0) {
                PropeMsg pmsg = (PropeMsg) result.getSimp();
                String url = result.getrRem() + pmsg.getHurl();
                showCustomToast(url, pmsg.getMobile(), pmsg.getCtime());
            }
            mHandler.postDelayed(runnable, 5 * 60 * 1000);
        }
    };

    /******************定时task*******end*************************/

    @Override
    public void onCreate() {
        super.onCreate();
        sBinder = new SimpleBinder();
        // The same four parameters go with every poll: msgType XDMS, productId 1, beforeMinute 5
        // and maxLine 1.
        map.put("msgType", "XDMS");
        map.put("productId", "1");
        map.put("beforeMinute", "5");
        map.put("maxLine", "1");
        //呼叫接口
        orderService = new OrderService(callBack);
        //下单状态
        mHandler.postDelayed(runnable, 300L);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sBinder;
    }

    private void showCustomToast(String imgurl, String mobile, String time) {
        // The toast and its views are built once and reused, so later calls only refresh the image
        // and the text.
        if (toast == null) {
            View toastRoot = LayoutInflater.from(UekService.this).inflate(R.layout.pop_prdtinfo_new_order, null);
            imgv = (ImageView) toastRoot.findViewById(R.id.imgv_head);
            tv = (TextView) toastRoot.findViewById(R.id.tv_msg);
            toastRoot.setBackgroundResource(R.drawable.pop_save_cart_success);
            toast = new Toast(UekService.this);
            // The offset from the top defaults to 120 px. If the top activity is a
            // BaseSelfActivity with an action bar, the bar's height is used instead, and any
            // failure, such as a failed cast, keeps the default.
            int height = 120;
            try {
                BaseSelfActivity selfActivity = (BaseSelfActivity) KJActivityStack.create().topActivity();
                ActionBar control = selfActivity.getSupportActionBar();
                if (control != null)
                    height = control.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            toast.setGravity(Gravity.TOP, 0, height);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastRoot);
        }
        ImageLoader.display(imgv, imgurl, 130, 130);
        // Shows the mobile number, then text saying it placed an order on the date, with the time
        // reformatted by TimeUtil.stringToString using the pattern yyyy-MM-dd.
        tv.setText(mobile + "在" + TimeUtil.stringToString(time, "yyyy-MM-dd") + "下了一笔订单 ");
        toast.show();
    }

    @Override
    public void onDestroy() {
        // Cancelling the queued poll ends the five-minute cycle once the service is destroyed.
        mHandler.removeCallbacks(runnable);
        mHandler.removeCallbacks(null);
        super.onDestroy();
    }

}
