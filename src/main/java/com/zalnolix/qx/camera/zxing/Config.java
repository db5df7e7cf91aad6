/*
 * Mutable static camera state: the current orientation and the active camera id, shared app-wide.
 */
package com.zalnolix.qx.camera.zxing;

public class Config {
    /**
     * 当前方向
     */
    public static int orientation = 0;
    /**
     * 当前摄像头
     * 后置为0，前置为1。
     */
    public static int cameraId = 0;
}
