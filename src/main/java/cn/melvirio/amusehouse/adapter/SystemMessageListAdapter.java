/*
 * Binds system-message rows for a list adapter: each row shows a formatted time, an unread marker
 * and a title, and a tap opens a screen chosen by the message's type. After any tap, including
 * types with no matching case, a SystemEvent(1) is posted on the shared bus for other listeners to
 * react to. Row state comes only from the SystemMessageList item, and the listener is re-attached
 * on every bind, so it always refers to that row's current item.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.SystemMessageList;
import cn.melvirio.amusehouse.event.SystemEvent;
import cn.melvirio.amusehouse.ui.fifth.activity.GameOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.GrabOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MessageListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.TreeOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserBalanceActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zm.bus.event.BusProvider;

public class SystemMessageListAdapter extends BaseQuickAdapter<SystemMessageList, BaseViewHolder> {

	/**
	 * The layoutResId argument is ignored; rows always inflate item_system_message_list.
	 */
	public SystemMessageListAdapter(int layoutResId, @Nullable List<SystemMessageList> data) {
		super(R.layout.item_system_message_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final SystemMessageList item) {
		helper.setText(R.id.tv_msg_time, MessageListActivity.formatData(item.createDate));
		// The unread marker is shown only when readFlag is exactly "1"; any other value, including
		// null, hides it (TextUtils.equals treats null safely).
		helper.setGone(R.id.tv_msg_unread, !(TextUtils.equals(item.readFlag, "1")));
		helper.setText(R.id.tv_msg_title, item.title);
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Several types share a target screen and differ only by the "type" extra: "1" and
				// "8" both open GameOrderListActivity, with 4 and 1. "4", "6" and "7" open
				// TreeOrderListActivity, with 4, no extra and 1. Types not listed, such as "0",
				// open nothing.
				switch (item.msgType) {
                    //0：普通消息，1：谁约我的个人游戏订单，2订单提示类型，3余额变动类型，4许愿树邀请类型，
                    //5修的快游戏邀请类型，6揭晓订单提示类型，7谁许愿了成功揭晓订单提示类型，8他人参与了你发起的游戏订单
                    case "1"://谁约我,玩
                        mContext.startActivity(new Intent(mContext, GameOrderListActivity.class).putExtra("type", 4));
                        break;
                    case "2"://待付款
                        // The message's orderId is handed over under the "id" key so the details
                        // screen can load that order.
                        mContext.startActivity(new Intent(mContext, UserOrderDetailsActivity.class).putExtra("id", item.orderId));
                        break;
                    case "3"://余额
                        mContext.startActivity(new Intent(mContext, UserBalanceActivity.class));
                        break;
                    case "4"://许愿树邀请
                        mContext.startActivity(new Intent(mContext, TreeOrderListActivity.class).putExtra("type", 4));
                        break;
                    case "5"://修的快邀请
                        mContext.startActivity(new Intent(mContext, GrabOrderListActivity.class).putExtra("type", 4));
                        break;
                    case "6": //通关/未通关
                        mContext.startActivity(new Intent(mContext, TreeOrderListActivity.class));
                        break;
                    case "7": //发起许愿，成功揭晓
                        mContext.startActivity(new Intent(mContext, TreeOrderListActivity.class).putExtra("type", 1));
                        break;
                    case "8": //发起游戏，参与成功
                        mContext.startActivity(new Intent(mContext, GameOrderListActivity.class).putExtra("type", 1));
                        break;
                }
                // Runs after the switch for every click, whether or not a screen was started.
                BusProvider.getInstance().post(new SystemEvent(1));
			}
		});
	}
}
