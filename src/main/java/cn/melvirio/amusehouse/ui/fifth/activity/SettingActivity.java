/*
 * Settings screen that lists account and app actions, where each row either opens another screen
 * or runs an action in place. The presenter is asked for the server's version info, and setVersion
 * stores it and shows the "new" marker when the server's version code is higher than the installed
 * one. The upgrade row reads that marker and the stored info to offer a download. Clearing the
 * cache checks the formatted size text before and after clearing. Logout clears stored data,
 * announces the logout on the event bus, waits two seconds under a loading view and then closes
 * with RESULT_OK.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.bean.AppVersion;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.dialog.UpgradeDialog;
import cn.melvirio.amusehouse.event.GoodsCarListEvent;
import cn.melvirio.amusehouse.event.LoginEvent;
import cn.melvirio.amusehouse.jpush.JPushUtils;
import cn.melvirio.amusehouse.presenter.SettingPresenter;
import cn.melvirio.amusehouse.ui.WebViewActivity;
import cn.melvirio.amusehouse.view.SettingView;

import zm.bus.event.BusProvider;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingView, View.OnClickListener {

    // 修改密码，帮助中心，用户协议，意见反馈，关于我们，清除缓存，是否有新版本，当前版本的版本号，版本更新，退出登录
    private TextView tv_update_pwd, tv_help_center, tv_user_agreement, tv_feed_back, tv_about_us, tv_clear_cache, tv_new, tv_version_name, tv_upgrade, tv_logout;
    /**
     * Latest version info handed over by the presenter; null until setVersion runs, and it stays
     * null if the presenter passes null.
     */
    private AppVersion appversion;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("设置").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        super.initView();

        // Every view looked up here is used later, so each id must exist in activity_setting or
        // the listener calls below will throw.
        tv_update_pwd = (TextView) findViewById(R.id.tv_update_pwd);
        tv_help_center = (TextView) findViewById(R.id.tv_help_center);
        tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
        tv_feed_back = (TextView) findViewById(R.id.tv_feed_back);
        tv_about_us = (TextView) findViewById(R.id.tv_about_us);
        tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
        tv_new = (TextView) findViewById(R.id.tv_new);
        tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        tv_upgrade = (TextView) findViewById(R.id.tv_upgrade);
        tv_logout = (TextView) findViewById(R.id.tv_logout);

        // tv_new and tv_version_name get no listener because they only display state.
        tv_update_pwd.setOnClickListener(this);
        tv_help_center.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_feed_back.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);
        tv_clear_cache.setOnClickListener(this);
        tv_upgrade.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
    }

    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaches this activity as the view so presenter results come back through setVersion.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Results come back through setVersion; what the null argument means is decided by the
        // presenter.
        mPresenter.getVersion(null);

        // Reading the cache size may throw; on failure the label keeps its layout text and the
        // rest of initData still runs.
        try {
            tv_clear_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A version name of 1.2.0, for example, shows as "V1.2.0".
        tv_version_name.setText("V" + AtyUtils.getVersionName(mActivity));
    }

    @Override
    public void setVersion(AppVersion appversion) {
        // The info is stored even when it is null, so a null reply replaces earlier info.
        this.appversion = appversion;
        if (appversion != null) {
            int androidVersion = appversion.AndroidVersion;
            // 判断是否有新版本
            if (androidVersion > AtyUtils.getVersionCode(mActivity)) {
                tv_new.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable row id maps to one case; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.tv_update_pwd://修改密码
                startActivity(new Intent(mActivity, UpdatePwdActivity.class));
                break;
            case R.id.tv_help_center://帮助中心
                startActivity(new Intent(mActivity, HelpCenterActivity.class));
                break;
            case R.id.tv_user_agreement://用户协议
                // The extra "type" = 1 selects what WebViewActivity shows; its meaning is defined
                // by that activity.
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_feed_back://意见反馈
                startActivity(new Intent(mActivity, FeedBackActivity.class));
                break;
            case R.id.tv_about_us://关于我们
                startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;
            case R.id.tv_clear_cache://清除缓存
                try {
                    // An empty cache is detected by matching the formatted size text against
                    // "0.0Byte", so this depends on the exact format AtyUtils produces.
                    if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {
                        AtyUtils.showShort(mActivity, "已清除全部缓存!", true);
                    } else {
                        AtyUtils.clearAllCache(mActivity);
                        // The cache is measured again after clearing; the label and the image
                        // toast update only when the size now reads empty, and otherwise nothing
                        // is shown.
                        if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {
                            tv_clear_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
                            Toast toast = Toast.makeText(mActivity, "清除成功啦！", Toast.LENGTH_SHORT);
                            // The toast is centred and shows an image view in place of its text.
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            ImageView imageView = new ImageView(mActivity);
                            imageView.setImageResource(R.drawable.delete_cache);
                            toast.setView(imageView);
                            toast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_upgrade://版本更新
                // The marker acts as an "update available" flag. setVersion only makes it visible
                // when appversion is non-null and newer, so this branch reads a stored appversion.
                if (tv_new.getVisibility() == View.VISIBLE) {
                    int ver = appversion.AndroidVersion;
                    if (ver > AtyUtils.getVersionCode(mActivity)) {
                        UpgradeDialog upgradeDialog = new UpgradeDialog(mActivity, new OnCallbackListener() {
                            @Override
                            public void onCallback(int index, Object... obj) {
                                // Only callback index 1 opens the download path in the browser;
                                // any other index does nothing here.
                                if (index == 1) {
                                    AtyUtils.openBrowser(mActivity, appversion.AndroidFilePath);
                                }
                            }
                        });
                        upgradeDialog.showUpgradeDialog(appversion.AndroidTitle, appversion.AndroidContents, appversion.AndroidFilePath);
                    }
                } else {
                    AtyUtils.showShort(mActivity, "已经是最新版！", false);
                }
                break;
            case R.id.tv_logout://退出登录
                new DefaultHintDialog(mActivity).showHintDialog2("确定退出游乐屋APP？", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // Stored data is cleared before LoginEvent(2) is posted, so subscribers
                        // that react to the event already see the logged-out state.
                        SpUtils.clearData(mActivity);
                        BusProvider.getInstance().post(new LoginEvent(2));
                        showLoading("正在退出...");
                        // Posting through the view runs the runnable on the UI thread after 2000
                        // ms, with the loading view showing until then.
                        tv_logout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                AtyUtils.showShort(mActivity, "退出成功", false);
                                // RESULT_OK with an empty intent tells the caller that logout
                                // happened.
                                setResult(Activity.RESULT_OK, new Intent());
                                // Sets the push alias to an empty string after logout.
                                JPushUtils.getInstance().setAlias("");
                                BusProvider.getInstance().post(new GoodsCarListEvent(5));//退出重新显示购物车中商品
                                finish();
                            }
                        }, 2000);
                    }
                });
                break;
        }

    }
}
