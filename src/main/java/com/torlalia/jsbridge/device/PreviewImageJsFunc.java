/*
 * Opens a full-screen image viewer for "device.previewImages". The params are parsed into
 * ImageParamsBean, and each URL is wrapped as an ImageInfo. The ImagePreview singleton is then set
 * up and started on the bridge activity. No result is sent back to the page.
 */
package com.torlalia.jsbridge.device;

import android.view.View;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.R;
import com.torlalia.jsbridge.utils.JsonUils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片
 */
public class PreviewImageJsFunc extends BaseNativeJsFunc {
    
    /**
     * Keeps the params from the latest process call.
     */
    private ImageParamsBean jsBean;

    @Override
    public void process(String jsParams) {
        // The loop below needs a non-null bean with a non-null picUrlArray.
        jsBean = JsonUils.parseStringToGson(jsParams, ImageParamsBean.class);
        switch (getAction()) {
            case "device.previewImages":
                List<ImageInfo> originList = new ArrayList<>();
                // Each URL serves as both thumbnail and original, so AlwaysThumb loads that same
                // address. For example, ["a","b"] gives two entries.
                for (String imageData : jsBean.getPicUrlArray()) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(imageData);
                    imageInfo.setOriginUrl(imageData);
                    originList.add(imageInfo);
                }
                // Chained setters configure the shared instance, and start() must come last.
                ImagePreview.getInstance()
                        // 上下文，必须是 activity
                        .setContext(getJsBridge().getmActivity())
                        // 设置从第几张开始看（索引从 0 开始）
                        .setIndex(0)
                        // 设置加载策略
                        .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysThumb)
                        // 需要显示的图片列表
                        .setImageInfoList(originList)
                        // 设置是否开启拖拽关闭效果
                        .setEnableDragClose(true)
                        // 设置是否显示下载按钮
                        .setShowDownButton(false)
                        // 自定义进度条样式布局
                        .setProgressLayoutId(R.layout.toast_black_layout, new OnOriginProgressListener() {
                            @Override
                            public void progress(View parentView, int progress) {
                            }

                            @Override
                            public void finish(View loadFinishView) {
                            }
                        })
                        .setShowErrorToast(false)
                        .setShowIndicator(false)
                        // 开始预览
                        .start();

                break;
        }

    }

    /**
     * 预览图片参数
     */
    public static class ImageParamsBean implements Serializable {

        /**
         * 当前索引
         */
        private String currentIndex;

        /**
         * 图片地址列表
         */
        private ArrayList<String> picUrlArray;

        public String getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(String currentIndex) {
            this.currentIndex = currentIndex;
        }

        /**
         * Returns the stored list itself, which is null when the JSON had no picUrlArray.
         */
        public ArrayList<String> getPicUrlArray() {
            return picUrlArray;
        }

        public void setPicUrlArray(ArrayList<String> picUrlArray) {
            this.picUrlArray = picUrlArray;
        }


    }
}
