/*
 * Static helpers that list a directory's files by name ending and build the base storage location.
 * That location is external storage when SaveImage reports it available, otherwise the app's
 * internal files directory.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;

public class GetDirectoryList {

    public static String[] getJPGFileList(File dirFile) {
        // File.list returns null when dirFile is not a readable directory. The endsWith match is
        // case-sensitive and keeps only names ending in ".cjpg".
        return dirFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".cjpg");
            }
        });
    }
    
    public static String[] getCFDFileList(File dirFile) {
        return dirFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".cd");
            }
        });
    }
    
    public static String[] getBINFileList(File dirFile) {
        return dirFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".bin");
            }
        });
    }
    
    /**
     * Joins directoryPath onto the chosen storage root. The directory is not created here, so
     * callers must check or create it.
     */
    public static File getDirectory(Activity activity, String directoryPath){
    	String path;
    	if(SaveImage.isExternalStorageAvailable()){
            path = Environment.getExternalStorageDirectory().getPath();
        } else { 
               ContextWrapper cw = new ContextWrapper(activity);
               path = cw.getFilesDir().getPath();
               System.out.println("in no SD card");
        }
    	return new File(path,directoryPath);
    }
    
    /**
     * Returns only the storage root, with no subdirectory added.
     */
    public static String getDirectoryPath(Context context){
    	String path;
    	if(SaveImage.isExternalStorageAvailable()){
            path = Environment.getExternalStorageDirectory().getPath();
        } else { 
               ContextWrapper cw = new ContextWrapper(context);
               path = cw.getFilesDir().getPath();
        }
    	return path;
    }
    
    /**
     * extension is given without the dot, which is added here: "png" matches names ending in
     * ".png".
     */
    public static String[] getFileList(File dirFile, final String extension) {
        return dirFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith("."+extension);
            }
        });
    }
}
