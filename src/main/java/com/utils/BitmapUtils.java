/*
 * Static helpers that load bitmaps from resources, files, byte arrays, assets or file descriptors,
 * most of them scaled down through BitmapFactory's inSampleSize. Most loaders decode twice: a
 * first pass fills the options with the source size, calculateInSampleSize turns that size and a
 * target into a sample factor, and a second pass decodes with that factor. Further helpers crop
 * thumbnails, stretch bitmaps to exact sizes and encode bitmaps as PNG bytes.
 */
package com.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	public static Bitmap getImageThumbnail(Bitmap image, int thumbWidth, int thumbHeight){
		// ThumbnailUtils scales the image to fill the target size and crops the centre, so the
		// aspect ratio is kept.
		return ThumbnailUtils.extractThumbnail(image, thumbWidth, thumbHeight);
	}
	
	public static Bitmap getImageThumbnail(Bitmap image, int size){
		return getImageThumbnail(image, size, size);
	}
	
	public static Bitmap processBitmap(Context context, int resId, int reqWidth, int reqHeight) {
        return decodeSampledBitmapFromResource(context, resId, reqWidth, reqHeight);
    }
	
	public static Bitmap processBitmap(Object obj) {
        return processBitmap(Integer.valueOf(Integer.parseInt(String.valueOf(obj))));
    }
	
	public static Bitmap decodeSampledBitmapFromResource(Context context, int resId, int reqWidth, int reqHeight) {
	    final Resources res = context.getResources();
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // The bounds-only pass reads the resource's width and height into options without making
	    // pixels, and those sizes feed calculateInSampleSize.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);

	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeResource(res, resId, options);
	}
	
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, options);
	    
	    // Calculate inSampleSize
	    options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
	    
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Unlike the other loaders, this one first decodes the full image. The sizes from that decode
	 * pick the sample factor, and the image is decoded again toward 256x256 only if either side
	 * reaches 100 px.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // check for the size of the bitmap once
	    Bitmap b = BitmapFactory.decodeFile(path, options);
	    if (b.getWidth() >= 100 || b.getHeight() >= 100) {
	        options.inSampleSize = calculateInSampleSize(options, 256, 256);
	        options.inJustDecodeBounds = false;
	        b = BitmapFactory.decodeFile(path, options);
	    }
	    return b;
	}
	
	public static Bitmap decodeSampledBitmapFromBytes(byte[] data) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // check for the size of the bitmap once
	    Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, options);
	    // Decodes the full byte array first, then decodes again toward 256x256 only when a side
	    // reaches 1024 px.
	    if (b.getWidth() >= 1024 || b.getHeight() >= 1024) {
	        options.inSampleSize = calculateInSampleSize(options, 256, 256);
	        options.inJustDecodeBounds = false;
	        b = BitmapFactory.decodeByteArray(data, 0, data.length, options);
	    }
	    return b;
	}
	
	public static Bitmap decodeSampledBitmapFromAssets(Context context, String path, int reqWidth, int reqHeight, boolean halfScale) throws IOException {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;
		options.inMutable = false;
		InputStream is = context.getAssets().open(path);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		is.close();
		
		// resized only when halfScale is false
		if(!halfScale)
			bitmap = resizeBitmap(bitmap, reqWidth, reqHeight);
		
		return bitmap;
	}
	
	public static Bitmap resizeBitmap(Bitmap bmp, int newWidth, int newHeight){
		Matrix m = new Matrix();
		// Separate x and y factors stretch the image without keeping its aspect ratio: 200x100 to
		// 100x100 gives 0.5 and 1.
		m.postScale((float)newWidth/bmp.getWidth(), (float) newHeight/bmp.getHeight());
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false);
	}
	
	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	    
	    options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}
	
	public static byte[] convertBitmapToByteArray(Bitmap bmp){

        if(bmp == null){
            return null;
        }
        byte[] data = null;
        try{
            ByteArrayOutputStream bsOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 0 has no effect. The method returns null
            // for a null bitmap or when encoding throws.
            bmp.compress(Bitmap.CompressFormat.PNG, 0, bsOutputStream);
            data = bsOutputStream.toByteArray();
        }catch (Exception e) {
        	e.printStackTrace();
		}
        return data;
    }
	
	
	
	/**
	 * Starts from the smaller of the rounded height and width ratios, then raises the factor until
	 * the decoded pixel count is at most twice the requested count. For 4000x3000 toward 256x256,
	 * the ratios are 12 and 16, giving 12; 12,000,000 / 144 = 83,333 is below 131,072, so the
	 * result is 12. A source that already fits returns 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    
	    if (height > reqHeight || width > reqWidth) {
	        final int heightRatio = Math.round((float)height / (float)reqHeight);
	        final int widthRatio = Math.round((float)width / (float)reqWidth);
	        
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	        final float totalPixels = width * height;
	        
	        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
	        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
	            inSampleSize++;
	        }
	        
	    }
	    return inSampleSize;
	}
	

}
