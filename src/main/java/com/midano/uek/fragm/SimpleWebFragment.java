package com.midano.uek.fragm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midano.ueklb.base.BaseFragment;

/**
 * Shows one web page ("webviewurl") in a WebView, with JavaScript on. Links open in the same view;
 * a page that fails to load is replaced by the local error page.
 */
public class SimpleWebFragment extends BaseFragment {

    protected WebView webView;

    public static BaseFragment newInstance(String url) {
        BaseFragment fgm = new SimpleWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webviewurl", url);
        fgm.setArguments(bundle);
        return fgm;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        webView = new WebView(aty);
        return webView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Called for the main page only; a missing image or script keeps the page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("file:///android_asset/interneterr/failorerror.html");
            }
        });
        webView.loadUrl(getArguments().getString("webviewurl"));
    }
}
