/*
 * Loads bitmaps from HTTP URLs, device paths or the assets folder, then scales and optionally
 * crops them to a requested box. On the main thread, loadImage first checks MemoryCache, using a
 * key built from the crop settings and the URL. On a miss, submitLoad builds a LoadTask and runs
 * it on its own thread or on a one-thread pool. The task downloads through DiskCache when needed,
 * decodes and resizes, stores the result, and posts the callback to the main thread. It delivers
 * only while its TaskHolder is still registered in viewTasks, so cancelLoad or a newer load for
 * the same view silences older ones.
 */
package utilities.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import utilities.Logger;
import utilities.AppUtils;
import utilities.PlaceCallback;

/**
 * 异步图片加载处理类
 */
public class ImageLoader {
	/**
	 * Keyed by crop width, height, clip flag, gravity and URL joined by commas; LoadTask writes it
	 * and loadImage reads it.
	 */
	MemoryCache memoryCache;
    DiskCache diskCache;
    /**
     * One worker thread, so loads with async false run one at a time in submission order; async
     * loads bypass it with their own thread.
     */
    ExecutorService executor;
    Context context;
    /**
     * onLoading runs on the main thread before submission; onLoaded and onError are posted to the
     * main thread by LoadTask, while a memory-cache hit calls onLoaded directly with fromCache
     * true.
     */
    public static interface ImageCallback {
    	public void onLoading();
    	public void onLoaded(Bitmap bitmap, boolean fromCache);
    	public void onError();
    }
    
    //用于记录异步操作与imageview的关联
    public class TaskHolder {
        /**
         * viewTasks stores the holder, not the task, and LoadTask keeps only a weak reference to
         * it, so a holder that has left viewTasks can be collected and its task skips delivery.
         */
        public LoadTask task;
        /**
         * 用于记录异步执行状态,可被取消
         */
        public Future future;
    }
    
    public ImageLoader(Context context) {
    	this.context = context;
    	diskCache = new DiskCache(context);
        memoryCache = new MemoryCache();
        executor = Executors.newFixedThreadPool(1);
    }
    
