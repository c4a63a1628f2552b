/*
 * Lets the user rate each product of one order, attach up to three photos per product and submit
 * everything. A photo tap records the slot and image view, then a PopPhoto popup starts the camera
 * or the gallery. onActivityResult crops the chosen image, and uploadFile sends it and stores the
 * returned URL in the adapter. Submitting sends the products one request at a time, with PRDTCOUNT
 * as the cursor, then makes one order-level request and closes with RESULT_OK.
 */
package com.midano.uek.uiay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.uek.adapter.OrderCommentAdapter;
import com.midano.uek.uihp.PopPhoto;
import com.midano.ueklb.bserv.OrderService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.data.OrderInfo;
import com.midano.ueklb.entity.data.PrdtComment;
import com.midano.ueklb.entity.data.PrdtInfo;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.until.ImagePs;
import com.midano.ueklb.until.PhotographPath;
import com.midano.ueklb.until.TimeUtil;
import com.midano.ueklb.until.UekLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;

public class OrderCommentActivity extends BaseSelfActivity {

	@BindView(id = R.id.listView)
	private ListView listView;
	@BindView(id = R.id.tv1)
	private TextView tv1;
	@BindView(id = R.id.tv2)
	private TextView tv2;
	private OrderInfo orderInfo;
	private OrderCommentAdapter adapter;
	private PopPhoto popPhoto;
	private ImageView selectImgv;
	private ProgressDialog pDialog;
	/**
	 * picIndex is the photo slot being filled, 0 to 2, and is -1 before any tap. PRDTCOUNT is the
	 * next product to send and is never reset, so a retry after a failed save resumes at the
	 * failed product.
	 */
	private int picIndex = -1, PRDTCOUNT = 0;

	@Override
	protected int setSubView() {
		return R.layout.activity_order_comment;
	}

	@Override
	public void initData() {
		setBaseTitle("评论");
		popPhoto = new PopPhoto(aty);
		popPhoto.setPopBtnClickListener(new PopPhoto.OnPopBtnClickListener() {

			@Override
			public void gotoSystemActivity(Intent intent, int reqCode) {
				startActivityForResult(intent, reqCode);
			}
		});
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
		List<PrdtInfo> list = orderInfo.getPlist();
		// A missing product list becomes an empty one, so the adapter never gets null.
		if (list == null) {
			list = new ArrayList<PrdtInfo>();
		}
		adapter = new OrderCommentAdapter(this, list, getIntent()
				.getStringExtra("picResurl"));
		adapter.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void initWidget() {
		tv1.setText("订单号：" + orderInfo.getOid());
		tv2.setText(orderInfo.getAtime());
		setClickListenerById(R.id.btn1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String imgPath = "";
			switch (requestCode) {
			// Request 101 takes the path the popup stored for the camera shot; request 102 turns
			// the gallery URI into a file path.
			case 101:
				imgPath = popPhoto.getImgpath();
				break;
			case 102:
				Uri uri = data.getData();
				imgPath = PhotographPath.getPath(aty, uri);
				break;
			default:
				break;
			}
			// The image is cropped to a 528-pixel centre square and saved under a timestamped
			// name. If that fails, the original file is uploaded instead.
			String psPath = UekLog.IMGPATH + TimeUtil.calendarToString()
					+ ".png";
			Bitmap bitmap = ImagePs.centerSquareScaleBitmap(imgPath, 528);
			if (bitmap == null || !FileUtils.bitmapToFile(bitmap, psPath))
				psPath = imgPath;
			uploadFile(psPath);
		}

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.imgv1:
			// The slot and view are kept in fields because the result arrives later, and both
			// onActivityResult and uploadFile read them.
			picIndex = 0;
			selectImgv = (ImageView) v;
			popPhoto.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.imgv2:
			picIndex = 1;
			selectImgv = (ImageView) v;
			popPhoto.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.imgv3:
			picIndex = 2;
			selectImgv = (ImageView) v;
			popPhoto.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn1:
			List<PrdtComment> list = adapter.getList();
			// Every product needs non-blank text before anything is sent, and one empty entry
			// stops the whole submit.
			for (PrdtComment info : list) {
				if (info == null || info.getContent() == null
						|| "".equals(info.getContent().trim())) {
					ViewInject.toast("数据加载失败或输入评价内容为空，请稍后重试...");
					return;
				}
			}
			// The whole submit chain shares this dialog; it is dismissed on a failed save or when
			// the final request returns.
			pDialog = ViewInject.getprogress(aty, "正在提交第[" + 1 + "]个商品评论",
					false);
			saveOrderPrdtComment();
			break;
		}
	}

