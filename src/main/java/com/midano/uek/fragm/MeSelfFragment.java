/*
 * Profile screen. It shows the signed-in user's name, id and avatar from mApplication.uinfo, along
 * with the app version and a cache size. Row clicks trigger profile edits, cache clearing, a
 * version check, code scanning and logout. A new avatar chosen via PopPhoto comes back in
 * onActivityResult, is squared and saved, then sent by uploadFile. Nickname changes go through
 * eDialog and dialogClickListener. Both edits change uinfo and the visible views only after the
 * server reply carries rCode "1". initData builds popPhoto and eDialog, so it must run before
 * widgetClick handles a click.
 */
package com.midano.uek.fragm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.uek.uiay.LoginActivity;
import com.midano.uek.uiay.ScanCodeActivity;
import com.midano.uek.uihp.PopPhoto;
import com.midano.uek.until.UekUntil;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.base.EditTextDialog;
import com.midano.ueklb.bserv.SystemService;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.dialog.BaseDialog;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.DataCleanManager;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.until.ImagePs;
import com.midano.ueklb.until.PhotographPath;
import com.midano.ueklb.until.SharePManager;
import com.midano.ueklb.until.TimeUtil;
import com.midano.ueklb.until.UekLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.bitmap.BitmapCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.FileUtils;

public class MeSelfFragment extends BaseFragment {

    public static BaseFragment newInstance() {
        return new MeSelfFragment();
    }

    @BindView(id = R.id.imgv_head)
    private ImageView imgv_head;

    @BindView(id = R.id.tv2)
    private TextView tv2;
    @BindView(id = R.id.tv3)
    private TextView tv3;
    @BindView(id = R.id.tv4)
    private TextView tv4;
    @BindView(id = R.id.tv5)
    private TextView tv5;

    private PopPhoto popPhoto;
    private EditTextDialog eDialog;
    /**
     * Folders counted for the size shown in tv5 and deleted by the clear-cache row: logs, saved
     * images, and the HTTP cache under external storage.
     */
    private String[] SYSTEMPATHS = new String[]{
            UekLog.LOGPATH,
            UekLog.IMGPATH,
            UekLog.getExternalStorePath() + "/" + HttpConfig.CACHEPATH
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_me_self, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        setClickListenerById(R.id.rlyt1);
        setClickListenerById(R.id.rlyt2);
        setClickListenerById(R.id.btn_loginout);
        setClickListenerById(R.id.rlyt3);
        setClickListenerById(R.id.tv6);
        setClickListenerById(R.id.tv7);
    }

