/*
 * Lists point-change records in item_integral_record_list. Each row gets a title chosen by a
 * change-type code, the record's creation text, and a signed point amount. Negative amounts print
 * as they are, and other amounts get a leading plus sign.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.IntegralRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralRecordListAdapter extends BaseQuickAdapter<IntegralRecordList, BaseViewHolder> {

    public IntegralRecordListAdapter(int layoutResId, @Nullable List<IntegralRecordList> data) {
        super(R.layout.item_integral_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralRecordList item) {
        // Codes 1 to 7 are registration, invitation, points spending, balance spending, online
        // spending, top-up and back-office top-up. Any other code sets no title, and a null code
        // throws NullPointerException.
        switch (item.changeFlag) {
            case "1":
                helper.setText(R.id.tv_record_title, "注册");
                break;
            case "2":
                helper.setText(R.id.tv_record_title, "邀请");
                break;
            case "3":
                helper.setText(R.id.tv_record_title, "积分消费");
                break;
            case "4":
                helper.setText(R.id.tv_record_title, "余额消费");
                break;
            case "5":
                helper.setText(R.id.tv_record_title, "在线消费");
                break;
            case "6":
                helper.setText(R.id.tv_record_title, "充值");
                break;
            case "7":
                helper.setText(R.id.tv_record_title, "后台充值");
                break;
        }
        helper.setText(R.id.tv_record_time, item.createDate);
        TextView tv_record_money = helper.getView(R.id.tv_record_money);
        // The number already carries its minus sign when negative, so -20 shows "-20". The else
        // branch covers zero too, so 15 shows "+15" and 0 shows "+0". Both branches colour the
        // text colorTheme.
        if (item.point < 0){
            tv_record_money.setText(item.point + "");
            tv_record_money.setTextColor(ContextCompat.getColor(mContext, R.color.colorTheme));
        }else {
            tv_record_money.setText("+" + item.point);
            tv_record_money.setTextColor(ContextCompat.getColor(mContext, R.color.colorTheme));
        }
    }
}
