/*
 * Binds saved addresses into list rows. For each item, convert sets the visibility of the top
 * divider and the default tag, fills the name, phone and joined address text, and registers two
 * tappable views whose clicks reach the adapter's child-click listener.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.MyAddressList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyAddressListAdapter extends BaseQuickAdapter<MyAddressList, BaseViewHolder> {

    public MyAddressListAdapter(int layoutResId, @Nullable List<MyAddressList> data) {
        // The layoutResId argument is ignored, so every row uses item_my_address_list.
        super(R.layout.item_my_address_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAddressList item) {

        // With this library's setGone, true means visible, so the divider shows only on the row at
        // position 0.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() == 0);
        // TextUtils.equals is null-safe, so the default tag shows only when defaultFlag is exactly
        // "1".
        helper.setGone(R.id.tv_address_default, TextUtils.equals(item.defaultFlag, "1"));

        helper.setText(R.id.tv_address_name, item.shren);
        helper.setText(R.id.tv_address_phone, item.shdh);
        // The parts are concatenated with no separators.
        helper.setText(R.id.tv_address_info, item.province + item.city + item.country + item.shdz);

        helper.addOnClickListener(R.id.ll_address);
        helper.addOnClickListener(R.id.iv_address_edit);

    }
}
