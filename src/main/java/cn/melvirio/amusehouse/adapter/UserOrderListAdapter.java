/*
 * Binds order rows. Each row shows an order number, a nested list of the order's goods, a status
 * label, and up to two action buttons whose text and visibility depend on orderStatus. The nested
 * list gets a fresh OrderGoodsListAdapter on every bind. A tap on any of its goods is passed on as
 * a click on the whole outer row through this adapter's own item-click listener. Taps on the two
 * buttons go out through the base adapter's child-click mechanism, so the hosting screen decides
 * what each button does.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.UserOrderList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserOrderListAdapter extends BaseQuickAdapter<UserOrderList, BaseViewHolder> {

	public UserOrderListAdapter(int layoutResId, @Nullable List<UserOrderList> data) {
		super(R.layout.item_user_order_list, data);
	}

	@Override
	protected void convert(final BaseViewHolder helper, UserOrderList item) {
		// The top divider is hidden only for the row at position 0.
		helper.setGone(R.id.line_top, helper.getLayoutPosition() == 0);
		helper.setText(R.id.tv_order_num, "订单编号：" + item.orderNo);
		RecyclerView rv_goods = helper.getView(R.id.rv_goods);
		// A new layout manager and inner adapter are made on each bind because the holder may be
		// reused for a different order.
		rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
		OrderGoodsListAdapter mAdapter = new OrderGoodsListAdapter(0, item.itemList, false,
				Integer.valueOf(item.orderStatus));
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The outer listener is looked up at tap time, not at bind, so a listener set
				// after binding still gets the click. The position reported is the outer row's:
				// tapping any goods in the third order gives position 2.
				if (UserOrderListAdapter.this.getOnItemClickListener() != null) {
					getOnItemClickListener().onItemClick(UserOrderListAdapter.this, helper.itemView,
							helper.getLayoutPosition());
				}
			}
		});
		rv_goods.setAdapter(mAdapter);
		// 订单状态 0-待付款 1-待发货 2-待收货 3-待评价 4-订单完成 5-交易关闭
		TextView tv_order_status = helper.getView(R.id.tv_order_status);
		TextView tv_order_left = helper.getView(R.id.tv_order_left);
		TextView tv_order_right = helper.getView(R.id.tv_order_right);
		// Both branches use the same table except for status "4". For orderType "2" the right
		// button is hidden there; for every other type it stays visible.
		if (item.orderType.equals("2")) {
			// Each case sets the visibility of both buttons because recycled holders keep their
			// earlier state. Statuses outside "0"–"5" leave the texts and visibility from the
			// previous binding.
			switch (item.orderStatus) {
				case "0":// 0-待付款
					tv_order_status.setText("待支付");
					tv_order_left.setText("取消订单");
					tv_order_left.setVisibility(View.VISIBLE);
					tv_order_right.setText("立即支付");
					tv_order_right.setVisibility(View.VISIBLE);
					break;
				case "1":// 1-待发货
					tv_order_status.setText("待发货");
					tv_order_left.setVisibility(View.GONE);
					tv_order_right.setText("查看详情");
					tv_order_right.setVisibility(View.VISIBLE);
					break;
				case "2":// 2-待收货
					tv_order_status.setText("待收货");
					tv_order_left.setText("查看物流");
					tv_order_left.setVisibility(View.VISIBLE);
					tv_order_right.setText("确认收货");
					tv_order_right.setVisibility(View.VISIBLE);
					break;
				case "3":// 3-待评价
					tv_order_status.setText("待评价");
					tv_order_left.setVisibility(View.GONE);
					tv_order_right.setText("立即评价");
					tv_order_right.setVisibility(View.VISIBLE);
					break;
				case "4":// 4-订单完成
					tv_order_status.setText("已完成");
					tv_order_right.setText("再次购买");
					tv_order_left.setText("删除订单");
					tv_order_left.setVisibility(View.VISIBLE);
					tv_order_right.setVisibility(View.GONE);
					break;
				case "5":// 5-交易关闭
					tv_order_status.setText("交易关闭");
					tv_order_right.setText("删除订单");
					tv_order_right.setVisibility(View.VISIBLE);
					tv_order_left.setVisibility(View.GONE);
					break;
			}
		} else {
			switch (item.orderStatus) {
				case "0":// 0-待付款
					tv_order_status.setText("待支付");
					tv_order_left.setText("取消订单");
					tv_order_left.setVisibility(View.VISIBLE);
					tv_order_right.setText("立即支付");
					tv_order_right.setVisibility(View.VISIBLE);
					break;
				case "1":// 1-待发货
					tv_order_status.setText("待发货");
					tv_order_left.setVisibility(View.GONE);
					tv_order_right.setText("查看详情");
					tv_order_right.setVisibility(View.VISIBLE);
					break;
				case "2":// 2-待收货
					tv_order_status.setText("待收货");
					tv_order_left.setText("查看物流");
					tv_order_left.setVisibility(View.VISIBLE);
					tv_order_right.setText("确认收货");
					tv_order_right.setVisibility(View.VISIBLE);
					break;
				case "3":// 3-待评价
					tv_order_status.setText("待评价");
					tv_order_left.setVisibility(View.GONE);
					tv_order_right.setText("立即评价");
					tv_order_right.setVisibility(View.VISIBLE);
					break;
				case "4":// 4-订单完成
					tv_order_status.setText("已完成");
					tv_order_right.setText("再次购买");
					tv_order_left.setText("删除订单");
					tv_order_left.setVisibility(View.VISIBLE);
					tv_order_right.setVisibility(View.VISIBLE);
					break;
				case "5":// 5-交易关闭
					tv_order_status.setText("交易关闭");
					tv_order_right.setText("删除订单");
					tv_order_right.setVisibility(View.VISIBLE);
					tv_order_left.setVisibility(View.GONE);
					break;
			}
		}
		// Registering both buttons sends their taps to the adapter's item-child-click listener
		// with the view id and row position, and the host uses these to act.
		helper.addOnClickListener(R.id.tv_order_left);
		helper.addOnClickListener(R.id.tv_order_right);
	}
}
