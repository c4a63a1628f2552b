package com.midano.uek.fragm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.midano.ueklb.base.BaseFragment;

/**
 * 商品详情：the local template page ("webviewurl") shows the product's HTML brief, which it reads
 * through the JS interface UekViewEvent.getPbrief().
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

    private class UekJsInterface {
        @JavascriptInterface
        public String getPbrief() {
            return getArguments().getString("pbrief");
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.inflaterView(inflater, container, bundle);
        // Added before the page loads, so the template's script finds it.
        webView.addJavascriptInterface(new UekJsInterface(), "UekViewEvent");
        return view;
    }
}