	/**
	 * Example: a 1000x2000 source with a 200x200 request gives halves 500 and 1000; 1 doubles to 2
	 * and then 4, and stops because 500/4 = 125 is not above 200. The decode is then 250x500. When
	 * bounds were not read, outWidth and outHeight are 0 and the result is 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // 原始图片的宽高
	    int height = options.outHeight;
	    int width = options.outWidth;
	    int inSampleSize = 1;
	
	    if (height > reqHeight || width > reqWidth) {
	        // 抽取的比例是2的次幂
	        int halfHeight = height / 2;
	        int halfWidth = width / 2;
	        // Doubling stops once either half would fall to the requested size, so the decoded
	        // image stays no smaller than requested in either dimension.
	        while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}

    /**
     * Picks the source by prefix: http downloads into the disk cache only when the cached file is
     * missing, /data/ and /storage/ paths are decoded directly, and anything else comes from
     * assets; returns null when download or decode fails.
     */
    private Bitmap loadBitmap(String url, int cropWidth, int cropHeight, boolean clip, int gravity){
    	Bitmap bitmap = null;
    	if (url.startsWith("http")) 
        {
            File f = diskCache.getFile(url);
            // An existing cached file is reused as is; a failed download ends the load with null.
            if((null == f || !f.exists()) && !downloadTo(url, f)) 
            	return null;
            // Subsampling at decode time keeps memory low before the exact scale below.
            bitmap = decodeSampledFile(f, cropWidth, cropHeight);
        }
        else if (url.startsWith("/data/") || url.startsWith("/storage/") )
        {
        	File file = new File(url);
        	bitmap = decodeSampledFile(file, cropWidth, cropHeight);
        }
        else 
        {
        	//其他路径从assets中加载
        	bitmap = loadAssetBitmap(url);
        }
        
        //图像剪裁缩放处理
        Bitmap targetBitmap = null;
        if (bitmap != null)
        {
        	// With neither crop size set, the decoded bitmap is returned unscaled.
        	if (cropWidth > 0 || cropHeight > 0)
	        {    
	           	Rect cropRect = null;
	    		if (cropWidth > 0 && cropHeight > 0 ) 
	    		{
	    			cropRect = computeTargetRect(cropWidth, cropHeight, 
	    					bitmap.getWidth(), bitmap.getHeight(), true, clip, gravity);
	    		}
	    		else if (cropWidth > 0)
	    		{
	    			// Example: cropWidth 300 on a 600x400 bitmap gives height 300*400/600 = 200,
	    			// so the target is 300x200.
	    			int height = cropWidth * bitmap.getHeight() / bitmap.getWidth();//保持原有比例不变
	    			cropRect = new Rect(0, 0, cropWidth, height);
	    		}
	    		else// (cropHeight > 0)
	    		{
	    			int width = cropHeight * bitmap.getWidth() / bitmap.getHeight();
	    			cropRect = new Rect(0, 0, width, cropHeight);
	    		}
	    		
	    		// No copy is made when the size already matches; otherwise the source is recycled
	    		// right after scaling and must not be touched again.
	    		if (cropRect.width() == bitmap.getWidth() && 
	    				cropRect.height() == bitmap.getHeight()) {
	    			targetBitmap = bitmap;
	    		} else {
	    			targetBitmap = Bitmap.createScaledBitmap(bitmap, cropRect.width(), cropRect.height(), true);
	    			bitmap.recycle();
	    		}
	        	
	        	// Cropping needs both sizes and a rect that overflows the box. The rect's negative
	        	// left and top become the crop origin: a 400x200 source clipped into 200x200 at
	        	// gravity 0 scales to 400x200 with left -100, so x starts at 100.
	        	if (clip && cropWidth > 0 && cropHeight > 0
	        			&& (cropRect.width() != cropWidth || cropRect.height() != cropHeight))
	            {
	            	Bitmap _bitmap = Bitmap.createBitmap(targetBitmap, -cropRect.left, -cropRect.top, cropWidth, cropHeight, null, false);
		        	// Recycles only when createBitmap returned a new bitmap, since it can hand
		        	// back the source itself.
		        	if (targetBitmap != _bitmap) 
		        	{
		        		targetBitmap.recycle();
		        		targetBitmap = _bitmap;
		        	}   	
	            }
	        }
	        else{
	        	targetBitmap = bitmap;
	        }
        }
        
        return targetBitmap;
    }
    
	/**
	 * Only the pool path records a Future, so cancelLoad can interrupt pool loads only; async
	 * loads are stopped from delivering solely by their holder leaving viewTasks.
	 */
	private void submitLoad(final ImageView view, final String url, 
    		final ImageCallback callback, final int cropWidth, final int cropHeight, 
    		final boolean clip, final int gravity, final boolean cacheResult, final boolean async) {
    	//在主线程中提交图片的加载
        Thread thread = Thread.currentThread();
    	if (thread != Looper.getMainLooper().getThread())
    	{
    		((Activity)context).runOnUiThread(new Runnable() {  
                @Override  
                public void run() {  
                	submitLoad(view, url, callback, cropWidth, cropHeight, clip, gravity, cacheResult, async); 
                }
    		});
    	}
    	// Clearing the view's old holder first leaves viewTasks with just the newest load, so the
    	// earlier task's delivery check fails.
    	cancelLoad(view);
    	
        final TaskHolder oHandle = new TaskHolder();
        // Without a view there is nothing to cancel or reuse, so the task gets no holder to check.
        final LoadTask task = new LoadTask(context, view == null ? null : oHandle, url, callback, cropWidth, cropHeight, clip, gravity, cacheResult);
        // After this method returns, the holder stays reachable only through viewTasks, since the
        // task references it weakly.
        oHandle.task = task;
        
        if (async) {//单独线程执行
        	if (view != null )
        		viewTasks.put(view, oHandle);
        	new Thread(new Runnable() {
  				@Override
  				public void run() {
  					try{task.run();}catch(Exception ex){ex.printStackTrace();}
  				}
  			}).start();
        }
        else
		{
	        //线程池提交
	    	oHandle.future = executor.submit(task);
	    	if (view != null)
	        	viewTasks.put(view, oHandle);
		}
    }
    
