/*
 * Callback that receives one preview frame's raw bytes together with its Size.
 */
package com.renbetix.stewarduser.code;

// 作用说明: 截取一帧预览帧图像数据和宽高数据

public interface PreviewFrameShotListener {

    public void onPreviewFrame(byte[] data, Size imageSize);//回调图像数据和图像尺寸
}
