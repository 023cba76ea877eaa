/*
 * Loads images from local paths or HTTP(S) URLs into Bitmaps, holds decoded bitmaps in one shared
 * LRU memory cache, and keeps downloaded files in a disk directory set through init. getBitmap
 * checks the memory cache, then the disk file, then downloads with resumable Range requests
 * through downloadImage. getBitmapFromFile decodes in steps: read bounds, pick inSampleSize,
 * shrink until under a memory budget, then decode through putBitmapToCache. loadImage records
 * which URL each ImageView last asked for, then hands an ImageLoadTask to a fixed thread pool;
 * isImageReUsed lets a task see that the view was rebound. All state is static, and network
 * loading needs init to have set the cache directory first.
 */
package com.albetia.utils.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.albetia.utils.model.ImageLoadModel;
import com.albetia.utils.model.ImageLoadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片工具类
 * 
 */
@SuppressLint("HandlerLeak")
public class ImageUtils {
	// 标记
	private static final String tag = "ImageUtils";

	// 此类的对象
	private static ImageUtils imageUtils;
	// 线程池
	private static ExecutorService downloadService = null;
	// 图片缓存核心对象
	private static LruCache<String, Bitmap> lruCache = null;
	// 需要加载的imageview和对应的图片的Url
	private static Map<ImageView, String> imageMap = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	// 线程池大小和图片缓存的路径
	private static int THREAD_SIZE = 10;
	/**
	 * Used as a plain string prefix (CACHE_DIR + name), so the value passed to init must end with
	 * a path separator.
	 */
	private static String CACHE_DIR = null;
	// 加载单张图片最大的内存
	public static int SINGLE_BITMAP_MAX_SIZE = 0;