    /**
     * Weak keys let an ImageView be collected while its load is still pending.
     */
    WeakHashMap<ImageView , TaskHolder> viewTasks = new WeakHashMap<ImageView, TaskHolder>();
    /**
     * Reads bounds only when a size is requested, then decodes at the power-of-two sample. On
     * OutOfMemoryError it retries once at a fixed sample of 8, ignoring the requested size.
     */
    protected Bitmap decodeSampledFile(File file, int width, int height) {
    	Bitmap image = null;
    	final BitmapFactory.Options options = new BitmapFactory.Options();
    	
    	try {
	        // The source size is read first; without a requested size the file is decoded whole.
	        if (width > 0 || height > 0) {
	        	options.inJustDecodeBounds = true;
	        	BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	        	options.inJustDecodeBounds = false;
	        }
	        // With both sizes 0 the bounds stay unread and the sample size is 1, a full decode.
	        int sampleSize = calculateInSampleSize(options, width, height);
	        options.inSampleSize = sampleSize;
	        image = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    	} catch (OutOfMemoryError e) {
    		final BitmapFactory.Options retryOptions = new BitmapFactory.Options();
    		retryOptions.inSampleSize = 8;
    		image = BitmapFactory.decodeFile(file.getAbsolutePath(), retryOptions);
    	}		
    	
        return image;
    }
    
    /**
     * Reads from the assets images/ folder; a missing or unreadable asset yields null, which
     * LoadTask reports through onError.
     */
    protected Bitmap loadAssetBitmap(String fileName) {
    	Bitmap bitmap = null;
    	try {
    		InputStream iStream = context.getAssets().open("images/" + fileName);
    		bitmap = BitmapFactory.decodeStream(iStream);
			iStream.close(); 
		} 
    	catch (FileNotFoundException e) { 
		} 
    	catch (IOException e) { 
			
		} 
    	
		return bitmap;
    }
    
    /**
     * Returns where a source of width x height lands in the target box: fitted inside it without
     * clip, covering it with clip. Example: a 100x100 source in 200x100 gives Rect(50,0,150,100)
     * unclipped and Rect(0,-50,200,150) clipped at default gravity.
     */
    public Rect computeTargetRect(int targetWidth, int targetHeight, int width, int height, boolean maintainRatio, boolean clip, int gravity) {
	    float left = 0f;
	    float scaledWidth = targetWidth;
	    float scaledHeight = targetHeight;
	    float top;
	    if (maintainRatio)
	    {
	    	float sourceRatio;//source容器要调整到restrict去
	    	// A zero height or target height counts as ratio 1, avoiding division by zero.
	    	if (height == 0) {
	        	sourceRatio = 1f;
	    	} else {
	    		sourceRatio = (float)width / height;
	    	}
	    	float restrictRatio;//restrict可以是屏幕/外层容器,要调整的是内层容器
	    	if (targetHeight == 0) {
	    		restrictRatio = 1f;
	    	} else {
	    		restrictRatio = (float)targetWidth / targetHeight;
	    	}
	    	
	    	// A wider box fixes the height when fitting but the width when covering; equal ratios
	    	// fall to the last branch and use the box size exactly.
	    	if (restrictRatio > sourceRatio && !clip || restrictRatio < sourceRatio && clip)//heightRestrict不变
	        {
	    		scaledHeight = targetHeight;
	    		scaledWidth = scaledHeight * sourceRatio;
	        }
	        else if (restrictRatio > sourceRatio && clip || restrictRatio < sourceRatio && !clip)//widthRestrict不变
	        {
	    		scaledWidth = targetWidth;
	    		scaledHeight = scaledWidth / sourceRatio;
	        }
	        else
	        {
	        	scaledWidth = targetWidth;
	        	scaledHeight = targetHeight;
	        }
	    	
	    	// Gravity places the overflow: cases 1, 4 and 7 keep left at 0, aligning the left
	    	// edge, and negative offsets mean the image extends past the box.
	    	if (clip) {
	    		// 1:左中 2:右中 3:上中 4:左上 5:右上 6:下中 7:左下 8:右下, 其他居中
	    		switch (gravity) {
	        	case 1: top = (targetHeight - scaledHeight)/2.0f; break;
	        	case 2: left = targetWidth - scaledWidth; top = (targetHeight - scaledHeight)/2.0f; break;
	        	case 3: left = (targetWidth - scaledWidth)/2.0f; top = 0f; break;
	        	case 4: top = 0f; break;
	        	case 5: left = targetWidth - scaledWidth; top = 0f; break;
	        	case 6: left = (targetWidth - scaledWidth)/2.0f; top = targetHeight - scaledHeight; break;
	        	case 7: top = targetHeight - scaledHeight; break;
	        	case 8: left = targetWidth - scaledWidth; top = targetHeight - scaledHeight; break;
	        	default://center
	        		left = (targetWidth - scaledWidth)/2.0f;
	                top = (targetHeight - scaledHeight)/2.0f;
	                break;
	        	}
	    	} else {
	    		left = (targetWidth - scaledWidth)/2.0f;
	    		top  = (targetHeight - scaledHeight)/2.0f;
	    	}
	    }
	    else
	    {
	    	// Without ratio keeping, the rect is the whole target box at the origin.
	    	top = 0f;
	    }
	    
	    // Coordinates are truncated toward zero by the int casts.
	    return new Rect((int)left, (int)top, (int)(left + scaledWidth), (int)(top + scaledHeight));
	}
    
