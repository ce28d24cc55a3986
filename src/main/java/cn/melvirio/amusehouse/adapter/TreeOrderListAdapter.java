/*
 * Binds wish-order rows to a fixed list item layout. convert writes the order number, a status
 * label and action-button text chosen from the wishStatus code, the wish info, and an optional
 * payment-method label. Tapping the action button checks wishStatus again: an unpaid order ("0")
 * goes to the OnClickList callback registered through setOnClickList. Each other listed status
 * opens GameActivity with extras that vary by status, then posts a UserOrderEvent of type 1 on the
 * shared bus. The callback has to be set before a status "0" button is tapped.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.TreeOrderList;
import cn.melvirio.amusehouse.event.UserOrderEvent;
import cn.melvirio.amusehouse.ui.first.activity.GameActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zm.bus.event.BusProvider;

public class TreeOrderListAdapter extends BaseQuickAdapter<TreeOrderList, BaseViewHolder> {

    /**
     * Receives the pay action for status "0" rows; each setOnClickList call replaces the previous
     * receiver.
     */
    private OnClickList onClickList;

    public void setOnClickList(OnClickList onClickList) {
        this.onClickList = onClickList;
    }

    /**
     * Gets the order id and total price of an unpaid order, so the payment step is done by whoever
     * implements it.
     */
    public interface OnClickList {
        void OnClick(String wishOrderId,String wishOrderPrice);
    }

	public TreeOrderListAdapter(int layoutResId, @Nullable List<TreeOrderList> data) {
		super(R.layout.item_treeordet_list, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final TreeOrderList item) {
		helper.setText(R.id.tv_tree_ordernumber, item.wishOrderNo);
		// Status codes outside "0"–"4" match no case, so both text views keep whatever this holder
		// showed for its previous row.
		switch (item.wishStatus) {
            case "0":
                helper.setText(R.id.tv_tree_orderstatuc,"待付款");
                helper.setText(R.id.tv_tree_instan,"  立即支付  ");
                break;
            case "1":
                helper.setText(R.id.tv_tree_orderstatuc,"待参与");
                helper.setText(R.id.tv_tree_instan,"  立即参与  ");
                break;
            case "2":
                helper.setText(R.id.tv_tree_orderstatuc,"待揭晓");
                helper.setText(R.id.tv_tree_instan,"  查看详情  ");
                break;
            case "3":
                helper.setText(R.id.tv_tree_orderstatuc,"未通关");
                helper.setText(R.id.tv_tree_instan,"  查看详情  ");
                break;
            case "4":
                helper.setText(R.id.tv_tree_orderstatuc,"已通关");
                helper.setText(R.id.tv_tree_instan,"  查看详情  ");
                break;
        }
		helper.setText(R.id.tv_tree_thername,item.wishInfo);
		String wishPayType = item.wishPayType;
		// The explicit VISIBLE is needed because a recycled holder may still be GONE from an
		// earlier row that had no payment type; GONE also frees the label's space.
		if (!TextUtils.isEmpty(wishPayType)){
            helper.itemView.findViewById(R.id.tv_tree_data).setVisibility(View.VISIBLE);
            // A non-empty code other than "0"–"4" shows the view but leaves the text from the
            // previous binding.
            switch (wishPayType){//0积分  1余额  2支付宝  3微信 4邀请
                case "0":
                    helper.setText(R.id.tv_tree_data, "积分支付");
                    break;
                case "1":
                    helper.setText(R.id.tv_tree_data, "余额支付");
                    break;
                case "2":
                    helper.setText(R.id.tv_tree_data, "支付宝支付");
                    break;
                case "3":
                    helper.setText(R.id.tv_tree_data, "微信支付");
                    break;
                case "4":
                    helper.setText(R.id.tv_tree_data, "邀请免费");
                    break;
            }
        }else{
		    helper.itemView.findViewById(R.id.tv_tree_data).setVisibility(View.GONE);
        }
		// A new listener replaces the old one on every bind, so a tap always acts on the item this
		// holder currently shows.
		helper.itemView.findViewById(R.id.tv_tree_instan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                switch (item.wishStatus) {
                    //控制许愿单状态0：待付款，1：待参与，2：待揭晓,3:未通关 ,4：已通关
                    case "0":
                        // The item's id and totalPrice become the order id and price arguments of
                        // the callback.
                        onClickList.OnClick(item.id,item.totalPrice);
                        break;
                    case "1":
                        // Status "1" starts the game fresh with source 0 and kaishi 1, and passes
                        // sysGameId and inviteFlag; the later statuses send source and
                        // Whethertoend instead.
                        mContext.startActivity(new Intent(mContext, GameActivity.class).putExtra("source", 0).putExtra("kaishi", 1).putExtra("id", item.id).putExtra("type", 1).putExtra("sysGameId", item.sysGameId).putExtra("inviteFlag",item.inviteFlag));
                        // Each case that launches GameActivity posts UserOrderEvent(1) right after
                        // the launch, so bus subscribers hear of every launch from this list.
                        BusProvider.getInstance().post(new UserOrderEvent(1));
                        break;
                    case "2":
                        // Statuses "2", "3" and "4" differ only in source (2, 1, 1) and
                        // Whethertoend (1, 2, 1); for example, status "3" sends source 1 with
                        // Whethertoend 2.
                        mContext.startActivity(new Intent(mContext, GameActivity.class).putExtra("source", 2).putExtra("id", item.id).putExtra("type", 1).putExtra("Whethertoend", 1));
                        BusProvider.getInstance().post(new UserOrderEvent(1));
                        break;
                    case "3":
                        mContext.startActivity(new Intent(mContext, GameActivity.class).putExtra("source", 1).putExtra("id", item.id).putExtra("type", 1).putExtra("Whethertoend", 2));
                        BusProvider.getInstance().post(new UserOrderEvent(1));
                        break;
                    case "4":
                        mContext.startActivity(new Intent(mContext, GameActivity.class).putExtra("source", 1).putExtra("id", item.id).putExtra("type", 1).putExtra("Whethertoend", 1));
                        BusProvider.getInstance().post(new UserOrderEvent(1));
                        break;
                }
			}
		});
	}
}
