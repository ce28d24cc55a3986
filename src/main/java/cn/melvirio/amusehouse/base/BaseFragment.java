/*
 * Fragment base that runs a fixed setup order each time the view is created: inflate, bind views,
 * create and attach the presenter, then load data. It registers with the event bus for the
 * fragment's whole life. Loading indicators are passed to the host activity when it implements
 * IBaseView. On destroy it unregisters, detaches the presenter and cancels this fragment's pending
 * requests by their tag.
 */
package cn.melvirio.amusehouse.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.LoginActivity;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

/**
 * Fragment基类
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    protected Activity mActivity;
    protected P mPresenter;
    protected String REQUEST_TAG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Class name plus hashCode tells two instances of the same fragment apart, so cancelling
        // requests by this tag affects only this instance.
        REQUEST_TAG = getClass().getName() + hashCode();
        // Registered in onCreate and unregistered in onDestroy, so bus events still arrive while
        // the view is destroyed, such as on the back stack.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = initFragment(inflater, container, savedInstanceState);
        initView(view);
        // onCreateView runs again when the view is recreated for the same fragment, so the old
        // presenter is detached before a new one replaces it.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        mPresenter = initPresenter();
        onAttachView();
        initData();
        return view;
    }

    public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    /**
     * Returning null means the fragment has no presenter, and onAttachView and onDestroy then skip
     * it.
     */
    public P initPresenter() {
        return null;
    }

    public void onAttachView() {
        if (mPresenter != null) {
            mPresenter.onAttach(this);
        }
    }

    public abstract void initData();

    @Override
    public void showLoading(CharSequence msg) {
        // When the host activity does not implement IBaseView, loading requests are silently
        // ignored.
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).showLoading(msg);
        }
    }

    @Override
    public void dismissLoading() {
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).dismissLoading();
        }
    }

    @Override
    public String getRequestTag() {
        return REQUEST_TAG;
    }

    public boolean isLogin() {
        return API.isLogin();
    }

    public void toLoginActivity() {
        startActivityForResult(new Intent(mActivity, LoginActivity.class), 99);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        // Cancelling by tag stops responses from arriving after the fragment is gone.
        ZmVolley.cancelRequest(REQUEST_TAG);
        super.onDestroy();
    }
}
