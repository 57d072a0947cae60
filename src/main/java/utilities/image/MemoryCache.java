package utilities.image;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存缓存类,维护缓存数据结构,使用LRU算法(LinkedHashMap)
 */
public class MemoryCache {
    /**
     * Access order (third argument true) makes iteration run from least to most recently used,
     * which trimToSize relies on to evict the oldest entries first.
     */
    private Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long size = 0;//current allocated size
    private long maxSize = 1000000;//max memory used to cache bitmaps, in bytes

    public MemoryCache(){
        // Limit is one eighth of the VM heap; e.g. a 256 MB maximum gives a 32 MB cache.
        setMaxSize(Runtime.getRuntime().maxMemory()/8);
    }
    
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    // Runs inside put, under the lock that get, put and clear share, so no other thread changes
    // the map or size while it iterates.
    private void trimToSize() {
        if(size > maxSize){
            Iterator<Map.Entry<String, Bitmap>> iter = bitmaps.entrySet().iterator();  // least recently accessed item will be the first one iterated  
            while(iter.hasNext()){
                Map.Entry<String, Bitmap> entry = iter.next();
                size -= sizeOf(entry.getValue());
                iter.remove(); 
                if (size <= maxSize)  break; 
             }
        }
    }
    
    long sizeOf(Bitmap value) {
    	// Bytes per row times rows; a null value counts as zero.
    	return value == null ? 0 : value.getRowBytes() * value.getHeight();
    }
    
    public synchronized Bitmap get(String key){
        Bitmap bitmap = null;
        
    	try {
            if(!bitmaps.containsKey(key))
                return null;
            bitmap = bitmaps.get(key);
        } 
    	catch (NullPointerException e) {
            e.printStackTrace();
        }
    	
    	return bitmap;
    }
    
    public synchronized void put(String key, Bitmap bitmap){
    	try {
            // Replacing a key first subtracts the old bitmap's bytes so size is not counted twice.
            if(bitmaps.containsKey(key))
                size -= sizeOf(bitmaps.get(key));
            
        	bitmaps.put(key, bitmap);
            
            size += sizeOf(bitmap);
            trimToSize();
		} 
    	catch (Throwable th) {
			th.printStackTrace();
		}
    }

    public synchronized void clear() {
        try{
            bitmaps.clear();
            size = 0;
        }
        catch(NullPointerException ex){
        	ex.printStackTrace();
        }
    }
    
}
