/*
 * Builds a horizontal row on a white background with a title, a pick button, a photo thumbnail and
 * a copy link, inflated from one layout, with a forward label that starts hidden. Callers set the
 * title as HTML with an optional required marker, wire the pick button through setListener, and
 * call showPhoto to resolve a path against a base address, load it through the shared ImageLoader
 * and open a full-size dialog on tap. getFile and getUri give callers a fresh empty file in the
 * app photo folder and its file URI.
 */
package com.dallelin.trade.subview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.AppConfig;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.utils.DateUtil;
import com.dallelin.utils.FileUtils;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;

import java.io.File;

public class SelectPhotoView extends LinearLayout {

    private TextView titleView;
    private ImageView selectView;
    private ImageView photoView;
    private TextView forwardView;
    private TextView copyView;
    private String titleStr;
    private String url;

    public SelectPhotoView(Context context) {
        super(context);
        initView();
    }


    /**
     * Both constructors run initView, so the children exist right after construction.
     */
    public SelectPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 布局初始化
     */
    private void initView() {
        //设置总布局方向
        setOrientation(HORIZONTAL);
        //设置垂直居中
        setGravity(Gravity.CENTER_VERTICAL);
        //设置边距
        int paddingleft = ScreenUtil.dip2px(getContext(), 15);
        int paddingtop = ScreenUtil.dip2px(getContext(), 6);
        // The padding here is 15 dp sideways and 6 dp vertically, applied after the white
        // background.
        setBackground(getResources().getDrawable(R.color.white));
        setPadding(paddingleft, paddingtop, paddingleft, paddingtop);
        // Inflating into this attaches the children, so the lookups below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.t_view_photo_select, this);
        titleView = (TextView) findViewById(R.id.t_view_photo_title_view);
        selectView = (ImageView) findViewById(R.id.t_view_photo_choose_view);
        photoView = (ImageView) findViewById(R.id.t_view_photo_image_view);
        copyView = (TextView) findViewById(R.id.t_view_photo_copy_view);
        forwardView = (TextView) findViewById(R.id.t_view_photo_forward_view);
        // Both labels start hidden; only isCanCopy shows the copy link again.
        copyView.setVisibility(GONE);
        forwardView.setVisibility(GONE);
    }

    /**
     * 设置状态（当前不做处理）
     *
     * @param statusStr
     */

    public void setStatus(String statusStr) {
    }



    /*** 设置标题（是否必填）
     *
     * @param title
     * @param isShouMust
     */
    public void setTitle(String title, boolean isShouMust) {
        // The title goes into the markup unescaped, so tags inside it are rendered.
        titleView.setText(Html.fromHtml(getString(title, isShouMust)));
    }

    /**
     * Returns an optional red marker span followed by the title in its own colored span.
     */
    private String getString(String title, boolean isShouMust) {
        StringBuffer stringBuffer = new StringBuffer();
        if (isShouMust) {
            stringBuffer.append("<font color=\"red\"> * </font>");
        }
        stringBuffer.append("<font color=\"#5c5c5c\">")
                .append(title).append("</font>");
        return stringBuffer.toString();
    }

    /**
     * Adds titleStr in parentheses as a third colored span: "ID" with "front" renders as "ID
     * (front)".
     */
    public void updataTitle(String title, boolean isShouMust, String titleStr) {
        StringBuffer stringBuffer = new StringBuffer();
        if (isShouMust) {
            stringBuffer.append("<font color=\"red\"> * </font>");
        }
        stringBuffer.append("<font color=\"#5c5c5c\">").append(title)
                .append("</font>")
                .append("<font color=\"#3285ff\">  (").append(titleStr).append(")</font>");
        titleView.setText(Html.fromHtml(stringBuffer.toString()));
    }

    /**
     * Only the pick button gets this listener; the thumbnail's own click handler comes from
     * showPhoto.
     */
    public void setListener(View.OnClickListener listener) {
        selectView.setOnClickListener(listener);
    }

    /**
     * 设置是否可复制
     *
     * @param canCopy
     * @param url
     */
    public void isCanCopy(boolean canCopy, final String url) {
        // The handler is attached even when canCopy is false, and each call replaces the earlier
        // one with its captured url.
        copyView.setVisibility(canCopy ? VISIBLE : GONE);
        copyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(url);
                ToastUtils.showS(getContext(), "复制成功");
            }
        });

    }

    /**
     * 显示图片
     *
     * @param url 图片地址
     */
    public void showPhoto(final String url) {
        // When StringUtil.isNotEmpty rejects url, the thumbnail is hidden and nothing is loaded.
        if (StringUtil.isNotEmpty(url)) {
            photoView.setVisibility(VISIBLE);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(false)
                    .delayBeforeLoading(0)
                    .showImageOnLoading(R.drawable.t_loading)
                    .showImageOnFail(R.drawable.t_loadingfail)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            String url2 = url;
            // Drops a leading slash so the path can follow a base address directly.
            if (url.startsWith("/")) {
                url2 = url.substring(1);
            }
            // 确定图片来源
            if (!url.contains("http") && !url.contains("file://")) {
                // Relative paths containing "new" get BASEURL and others SERVERADDRS, so
                // "/img/b.png" becomes SERVERADDRS + "img/b.png"; both tests read url, not url2.
                if(url.contains("new")){
                    url2 = NetApiConfig.BASEURL + url2;
                }else {
                    url2 = NetApiConfig.SERVERADDRS + url2;
                }
            }
            Log.e("TAG", "showphoto=" + url);
            ImageLoader.getInstance().displayImage(url2, photoView, options);
            photoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the raw url, not the resolved url2.
                    ShowPhotoDialog showPhotoDialog = new ShowPhotoDialog(getContext());
                    showPhotoDialog.setUrl(url);
                    showPhotoDialog.show();
                }
            });
        } else {
            photoView.setVisibility(GONE);
        }
    }

    public ImageView getSelectView() {
        return selectView;
    }


    /**
     * 创建图片文件
     *
     * @return
     */
    public File getFile() {
        // An empty key leaves the file name as the timestamp plus .png.
        return initFile("");
    }

    /**
     * Creates the photo folder if needed, deletes any file at the timestamped path and creates it
     * empty; on failure the trace is printed and the File is returned anyway.
     */
    private File initFile(String key) {
        FileUtils.createFileDir(AppConfig.getAppPhotoPath(getContext()));
        String uri = AppConfig.getAppPhotoPath(getContext()) + "/"
                + key + DateUtil.getLongTimeForCurrent() + ".png";
        File file = new File(uri);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public Uri getUri(File file) {
        return Uri.parse("file://" + file.getAbsolutePath());
    }


}
