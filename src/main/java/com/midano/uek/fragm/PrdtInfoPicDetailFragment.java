package com.midano.uek.fragm;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midano.ueklb.base.BaseFragment;

import org.json.JSONObject;

/**
 * 商品详情：loads the local template page ("webviewurl") and, once it has loaded, hands it the
 * product's HTML brief through the page's setBrief(html).
 */
public class PrdtInfoPicDetailFragment extends SimpleWebFragment {

    public static BaseFragment newInstance(String url, String html) {
        BaseFragment fgm = new PrdtInfoPicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webviewurl", url);
        bundle.putString("pbrief", html);
        fgm.setArguments(bundle);
        return fgm;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A JS string literal; % is escaped so the javascript: URL cannot decode it.
                String brief = JSONObject.quote(getArguments().getString("pbrief")).replace("%", "\\u0025");
                view.loadUrl("javascript:setBrief(" + brief + ")");
            }
        });
    }
}
