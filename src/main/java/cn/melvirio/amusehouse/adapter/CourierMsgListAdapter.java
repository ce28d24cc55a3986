/*
 * Shows a courier tracking list, where each row gets the item's context and time, and the row at
 * layout position 0 is highlighted.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.CourierMsgList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CourierMsgListAdapter extends BaseQuickAdapter<CourierMsgList, BaseViewHolder> {

	public CourierMsgListAdapter(int layoutResId, @Nullable List<CourierMsgList> data) {
		super(R.layout.item_courier_msg_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CourierMsgList item) {
		int position = helper.getLayoutPosition();
		// Both the dot and the text color are set for every row, so a recycled view never keeps a
		// highlight from another position; for example, position 0 gets the theme dot and position
		// 3 the gray one.
		helper.setImageResource(R.id.iv_point, position == 0 ? R.drawable.point_theme_16dp : R.drawable.point_gray_16dp);
		helper.setTextColor(R.id.tv_courier_context, ContextCompat.getColor(mContext, position == 0 ? R.color.colorTheme : R.color.colorTextLighterGray));
		helper.setText(R.id.tv_courier_context, item.context);
		helper.setText(R.id.tv_courier_time, item.time);
	}

}
