/*
 * Lets a presenter of type T be given to its view after both objects exist.
 */
package cn.lansatec.libproject.base;

public interface CwBaseView<T> {
    void setPresenter(T presenter);
}
