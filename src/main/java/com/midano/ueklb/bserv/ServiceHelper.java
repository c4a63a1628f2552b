/*
 * Sends all backend HTTP traffic through one shared KJHttp instance owned by a lazily created
 * singleton. Service calls post two form fields, the service code and the parameter map serialised
 * to JSON, to a URL built from the uek.server system property. File uploads post plain fields plus
 * numbered files, and downloads save a URL to a local path. Callers receive results through the
 * HttpCallBack they pass; with null, a built-in callback only writes log lines and the response is
 * discarded. The cache time is one setting on the shared config that the posting methods overwrite
 * before they send.
 */
package com.midano.ueklb.bserv;

import com.midano.ueklb.until.JsonUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 服务调用帮助类
 *
 */
final class ServiceHelper {
    // 评论图片上传地址
    public static final String HTTP_SERVICE_UPLOAD_COMMENT_IMG = "http://shop.example/shop/ajaxserver/uploadcomment.html";
    // 服务地址
    private static final String HTTP_SERVICE_URL = System.getProperty("uek.server", "http://203.0.113.10:8080") + "/BgnBackService/Service";
    // 用户头像上传地址
    private static final String HTTP_SERVICE_UPLOAD_HEAD_IMG = System.getProperty("uek.server", "http://203.0.113.10:8080") + "/BgnBackService/UserHeadUpload";
    // KJHTTPhttp对象
    private static KJHttp kjh;
    // ServiceHelper单例实例
    private static ServiceHelper sHelper;

