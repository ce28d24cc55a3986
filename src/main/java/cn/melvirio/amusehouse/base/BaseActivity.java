/*
 * Base for the app's activities, adding a login check and a way to open the login screen on top of
 * AfActivity. The result comes back to the calling activity's onActivityResult.
 */
package cn.melvirio.amusehouse.base;

import android.content.Intent;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.LoginActivity;

/**
 * Activity基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends AfActivity<P> {

    /**
     * 是否已登录
     */
    public boolean isLogin() {
        // Delegates to API.isLogin, so activities and fragments share one login state.
        return API.isLogin();
    }

    /**
     * 跳转登录页面，登录成功后在onActivityResult中以requestCode 99返回
     */
    public void toLoginActivity() {
        startActivityForResult(new Intent(mActivity, LoginActivity.class), 99);
    }
}
