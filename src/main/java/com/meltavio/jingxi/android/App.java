package com.meltavio.jingxi.android;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.picasso.Picasso;
import com.meltavio.jingxi.android.entity.my.GoodsUser;
import com.meltavio.jingxi.android.entity.my.ResultBean;
import com.meltavio.jingxi.android.entity.my.User;

import java.io.File;

public class App extends Application {
	private static Context mContext;
	private static App instance;
	/**
	 * 图片缓存工具——universalimageloader
	 */
	public static DisplayImageOptions options;

	private static Picasso mPicasso;

	public static App getInstance() {
		return instance;
	}

	public static Picasso getPicasso() {
		if (mPicasso == null) {
			mPicasso = Picasso.with(mContext);
		}
		return mPicasso;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		initializeUser();
		instance = this;
		setImageLoaderConfiguration();
		setDisplayImageOptions();
	}

	private void initializeUser() {

		userEntry = new User();
		userEntry.init(mContext);

		goodsEntry = new GoodsUser();
		goodsEntry.init(mContext);

	}

	private static User userEntry = null;

	public static User getCurrentUser() {
		return userEntry;
	}

	public static void clearUser() {
		userEntry.clear(mContext);
	}

	public static void setUser(User u) {

		userEntry = u;
	}

	private static GoodsUser goodsEntry = null;
	private static ResultBean resultBeanEntry;

	public static GoodsUser getGoodsUser() {
		return goodsEntry;
	}

	public static void clearGoodsUser() {
		goodsEntry.clear(mContext);
	}

	public static void setGoodsUser(GoodsUser u) {

		goodsEntry = u;
	}

	/**
	 * 图片缓存设置
	 */
	private void setImageLoaderConfiguration() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "imageloader/Cache");

		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())

				.memoryCacheExtraOptions(480, 800)
				// 即保存的每个缓存文件的最大长宽
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).discCacheFileNameGenerator(
						new Md5FileNameGenerator())
				// 缓存的文件名命名Md5FileNameGenerator()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100) // 缓存的文件数量
				.discCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext(), 5 * 1000,
								30 * 1000)) // connectTimeout (5 s), readTimeout
											// (30 s)超时时间
				.writeDebugLogs()
				.build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(config);
	}

	// 图像显示常量和配置
	private void setDisplayImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.phone_black)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.phone_black)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.phone_black)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)

				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.delayBeforeLoading(2000)// 加载图片前的延迟
				.resetViewBeforeLoading(true)// 设置在imageview重新加载时重置的控制器
				.displayer(new RoundedBitmapDisplayer(20))// 设置为圆角，弧度为多少
				.displayer(new FadeInBitmapDisplayer(100))// 设置为渐入的动画时间
				.build();// 构建完成
	}

}
