/*
 * Presenter base: onAttach binds a view; onDetach is an optional hook.
 */
package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.view.IBaseView;

public abstract class BasePresenter {

    public abstract void onAttach(IBaseView view);

    public void onDetach() {
    }
}