    /**
     * Removing the holder makes any pending task skip delivery; a pool load's Future is also
     * cancelled with interruption. Exceptions here are swallowed.
     */
    public void cancelLoad(final ImageView view) {
    	if (view == null)  return;
    	
    	if (Thread.currentThread() !=  Looper.getMainLooper().getThread()) {
    		((Activity)context).runOnUiThread(new Runnable() {  
                @Override  
                public void run() {  
                	cancelLoad(view);
                }
    		});
    	}
    	try {
    		TaskHolder tHolder = viewTasks.get(view);
	        if(null != tHolder)	{
	        	viewTasks.remove(view);
	            if(null != tHolder.future){
	        		tHolder.future.cancel(true); 
		        }
	        }
		} catch (Exception e) { }
        
    }
    
    protected void loadImage(final ImageView view, final String url, 
    		final ImageCallback callback, final int cropWidth, final int cropHeight, 
    		final boolean clip, final int gravity, final boolean cacheResult, final boolean async) {
    	
    	//在主线程中处理图片的加载
        if (Thread.currentThread() !=  Looper.getMainLooper().getThread()) {
        	((Activity)context).runOnUiThread(new Runnable() {  
                @Override  
                public void run() {  
                	loadImage(view, url, callback, cropWidth, cropHeight, clip, gravity, cacheResult, async);  
                }
        	});
        	return;
        }
        
    	cancelLoad(view);
    	
        // Backslashes become slashes before the key lookup, so both spellings of a path share one
        // cache entry.
        final String useUrl = url.replace("\\", "/");
        if (AppUtils.isEmptyValue(useUrl)) {
        	callback.onLoaded(null, true);
        }
        
        // For a 200x100 clipped load at gravity 0 the key is 200,100,true,0, then the URL; a
        // stored null reads as a miss.
        Bitmap bitmap = memoryCache.get(cropWidth+","+cropHeight+","+clip+","+gravity+","+useUrl);
    	if (bitmap != null) {
    		if (callback != null)
    			callback.onLoaded(bitmap, true);
    	} else {
    		if (callback != null)
    			callback.onLoading();
    		// onLoading has already fired, so it precedes every later onLoaded or onError from
    		// this load.
    		submitLoad(view, useUrl, callback, cropWidth, cropHeight, clip, gravity, cacheResult, async);
    	}
    }
    
