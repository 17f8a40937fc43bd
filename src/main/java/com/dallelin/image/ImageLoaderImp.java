/*
 * Builds Universal Image Loader settings: a global configuration with LIFO task order, a 1080x1920
 * cap on images kept in memory, and an optional disk cache, default display options and custom
 * downloader. It also offers two display-option presets that differ only in their displayer.
 * getConfiguration reuses getImageOptions when a default image resource is given.
 */
package com.dallelin.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dallelin.utils.FileUtils;
import com.dallelin.utils.StringUtil;

import java.io.File;

public class ImageLoaderImp {


    /**
     * 获取ImageLoaderConfiguration.
     *
     * @param imageDir       自定义图片存储位置
     * @param defaultImage   自定义默认显示图片
     * @param memoryCacheNum 自定义内存缓存大小
     */
    public static ImageLoaderConfiguration getConfiguration(Context context, String imageDir, int defaultImage, int memoryCacheNum) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext());
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.memoryCacheExtraOptions(1080, 1920);
        // With an empty imageDir no disk cache is set, and the library default is kept.
        if (StringUtil.isNotEmpty(imageDir)) {
            builder.diskCache(new UnlimitedDiskCache(new File(FileUtils.getImageDir(imageDir))));
        }
        // A value of 0 or less means no placeholder; otherwise the plain preset becomes the
        // default for display calls that pass no options of their own.
        if (defaultImage > 0) {
            DisplayImageOptions options = getImageOptions(context, defaultImage);
            builder.defaultDisplayImageOptions(options);
        }
        // memoryCacheNum also gates the downloader: only a positive value installs
        // AppImageDownLoader and sets the memory cache size in bytes, and otherwise both stay at
        // library defaults.
        if (memoryCacheNum > 0) {
            builder.imageDownloader(new AppImageDownLoader(context.getApplicationContext())).memoryCacheSize(memoryCacheNum);
        }
        return builder.build();
    }
    /**
     * 普通配置
     */
    public static DisplayImageOptions getImageOptions(Context context, int defaultImage) {
        // Shows defaultImage while loading, caches in memory and on disk, downsamples by powers of
        // two and decodes at ARGB_8888, which is 4 bytes per pixel, so a 1080x1920 bitmap takes
        // 1080*1920*4 = 8,294,400 bytes.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .showImageOnLoading(context.getResources().getDrawable(defaultImage))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        return options;
    }
    /**
     * 圆角配置
     */
    public static DisplayImageOptions getRoundsImageOptions(Context context, int defaultImage) {
        // Same settings as getImageOptions except RoundedBitmapDisplayer(2), which draws the
        // bitmap with 2-pixel rounded corners.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .showImageOnLoading(context.getResources().getDrawable(defaultImage))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(2))
                .build();
        return options;
    }


}
