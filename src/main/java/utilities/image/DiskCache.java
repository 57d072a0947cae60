/*
 * Picks a cache folder, LazyList in external cache when storage is mounted, else internal cache,
 * and maps each URL to a file in it.
 */
package utilities.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {
    private File cacheDir;
    
    public DiskCache(Context context){
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    		cacheDir = new File(context.getExternalCacheDir(), "LazyList");
        else// 如果SD卡不存在则使用内部存储
        	cacheDir = context.getCacheDir();
        
    	if (!cacheDir.exists())  cacheDir.mkdirs();
    }
    
    public File getFile(String url) {
    	// String.valueOf of the hash gives a decimal name, with a leading minus sign for negative
    	// hashes.
    	String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }
    
}
