/*
 * Hosts a pull-to-refresh WebView that shows a home URL given through newInstance, and links the
 * page's JavaScript to native screens. initWidget wires the WebView. Same-host links stay inside
 * it, other hosts go to an external ACTION_VIEW intent, and load failures swap in a bundled error
 * page. The script object UekViewEvent turns JSON messages into activity launches. A draggable
 * floating button is shown only while there is web history to go back to, and it opens popHomeMenu
 * with back and home actions. initData must run before initWidget, because it assigns webView and
 * popHomeMenu.
 */
package com.midano.uek.fragm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.evteren.prefresh.PullToRefreshBase;
import com.evteren.prefresh.PullToRefreshWebView;
import com.midano.uek.R;
import com.midano.uek.uiay.PrdtInfoActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.uek.uihp.PopHomeMenu;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.until.JsonUtils;

import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class HomeFragment extends BaseFragment {

    @BindView(id = R.id.ptr_webview)
    private PullToRefreshWebView ptr_webview;

    @BindView(id = R.id.btn_wvreload, click = true)
    private ImageView btn_wvreload;

    private PopHomeMenu popHomeMenu;
    private WebView webView;

    /**
     * Read from the HOMEPAGEURL argument in initWidget, so it is null until then. It is both the
     * start page and the host that every followed link is compared against.
     */
    private String HOMEURL = null;
    /**
     * Bound to the thread that constructs the fragment. Both runnables below are posted through
     * it.
     */
    private Handler mHandler = new Handler();

    /**
     * Ends the pull-to-refresh indicator. It is posted 6 seconds after page start and again after
     * page finish. removeCallbacks(this) drops whichever copy is still queued, so one load ends
     * the spinner once rather than twice.
     */
    private Runnable refreshCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            ptr_webview.onRefreshComplete();
            mHandler.removeCallbacks(this);
        }
    };

    /**
     * Returns to home with an empty back stack. History is cleared before loading, so canGoBack is
     * false there and onPageFinished hides the floating button.
     */
    private Runnable reloadHomeRunnable = new Runnable() {
        @Override
        public void run() {
            webView.clearHistory();
            webView.loadUrl(HOMEURL);
            mHandler.removeCallbacks(this);
        }
    };

    /**
     * Shape of a bridge message. dtype selects the action, and data is a second JSON string
     * holding that action's parameters.
     */
    private class JsBackData {
        private int dtype;

        private String data;

        public int getDtype() {
            return dtype;
        }

        public void setDtype(int dtype) {
            this.dtype = dtype;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * Exposed to page script as UekViewEvent. Example: a message with dtype 100 and data
     * containing prdtid opens PrdtInfoActivity with that id stored under prdtId.
     */
    private class UekJsInterface {
        @JavascriptInterface
        public void doMethByJs(String data) {
            try {
                // Two-stage parse. The outer JSON yields dtype and the inner data string, which is
                // then parsed into a flat string map that the cases below read.
                JsBackData jData = JsonUtils.fromJson(data, JsBackData.class);
                Map<String, String> map = JsonUtils.fromJson(jData.getData(), Map.class);
                Bundle bundle = new Bundle();
                // Each code picks a target screen. Codes 102 to 106 open SimpleFragmActivity with
                // different FgmConstKey and page extras. An unknown code only shows a toast.
                switch (jData.getDtype()) {
                    case 100:
                        bundle.putString("prdtId", map.get("prdtid"));
                        showActivity(PrdtInfoActivity.class, bundle);
                        break;
                    case 999:
                        // Script-interface methods are called off the UI thread, and WebView
                        // methods belong on it. So the reload is posted through mHandler rather
                        // than run here.
                        mHandler.postDelayed(reloadHomeRunnable, 300);
                        break;
                    case 104:
                        bundle.putInt("FgmConstKey", 114);
                        showActivity(SimpleFragmActivity.class, bundle);
                        break;
                    case 103:
                        bundle.putInt("FgmConstKey", 109);
                        bundle.putInt("ExclusivePageKey", 3);
                        showActivity(SimpleFragmActivity.class, bundle);
                        break;
                    case 102:
                        bundle.putInt("FgmConstKey", 109);
                        bundle.putInt("ExclusivePageKey", 4);
                        showActivity(SimpleFragmActivity.class, bundle);
                        break;
                    case 105:
                        bundle.putInt("FgmConstKey", 109);
                        bundle.putString("prdtType", "ZERO");
                        bundle.putInt("ExclusivePageKey", 1);
                        showActivity(SimpleFragmActivity.class, bundle);
                        break;
                    case 106:
                        bundle.putInt("FgmConstKey", 105);
                        bundle.putString("webviewtitle", map.get("title"));
                        bundle.putString("webviewurl", map.get("purl"));
                        showActivity(SimpleFragmActivity.class, bundle);
                        break;
                    // Unlike the other cases, FgmConstKey travels as a plain Intent extra. The
                    // search term and category id are nested in a bundle under BundleParamet.
                    case 101:
                        bundle.putString("prdtSearchContent", map.get("searchCondit"));
                        bundle.putString("prdtCatId", map.get("catId"));
                        Intent intent = new Intent();
                        intent.putExtra("FgmConstKey", 110);
                        intent.putExtra("BundleParamet", bundle);
                        intent.setClass(aty, SimpleFragmActivity.class);
                        showActivity(intent);
                        break;
                    default:
                        ViewInject.longToast("未知操作");
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                ViewInject.longToast("home wv exception ：" + e.getMessage());
            }

        }
    }

    /**
     * Uses the argument bundle, so the URL survives fragment re-creation. initWidget reads it back
     * under HOMEPAGEURL.
     */
    public static HomeFragment newInstance(String hUrl) {
        HomeFragment fgm = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("HOMEPAGEURL", hUrl);
        fgm.setArguments(bundle);
        return fgm;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        HOMEURL = getArguments().getString("HOMEPAGEURL");
        // The drag listener sees touches before the click handling registered through BindView, so
        // it can swallow a release that ends a drag.
        btn_wvreload.setOnTouchListener(viewTouch);
        webView.loadUrl(HOMEURL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-host links load inside this WebView, and any other host leaves the app via
                // ACTION_VIEW. Returning true in both branches tells the WebView the URL was
                // handled here. With a home page on host A, a link to a page on A stays in-app,
                // while a link to host B opens externally.
                if (Uri.parse(HOMEURL).getHost().equals(Uri.parse(url).getHost())) {
                    webView.loadUrl(url);
                } else {
                    showActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Safety net for the refresh spinner: it ends 6 seconds after a load starts, even
                // if the page never finishes.
                mHandler.postDelayed(refreshCompleteRunnable, 6000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mHandler.postDelayed(refreshCompleteRunnable, 6000);
                // Reaching the home URL wipes history, so back cannot leave home for earlier
                // pages. Button visibility below then follows canGoBack.
                if (view.getUrl().equals(HOMEURL)) {
                    webView.clearHistory();
                }
                if (webView.canGoBack()) {
                    btn_wvreload.setVisibility(View.VISIBLE);
                } else {
                    btn_wvreload.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures replace the page. A failed image or script inside the
                // page is ignored.
                if (request.isForMainFrame()) {
                    webView.loadUrl("file:///android_asset/interneterr/failorerror.html");
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    webView.loadUrl("file:///android_asset/interneterr/failorerror.html");
                }
            }

            // Older error callback that carries no frame information, so every error it reports
            // swaps in the local error page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("file:///android_asset/interneterr/failorerror.html");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handler cancels the insecure load; the local error page is then
                // shown in its place.
                super.onReceivedSslError(view, handler, error);
                webView.loadUrl("file:///android_asset/interneterr/failorerror.html");
            }
        });
        // Consuming long presses suppresses the WebView's default long-press handling, such as
        // text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.addJavascriptInterface(new UekJsInterface(), "UekViewEvent");
        // Pulling down reloads the current page. The spinner is ended by refreshCompleteRunnable,
        // which the page callbacks post.
        ptr_webview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                webView.reload();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The WebView inside the pull-to-refresh container. popHomeMenu receives this fragment,
        // and its back and home clicks are handled in widgetClick.
        webView = ptr_webview.getRefreshableView();
        popHomeMenu = new PopHomeMenu(aty, this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // btn_wvreload opens the menu below the button. The back and home entries each dismiss the
        // menu after acting, and back does nothing when there is no history.
        switch (v.getId()) {
            case R.id.btn_wvreload:
                popHomeMenu.showDown(v);
                break;
            case R.id.imgv_menu_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                popHomeMenu.dismiss();
                break;
            case R.id.imgv_menu_home:
                webView.loadUrl(HOMEURL);
                popHomeMenu.dismiss();
                break;
        }
    }

    /**
     * Back handling for the host: step back through web history, and finish the host activity once
     * there is none.
     */
    public void goWebViewBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            aty.finish();
        }
    }

    //TOUCH_MOVE
    private View.OnTouchListener viewTouch = new View.OnTouchListener() {

        // lastX and lastY hold the previous event for incremental moves. startX and startY keep
        // the press point so total travel can be measured at release.
        private int lastX, lastY, startX, startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = startX = (int) event.getRawX();
                    lastY = startY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    // The new position is the current frame shifted by the finger's raw-screen
                    // delta since the last event, clamped to the WebView's area. With a 1000 px
                    // tall WebView and a 100 px button, a top of 950 becomes 900 and a top of -20
                    // becomes 0.
                    int top = v.getTop() + dy;
                    int left = v.getLeft() + dx;
                    if (top <= 0) {
                        top = 0;
                    }
                    if (top >= webView.getHeight() - v.getHeight()) {
                        top = webView.getHeight() - v.getHeight();
                    }
                    if (left >= (webView.getWidth() - v.getWidth())) {
                        left = (webView.getWidth() - v.getWidth());
                    }
                    if (left <= 0) {
                        left = 0;
                    }
                    v.layout(left, top, left + v.getWidth(), top + v.getHeight());
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    int endx = (int) event.getRawX();
                    int endy = (int) event.getRawY();
                    // A release more than 60 px from the press on either axis counts as a drag.
                    // Returning true consumes it, so no click fires. Pressing at (100,200) and
                    // releasing at (130,270) is a 70 px vertical move, so the menu stays closed.
                    if ((Math.abs(startX - endx) > 60)
                            || (Math.abs(startY - endy) > 60)) {
                        return true;
                    }
                    break;
            }
            // Returning false passes presses and short releases on to normal click handling.
            return false;
        }
    };

}
