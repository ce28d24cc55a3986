/*
 * Creates or edits a shipping address; an address extra switches the screen into edit mode, which
 * prefills the form and shows delete. The region is chosen through three chained list dialogs, and
 * each choice asks AddAddressPresenter for the next level. Picks in progress are held in
 * pickProvince, pickProvinceCode and pickCity until setRegion commits them. saveAddress validates
 * the form and hands it to the presenter. After a save or delete, the result is posted on the bus
 * and returned through setResult before the screen finishes.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.bean.AppVersion;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.CityList;
import cn.melvirio.amusehouse.bean.DistrictList;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.bean.ProviceList;
import cn.melvirio.amusehouse.presenter.AddAddressPresenter;
import cn.melvirio.amusehouse.view.AddAddressView;
import cn.melvirio.amusehouse.view.RegionView;

import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 新建/编辑收货地址
 */
public class AddMyAddressActivity extends BaseActivity<AddAddressPresenter> implements AddAddressView, RegionView,
        View.OnClickListener {

    private EditText et_address_name, et_address_phone, et_address_info;
    private TextView tv_address_region, tv_address_save, tv_address_delete;
    private CheckBox cb_address_default;

    private MyAddressList address;// 编辑的地址，新建时为空
    /**
     * These start empty and setRegion keeps them non-null. An empty province is what saveAddress
     * reports as no region chosen.
     */
    private String province = "", city = "", country = "";
    // 正在选择的省、市
    private String pickProvince, pickProvinceCode, pickCity;

    @Override
    public void initIntent(Intent intent) {
        // Null for a new address. It decides the title, the delete button and the prefill.
        address = (MyAddressList) intent.getSerializableExtra("address");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle(address == null ? "新建地址" : "编辑地址").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_my_address);
    }

    @Override
    public void initView() {
        super.initView();
        et_address_name = (EditText) findViewById(R.id.et_address_name);
        et_address_phone = (EditText) findViewById(R.id.et_address_phone);
        tv_address_region = (TextView) findViewById(R.id.tv_address_region);
        et_address_info = (EditText) findViewById(R.id.et_address_info);
        cb_address_default = (CheckBox) findViewById(R.id.cb_address_default);
        tv_address_save = (TextView) findViewById(R.id.tv_address_save);
        tv_address_delete = (TextView) findViewById(R.id.tv_address_delete);

        tv_address_region.setOnClickListener(this);
        tv_address_save.setOnClickListener(this);
        tv_address_delete.setOnClickListener(this);
        // Delete appears only for an existing address, whose id delAddress needs.
        tv_address_delete.setVisibility(address == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public AddAddressPresenter initPresenter() {
        return new AddAddressPresenter(mActivity);
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        if (address != null) {
            et_address_name.setText(address.shren);
            et_address_phone.setText(address.shdh);
            et_address_info.setText(address.shdz);
            // A defaultFlag of "1" checks the box; any other value, including null, leaves it
            // unchecked.
            cb_address_default.setChecked(TextUtils.equals(address.defaultFlag, "1"));
            setRegion(address.province, address.city, address.country);
        }
    }

    private void setRegion(String province, String city, String country) {
        // Nulls become empty strings so the label never shows "null". For example, ("A", null,
        // null) is shown as "A" followed by two spaces.
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.country = country == null ? "" : country;
        tv_address_region.setText(this.province + " " + this.city + " " + this.country);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_region:// 选择省市区
                hideSoftKeyboard();
                mPresenter.getProviceList();
                break;
            case R.id.tv_address_save:
                saveAddress();
                break;
            case R.id.tv_address_delete:
                new DefaultHintDialog(mActivity).showHintDialog2("确定删除该收货地址？", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // address is non-null here because delete is visible only in edit mode.
                        mPresenter.delAddress(address.id);
                    }
                });
                break;
        }
    }

    private void saveAddress() {
        // Checks run top to bottom and stop at the first failure. Where a field has a hint, the
        // hint is used as the message.
        if (AtyUtils.isTextEmpty(et_address_name)) {
            AtyUtils.showShort(mActivity, et_address_name.getHint(), false);
        } else if (AtyUtils.isTextEmpty(et_address_phone)) {
            AtyUtils.showShort(mActivity, et_address_phone.getHint(), false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_address_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else if (TextUtils.isEmpty(province)) {
            AtyUtils.showShort(mActivity, tv_address_region.getHint(), false);
        } else if (AtyUtils.isTextEmpty(et_address_info)) {
            AtyUtils.showShort(mActivity, et_address_info.getHint(), false);
        } else {
            // A null id makes the presenter create a new address, and the checkbox becomes "1" or
            // "0".
            mPresenter.saveAddress(address == null ? null : address.id, province, city, country,
                    AtyUtils.getText(et_address_name), AtyUtils.getText(et_address_phone),
                    AtyUtils.getText(et_address_info), cb_address_default.isChecked() ? "1" : "0");
        }
    }

    private void showRegionDialog(String title, String[] names, DialogInterface.OnClickListener listener) {
        // Tapping an item dismisses the dialog and passes its index to listener. Backing out calls
        // nothing, so the committed region stays as it was.
        new AlertDialog.Builder(mActivity).setTitle(title).setItems(names, listener).show();
    }

    @Override
    public void setProviceList(final List<ProviceList> list) {
        // The labels follow list order, so which indexes straight back into list.
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).area_name;
        }
        showRegionDialog("选择省份", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pickProvince = list.get(which).area_name;
                pickProvinceCode = list.get(which).area_code;
                // The province code is kept because the district request needs it along with the
                // city code.
                mPresenter.getCityList(pickProvinceCode);
            }
        });
    }

    @Override
    public void setCityList(final List<CityList> list) {
        // A province without cities is committed at once, with empty city and district.
        if (list == null || list.size() == 0) {
            setRegion(pickProvince, "", "");
            return;
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).area_name;
        }
        showRegionDialog("选择城市", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pickCity = list.get(which).area_name;
                mPresenter.getDistrictList(pickProvinceCode, list.get(which).area_code);
            }
        });
    }

    @Override
    public void setDistrictList(final List<DistrictList> list) {
        // Likewise, a city without districts commits province and city with an empty district.
        if (list == null || list.size() == 0) {
            setRegion(pickProvince, pickCity, "");
            return;
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).area_name;
        }
        showRegionDialog("选择区县", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only this final pick commits all three levels.
                setRegion(pickProvince, pickCity, list.get(which).area_name);
            }
        });
    }

    @Override
    public void addAddressSuccess(String address_id, String province, String city, String district,
                                  String consignee, String phone, String user_address) {
        // Builds the saved address from the values that were sent, not from the form. The default
        // flag, though, is read from the checkbox at this moment.
        MyAddressList data = new MyAddressList();
        data.id = address_id;
        data.province = province;
        data.city = city;
        data.country = district;
        data.shren = consignee;
        data.shdh = phone;
        data.shdz = user_address;
        data.defaultFlag = cb_address_default.isChecked() ? "1" : "0";
        data.edit_type = 2;// 下单页直接使用修改后的地址
        // The address goes both to bus subscribers and, as a result extra, to the screen that
        // started this one.
        BusProvider.getInstance().post(data);
        setResult(RESULT_OK, new Intent().putExtra("address", data));
        finish();
    }

    @Override
    public void delAddressSuccess() {
        address.edit_type = 1;// 下单页重新获取地址
        BusProvider.getInstance().post(address);
        // The result Intent has no extra, so the caller learns of a change but receives no
        // address.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void setVersion(AppVersion version) {
    }

    @Override
    public void setRegionList(List<CityList> list) {
    }
}
