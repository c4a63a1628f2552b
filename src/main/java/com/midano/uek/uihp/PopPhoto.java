/*
 * Shows a full-screen dimmed popup with three choices: take a photo, pick an image, or cancel.
 * Every tap dismisses the popup before acting. The camera choice creates a timestamped PNG file
 * and hands an ACTION_IMAGE_CAPTURE intent with request code 101 to the registered
 * OnPopBtnClickListener. The pick choice hands over an ACTION_GET_CONTENT intent with code 102.
 * Afterwards the caller reads getImgpath to locate the captured image.
 */
package com.midano.uek.uihp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midano.uek.R;
import com.midano.ueklb.until.TimeUtil;
import com.midano.ueklb.until.UekLog;

import java.io.File;
import java.io.IOException;

import org.kymjs.kjframe.ui.ViewInject;

public class PopPhoto extends PopupWindow {

    private View mView;
    /**
     * Path the camera is asked to write to. It is set only when the photograph button is tapped,
     * stays until the next such tap, and is null before the first one.
     */
    private String imgpath;
    private OnPopBtnClickListener popBtnClickListener;

    public PopPhoto(Context context) {
        super(context);
        init(context);
    }


    /**
     * Register this before the user taps. If it is null, both intents are built but never handed
     * on.
     */
    public void setPopBtnClickListener(OnPopBtnClickListener popBtnClickListener) {
        this.popBtnClickListener = popBtnClickListener;
    }

    public String getImgpath() {
        return imgpath;
    }

    private void init(Context context) {

        mView = LayoutInflater.from(context).inflate(R.layout.pop_photo_select, null);
        setContentView(mView);

        //设置弹窗的宽度、高度信息
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Semi-transparent grey fill that covers the whole screen behind the buttons.
        int color = Color.parseColor("#AA666666");
        ColorDrawable dw = new ColorDrawable(color);
        setBackgroundDrawable(dw);

        initViews();
    }

    private void initViews() {
        mView.findViewById(R.id.btn_photograph).setOnClickListener(viewOnClickListener);
        mView.findViewById(R.id.btn_selectphoto).setOnClickListener(viewOnClickListener);
        mView.findViewById(R.id.btn_cancel).setOnClickListener(viewOnClickListener);
        // A click on the root goes through the same listener. Its id matches no case, so it only
        // dismisses the popup.
        mView.setOnClickListener(viewOnClickListener);
    }

    private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing before the switch means cancel, the backdrop and the two action buttons
            // all close the popup, even when file creation fails afterwards.
            dismiss();

            Intent intent;
            File file;
            switch (v.getId()) {
                case R.id.btn_photograph: //拍照上传
                    // The path is the IMGPATH prefix, then the current time string, then ".png".
                    imgpath = UekLog.IMGPATH + TimeUtil.calendarToString() + ".png";
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file = new File(imgpath);
                    // The file is created before the camera starts so that EXTRA_OUTPUT names an
                    // existing file. If creation fails, no intent is sent.
                    if (!file.exists()) {
                        try {
                            boolean createNewFile = file.createNewFile();
                            if (!createNewFile) {
                                ViewInject.toast("文件初始化失败,请稍后重试...");
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ViewInject.toast("文件初始化失败,请稍后重试...");
                            return;
                        }
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    if (popBtnClickListener != null){
                        // Request code 101 lets the caller recognise a camera result; the image is
                        // at getImgpath.
                        popBtnClickListener.gotoSystemActivity(intent, 101);
                    }
                    break;
                case R.id.btn_selectphoto:  //从相册获取图片
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    if (popBtnClickListener != null){
                        // Request code 102 marks a picked-image result, whose content comes back
                        // through the result intent.
                        popBtnClickListener.gotoSystemActivity(intent, 102);
                    }
                    break;
                default:

                    break;
            }
        }
    };


    /**
     * The caller implements this to launch the intent and later tell the results apart by request
     * code.
     */
    public interface OnPopBtnClickListener{
        void gotoSystemActivity(Intent intent, int requestCode);
    }
}