    @Override
    protected void initData() {
        tv2.setText(mApplication.uinfo.getName());
        // Once the avatar loads, it is fixed at 35 dp square, converted to pixels for the current
        // screen density.
        ImageLoader.display(imgv_head, mApplication.uinfo.getHimg(), new BitmapCallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                imgv_head.getLayoutParams().width = DensityUtils.dip2px(aty, 35);
                imgv_head.getLayoutParams().height = DensityUtils.dip2px(aty, 35);
            }
        });
        tv3.setText("会员ID：" + mApplication.uinfo.getUname());
        tv4.setText("当前版本 " + UekUntil.getSystemVersion(aty));
        popPhoto = new PopPhoto(aty);
        // PopPhoto hands back its intent so the launch happens from this fragment. The result is
        // then delivered to this fragment's onActivityResult.
        popPhoto.setPopBtnClickListener(new PopPhoto.OnPopBtnClickListener() {
            @Override
            public void gotoSystemActivity(Intent i, int rCode) {
                startActivityForResult(i, rCode);
            }
        });
        eDialog = new EditTextDialog(aty);
        eDialog.setHint("请输入昵称");
        eDialog.setTitle("修改昵称");
        eDialog.setButton("取消", dialogClickListener, "确认", dialogClickListener);
        // The size is computed once here. After a clear it is blanked rather than recomputed.
        tv5.setText(UekUntil.bytes2kb(DataCleanManager.getFolderSizeByPath(SYSTEMPATHS)));
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt1:
                popPhoto.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rlyt2:
                eDialog.clearTextValue();
                //获取焦点
                eDialog.requestFocus();
                eDialog.show();
                break;
            case R.id.rlyt3:
                // After deleting the folders, the size text is emptied and the isFirst preference
                // is set to false before the host activity closes.
                DataCleanManager.cleanApplicationData(aty, SYSTEMPATHS);
                tv5.setText("");
                new SharePManager(aty).putBoolean("isFirst", false);
                aty.finish();
                break;
            case R.id.tv6:
                showLoadingDialog("正在检测版本信息...");
                new SystemService(new UekCallBack() {
                    @Override
                    public void onUekResult(final BEntity bEntity) {
                        dismissLoadingDialog();
                        // Only rCode "1" counts as success. rRem is then read as a string map with
                        // updatedesc, obliged, version, name and url.
                        if ("1".equals(bEntity.getrCode())) {
                            final Map<String, String> map = (Map<String, String>) bEntity.getrRem();
                            // The local obliged level defaults to "1". It is replaced by the
                            // integer version_obliged from manifest meta-data when the package
                            // lookup succeeds.
                            String vobliged = "1";
                            try {
                                ApplicationInfo info = aty.getPackageManager().getApplicationInfo(aty.getPackageName(), PackageManager.GET_META_DATA);
                                vobliged = String.valueOf(info.metaData.getInt("version_obliged"));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The dialog is built before deciding whether it is needed. The
                            // branches below make it forced or optional, or dismiss it again.
                            BaseDialog mDailog = showMDialog("新版本来了", map.get("updatedesc"), "立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadApkAndInstall(map);
                                }
                            }, "稍后安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            // A differing obliged value forces the update whatever the version:
                            // the dialog cannot be cancelled and its second button is removed.
                            // Equal obliged values make the update optional only when the version
                            // string differs; otherwise the dialog closes with an up-to-date
                            // toast. Local "1" and server "2" give a forced update. Both "1" with
                            // versions "1.0" and "1.1" give an optional one.
                            if (!vobliged.equals(map.get("obliged"))) {
                                //强制升级
                                mDailog.setCancelable(false);
                                mDailog.setCanceledOnTouchOutside(false);
                                mDailog.setButton2(null, null);
                            } else {
                                if (!UekUntil.getSystemVersion(aty).equals(map.get("version"))) {
                                    mDailog.setCancelable(true);
                                    mDailog.setCanceledOnTouchOutside(true);
                                } else {
                                    mDailog.dismiss();
                                    ViewInject.toast("您已经是最新版，无需更新！");
                                }
                            }
                        } else {
                            ViewInject.toast("加载数据失败,请稍后重试!");
                        }
                    }
                }).loadSystemVersion();
                break;
            case R.id.tv7:
                showActivity(ScanCodeActivity.class);
                break;
            case R.id.btn_loginout:
                // Logout removes the saved LOGINMESG entry and clears uinfo before opening the
                // login screen. Any exception is only logged.
                try {
                    new SharePManager(aty).removeString("LOGINMESG");
                    mApplication.uinfo = null;
                    showActivity(LoginActivity.class);
                    aty.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request 101 takes the path PopPhoto kept, and 102 resolves
        // the Uri returned in data. Any other code leaves imgPath empty.
        if (resultCode == Activity.RESULT_OK) {
            String imgPath = "";
            switch (requestCode) {
                case 101:
                    imgPath = popPhoto.getImgpath();
                    break;
                case 102:
                    imgPath = PhotographPath.getPath(aty, data.getData());
                    break;
            }
            // The target is the image folder plus a timestamp and .png, so each pick writes a new
            // file.
            String choisImgPath = UekLog.IMGPATH + TimeUtil.calendarToString() + ".png";
            // Crops to a centred square scaled with size 96. If that yields no bitmap or the file
            // cannot be written, the unprocessed image at imgPath is uploaded instead.
            Bitmap bitmap = ImagePs.centerSquareScaleBitmap(imgPath, 96);
            final String filePath;
            if (bitmap != null && FileUtils.bitmapToFile(bitmap, choisImgPath)) {
                filePath = choisImgPath;
            } else {
                filePath = imgPath;
            }
            uploadFile(filePath);
        }
    }

    /**
     * Sends the file with userId and userName as form fields. filePath is final because the
     * callback needs it: on success it becomes uinfo's avatar and is displayed from the local
     * file.
     */
    private void uploadFile(final String filePath) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", mApplication.uinfo.getUid());
        map.put("userName", mApplication.uinfo.getUname());
        List<File> files = new ArrayList<File>();
        files.add(new File(filePath));
        showLoadingDialog("数据提交中...");
        new UserService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity bEntity) {
                dismissLoadingDialog();
                if ("1".equals(bEntity.getrCode())) {
                    mApplication.uinfo.setHimg(filePath);
                    com.midano.ueklb.until.ImageLoader.display(imgv_head, filePath);
                } else {
                    ViewInject.toast("文件提交失败：" + bEntity.getrMsg());
                }
            }
        }).uploadFile(map, files);
    }

    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only button index 1 acts; any other index does nothing here. A null text shows a
            // toast and sends nothing. An empty string is not checked.
            switch (which) {
                case 1:
                    if (eDialog.getText() == null) {
                        ViewInject.toast("输入的昵称为空");
                        break;
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userId", mApplication.uinfo.getUid());
                    map.put("userName", mApplication.uinfo.getUname());
                    map.put("updateType", "UPNC");
                    map.put("nickName", eDialog.getText());
                    showLoadingDialog("正在修改用户昵称...");
                    new UserService(new UekCallBack() {
                        @Override
                        public void onUekResult(BEntity bEntity) {
                            dismissLoadingDialog();
                            if ("1".equals(bEntity.getrCode())) {
                                // The dialog text is read again when the reply arrives, so uinfo
                                // and tv2 get whatever the field holds at that moment.
                                mApplication.uinfo.setName(eDialog.getText());
                                tv2.setText(eDialog.getText());
                            } else {
                                ViewInject.toast("文件提交失败：" + bEntity.getrMsg());
                            }
                        }
                    }).updataUserInfo(map);
                    break;
            }
        }
    };

    /**
     * 下载apk
     */
    private void downloadApkAndInstall(Map<String, String> map) {
        // A horizontal progress dialog, handed to dowloadApk below. Its number format shows the
        // two progress integers as kb.
        ProgressDialog mProgress = new ProgressDialog(aty);
        mProgress.setTitle("文件下载中...");
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setProgressNumberFormat("%1d kb/%2d kb");
        mProgress.show();
        try {
            // Any existing file with the same name under ROOTPATH is deleted first, so the
            // download starts from an empty target. The delete result is only printed.
            File apkfile = new File(UekLog.ROOTPATH + map.get("name"));
            System.out.println(apkfile.delete());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new SystemService(null).dowloadApk(UekLog.ROOTPATH + map.get("name"), map.get("url"), mProgress);
    }

}