	private void uploadFile(final String filePath) {
		// The product row comes from the tag on the tapped image view, and the server receives a
		// one-based slot number.
		final int postion = Integer.parseInt(String
				.valueOf(selectImgv.getTag(R.id.secondTag)));
		Map<String, String> map = new HashMap<String, String>();
		map.put("proId", ((PrdtInfo) adapter.getItem(postion)).getGid());
		map.put("orderId", orderInfo.getOid());
		map.put("num", String.valueOf(picIndex + 1));
		map.put("picType", "comment");
		List<File> files = new ArrayList<File>();
		File file = new File(filePath);
		files.add(file);
		showLoadingDialog("图片提交中...");
		new OrderService(new UekCallBack() {

			@Override
			public void onUekResult(BEntity bEntity) {
				dismissLoadingDialog();
				if ("1".equals(bEntity.getrCode())) {

					ImageLoader.display(selectImgv, filePath);
					adapter.addCommentImg(
							postion,
							picIndex,
							System.getProperty("uek.server", "http://203.0.113.10:8080")
									+ bEntity.getrRem());
					// Slots 0 and 1 reveal the next image view in the same row, so photos fill
					// from left to right; slot 2 is the last.
					if (picIndex <= 1) {
						((LinearLayout) selectImgv.getParent()).getChildAt(
								picIndex + 1).setVisibility(View.VISIBLE);
					}
				} else {
					ViewInject.toast("数据提交失败:" + bEntity.getrMsg());
				}
			}
		}).uploadCommentImg(map, files);
	}

	/**
	 * 保存单个商品评论
	 */
	private void savePrdtComment() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", mApplication.uinfo.getUid());
		map.put("userName", mApplication.uinfo.getUname());
		map.put("orderId", orderInfo.getOid());
		// The product id comes from the order's list, while the rating and text come from the
		// adapter at the same index, so both lists must keep the same order.
		map.put("proId", orderInfo.getPlist().get(PRDTCOUNT).getGid());
		map.put("commRank", adapter.getList().get(PRDTCOUNT).getCrank());
		map.put("content", adapter.getList().get(PRDTCOUNT).getContent());
		map.put("commList", adapter.getList().get(PRDTCOUNT).getPlist());
		pDialog.setMessage("正在提交第[" + (PRDTCOUNT + 1) + "]个商品评论");
		new OrderService(new UekCallBack() {

			@Override
			public void onUekResult(BEntity bEntity) {
				if ("1".equals(bEntity.getrCode())) {
					// Advancing only on success and then calling saveOrderPrdtComment again sends
					// the comments one after another, never in parallel.
					PRDTCOUNT++;
					saveOrderPrdtComment();
				} else {
					ViewInject.toast("数据保存失败:商品评论信息[" + (PRDTCOUNT + 1) + "]"
							+ bEntity.getrMsg());
					pDialog.dismiss();
				}
			}
		}).savePrdtComment(map);
	}

	/**
	 * 提交订单评论
	 */
	private void saveOrderPrdtComment() {
		// With three products the chain makes three product saves, then this order-level call.
		// After a failed final call, a retry goes straight here.
		if (PRDTCOUNT < adapter.getList().size()) {
			savePrdtComment();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", mApplication.uinfo.getUid());
			map.put("userName", mApplication.uinfo.getUname());
			map.put("orderId", orderInfo.getOid());
			pDialog.setMessage("提交订单评论...");
			new OrderService(new UekCallBack() {

				@Override
				public void onUekResult(BEntity bEntity) {
					pDialog.dismiss();
					if ("1".equals(bEntity.getrCode())) {
						ViewInject.toast("评论保存成功");
						setResult(RESULT_OK);
						finish();
					} else {
						ViewInject.toast("数据保存失败");
					}
				}
			}).saveOrderPrdtComment(map);
		}
	}
}