    /**
     * 获取本对象实例，此方法为单例实现
     *
     * @return ServiceHelper实例
     */
    public static ServiceHelper getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each building an instance.
        if (sHelper == null) {
            synchronized (ServiceHelper.class) {
                if (sHelper == null) {
                    sHelper = new ServiceHelper();
                }
            }
        }
        return sHelper;
    }

    /**
     * 构造函数，完成KJHttp对象的初始化
     */
    protected ServiceHelper() {
        // kjh is static but assigned here, so every request method depends on an instance having
        // been constructed first, which getInstance guarantees. Each new instance replaces the
        // shared client for all callers.
        kjh = new KJHttp();
    }

    /**
     * 服务访问通用方法，服务返回String字符串结果（带缓存，缓存时间为5）
     *
     * @param code 服务编码
     * @param data 入参
     */
    public void runServicePost(String code, Map data,HttpCallBack httpCallBack) {
        // Serialises the whole map into one JSON string and delegates. The map is raw, so any
        // value types are passed on to JsonUtils.
        runServicePost(code, JsonUtils.toJson(data), httpCallBack);
    }

    /**
     * 服务访问通用方法，服务返回String字符串结果（带缓存，缓存时间为5）
     *
     * @param code         服务编码
     * @param data         入参
     */
    public void runServicePost(String code,
                               String data, HttpCallBack httpCallBack) {
        // 设置数据缓存时间
        kjh.getConfig().cacheTime = 5;
        // cacheTime lives on the shared config, so it stays in effect for later requests until
        // another method changes it. runServiceFile and downloadFile never set it and run with
        // whatever value (5 or 0) the last posting call left.
        HttpParams params = new HttpParams();
        // For example, code "productList" with data {"k":"v"} become the form fields
        // code=productList and data={"k":"v"}, posted to the one service URL.
        params.put("code", code);
        params.put("data", data);
        KJLoger.debug("服务名：" + code + "->入参:" + data);
        // With a caller callback, KJHttp delivers the reply there; otherwise the anonymous
        // callback below only logs each stage, so the result is lost.
        if (httpCallBack != null)
            kjh.post(HTTP_SERVICE_URL, params, httpCallBack);
        else
            kjh.post(HTTP_SERVICE_URL, params, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    KJLoger.debug("before start");
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    KJLoger.debug("log:" + t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    KJLoger.debug("exception:" + strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    KJLoger.debug("request finish. Regardless of success or failure.");
                }

            });

    }

    /**
     * 服务访问通用方法，不使用缓存
     */
    public void runServiceNoCashPost(String code, Map data, HttpCallBack httpCallBack) {
        // 设置数据缓存时间
        kjh.getConfig().cacheTime = 0;
        HttpParams params = new HttpParams();
        params.put("code", code);
        // Same two-field format as the cached path, but the map is serialised here directly, and
        // serialised again separately for the log line.
        params.put("data", JsonUtils.toJson(data));
        KJLoger.debug("服务名：" + code + "->入参:" + JsonUtils.toJson(data));
        if(httpCallBack != null)
            kjh.post(HTTP_SERVICE_URL,params,httpCallBack);
        else
            kjh.post(HTTP_SERVICE_URL, params, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    KJLoger.debug("before start");
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    KJLoger.debug("log:" + t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    KJLoger.debug("exception:" + strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    KJLoger.debug("request finish. Regardless of success or failure.");
                }
            });
    }

    /**
     * 访问指定地址，不使用缓存（以POST方式发送空参数）
     */
    public void runServiceNoCashGet(String url, HttpCallBack httpCallBack) {
        // 设置数据缓存时间
        kjh.getConfig().cacheTime = 0;
        // Unlike the service methods, this posts to whatever full URL the caller gives and sends
        // no code or data fields at all.
        if(httpCallBack != null)
            kjh.post(url,new HttpParams(),httpCallBack);
        else
            kjh.post(url, new HttpParams(), new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    KJLoger.debug("before start");
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    KJLoger.debug("log:" + t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    KJLoger.debug("exception:" + strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    KJLoger.debug("request finish. Regardless of success or failure.");
                }
            });
    }

    /**
     * 服务访问通用方法，服务返回String字符串结果,此方法仅适用于图片上传
     *
     * @param data            入参
     * @param files           图片列表
     * @param httpCallBack    访问回调
     */
    public void runServiceFile(Map<String, String> data,
                               List<File> files, HttpCallBack httpCallBack) {
        // The default target is the head-image upload address, built from the uek.server system
        // property like the service URL.
        runServiceFile(HTTP_SERVICE_UPLOAD_HEAD_IMG, data, files, httpCallBack);
    }

    /**
     * 服务访问通用方法，服务返回String字符串结果,此方法仅适用于图片上传
     *
     * @param uploadUrl       上传URL
     * @param data            入参
     * @param files           图片列表
     * @param httpCallBack    访问回调
     */
    public void runServiceFile(String uploadUrl, Map<String, String> data,
                               List<File> files, HttpCallBack httpCallBack) {
        HttpParams params = new HttpParams();
        // Every map entry becomes a plain form field. A null map throws a NullPointerException at
        // keySet before anything is sent.
        for(String key : data.keySet()){
            params.put(key, data.get(key));
        }
        // Files are keyed File0, File1 and so on, in list order: two files give File0 and File1.
        // An empty list adds no file fields.
        for (int i = 0; i < files.size(); i++) {
            params.put("File"+i, files.get(i));
        }
        // No cacheTime is set before an upload; the request runs with the value left by the last
        // posting call.
        if(httpCallBack != null)
            kjh.post(uploadUrl,params,httpCallBack);
        else
            kjh.post(uploadUrl, params, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    KJLoger.debug("before start");
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    KJLoger.debug("log:" + t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    KJLoger.debug("exception:" + strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    KJLoger.debug("request finish. Regardless of success or failure.");
                }
            });
    }

    /**
     * 文件下载
     *
     * @param filePath
     *            下载文件的保存路径
     * @param netUrl
     *            下载文件的网络路径
     * @param httpCallBack
     *            HTTPCallBack 回调函数
     */
    public void downloadFile(String filePath, String netUrl,
                             HttpCallBack httpCallBack) {
        // The file is saved at filePath. The default callback logs success, failure and every
        // progress update, and hands nothing back to the caller.
        if(httpCallBack != null)
            kjh.download(filePath, netUrl, httpCallBack);
        else
            kjh.download(filePath, netUrl, new HttpCallBack() {
                @Override
                public void onSuccess(byte[] f) {
                    super.onSuccess(f);
                    KJLoger.debug("success");
                }
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    KJLoger.debug("onFailure");
                }
                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    // Logs count and current exactly as KJHttp reports them, for example
                    // "2048------512".
                    KJLoger.debug(count + "------" + current);
                }
            });
    }
}
