/*
 * Shows the app version together with the customer-service phone, QQ and hours. initView binds the
 * labels, and initData fills them: the version comes from the installed package, and the contact
 * lines come from the static Constant.aboutUsData without a request from this screen.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.AboutUsData;
import cn.melvirio.amusehouse.constant.Constant;
import cn.melvirio.amusehouse.view.AboutUsView;

/**
 * 关于我们（系统配置中的客服信息）
 */
public class AboutUsActivity extends BaseActivity implements AboutUsView {

    private TextView tv_version_name, tv_service_phone, tv_service_qq, tv_service_time;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("关于我们").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_about_us);
    }

    @Override
    public void initView() {
        super.initView();
        tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
        tv_service_qq = (TextView) findViewById(R.id.tv_service_qq);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
    }

    @Override
    public void initData() {
        tv_version_name.setText("游乐屋 V" + AtyUtils.getVersionName(mActivity));
        // Going through setAboutUsData means a missing config is handled in one place.
        setAboutUsData(Constant.aboutUsData);
    }

    @Override
    public void setAboutUsData(AboutUsData data) {
        // Only the first DataBean is used. A null config or empty list leaves all three labels
        // with their layout text.
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            tv_service_phone.setText("客服电话：" + data.getData().get(0).getPhone());
            tv_service_qq.setText("客服QQ：" + data.getData().get(0).getQq());
            tv_service_time.setText("服务时间：" + data.getData().get(0).getServiceTime());
        }
    }
}
