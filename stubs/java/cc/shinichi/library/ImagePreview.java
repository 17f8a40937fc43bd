/*
 * Shows the images in a full-screen pager dialog loaded with Glide, using the thumbnail URL only
 * for AlwaysThumb and the original URL for every other strategy. A tap on an image closes it. In
 * this stub the drag-close, download-button, progress-layout, error-toast and indicator setters
 * ignore their arguments, whereas the library applies those options.
 */
package cc.shinichi.library;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import android.view.View;
import android.view.ViewGroup;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BigImageViewPager (cc.shinichi.library, not served here): a full-screen dialog with
 * a ViewPager of the images, loaded with Glide (thumbnail or original by the load strategy); a
 * tap closes it.
 */
public class ImagePreview {
    public enum LoadStrategy {Default, AlwaysOrigin, AlwaysThumb, NetworkAuto, Auto}

    private static final ImagePreview INSTANCE = new ImagePreview();
    private Activity activity;
    private int index;
    private LoadStrategy loadStrategy = LoadStrategy.Default;
    private List<ImageInfo> images = new ArrayList<>();

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> images) {
        this.images = images;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        return this;
    }

    public ImagePreview setProgressLayoutId(int layoutId, OnOriginProgressListener listener) {
        return this;
    }

    public ImagePreview setShowErrorToast(boolean show) {
        return this;
    }

    public ImagePreview setShowIndicator(boolean show) {
        return this;
    }

    public void start() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                ImageInfo info = images.get(position);
                String url = loadStrategy == LoadStrategy.AlwaysThumb ? info.getThumbnailUrl() : info.getOriginUrl();
                Glide.with(activity).load(url).into(image);
                image.setOnClickListener(v -> dialog.dismiss());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(index);
        dialog.setContentView(pager);
        dialog.show();
    }
}
