/*
 * Binds invite records into list rows: the BaseQuickAdapter base calls convert for each visible
 * item, which fills the row's phone, time and points text views from that record.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.InviteRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InviteRecordListAdapter extends BaseQuickAdapter<InviteRecordList, BaseViewHolder> {

    public InviteRecordListAdapter(int layoutResId, @Nullable List<InviteRecordList> data) {
        // The layoutResId argument is ignored, so every row uses item_invite_record_list.
        super(R.layout.item_invite_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteRecordList item) {

        helper.setText(R.id.tv_record_phone, AtyUtils.formatMobile(item.phone));
        helper.setText(R.id.tv_record_time, item.createDate);
        // Points are shown with a leading plus sign, so a point value of 5 displays as "+5".
        helper.setText(R.id.tv_record_integral, "+" + item.point);

    }
}
