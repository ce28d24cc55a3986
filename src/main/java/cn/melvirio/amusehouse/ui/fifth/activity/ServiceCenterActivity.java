/*
 * Shows a customer-service contact screen. The activity builds a titled layout, creates and
 * attaches its presenter, and asks it for service-center data. The phone, QQ and service-time rows
 * are filled from the first entry of the returned list. Once data has arrived, tapping the phone
 * or QQ row opens a confirm dialog whose confirm button dials the number or opens QQ. The data
 * field is shared between the presenter callback and the click handler.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.AboutUsData;
import cn.melvirio.amusehouse.presenter.ServiceCenterPresenter;
import cn.melvirio.amusehouse.view.ServiceCenterView;

/**
 * 客服中心
 */
public class ServiceCenterActivity extends BaseActivity<ServiceCenterPresenter> implements ServiceCenterView, View.OnClickListener {

    private RelativeLayout rl_service_phone;
    private TextView tv_service_phone;
    private RelativeLayout rl_service_qq;
    private TextView tv_service_qq;
    private RelativeLayout rl_service_time;
    private TextView tv_service_time;
    /**
     * The last value passed in by the presenter. onClick reads it, so taps have no effect until a
     * non-null value has arrived.
     */
    private AboutUsData data;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("客服中心")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_service_center);
    }

    @Override
    public void initView() {
        super.initView();
        rl_service_phone = (RelativeLayout) findViewById(R.id.rl_service_phone);
        tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
        rl_service_qq = (RelativeLayout) findViewById(R.id.rl_service_qq);
        tv_service_qq = (TextView) findViewById(R.id.tv_service_qq);
        rl_service_time = (RelativeLayout) findViewById(R.id.rl_service_time);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
    }

    @Override
    public ServiceCenterPresenter initPresenter() {
        return new ServiceCenterPresenter();
    }

    @Override
    public void onAttachView() {
        // Registers this activity as the presenter's view so that results can come back through
        // setServiceCenterData.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Only starts the request; the filled-in rows appear later, when the presenter calls
        // setServiceCenterData.
        mPresenter.getServiceCenterData();
    }

    @Override
    public void setServiceCenterData(AboutUsData data) {
        this.data = data;
        if (data != null) {
            // Only the first list entry is shown, so the list must hold at least one entry.
            tv_service_phone.setText(data.getData().get(0).getPhone());
            tv_service_qq.setText(data.getData().get(0).getQq());
            tv_service_time.setText(data.getData().get(0).getServiceTime());

            // Listeners are attached only after non-null data has arrived. The service-time row
            // never gets one, so it stays display-only.
            rl_service_phone.setOnClickListener(this);
            rl_service_qq.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (data != null) {
            switch (v.getId()) {
                case R.id.rl_service_phone:
                    new DefaultHintDialog(mActivity).showHintDialog2("取消", "拨打", "客服电话",
                            data.getData().get(0).getPhone(), new ConfirmHintDialogListener() {

                                @Override
                                public void clickConfirmButton() {
                                    // The number is read from data when confirm is pressed, so a
                                    // newer setServiceCenterData result would change which number
                                    // is dialed.
                                    AtyUtils.callPhone((AfActivity) mActivity, data.getData().get(0).getPhone());
                                }
                            });
                    break;
                case R.id.rl_service_qq:
                    new DefaultHintDialog(mActivity).showHintDialog2("取消", "联系", "客服QQ",
                            data.getData().get(0).getQq(), new ConfirmHintDialogListener() {

                                @Override
                                public void clickConfirmButton() {
                                    // As with the phone row, the QQ value is read again at confirm
                                    // time.
                                    AtyUtils.openQQ(mActivity, data.getData().get(0).getQq());
                                }
                            });
                    break;
            }
        }
    }
}
