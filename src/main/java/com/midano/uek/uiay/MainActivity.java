/*
 * Runs the app's main screen, where a five-button radio menu swaps cached fragments into one
 * content container. At startup a version check may show an update dialog whose install button
 * downloads a new APK. Fragments are built lazily by getShowFragm and kept in a map keyed by class
 * name, which threadDataInited creates before it shows the home fragment. The version reply map
 * also supplies the download name and url, and the target path is checked against the log root
 * folder before anything is deleted.
 */
package com.midano.uek.uiay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.RadioGroup;

import com.midano.uek.R;
import com.midano.uek.fragm.CategoryFragment;
import com.midano.uek.fragm.HomeFragment;
import com.midano.uek.fragm.PCenterFragment;
import com.midano.uek.fragm.ShopFragment;
import com.midano.uek.fragm.UekFragment;
import com.midano.uek.until.UekUntil;
import com.midano.ueklb.base.BaseActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.SystemService;
import com.midano.ueklb.dialog.BaseDialog;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.UekLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class MainActivity extends BaseActivity {
	@SuppressLint("UseSparseArrays")
	private Map<String, BaseFragment> map;
	@BindView(id = R.id.rgrp_menu)
	private RadioGroup rgrp_menu;

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each menu button id maps to one fragment class; any other id leaves the shown
			// fragment unchanged.
			switch (checkedId) {
			case R.id.rabt1:
				changeFragment(R.id.fmlt_content,
						getShowFragm(HomeFragment.class));
				break;
			case R.id.rabt2:
				changeFragment(R.id.fmlt_content,
						getShowFragm(CategoryFragment.class));
				break;
			case R.id.rabt3:
				changeFragment(R.id.fmlt_content,
						getShowFragm(ShopFragment.class));
				break;
			case R.id.rabt4:
				changeFragment(R.id.fmlt_content,
						getShowFragm(UekFragment.class));
				break;
			case R.id.rabt5:
				changeFragment(R.id.fmlt_content,
						getShowFragm(PCenterFragment.class));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_main);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void initWidget() {
		super.initWidget();
		rgrp_menu.setOnCheckedChangeListener(checkedChangeListener);
	}

	@Override
	public void initData() {
		super.initData();
		new SystemService(new UekCallBack() {

			@Override
			public void onUekResult(BEntity bEntity) {
				dismissLoadingDialog();
				// Only a result code of "1" counts as success. Its payload is read as a string map
				// carrying updatedesc, obliged and version, plus the name and url used for the
				// download.
				if ("1".equals(bEntity.getrCode())) {
					@SuppressWarnings("unchecked")
					final Map<String, String> map = (Map<String, String>) bEntity
							.getrRem();
					// Stays "1" if the package lookup fails; otherwise it becomes the integer
					// version_obliged meta-data value written as text.
					String versionObliged = "1";
					try {
						ApplicationInfo appInfo = aty
								.getPackageManager()
								.getApplicationInfo(aty.getPackageName(),
										PackageManager.GET_META_DATA);

						versionObliged = String.valueOf(appInfo.metaData
								.getInt("version_obliged"));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					BaseDialog mDailog = showMDialog("新版本来了",
							map.get("updatedesc"), "立即安装",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									downloadApkAndInstall(map);
								}
							}, "稍后安装", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					// On a mismatch the dialog cannot be cancelled and its second button is
					// cleared, so only install remains. On a match the dialog stays cancellable if
					// the installed version differs from the server's, and is dismissed at once if
					// they are equal.
					if (!versionObliged.equals(map.get("obliged"))) {// 强制更新
						mDailog.setCancelable(false);
						mDailog.setCanceledOnTouchOutside(false);
						mDailog.setButton2(null, null);
					} else {
						if (!UekUntil.getSystemVersion(aty).equals(
								map.get("version"))) {
							mDailog.setCancelable(true);
							mDailog.setCanceledOnTouchOutside(true);
						} else {
							mDailog.dismiss();
						}
					}
				} else {
					ViewInject.toast("加载数据失败,请稍后重试!");
				}
			}
		}).loadSystemVersion();
	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
		// The map must exist before the getShowFragm call just below, which makes home the first
		// fragment shown and cached.
		map = new HashMap<String, BaseFragment>();
		changeFragment(R.id.fmlt_content, getShowFragm(HomeFragment.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentSupportFragment != null) {
			currentSupportFragment.onChange();
		}
	}

	/**
	 * Returns the cached instance when one exists; otherwise it creates and stores one for the
	 * five known classes, so repeated taps reuse the same fragment. A class outside that list is
	 * never stored, and the final lookup then returns null.
	 */
	private BaseFragment getShowFragm(Class<? extends BaseFragment> clazz) {
		if (map.containsKey(clazz.getName())) {
			return map.get(clazz.getName());
		}
		if (HomeFragment.class.getName().equals(clazz.getName())) {
			map.put(clazz.getName(),
					HomeFragment.newInstance("http://shop.example/app/index.html"));
		} else if (CategoryFragment.class.getName().equals(clazz.getName())) {
			map.put(clazz.getName(), CategoryFragment.newInstance());
		} else if (ShopFragment.class.getName().equals(clazz.getName())) {
			map.put(clazz.getName(), ShopFragment.newInstance());
		} else if (UekFragment.class.getName().equals(clazz.getName())) {
			map.put(clazz.getName(), UekFragment.newInstance());
		} else if (PCenterFragment.class.getName().equals(clazz.getName())) {
			map.put(clazz.getName(), PCenterFragment.newInstance());
		}
		return map.get(clazz.getName());
	}

	@Override
	public void onBackPressed() {
		// While home is shown, back steps through its web view history instead of leaving the
		// activity.
		if (currentSupportFragment instanceof HomeFragment) {
			((HomeFragment) currentSupportFragment).goWebViewBack();
		} else {
			super.onBackPressed();
		}
	}

	private void downloadApkAndInstall(Map<String, String> map) {
		ProgressDialog mProgress;
		mProgress = new ProgressDialog(MainActivity.this);
		mProgress.setTitle("文件下载中...");
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setProgressNumberFormat("%1d kb/%2d kb");
		mProgress.show();
		// The file name comes from the server reply, so the joined path is checked before any file
		// is deleted or written.
		String apkPath = UekLog.ROOTPATH + map.get("name");
		if (!isInsideRootPath(apkPath)) {
			mProgress.dismiss();
			ViewInject.toast("加载数据失败,请稍后重试!");
			return;
		}
		try {
			// Removes an earlier copy so the download starts fresh; the printed value says whether
			// a file was deleted.
			System.out.println(new File(apkPath).delete());
		} catch (Exception e) {
			e.printStackTrace();
		}
		new SystemService(null).dowloadApk(apkPath,
				map.get("url"), mProgress);
	}

	/**
	 * Both paths are made canonical, so segments such as .. collapse before the compare. The base
	 * is ROOTPATH itself when it ends in a separator, otherwise its parent. With base
	 * /sdcard/uek/, the name ../x.apk resolves to /sdcard/x.apk and is rejected. The added
	 * trailing separator stops /sdcard/uek2 from matching.
	 */
	private boolean isInsideRootPath(String path) {
		String root = UekLog.ROOTPATH;
		File base = (root.endsWith("/") || root.endsWith(File.separator)) ? new File(root)
				: new File(root).getParentFile();
		if (base == null) {
			base = new File("");
		}
		try {
			String basePath = base.getAbsoluteFile().getCanonicalPath();
			String targetPath = new File(path).getAbsoluteFile().getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

}