    /**
     * With a PlaceCallback, the bitmap or null goes to it and the view is left untouched.
     * Otherwise the view gets the bitmap, with a 100 ms fade-in only for results that did not come
     * from the cache.
     */
    public void displayResized(final String url, final ImageView view, 
    		int cropWidth, int cropHeight, final boolean clip, final int gravity, 
    		final boolean fadeIn, final boolean cacheResult, final boolean async,
    		final PlaceCallback callback) {
        loadImage(view, url, new ImageCallback() {
			@Override
			public void onLoading() {}
			
			@Override
			public void onLoaded(Bitmap bitmap, boolean fromCache) {
				// The entry is dropped once delivered, leaving cancelLoad nothing to cancel for
				// this load.
				if (view != null)  viewTasks.remove(view);
				if (null != callback) {
		    		callback.onResult(url, bitmap);
		    	} 
		    	else
		    	{
	        		if (view != null) {
	                	if (fadeIn && !fromCache) {
	                		AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
	                		fadeInAnim.setDuration(100);
	                		fadeInAnim.setInterpolator(new DecelerateInterpolator());
	                		fadeInAnim.setFillBefore(true);
	                		fadeInAnim.setFillEnabled(true);
	                		view.startAnimation(fadeInAnim);
	                	}
	                	view.setImageBitmap(bitmap);
	                }
		        }
			}
			
			@Override
			public void onError() {
				if (view != null)  viewTasks.remove(view);
				if (callback != null) 
					callback.onResult(url, null);
			}
			
		}, cropWidth, cropHeight, clip, gravity, cacheResult, async);
    }
    
    /**
     * Before layout the measured size is 0x0, so the image decodes whole. With async true, each
     * call starts its own thread.
     */
    public void display(String url, ImageView imageView, PlaceCallback callback) {
    	displayResized(url, imageView, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), false, 0, true, true, true, callback);
    }
    
	private class LoadTask implements Runnable {
		public ImageCallback callback;
	    public boolean cacheResult, crop;
	    public int width,height,gravity;
	    public String url;
	    public Context context;
        public WeakReference<TaskHolder> taskRef;
        
        LoadTask(Context context, TaskHolder oHolder, String url, ImageCallback callback, 
        		int cropWidth, int cropHeight, boolean crop, int gravity, boolean cacheResult) {
        	this.context = context;
            this.taskRef = oHolder == null ? null : new WeakReference<TaskHolder>(oHolder);
            this.url = url;
            this.callback = callback;
            this.width = cropWidth;
            this.height = cropHeight;
            this.crop = crop;
            this.gravity = gravity;
            this.cacheResult = cacheResult;
        }

        @Override
        public void run() {
        	final Bitmap bitmap = loadBitmap(url, width, height, crop, gravity);
        	// A null result is stored too; get then returns null, so the next loadImage treats it
        	// as a miss and loads again.
        	if (cacheResult) {
        		memoryCache.put(width+","+height+","+crop+","+gravity+","+url, bitmap);
        	}
        	
            // Checked on the worker to avoid posting, then again on the main thread because
            // cancelLoad or a newer load may run in between; without a view taskRef is null and
            // delivery always happens.
            if (callback != null && (taskRef == null || taskRef.get() != null
            		&& viewTasks.containsValue(taskRef.get()))) {
            	((Activity)context).runOnUiThread(new Runnable() {
            		@Override
            		public void run() {
            			if (taskRef == null || taskRef.get() != null && viewTasks.containsValue(taskRef.get())){
            				if (bitmap != null)
            					callback.onLoaded(bitmap, false);
			                else
			                	callback.onError();
            			}
            		}
            	});
            }
        }
    }
    
    /**
     * Uses 30 s connect and read timeouts and follows redirects. Any Throwable, including an HTTP
     * error status thrown from getInputStream, deletes the target and returns false; an
     * OutOfMemoryError also empties the memory cache.
     */
    public boolean downloadTo(String imageUrl, File f){
        boolean success = true;
    	try{
        	
            URL url = new URL(imageUrl);
            HttpURLConnection conn= (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            AppUtils.copyStream(is, os);
            os.close();
            conn.disconnect();
        } 
    	catch (Throwable ex){
           Logger.log("", "Image not exists in " + imageUrl);
           // A partly written file would pass for a cached image on the next load.
           f.delete();
           if (ex instanceof OutOfMemoryError)
               memoryCache.clear();
           success = false;
        }
    	
    	return success;
    }

}
