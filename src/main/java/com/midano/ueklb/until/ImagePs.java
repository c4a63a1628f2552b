/*
 * Provides bitmap helpers: a center-square scale-and-crop that takes a Bitmap or a file path, and
 * a PNG encoder that writes to a byte array. The path overload decodes the file and passes the
 * result to the Bitmap overload.
 */
package com.midano.ueklb.until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImagePs {
	/**
	 * 将图片处理成指定的缩放比并居中 w,h<br>
	 * 如果宽或高不大于指定的尺寸无需处理,直接返回原图<br>
	 * @return
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmapOrg, int edgeLength)  
	{  
	    if (null == bitmapOrg)  
	    {  
	        return null;  
	    }  
	    if(edgeLength<=0){
	    	return null;
	    }
	    
	  //按比例缩放图片     
	    int widthOrg = bitmapOrg.getWidth();  
	    int heightOrg = bitmapOrg.getHeight();
	    // If either side is already no larger than edgeLength, the original comes back unchanged
	    // and not square; for example, 80x500 with edge 100.
	    if (widthOrg <= edgeLength || heightOrg <= edgeLength) 
	    {
	    	return bitmapOrg;
	    }
	    // The shorter side scales to edgeLength and the longer side keeps the ratio: 400x300 with
	    // edge 100 gives 100*400/300 = 133 by integer division, so the result is 133x100.
	    int longerEdge = edgeLength * Math.max(widthOrg,heightOrg) / Math.min(widthOrg, heightOrg);  
	    int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;  
	    int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;  
	    Bitmap scaledBitmap= null;
	    try{
	        scaledBitmap = Bitmap.createScaledBitmap(bitmapOrg, scaledWidth, scaledHeight, true);  
	    }catch(Exception e){
	    	return null;
	    }
	    
	    //裁切 
	    int xTopLeft = (scaledWidth - edgeLength) / 2;  
	    // Together with xTopLeft, this centers the crop: for 133x100, x = (133-100)/2 = 16 and y =
	    // 0.
	    int yTopLeft = (scaledHeight - edgeLength) / 2;  
	  
	    Bitmap resizedBitmap = null;  
	    try  
	    {  
	        resizedBitmap = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);  
	        // Recycled only after the crop succeeds and when the crop is a new bitmap; if the crop fails, the result stays null.
	        if (resizedBitmap != scaledBitmap) scaledBitmap.recycle();  
	    }  
	    catch (Exception e)  {}  
	    return resizedBitmap;  
	} 
	
	
	public static Bitmap centerSquareScaleBitmap(String imgpath, int edgeLength){
        return centerSquareScaleBitmap(BitmapFactory.decodeFile(imgpath), edgeLength);
	}
	
	 
	
	/**
	 * 将Bitmap转换成byte[]
	 * @param bmp	Bitmap
	 * @param needRecycle	是否回收掉原bitmap
	 * @return	byte[]
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		if (bmp == null)
		{
			// A null bitmap yields an empty array, never null.
			return new byte[]{};
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// 压缩Bitmap到输出流中
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// The PNG compression above is lossless, so its quality value does not change the bytes.
		byte[] result = output.toByteArray();
		try {
			if (needRecycle) {
				// 释放内存
				bmp.recycle();
			}
			// 关闭输出流
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
