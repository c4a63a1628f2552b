/*
 * Shows a form for creating or editing a shipping address and saves it through UserService. An
 * AddresInfo passed in the arguments puts the form in update mode and prefills the fields. A
 * background step parses the bundled province_data.xml asset into a province, city and district
 * tree and finds the positions of the stored address codes. Once that step ends, a PopProvinces
 * picker is built over the tree and shares the pcdIndex selection with it. Save reads that
 * selection to send region ids; on success the host activity gets RESULT_OK and finishes.
 */
package com.midano.uek.fragm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.midano.uek.R;
import com.midano.uek.uihp.PopProvinces;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.data.AddresInfo;
import com.midano.ueklb.entity.data.City;
import com.midano.ueklb.entity.data.District;
import com.midano.ueklb.entity.data.Province;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.weiget.MEditText;
import com.midano.ueklb.xmluntil.XmlParserHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class EditAddAddresFragment extends BaseFragment {

	@BindView(id = R.id.edt1)
	private MEditText edt1;
	@BindView(id = R.id.edt2)
	private MEditText edt2;
	@BindView(id = R.id.edt3)
	private EditText edt3;
	@BindView(id = R.id.edt4)
	private MEditText edt4;

	@BindView(id = R.id.btn1, click = true)
	private Button btn1;

	/**
	 * Province tree parsed from the asset; stays null if parsing fails and is then replaced by an
	 * empty list in threadDataInited.
	 */
	private List<Province> list;
	private PopProvinces popProvinces;
	private AddresInfo editInfo;
	/**
	 * Positions of the chosen province, city and district within list, starting at the first entry
	 * of each; handed to the picker and replaced by the array it returns on submit.
	 */
	private int[] pcdIndex = new int[] { 0, 0, 0 };

	/**
	 * Passing null gives a blank form that saves with CREATE; an AddresInfo gives an UPDATE of
	 * that address id.
	 */
	public static BaseFragment newInstance(Serializable serializableExtra) {
		BaseFragment mFragment = new EditAddAddresFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("addressInfo", serializableExtra);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_edit_add_addres, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		this.setClickListenerById(R.id.btn_back);
		this.setClickListenerById(R.id.btn_save);
	}

	@Override
	protected void initData() {
		if (getArguments() != null) {
			if (getArguments().getSerializable("addressInfo") != null) {
				editInfo = (AddresInfo) getArguments().getSerializable("addressInfo");
				if (editInfo != null) {
					edt1.setText(editInfo.getCgname());
					edt2.setText(editInfo.getMobile());
					edt3.setText(editInfo.getAddre());
					edt4.setText(editInfo.getZcode());
					btn1.setText(editInfo.getPname() + " " + editInfo.getCname() + " " + editInfo.getDname());
				}
			}
		}
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			aty.finish();
			break;
		case R.id.btn_save:
			// The region ids below are read through list by index, so an empty or missing tree
			// must stop the save here.
			if (list == null || list.isEmpty()) {
				ViewInject.toast("初始化省市区失败...");
				break;
			}
			Map<String, String> map = new HashMap<>();
			// editInfo alone decides between create and update; a new address sends an empty
			// addressId.
			map.put("createOrUpdate", editInfo == null ? "CREATE" : "UPDATE");
			map.put("addressId", editInfo == null ? "" : editInfo.getId());
			map.put("userId", mApplication.uinfo.getUid());
			map.put("userName", mApplication.uinfo.getUname());
			map.put("realName", edt1.getText().toString());
			map.put("mobileNo", edt2.getText().toString());
			map.put("teleNum", "");
			// Ids come from pcdIndex, so a new address saved without opening the picker sends the
			// first province, its first city and that city's first district (indices 0, 0, 0).
			map.put("province", list.get(pcdIndex[0]).getPid());
			map.put("city", list.get(pcdIndex[0]).getClist().get(pcdIndex[1]).getCid());
			map.put("area", list.get(pcdIndex[0]).getClist().get(pcdIndex[1]).getDlist().get(pcdIndex[2]).getDid());
			map.put("address", edt3.getText().toString());
			map.put("zipCode", edt4.getText().toString());
			map.put("isDefault", "1"); // 是否默认地址：1=是，0=否

			new UserService(new UekCallBack() {
				@Override
				public void onUekResult(BEntity bEntity) {
					// An rCode of "1" means success; RESULT_OK tells the caller that the address
					// list changed.
					if ("1".equals(bEntity.getrCode())) {
						aty.setResult(Activity.RESULT_OK);
						aty.finish();
					} else {
						ViewInject.toast("列表数据加载失败：" + bEntity.getrMsg());
					}
				}
			}).saveAddres(map);
			break;
		case R.id.btn1:
			if (popProvinces != null) {
				popProvinces.showViewBottom(v);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 后台初始化 - 数据
	 */
	@Override
	protected void initDataFromThread() {
		// Runs off the main thread; any parse or IO failure is printed and leaves list null, and
		// the stream is closed in finally either way.
		super.initDataFromThread();
		InputStream input = null;
		try {
			input = aty.getAssets().open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();// 获得解析器
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);// 解析输入流
			list = handler.getDataList();

			// Each level stops at its first id match, and a level with no match keeps its earlier
			// index. If the province is found at 3 and the city at 1 but no district matches,
			// pcdIndex becomes {3, 1, 0}. This search uses editInfo, so it only finds a match if
			// initData has already set it.
			if (editInfo != null) {
				for (int i = 0; i < list.size(); i++) {
					Province pModel = list.get(i);
					if (pModel.getPid().equals(editInfo.getPcode())) {
						pcdIndex[0] = i;
						for (int j = 0; j < pModel.getClist().size(); j++) {
							City cModel = pModel.getClist().get(j);
							if (cModel.getCid().equals(editInfo.getCcode())) {
								pcdIndex[1] = j;
								for (int k = 0; k < cModel.getDlist().size(); k++) {
									District dModel = cModel.getDlist().get(k);
									if (dModel.getDid().equals(editInfo.getDcode())) {
										pcdIndex[2] = k;
										break;
									}
								}
								break;
							}
						}
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 后台初始化 - 控件
	 */
	@Override
	protected void threadDataInited() {
		// Swapping null for an empty list lets the save button show the failure toast instead of
		// reading a null list.
		if (list == null) {
			ViewInject.toast("初始化省市区失败...");
			list = new ArrayList<>();
		} else {
			popProvinces = new PopProvinces(aty, list);
			popProvinces.setPCDIndex(pcdIndex);
			popProvinces.setOnSubmitClickListener(new PopProvinces.onSubmitClickListener() {
				@Override
				public void onClick(int[] index) {
					// The popup's array becomes the selection the save step reads, and the button
					// shows the matching province, city and district names.
					pcdIndex = index;
					Province pModel = list.get(pcdIndex[0]);
					City cModel = pModel.getClist().get(pcdIndex[1]);
					District dModel = cModel.getDlist().get(pcdIndex[2]);
					btn1.setText(pModel.getName() + " " + cModel.getName() + " " + dModel.getName());
				}
			});
		}
	}

}
