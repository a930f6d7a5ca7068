package com.unionpay.liveness.listener;

/**
 * 脸部采集过程中 的 回调函数
 */
public interface IFaceCollectListener<FaceCollectSuccess,FaceCollectFail,FaceCollectCancel> {

    /**
     * 正常调用 采集页面  采集到图片
     */
   void onSuccess(FaceCollectSuccess data) ;

    /**
     * 调用采集页面  没有采集到图片
     */
    void onFail(FaceCollectFail data) ;

    /**
     *  中途取消人脸识别页面
     */
    void onCancel(FaceCollectCancel data) ;

}
