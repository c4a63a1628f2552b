package com.midano.ueklb.until;

import android.view.View;

import com.midano.ueklb.R;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapCallBack;

public class ImageLoader {
	/*
	 * 图片加载util 
	 */
	protected static KJBitmap kjb=null;
	/**
	 * One builder is shared by every display call; each call sets the view, url, size and callback
	 * again before displaying.
	 */
	protected static KJBitmap.Builder builder;
	
	static{ 
		kjb = new KJBitmap();
		builder = new KJBitmap.Builder();
	}
	
	/**
	 * 显示默认
	 */
	public static void display(View imageView,String imgPath){
		// The same drawable serves as both the loading and the error image.
		builder.view(imageView).imageUrl(imgPath).loadBitmapRes(R.drawable.loadorloaderror).errorBitmapRes(R.drawable.loadorloaderror).size(0, 0).callback(null).display(kjb);
	}
	
	/**
	 * 显示到对于位置
	 * @param imageView
	 * @param imgPath
	 * @param w
	 * @param h
	 */
	public static void display(View imageView,String imgPath,int w,int h){
		builder.view(imageView).imageUrl(imgPath).loadBitmapRes(R.drawable.loadorloaderror).errorBitmapRes(R.drawable.loadorloaderror).size(w, h).callback(null).display(kjb);
	}
	
	public static void display(View imageView,String imgPath,BitmapCallBack callBack){
		builder.view(imageView).imageUrl(imgPath).loadBitmapRes(R.drawable.loadorloaderror).errorBitmapRes(R.drawable.loadorloaderror).size(0, 0).callback(callBack).display(kjb);
	}
	
	/**
	 * The displayImg variants skip the builder, so no error drawable is set here.
	 */
	public static void displayImg(View imageView,String imgPath){ 
		 kjb.display(imageView,imgPath);
	}
	
	/**
	 * 显示到对于位置
	 * @param imageView
	 * @param imgPath
	 * @param w
	 * @param h
	 */
	public static void displayImg(View imageView,String imgPath,int w,int h){ 
		 kjb.display(imageView,imgPath,w,h);
	}
	
	/**
	 * 显示并带默认图
	 * @param imageView
	 * @param imgPath
	 * @param loadres
	 */
	public static void displayImg(View imageView,String imgPath,int loadres){ 
		 kjb.displayWithLoadBitmap(imageView, imgPath, loadres);
	}
	
	public static KJBitmap getKjb() {
		return kjb;
	}
	
	/**
	 * This is an instance method, yet it clears the static cache that every caller shares.
	 */
	public void clearMemory(){
		kjb.cleanCache();
	}
}
