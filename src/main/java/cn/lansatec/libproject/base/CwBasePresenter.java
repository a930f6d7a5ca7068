/*
 * Pairs algorithm setup with teardown: initSdk returns a status code, and releaseSdk frees what
 * setup acquired.
 */
package cn.lansatec.libproject.base;

public interface CwBasePresenter {
    /**
     * 初始化算法，0为成功
     */
    int initSdk();

    void releaseSdk();
}
