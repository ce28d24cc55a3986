/*
 * Base checkout screen that shows the delivery address and gates order creation on having one.
 * initData loads an address through the presenter, which reports back via setAddress, then calls
 * the subclass's initOrder. Tapping the prompt or contact block opens the add or pick screen, and
 * onActivityResult feeds the outcome back into setAddress. address_id, written only by setAddress,
 * decides whether the confirm tap calls the subclass's addOrder or shows a toast. The payment
 * callbacks are left empty.
 */
package cn.melvirio.amusehouse.ui.fourth.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BasePayActivity;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.presenter.AddOrderPresenter;
import cn.melvirio.amusehouse.ui.fifth.activity.AddMyAddressActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MyAddressListActivity;
import cn.melvirio.amusehouse.view.AddOrderView;

/**
 * Subclasses supply the order-specific parts: initOrder to load order details and addOrder to
 * submit once an address is known.
 */
public abstract class AddOrderActivity<P extends AddOrderPresenter>
        extends BasePayActivity<P> implements AddOrderView, View.OnClickListener {

    protected TextView tv_add_address;
    protected LinearLayout ll_order_contact;
    protected TextView tv_order_contact_name;
    protected TextView tv_order_contact_phone;
    protected TextView tv_order_contact_address;
    protected TextView tv_order_price;
    protected TextView tv_confirm_pay;

    // 确认订单
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("确认订单")
                .create();
    }

    @Override
    public void initView() {
        // The superclass runs first so its views exist before these lookups and click listeners
        // are bound.
        super.initView();
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        ll_order_contact = (LinearLayout) findViewById(R.id.ll_order_contact);
        tv_order_contact_name = (TextView) findViewById(R.id.tv_order_contact_name);
        tv_order_contact_phone = (TextView) findViewById(R.id.tv_order_contact_phone);
        tv_order_contact_address = (TextView) findViewById(R.id.tv_order_contact_address);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_confirm_pay = (TextView) findViewById(R.id.tv_confirm_pay);
        tv_add_address.setOnClickListener(this);
        ll_order_contact.setOnClickListener(this);
        tv_confirm_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_address:
                // Request code 1: after a new address is saved, the address is reloaded from the
                // presenter rather than read from the result.
                startActivityForResult(new Intent(mActivity, AddMyAddressActivity.class), 1);
                break;
            case R.id.ll_order_contact:
                // Request code 2 opens the list in return mode; its result must carry a serialized
                // MyAddressList under "address".
                startActivityForResult(new Intent(mActivity, MyAddressListActivity.class).putExtra("isReturn", true), 2);
                break;
            case R.id.tv_confirm_pay:
                // An empty id means no address has been set, so the order is not submitted.
                if (TextUtils.isEmpty(address_id)) {
                    AtyUtils.showShort(mActivity, "请添加收货地址", false);
                } else {
                    addOrder();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves the current address shown.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    getAddress();
                    break;
                case 2:
                    // If the "address" extra is absent, this passes null and the screen falls back
                    // to the add-address prompt.
                    setAddress((MyAddressList) data.getSerializableExtra("address"));
                    break;
            }
        }
    }

    @Override
    public void initData() {
        getAddress();
        // Runs after the address request starts, so both loads run together.
        initOrder();
    }

    protected void getAddress() {
        // Clears the shown address first, so a stale one is never paid against while the reload
        // runs.
        setAddress(null);
        if (mPresenter != null) {
            mPresenter.getAddress();
        }
    }

    /**
     * Empty means no address selected; setAddress keeps it in step with the visible views.
     */
    protected String address_id = "";

    @Override
    public void setAddress(MyAddressList address) {
        // Always resets to the empty state first, so a null address leaves the add prompt showing
        // and the contact block hidden.
        address_id = "";
        tv_add_address.setVisibility(View.VISIBLE);
        ll_order_contact.setVisibility(View.GONE);
        tv_order_contact_name.setText("收货人：");
        tv_order_contact_phone.setText(null);
        tv_order_contact_address.setText("收货地址：");
        if (address != null) {
            address_id = address.id;
            tv_add_address.setVisibility(View.GONE);
            ll_order_contact.setVisibility(View.VISIBLE);
            tv_order_contact_name.setText(address.shren);
            tv_order_contact_phone.setText(AtyUtils.formatMobile(address.shdh));
            tv_order_contact_address.setText(address.province + address.city + address.country + address.shdz);
        }
    }

    public abstract void initOrder();

    public abstract void addOrder();

    /**
     * Empty defaults so subclasses override only the payment hooks they need.
     */
    @Override
    public void addPayOrder(int payType, String paypwd) {
    }

    @Override
    public void paySuccess() {
    }

    @Override
    public void payFailed() {
    }

    @Override
    public void payFinish() {
    }
}
