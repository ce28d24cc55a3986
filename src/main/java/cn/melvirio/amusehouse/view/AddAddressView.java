/*
 * Callbacks a screen implements to learn that an address was saved, with all its stored fields, or
 * that it was deleted.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;

// 新增/编辑收获地址
public interface AddAddressView extends IBaseView {

    void addAddressSuccess(String address_id, String province, String city, String district,
                           String consignee, String phone, String user_address);

    void delAddressSuccess();
}