	/**
	 * 静态代码块主要做一些初始化的操作
	 */
	static {
		// 初始化线程池
		downloadService = Executors.newFixedThreadPool(THREAD_SIZE);
		// 初始化缓存大小
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
		// One quarter of the cache budget, which is one thirty-second of the heap limit, in bytes.
		// With a 256 MB heap the cache holds 32 MB and one bitmap may take 8 MB.
		SINGLE_BITMAP_MAX_SIZE = maxMemory / 4;
		// 初始化LRUCACHE
		lruCache = new LruCache<String, Bitmap>(maxMemory) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counting bytes (row bytes times height) makes the capacity given to the LruCache
				// constructor a byte budget rather than an entry count.
				int bitmapSize = value.getRowBytes() * value.getHeight();
				Log.i(tag, "图片的大小是==" + bitmapSize);
				return bitmapSize;
			}
		};
	}

	private ImageUtils() {

	}

	/**
	 * 初始化Image Utils
	 * 
	 * @param cachePath
	 *            --->缓存路径
	 */
	public static void init(String cachePath) {
		// Only the directory changes; the pool keeps its default size.
		CACHE_DIR = cachePath;
	}

	/**
	 * 初始化Image Utils
	 * 
	 * @param cachePath
	 *            --->缓存路径
	 * @param threadSize
	 *            --->线程池大小
	 */
	public static void init(String cachePath, int threadSize) {
		CACHE_DIR = cachePath;
		// shutdown lets already submitted tasks finish on the old pool, while later loadImage
		// calls go to the new one.
		downloadService.shutdown();
		downloadService = Executors.newFixedThreadPool(threadSize);
	}

	/**
	 * 获得一个 ImageUtils 实例
	 * 
	 * @return
	 */
	public static synchronized ImageUtils getInstance() {
		// The first call builds the instance and with it the handler field; a no-argument Handler
		// binds to the calling thread's Looper, so this first call has to come from a thread that
		// has one, such as the main thread.
		if (imageUtils == null) {
			imageUtils = new ImageUtils();
		}
		return imageUtils;
	}

	/**
	 * 通过资源id获得资源文件的输入流
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static InputStream getInputStreamFromResource(Context context,
			int resId) {
		return context.getResources().openRawResource(resId);
	}

	/**
	 * 通过资源名称获得资源输入流
	 * 
	 * @param context
	 * @param resourceName
	 * @return
	 */
	public static InputStream getInputStreamFromResource(Context context,
			String resourceName) {
		// getIdentifier returns 0 when no drawable has that name, which this method turns into a
		// null stream.
		int resourceId = context.getResources().getIdentifier(
				context.getPackageName() + ":drawable/" + resourceName, null,
				null);
		if (resourceId != 0) {
			return getInputStreamFromResource(context, resourceId);
		}
		return null;
	}

	/**
	 * 通过图片路径获得Bitmap对象
	 * 
	 * @param imagePath
	 *            --->图片路径
	 * 
	 * @return
	 */
	public static Bitmap getBitmapFromFile(String imagePath) {
		// Zero width and height skip sampling, so only the memory cap can shrink the result.
		return getBitmapFromFile(imagePath, 0, 0);
	}

	/**
	 * 通过图片路径获得Bitmap中等大小大小图片
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param showBigImage
	 *            是否显示大图
	 * @return
	 */
	public static Bitmap getBitmapFromFile(String imagePath,
			boolean showBigImage) {
		return getBitmapFromFile(imagePath, 0, 0, showBigImage);
	}

	/**
	 * 通过图片路径获得Bitmap对象，可以限定图片的宽度和高度
	 * 
	 * @param imagePath
	 *            --->图片路径
	 * @param reqHeight
	 *            --->准备返回的图片的高度
	 * @param reqWidth
	 *            --->准备返回的图片的宽度
	 * @return
	 */
	public static Bitmap getBitmapFromFile(String imagePath, int reqHeight,
			int reqWidth) {
		return getBitmapFromFile(imagePath, reqHeight, reqWidth, false);

	}

	/**
	 * 通过图片路径获得Bitmap对象，可以限定图片的宽度和高度
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param reqHeight
	 *            图片高度
	 * @param reqWidth
	 *            宽度
	 * @param showBigImage
	 *            是否加载成高清图
	 * @return
	 */
	public static Bitmap getBitmapFromFile(String imagePath, int reqHeight,
			int reqWidth, boolean showBigImage) {
		Bitmap bitmap = null;
		File imageFile = new File(imagePath);
		if (imageFile.exists()) {
			// 第一步获得图片宽高
			Options options = new Options();
			// Bounds mode fills outWidth and outHeight without allocating pixels, so the size can
			// be judged before any real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			// The log labels the height value as width.
			Log.i("33", "width==" + reqHeight);
			// 第二步获取图片的压缩比例
			if (reqHeight != 0 && reqWidth != 0) {
				options.inSampleSize = calculateInSampleSize(options, reqWidth,
						reqHeight);
				Log.i(tag, "reqWidth===" + reqWidth + "===reqHeight==="
						+ reqHeight + "===" + options.inSampleSize);
			}
			// The estimate uses the dimensions from the bounds pass, which ran before inSampleSize
			// was set, and the default ARGB_8888 config at 4 bytes per pixel. A 4000x3000 photo
			// gives 48,000,000 bytes.
			int remainSize = getBitmapMemorySize(options);
			Log.i(tag, "getBitmap bitmap size===" + remainSize);
			// 第三步将图片缓存
			long memory_size = 0;
			// Big images may use the larger of the currently obtainable heap share (getMemory) and
			// the fixed per-bitmap cap; other images get only the cap.
			if (showBigImage) {
				memory_size = ImageUtils.getMemory() > SINGLE_BITMAP_MAX_SIZE ? ImageUtils
						.getMemory() : SINGLE_BITMAP_MAX_SIZE;
			} else {
				memory_size = SINGLE_BITMAP_MAX_SIZE;
			}
			if (remainSize > memory_size) {
				// Keeps doubling inSampleSize until the estimate fits. The options come back still
				// in bounds mode, and putBitmapToCache switches that off.
				options = compressBitmap(memory_size, options, imagePath);
			}
			// The cache key is the file path. An already cached bitmap for that path is returned
			// without decoding again.
			bitmap = putBitmapToCache(imagePath, options);
			if (bitmap != null) {
				Log.i(tag,
						"getbitmap bitmap width===" + bitmap.getWidth()
								+ "======" + bitmap.getHeight());
			}
		}
		return bitmap;
	}

	/**
	 * 通过本地或者网络的图片路径获得Bitmap图片
	 * 
	 * @param path
	 *            --->网络或者本地图片的路径
	 * @return
	 */
	public static Bitmap getBitmap(String path) {
		return getBitmap(path, null, 0, 0, false);
	}

	/**
	 * 通过本地或者网络的图片路径获得对应的Bitmap大小的图片
	 * 
	 * @param path
	 *            --->网络或者图片路径
	 * @param showBigImage
	 *            --->是否显示大图
	 * @return
	 */
	public static Bitmap getBitmap(String path, boolean showBigImage) {
		return getBitmap(path, null, 0, 0, showBigImage);
	}

	/**
	 * 获得Bitmap大小的图片，图片缓存位置
	 * 
	 * @param path
	 *            --->获得图片地址
	 * @param saveDir
	 *            --->下载图片保存路径
	 * @param reqWidth
	 * @param reqHeight
	 * @param showBigImage
	 *            --->是否显示大图
	 * @return
	 */
	public static Bitmap getBitmap(String path, String saveDir, int reqWidth,
			int reqHeight, boolean showBigImage) {
		Bitmap bitmap = null;
		// A null or empty path returns null.
		if (!TextUtils.isEmpty(path)) {
			String savePath = path;
			if (path.startsWith("http://") || path.startsWith("https://")) {
				// 是网络图片
				savePath = CACHE_DIR + path.hashCode();
				Log.i("ImageUtils", "图片的Url==" + path);
				Log.i("ImageUtils", "图片的保存路径===" + savePath);
			}
			// 从lru缓存中取出来图片
			bitmap = getBitmapFromMemoryCache(path);
			if (bitmap == null) {
				// 从文件缓存中取, 还有.temp时文件没有下载完
				if (!new File(savePath + ".temp").exists()) {
					bitmap = getBitmapFromFile(savePath, reqHeight, reqWidth,
							showBigImage);
				}
				// Only remote paths are downloaded; a missing local file just yields null.
				if (bitmap == null && (path.startsWith("http://") || path.startsWith("https://"))) {
					// With a non-null saveDir the file is written to that exact path, not to the
					// cache-directory name checked above.
					String filePath = downloadImage(path, saveDir);
					if (filePath != null) {
						bitmap = getBitmapFromFile(filePath, reqHeight,
								reqWidth, showBigImage);
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * 从网络或者本地加载图片
	 * 
	 * @param showBigImage
	 *            是否加载大图
	 * @param imageView
	 *            显示图片的ImageView
	 * @param url
	 *            图片的url
	 * @param reqWidth
	 *            图片的宽度
	 * @param reqHeight
	 *            图片的高度
	 * @param listener
	 *            图片加载完成的回调
	 * @param isAnimation
	 *            --->是否设置动画,可以不设置
	 */
	public void loadImage(Boolean showBigImage, ImageView imageView, String url,
			int reqWidth, int reqHeight, OnLoadFinishListener listener,
			boolean... isAnimation) {
		loadImage(showBigImage, imageView, url, null, reqWidth, reqHeight,
				listener, isAnimation);
	}

	/**
	 * 从网络或者本地加载图片
	 * 
	 * @param showBigImage
	 *            是否加载大图
	 * @param imageView
	 *            显示图片的ImageView
	 * @param url
	 *            图片的url
	 * @param savePath
	 *            --->图片保存的路径
	 * @param reqWidth
	 *            图片的宽度
	 * @param reqHeight
	 *            图片的高度
	 * @param listener
	 *            图片加载完成的回调
	 * @param isAnimation
	 *            --->是否设置动画
	 */
	public void loadImage(Boolean showBigImage, ImageView imageView, String url,
			String savePath, int reqWidth, int reqHeight,
			OnLoadFinishListener listener, boolean... isAnimation) {
		// The view is mapped to this URL before the task is queued, so an older task still running
		// for the same view can see through isImageReUsed that the view now wants another image.
		putImageViewToMap(imageView, url);
		boolean isAnim = false;
		// Only the first vararg counts; no argument, or an explicit null array, means no
		// animation.
		if (isAnimation != null && isAnimation.length > 0) {
			isAnim = isAnimation[0];
		}
		// ImageLoadModel takes height before width, the reverse of this method's parameter order.
		ImageLoadModel model = new ImageLoadModel(imageView, url, reqHeight,
				reqWidth, showBigImage, savePath, isAnim);
		// 将任务剔交给线程池去执行

		downloadService.submit(new ImageLoadTask(model, handler, listener));
	}

	/**
	 * 从网络或者本地加载图片
	 * 
	 * @param imageView
	 *            显示图片的ImageView
	 * @param url
	 *            图片的url
	 * @param listener
	 *            图片加载完成的回调
	 * @param isAnimation
	 *            --->是否设置动画 可以不设置
	 */
	public void loadImage(ImageView imageView, String url,
			OnLoadFinishListener listener, boolean... isAnimation) {
		// Defaults to a normal-size image with no requested dimensions.
		loadImage(false, imageView, url, 0, 0, listener, isAnimation);
	}

	/**
	 * 从网络或者本地加载图片
	 * 
	 * @param imageView
	 *            显示图片的ImageView
	 * @param url
	 *            图片的url
	 * @param savePath
	 *            --->图片保存的路径
	 * @param listener
	 *            图片加载完成的回调
	 * @param isAnimation
	 *            --->是否设置动画
	 */
	public void loadImage(ImageView imageView, String url, String savePath,
			OnLoadFinishListener listener, boolean... isAnimation) {
		loadImage(false, imageView, url, savePath, 0, 0, listener, isAnimation);
	}

	/**
	 * 从网络或者本地加载图片
	 * 
	 * @param showBigImage
	 *            是否加载大图
	 * @param imageView
	 *            显示图片的ImageView
	 * @param url
	 *            图片的url
	 * @param listener
	 *            图片加载完成的回调
	 * @param isAnimation
	 *            --->是否设置动画
	 */
	public void loadImage(Boolean showBigImage, ImageView imageView, String url,
			OnLoadFinishListener listener, boolean... isAnimation) {
		loadImage(showBigImage, imageView, url, 0, 0, listener, isAnimation);
	}

	/**
	 * 从网络或者本地加载图片
	 * 
	 * @param showBigImage
	 *            是否加载大图
	 * @param imageView
	 *            显示图片的ImageView
	 * @param url
	 *            图片的url
	 * @param savePath
	 *            --->图片保存的路径
	 * @param listener
	 *            图片加载完成的回调
	 * @param isAnimation
	 *            --->是否设置动画
	 */
	public void loadImage(Boolean showBigImage, ImageView imageView, String url,
			String savePath, OnLoadFinishListener listener,
			boolean... isAnimation) {
		loadImage(showBigImage, imageView, url, savePath, 0, 0, listener,
				isAnimation);
	}

	/**
	 * 获得Bitmap在内存中占用的字节的大小
	 * 
	 * @param options
	 * @return
	 */
	public static int getBitmapMemorySize(Options options) {
		int bitmapMemorySize = 0;
		// Null options give 0. The dimensions used are from the last decode these options went
		// through, so after a sampled bounds pass they are the sampled size.
		if (options != null) {
			int outHeight = options.outHeight;
			int outWidth = options.outWidth;
			Config config = options.inPreferredConfig;
			bitmapMemorySize = getBitmapMemorySize(outWidth, outHeight, config);
		}
		Log.i("33", "bitmap size==" + bitmapMemorySize);
		return bitmapMemorySize;
	}

	/**
	 * 格局图片的宽度和高度以及图片的格式判断图片的内存大小
	 * 
	 * @param outWidth
	 * @param outHeight
	 * @param config
	 * @return
	 */
	public static int getBitmapMemorySize(int outWidth, int outHeight,
			Config config) {
		int bitmapM = 0;
		if (config != null) {
			// Bytes per pixel: 1 for ALPHA_8, 2 for ARGB_4444 and RGB_565, 4 for ARGB_8888. Any
			// other config, or none, counts as 1. The product is int arithmetic, so results above
			// Integer.MAX_VALUE wrap.
			switch (config) {
			case ALPHA_8:
				bitmapM = outWidth * outHeight;
				break;
			case ARGB_4444:
				bitmapM = outWidth * outHeight * 2;
				break;
			case ARGB_8888:
				bitmapM = outWidth * outHeight * 4;
				break;
			case RGB_565:
				bitmapM = outWidth * outHeight * 2;
				break;
			default:
				bitmapM = outWidth * outHeight;
				break;
			}
		} else {
			bitmapM = outWidth * outHeight;
		}
		return bitmapM;
	}

	/**
	 * 根据图片的内存大小压缩图片
	 * 
	 * @param maxSize
	 *            --->最大能放多大的图片
	 * @param options
	 * @param imagePath
	 *            --->图片路径
	 */
	public static Options compressBitmap(long maxSize, Options options,
			String imagePath) {
		// A non-positive budget or null options return the options unchanged.
		if (maxSize > 0) {
			if (options != null) {
				int currentBSize = getBitmapMemorySize(options);
				int maxBitmapSize = currentBSize;
				// An unset sample size (0) counts as 1 so that doubling starts from a real value.
				int newSampleSize = options.inSampleSize == 0 ? 1
						: options.inSampleSize;
				// Each pass doubles the sample size and re-reads bounds; this relies on the caller
				// having left inJustDecodeBounds true. Example: a 4000x3000 ARGB_8888 image
				// (48,000,000 bytes) against an 8,388,608 budget goes to sample 2 (2000x1500,
				// 12,000,000) and then to sample 4 (1000x750, 3,000,000), where the loop stops.
				while (maxBitmapSize > maxSize) {
					newSampleSize = newSampleSize * 2;
					// 计算压缩后的图片的大小
					options.inSampleSize = newSampleSize;
					BitmapFactory.decodeFile(imagePath, options);
					maxBitmapSize = getBitmapMemorySize(options);
				}
			}
		}
		return options;
	}

	/**
	 * 将Bitmap缓存中缓存
	 * 
	 * @param imagePath
	 *            --->图片路径
	 * @param options
	 *            --->图片的属性
	 * @return
	 */
	public static synchronized Bitmap putBitmapToCache(String imagePath,
			Options options) {

		return putBitmapToCache(imagePath, options, false);
	}

	/**
	 * 将Bitmap缓存中缓存
	 * 
	 * @param imagePath
	 *            --->图片路径
	 * @param options
	 *            --->图片的属性
	 * @param clean
	 *            --->是否清理之前的数据
	 * @return
	 */
	public static synchronized Bitmap putBitmapToCache(String imagePath,
			Options options, boolean clean) {
		// clean drops any cached entry for the path, so a changed file is decoded again instead of
		// being served from memory.
		if (clean && (lruCache.get(imagePath) != null)) {
			Bitmap preBitmap = lruCache.get(imagePath);
			if (!preBitmap.isRecycled()) {
				System.gc();
			}
			lruCache.remove(imagePath);
		}
		Bitmap bitmap = null;
		if (lruCache.get(imagePath) == null && imagePath != null) {
			// Callers arrive with bounds mode on from sizing; without this reset decodeFile would
			// return no pixels.
			options.inJustDecodeBounds = false;
			Log.i("44", "memory===" + getMemory() * 4);
			try {
				// Throwable is caught so that an OutOfMemoryError is handled too. On a first
				// failure the whole cache is emptied and the decode is tried once more.
				bitmap = BitmapFactory.decodeFile(imagePath, options);
			} catch (Throwable e) {
				lruCache.evictAll();
				System.gc();
				try {
					bitmap = BitmapFactory.decodeFile(imagePath, options);
				} catch (Throwable e1) {
					e1.printStackTrace();
					if (bitmap != null) {
						if (!bitmap.isRecycled()) {
							bitmap = null;
							System.gc();
						}
					}
					Log.i("44", "error ==" + e1.getMessage());
				}
			}
			// decodeFile returns null for missing or undecodable files, and null is never cached.
			if (bitmap != null) {
				lruCache.put(imagePath, bitmap);
			}
		} else {
			// 从缓存中读取bitmap
			bitmap = lruCache.get(imagePath);
		}
		return bitmap;
	}

	/**
	 * 简单的缓存Bitmap对象
	 * 
	 * @param key
	 * @param bitmap
	 */
	private static void putBitmapToCacheSimple(String key, Bitmap bitmap) {
		// Stores an already built bitmap under a key with no decoding, so drawn bitmaps count
		// against the byte budget and can be evicted like decoded ones.
		lruCache.put(key, bitmap);
	}

	/**
	 * 将ImageView放入到Map中，防止有多个ImageView的URL都是用一个的情况
	 * 
	 * @param tag
	 * @param imagePath
	 */
	public synchronized void putImageViewToMap(ImageView tag, String imagePath) {
		// A null view is ignored. Otherwise the entry ends up holding the newest URL, and
		// remove-then-put has the same result as a plain put.
		if (tag != null) {
			if (imageMap.get(tag) == null) {
				imageMap.put(tag, imagePath);
			} else {
				imageMap.remove(tag);
				imageMap.put(tag, imagePath);
			}
		}
	}

	/**
	 * 判断缓存中是否有对应的图片
	 * 
	 * @param path
	 *            --->图片路径
	 * @return
	 */
	public static Bitmap getBitmapFromMemoryCache(String path) {
		Bitmap bitmap = null;
		if (lruCache != null) {
			bitmap = lruCache.get(path);
			if (bitmap != null) {
				// A recycled bitmap cannot be drawn, so it is removed and reported as a miss.
				if (bitmap.isRecycled()) {
					// 如果图片已经被回收了，则不返回该图片
					bitmap = null;
					lruCache.remove(path);
				}
			}
		}
		return bitmap;
	}

	/**
	 * 根据图片的属性和需要压缩的位置来计算图片压缩的比例
	 * 
	 * @param options
	 *            --->图片的属性
	 * @param reqWidth
	 *            --->期望图片的宽度
	 * @param reqHeight
	 *            --->期望图片的高度
	 * @return --->缩放比例
	 */
	public static int calculateInSampleSize(Options options, int reqWidth,
			int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSimpleSize = 1;
		// 期望宽高不大于0时不压缩
		if (reqHeight > 0 && reqWidth > 0
				&& (height > reqHeight || width > reqWidth)) {
			int halfimageHeight = height / 2;
			int halfImageWidth = width / 2;
			// Picks the largest power of two that keeps both halved dimensions at or above the
			// request. For 4000x3000 and a request of 800x600: halves 2000x1500 pass at 1 and at 2
			// (1000x750), then fail at 4 (500 < 800), giving 4 and a decode of 1000x750.
			while (halfimageHeight / inSimpleSize >= reqHeight
					&& halfImageWidth / inSimpleSize >= reqWidth) {
				inSimpleSize *= 2;
			}
		}
		return inSimpleSize;
	}

	/**
	 * 下载文件可以断点续传
	 * 
	 * @param urlPath
	 *            --->下载的路径
	 * @param savePath
	 *            --->保存的路径
	 */
	public static String downloadImage(String urlPath, String savePath) {
		// Same hash-based name that getBitmap uses for the cache path.
		String fileName = urlPath.hashCode() + "";
		Log.i(tag, "downloadImage" + " url==" + urlPath + "==" + fileName);
		try {
			// 创建本地文件保存目录
			File cachedir = new File(CACHE_DIR);
			if (!cachedir.exists()) {
				cachedir.mkdirs();
			}
			File file = null;
			File tmpFile = null;
			if (savePath == null) {
				file = new File(CACHE_DIR + fileName);
				// 临时的文件
				tmpFile = new File(CACHE_DIR + fileName + ".temp");
			} else {
				file = new File(savePath);
				// 临时的文件
				tmpFile = new File(savePath + ".temp");
			}
			// 开始下载的位置
			long startPos = 0;
			// 下载完文件
			long endPos = 0;

			// 图片的大小, 服务器不给出长度时为-1, 读到流尾为止
			endPos = getImageLength(urlPath);
			// getImageLength gives 0 for a non-200 reply or an error, which ends the download. It
			// gives -1 when the server sends no length, and the transfer then runs to the end of
			// the stream.
			if (endPos == 0) {
				return null;
			}
			RandomAccessFile randomAccessFile = null;
			// 开始写文件
			if (file.exists()) {
				// An existing file is opened without resizing so that bytes from an earlier
				// partial download stay in place. A new file is preallocated to the known length.
				randomAccessFile = new RandomAccessFile(file, "rwd");
			} else {
				randomAccessFile = new RandomAccessFile(file, "rwd");
				if (endPos > 0) {
					randomAccessFile.setLength(endPos);
				}
			}
			// 取出本地已经下载的位置
			RandomAccessFile downLoadedPos = null;

			// The temp file holds one 8-byte long: the offset of the next byte to write.
			if (tmpFile.exists()) {
				downLoadedPos = new RandomAccessFile(tmpFile, "rwd");
				downLoadedPos.seek(0);
				startPos = downLoadedPos.readLong();
			} else {
				// 设置长度为8可以保存一个long型的值
				downLoadedPos = new RandomAccessFile(tmpFile, "rwd");
				downLoadedPos.setLength(8);
				downLoadedPos.writeLong(0);
			}
			// 设置下载位置
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// Asks only for the missing bytes. With an unknown length the range is left
			// open-ended.
			conn.setRequestProperty("RANGE", "bytes=" + startPos + "-"
					+ (endPos > 0 ? endPos : ""));
			// Only a read timeout is set; the connect step uses the connection's default.
			conn.setReadTimeout(6000);
			Log.i(tag, "down load==" + startPos + "==" + endPos);
			InputStream inputStream = conn.getInputStream();
			// 服务器不续传时发来整个图片, 从头写起
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				startPos = 0;
			}
			byte[] bt = new byte[2048];
			int len = 0;
			// After each chunk the new offset is written to the temp file. "rwd" mode writes
			// content synchronously, so an interruption leaves an offset that matches the bytes on
			// disk.
			while ((len = inputStream.read(bt)) != -1) {
				// 写入图片本地
				randomAccessFile.seek(startPos);
				randomAccessFile.write(bt, 0, len);
				// 保存下载文件的指针
				downLoadedPos.seek(0);
				startPos += len;
				downLoadedPos.writeLong(startPos);
			}
			randomAccessFile.close();
			downLoadedPos.close();
			// With no declared length, the bytes actually read become the expected length, so the
			// download counts as complete.
			if (endPos < 0) {
				endPos = startPos;
			}
			// Deleting the temp file marks the image as complete for getBitmap.
			if (endPos == startPos) {
				// 删除临时文件
				tmpFile.delete();
			}
			inputStream.close();
			// 没有下载完时不返回文件, 留待续传
			return endPos == startPos ? file.getAbsolutePath() : null;
		} catch (Exception e) {
			// On any exception null is returned and the temp file stays in place, so a later call
			// resumes from its offset.
			e.printStackTrace();
			Log.i(tag,
					"下载图片失败==" + e.getMessage()
							+ "==" + e.getClass());
		}
		return null;
	}

	/**
	 * 从url中获得保存文件名
	 * 
	 * @param url
	 * @return
	 */
	private static String getSavePathFromUrl(String url) {
		String path = "";
		// split drops trailing empty strings, so "a/b/" gives "b"; text with no slash is returned
		// whole.
		String[] urls = url.split("/");
		if (urls != null) {
			if (urls.length > 0) {
				path = urls[urls.length - 1];
			}
		}
		return path;
	}

	/**
	 * 获得图片的大小
	 * 
	 * @param urlPath
	 * @return
	 */
	public static long getImageLength(String urlPath) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			// A full GET is sent just to read Content-Length; getContentLength returns -1 when
			// that header is absent.
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setReadTimeout(6000);
			// Only 200 returns a length; every other outcome reaches the 0 below. The connection
			// is always disconnected, so downloadImage opens a second one.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getContentLength();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return 0;
	}

	// 传给图片加载任务的Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	/**
	 * 清理缓存中所有数据
	 */
	public void clearCache() {
		if (lruCache != null) {
			lruCache.evictAll();
		}
	}

	/**
	 * 清除缓存和view
	 */
	public void clearCacheAndMap() {
		// lruCache is set in the static block, so in practice both the view map and the cache are
		// cleared.
		if (lruCache != null) {
			imageMap.clear();
			lruCache.evictAll();
		}
	}

	/**
	 * 图片可以重用
	 * 
	 * @param imageLoadModel
	 * @return
	 */
	public static boolean isImageReUsed(ImageLoadModel imageLoadModel) {
		boolean isReuse = false;
		// A null view gives false, so the task is not treated as stale.
		if (imageMap != null && imageLoadModel.getImageView() != null) {
			String tag = imageMap.get(imageLoadModel.getImageView());
			// Uses reference comparison, not equals. It matches only when the model holds the same
			// String object that was mapped for the view, which loadImage ensures by passing one
			// url reference to both. A missing entry (view removed or map cleared) also counts as
			// reused.
			if (tag == null || tag != imageLoadModel.getUrl()) {
				// 说明这个Imageview已经重用了
				isReuse = true;
				Log.i("image", "tag is==" + tag);
				Log.i("image",
						"image string==" + imageLoadModel.getImageView()
								.toString());
				Log.i("main", "拦截===" + imageLoadModel.getUrl());
			}
		}
		return isReuse;
	}

	/**
	 * 移除map中的View
	 * 
	 * @param imageView
	 */
	public static void removeCacheView(ImageView imageView) {
		if (imageMap != null) {
			// A weakly held view that has already been collected is no longer in the map, so
			// nothing is removed.
			if (imageMap.containsKey(imageView)) {
				imageMap.remove(imageView);
			}
		}
	}

	/**
	 * 根据缓存的key移除缓存中Bitmap对象
	 * 
	 * @param key
	 */
	public static void removeCacheBitmap(String key) {
		Bitmap bitmap = lruCache.get(key);
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
			}
		}
		// The bitmap is only dropped from the cache, not recycled, so views still showing it stay
		// valid.
		lruCache.remove(key);
	}

	/**
	 * 获得当前剩余的内存
	 * 
	 * @return
	 */
	public static long getMemory() {
		// The three megabyte values feed only the log line.
		double max_m = Runtime.getRuntime().maxMemory() / 1024.0 / 1024;
		double total_m = Runtime.getRuntime().totalMemory() / 1024.0 / 1024;
		double free_m = Runtime.getRuntime().freeMemory() / 1024.0 / 1024;
		long max = Runtime.getRuntime().maxMemory();
		long total = Runtime.getRuntime().totalMemory();
		long free = Runtime.getRuntime().freeMemory();
		Log.i("memory", "max==" + max_m + "==total==" + total_m + "==free=="
				+ free_m);
		// Maximum minus allocated plus free is the heap still obtainable, in bytes, and a quarter
		// of it is returned. With max 256 MB, total 100 MB and free 20 MB that is 176 MB, so 44
		// MB.
		return (max - total + free) / 4;
	}

	/**
	 * 获得图片的旋转角度
	 * 
	 * @param path
	 *            --->图片路径
	 * @return
	 */
	public static int getImageDegree(String path) {
		int degree = 0;
		try {
			// A read error gives 0. Flip and transpose orientations also fall to the default and
			// give 0.
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("ImageUtils", "get image degree error=="+e.getMessage()+"=="+e.getClass());
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * @param bitmap
	 * @param degree
	 */

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {

		Matrix matrix = new Matrix();
		// Filtering is on, so non-right angles are smoothed. A null bitmap is returned as null.
		matrix.postRotate(degree);
		if (bitmap != null) {

			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	/**
	 * 按指定宽高和文件大小压缩图片文件并保存
	 * 
	 * @param filePath
	 *            --->原图片路径
	 * @param saveFile
	 *            --->保存的位置
	 * @param maxSize
	 *            --->文件大小上限
	 * @param outWidth
	 * @param outHeight
	 * @return
	 */
	public static synchronized boolean compressImageFile(String filePath,
			String saveFile, int maxSize, int outWidth, int outHeight) {
		Bitmap bitmap = null;
		File inputFile = new File(filePath);
		Options options = new Options();
		if (inputFile.exists()) {
			Log.i(tag,
					"compressImageFile file size=="
							+ FileUtils.getFileSize(filePath));
			try {
				options.inJustDecodeBounds = true;
				FileInputStream inputStream = new FileInputStream(
						inputFile);
				// A bounds-only read through a stream; the passed Rect only receives padding.
				BitmapFactory.decodeStream(inputStream, new Rect(), options);
				inputStream.close();
				options.inSampleSize = ImageUtils.calculateInSampleSize(
						options, outWidth, outHeight);
				int bitmapSize = getBitmapMemorySize(options);
				// The budget here is the full getMemory share, not SINGLE_BITMAP_MAX_SIZE.
				long maxSize_ = ImageUtils.getMemory();
				if (bitmapSize > maxSize_) {
					// 压缩图片
					options = ImageUtils.compressBitmap(maxSize_, options,
							filePath);
				}
				// clean=true forces a fresh decode of the file rather than reusing an earlier
				// cached bitmap for the same path.
				bitmap = ImageUtils.putBitmapToCache(filePath, options,
						true);

			} catch (IOException e) {
				e.printStackTrace();
				Log.i(tag, "compressImageFile error==" + e.getMessage() + "=="
						+ e.getClass());
			}
		}
		// If the input file is missing or decoding failed, bitmap is null and the result is false.
		return compressBitmapToFile(bitmap, saveFile, maxSize);
	}

	/**
	 * 将bitmap对象保存到文件中
	 * 
	 * @param bitmap
	 *            --->图片Bitmap对象
	 * @param saveFile
	 *            --->保存的位置
	 * @param maxSize
	 * @return
	 */
	public static boolean compressBitmapToFile(Bitmap bitmap, String saveFile,
			int maxSize) {
		boolean isOK = false;
		if (bitmap != null) {
			File outputFile = new File(saveFile);
			FileOutputStream outputStream;
			try {
				outputStream = new FileOutputStream(outputFile);
				// 将图片bitmap保存到文件
				bitmap.compress(CompressFormat.JPEG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
				// 判断图片压缩后是否小于规定的值
				long fileSize = FileUtils.getFileSize(saveFile);
				// Only one retry at quality 80 is made, and true is returned whatever the final
				// size, so the file can still exceed maxSize.
				if (fileSize > maxSize) {
					// 若是大于需要将图片质量压缩80
					outputStream = new FileOutputStream(outputFile);
					bitmap.compress(CompressFormat.JPEG, 80, outputStream);
					outputStream.flush();
					outputStream.close();
				}
				isOK = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return isOK;
	}

	/**
	 * 获得圆角图片
	 * 
	 * @param bitmap
	 *            --->位图对象
	 * @param childSizeBitmap
	 *            --->圆角大小
	 * @return
	 */
	public static Bitmap getRoundCornerBitmap(Bitmap bitmap,
			int childSizeBitmap) {

		// A timestamp key gives each result its own cache entry; two calls within the same
		// millisecond share one key.
		return getRoundCornerBitmap("" + System.currentTimeMillis(), bitmap,
				childSizeBitmap, 0, 0, 0);
	}

	/**
	 * 获得圆角的图片
	 * 
	 * @param key
	 * @param bitmap
	 * @param cornerSize
	 * @param aspectX
	 * @param aspectY
	 * @param deriction
	 *            --->0从中间切，1从右边切，-1从左边切
	 * @return
	 */
	public static synchronized Bitmap getRoundCornerBitmap(String key,
			Bitmap bitmap, int cornerSize, int aspectX, int aspectY,
			int deriction) {

		Rect dstRect = null;
		Rect srcRect = null;
		Paint paint = new Paint();
		RectF rectF = null;
		Bitmap output = null;
		// A zero aspect value keeps the full bitmap, rounding only its corners.
		if (aspectX == 0 || aspectY == 0) {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			putBitmapToCacheSimple(key, output);
			dstRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			srcRect = dstRect;
			rectF = new RectF(dstRect);
		} else {
			// 计算宽度的比例
			float currentWidthRadio = (float) bitmap.getWidth() / aspectX;
			float currentHeightRadio = (float) bitmap.getHeight() / aspectY;
			Log.i("test", "width==" + currentWidthRadio + "==height=="
					+ currentHeightRadio);
			// 对应的截取方式
			// 从centerCrop到bitmap截取

			if (currentWidthRadio >= currentHeightRadio) {
				// 返回的图像的高度是宽度的height，截取的图像从原来一个图像的中间截取
				output = Bitmap.createBitmap((int) (aspectX
						* currentHeightRadio), (int) (aspectY
						* currentHeightRadio), Bitmap.Config.ARGB_8888);
				putBitmapToCacheSimple(key, output);
				rectF = new RectF(0, 0, aspectX * currentHeightRadio, aspectY
						* currentHeightRadio);
				switch (deriction) {
				case 0:
					srcRect = new Rect(
							(bitmap.getWidth() - (int) (aspectX * currentHeightRadio)) / 2,
							0,
							(bitmap.getWidth() + (int) (aspectX * currentHeightRadio)) / 2,
							bitmap.getHeight());
					break;
				case 1:
					srcRect = new Rect(bitmap.getWidth()
							- (int) (aspectX * currentHeightRadio), 0,
							bitmap.getWidth(), bitmap.getHeight());
					break;
				case -1:
					srcRect = new Rect(0, 0, (int) (aspectX
							* currentHeightRadio), bitmap.getHeight());
					break;
				default:
					srcRect = new Rect(
							(bitmap.getWidth() - (int) (aspectX * currentHeightRadio)) / 2,
							0,
							(bitmap.getWidth() + (int) (aspectX * currentHeightRadio)) / 2,
							bitmap.getHeight());
					break;
				}

			} else {
				// 返回的图像的宽度是高度的width，截取的图像从原来一个图像的中间截取
				output = Bitmap
						.createBitmap((int) (aspectX * currentWidthRadio),
								(int) (aspectY * currentWidthRadio),
								Bitmap.Config.ARGB_8888);
				putBitmapToCacheSimple(key, output);
				rectF = new RectF(0, 0, aspectX * currentWidthRadio, aspectY
						* currentWidthRadio);
				switch (deriction) {
				case -1:
					srcRect = new Rect(0, 0, bitmap.getWidth(),
							(int) (aspectY * currentWidthRadio));
					break;
				case 0:
					srcRect = new Rect(0, (bitmap.getHeight() - (int) (aspectY
							* currentWidthRadio)) / 2, bitmap.getWidth(),
							(bitmap.getHeight() + (int) (aspectY * currentWidthRadio)) / 2);
					break;
				case 1:
					srcRect = new Rect(0, bitmap.getHeight()
							- (int) (aspectY * currentWidthRadio),
							bitmap.getWidth(), bitmap.getHeight());
					break;
				default:
					srcRect = new Rect(0, (bitmap.getHeight() - (int) (aspectY
							* currentWidthRadio)) / 2, bitmap.getWidth(),
							(bitmap.getHeight() + (int) (aspectY * currentWidthRadio)) / 2);
					break;
				}

			}
		}
		Canvas canvas = new Canvas(output);
		paint.setAntiAlias(true);
		// The output starts fully transparent. The rounded rectangle is drawn first, then SRC_IN
		// keeps bitmap pixels only where that shape is opaque, so the corners stay transparent.
		// This needs the ARGB_8888 output created above.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		// 绘制图像形状
		canvas.drawRoundRect(rectF, cornerSize, cornerSize, paint);
		// 设置图像的混合模式
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRect, rectF, paint);
		return output;
	}

	/**
	 * 获得镜像图片
	 * 
	 * @param bitmap
	 *            --->图片的Bitmap对象
	 * @param mirrorPercent
	 *            --->倒影间隔
	 * @return
	 */
	public static synchronized Bitmap getMirrorBitmap(Bitmap bitmap,
			int mirrorPercent) {
		// The value is used as a pixel gap between the image and its reflection.
		int pixelGap = mirrorPercent;
		int currentWidth = bitmap.getWidth();
		int currentHeight = bitmap.getHeight();
		// 创建一个将图片上下翻转的Matrix对象
		Matrix preMatrix = new Matrix();
		// Scaling y by -1 flips vertically, so the lower half is mirrored upside down.
		preMatrix.preScale(1, -1);
		// 从中间开始截图，将截图变成镜像
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0,
				currentHeight / 2, currentWidth, currentHeight / 2, preMatrix,
				false);
		// Fixed keys mean each call replaces the previous call's cached entries.
		putBitmapToCacheSimple("test1", reflectionImage);
		// 定义一个组合后的Bitmap
		Bitmap bitmapImg = null;
		// 获得Bitmap对象占的内存
		Config config = Config.ARGB_8888;
		int currentBitmapMemory = getBitmapMemorySize(currentWidth,
				currentHeight / 2 + currentHeight, config);
		// getMemory returns a quarter of the obtainable heap, so multiplying by 4 compares against
		// all of it.
		long currentAvailableMemory = getMemory() * 4;
		// Lower-cost configs are tried first, 8888 then 4444 then ALPHA_8, before the dimensions
		// are halved. A 1000x800 source needs 1000x1200x4 = 4,800,000 bytes at ARGB_8888.
		while (currentBitmapMemory > currentAvailableMemory) {
			if (config == Config.ARGB_8888) {
				config = Config.ARGB_4444;
			} else if (config == Config.ARGB_4444) {
				config = Config.ALPHA_8;
			} else {
				currentWidth /= 2;
				currentHeight /= 2;
			}
			currentBitmapMemory = getBitmapMemorySize(currentWidth,
					currentHeight / 2 + currentHeight, config);
			currentAvailableMemory = getMemory() * 4;
		}
		// 重新创建图片
		bitmapImg = Bitmap.createBitmap(currentWidth, currentHeight / 2
				+ currentHeight, config);
		putBitmapToCacheSimple("test2", bitmapImg);
		// 创建画布
		Canvas canvas = new Canvas(bitmapImg);
		// 绘制原图
		canvas.drawBitmap(bitmap, 0, 0, null);
		// 绘制一个矩形
		Paint deafalutPaint = new Paint();
		// The default Paint fills the gap with opaque black.
		canvas.drawRect(0, currentHeight, currentWidth, currentHeight
				+ pixelGap, deafalutPaint);
		// 绘制反射图片
		canvas.drawBitmap(reflectionImage, 0, currentHeight + pixelGap, null);
		Paint paint = new Paint();
		// 将图片设置上一个阴影
		LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
				bitmapImg.getHeight() + pixelGap, 0xccffffff, 0x40ffffff,
				TileMode.CLAMP);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		canvas.drawRect(0, currentHeight, currentWidth,
				bitmapImg.getHeight() + pixelGap, paint);
		return bitmapImg;
	}

	/**
	 * 定义一个图片加载完成的监听
	 * 
	 */
	public interface OnLoadFinishListener {

		/**
		 * loadImage passes the listener unchanged into each ImageLoadTask.
		 */
		void onLoadFinishListener(Bitmap bitmap);

	}

}
