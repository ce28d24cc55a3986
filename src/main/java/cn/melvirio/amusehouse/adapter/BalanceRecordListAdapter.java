/*
 * Fills each row of a balance-record list from a BalanceRecordList item: a numeric change-type
 * code chosen by the switch becomes a text title, and the creation date and amount are copied into
 * the row's text views. The amount is always shown in the theme color, whatever the record type.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.BalanceRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BalanceRecordListAdapter extends BaseQuickAdapter<BalanceRecordList, BaseViewHolder> {

	public BalanceRecordListAdapter(int layoutResId, @Nullable List<BalanceRecordList> data) {
		super(R.layout.item_balance_record_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, BalanceRecordList item) {
		// Codes "1" to "5" each map to one title; any other code sets no title in this call, and a
		// null changeType makes the String switch throw NullPointerException.
		switch (item.changeType) {
		case "1":
			helper.setText(R.id.tv_record_title, "余额消费");
			break;
		case "2":
			helper.setText(R.id.tv_record_title, "充值");
			break;
		case "3":
			helper.setText(R.id.tv_record_title, "提现");
			break;
		case "4":
			helper.setText(R.id.tv_record_title, "通关奖励");
			break;
		case "5":
			helper.setText(R.id.tv_record_title, "后台充值");
			break;
		}
		helper.setText(R.id.tv_record_time, item.createDate);
		TextView tv_record_money = helper.getView(R.id.tv_record_money);
		// The amount is turned into text by string concatenation before it is shown.
		tv_record_money.setText(item.money + "");
		tv_record_money.setTextColor(ContextCompat.getColor(mContext, R.color.colorTheme));
	}

}
