package com.torlalia.jsbridge.utils;

import com.torlalia.jsbridge.device.CameraJsFunc;

/**
 * 当前拍照/选图的水印设置
 */
public class WatermarkManager {
    private static final WatermarkManager INSTANCE = new WatermarkManager();
    private CameraJsFunc.WaterMarker paramsBean;

    public static WatermarkManager getInstance() {
        return INSTANCE;
    }

    public void setParamsBean(CameraJsFunc.WaterMarker paramsBean) {
        this.paramsBean = paramsBean;
    }

    public CameraJsFunc.WaterMarker getParamsBean() {
        return paramsBean;
    }
}
