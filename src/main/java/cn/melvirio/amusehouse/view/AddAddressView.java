package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;

// 新增/编辑收获地址
public interface AddAddressView extends IBaseView {

    void addAddressSuccess(String address_id, String province_id, String city_id, String district_id,
                           String consignee, String phone, String user_address);

    void delAddressSuccess();
}
