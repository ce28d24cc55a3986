/*
 * Shows game orders as rows and keeps a shared countdown ticking once a second. convert fills each
 * row from a GameOrderList and picks the status text, button label and visibilities from orderType
 * and orderStatus. It wires two buttons: one reports the price difference to an OnClickitem
 * listener, and the other opens a game screen, opens a details screen or triggers that same
 * callback for a purchase. The first bind starts a Handler loop that advances currentTime on every
 * item and calls notifyDataSetChanged, which runs convert again and refreshes each CountDownView.
 * The loop reads its times from whichever item was bound last, through the dataBean field.
 */
package cn.melvirio.amusehouse.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.GameOrderList;
import cn.melvirio.amusehouse.event.ListTheResfshEvent;
import cn.melvirio.amusehouse.ui.first.activity.GameActivity;
import cn.melvirio.amusehouse.ui.first.activity.PlayingwithbirdActivity;
import cn.melvirio.amusehouse.utils.DateUtils;
import cn.melvirio.amusehouse.widget.CountDownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zm.bus.event.BusProvider;

public class GameOrderListAdapter extends BaseQuickAdapter<GameOrderList, BaseViewHolder>  {
	private int stone;
	private CountDownView mCountDownView;
	private String curentHourgap;
	/**
	 * Set on every bind to the row being bound. The tick loop reads its currentTime and
	 * appointFailTime, so the clock follows the item bound last.
	 */
	GameOrderList dataBean;
	int type;
	/**
	 * Starts at 1 so that only the first convert call sends a tick. It is set to 2 before sending,
	 * so later binds do not start a second message chain.
	 */
	int typ=1;
	private OnClickitem onClickitem;
	private Handler handler;
	private static final int WHAT_COUNT_DOWN = 0;
	public GameOrderListAdapter(int layoutResId, @Nullable List<GameOrderList> data,int type) {
		super(R.layout.item_gameordetlist, data);
		this.type=type;
		if(handler == null){
			// The no-argument Handler binds to the looper of the constructing thread, so the
			// adapter must be created on a looper thread. Ticks and notifyDataSetChanged then run
			// on that thread.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case WHAT_COUNT_DOWN:
							try{
								SimpleDateFormat formatter	=	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// The next time comes only from dataBean and is then written to
								// every item, so all rows share one clock. For example, 10:59:59
								// becomes 11:00:00.
								Date date = formatter.parse(dataBean.currentTime);
								for(int i=0;i<mData.size();i++){
									GameOrderList orderList = mData.get(i);
									orderList.currentTime = formatter.format(new Date(date.getTime()+1000));
								}
								// Rebinding is what pushes the new time into each row's
								// CountDownView, and it also reassigns dataBean before the next
								// tick.
								notifyDataSetChanged();
								// 到了失效时间或页面已关闭就停止计时
								if((dataBean.appointFailTime != null && dataBean.currentTime.compareTo(dataBean.appointFailTime) >= 0)
										|| ((Activity) mContext).isFinishing()){
									// The stop test compares strings, which works because the
									// fixed-width yyyy-MM-dd HH:mm:ss format sorts in time order.
									// Removing pending messages and queuing no new one ends the
									// loop.
									handler.removeMessages(WHAT_COUNT_DOWN);
								}else{
									// Otherwise exactly one message is queued for a second later,
									// so a single pending tick is kept.
									handler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN,1000);
								}
							} catch (Exception e) {
								// Any exception, such as a parse failure or a context that is not
								// an Activity, is only printed. No message is queued, so the
								// countdown stops.
								e.printStackTrace();
							}
							break;
					}
				}
			};
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void convert(final BaseViewHolder helper,final GameOrderList item) {
		// Must come first, since the tick loop relies on this field.
		dataBean = item;
		helper.setText(R.id.tv_gameordet_ordernumber,item.orderNo);
		helper.setText(R.id.tv_gameordet_thername,item.goodsName);
		helper.setText(R.id.tv_gamordet_original,"¥"+item.price);
		TextView view = helper.getView(R.id.tv_gamordet_original);
		// setFlags replaces every flag on the paint rather than adding one, and it strikes through
		// the original price.
		view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mCountDownView = helper.getView(R.id.mCountDownView);
		helper.setText(R.id.tv_gameordet_current,"¥"+item.setPrice);
		helper.setText(R.id.tv_gameordet_quantity,"1");
		if(typ==1) {
			typ=2;
			handler.sendEmptyMessage(WHAT_COUNT_DOWN);
		}
		// Each bind passes this row's current and fail times. Because the tick loop keeps moving
		// currentTime forward, every rebind moves the display on by a second.
		mCountDownView.setTimeText(item.currentTime,item.appointFailTime);
		// A minus sign in the gap string from DateUtils hides the mode button for orderType 1 with
		// status 1 or 2. For status 3 it switches the action button to the details label.
		curentHourgap = DateUtils.getCurentHourgap(item.appointFailTime, item.currentTime);
		MyApplication.imageLoader.loadImage("https://api.shop.example" + item.mainImage, helper.getView(R.id.iv_gameordet_commodityimages));
		// The purchase block is hidden by default. Only orderType 1 with status 3 and a gap
		// without a minus sign shows it again.
		helper.itemView.findViewById(R.id.ll_gameorset).setVisibility(View.GONE);

		// Order types other than 1, 2 and 4, and statuses outside 1 to 4, set no status text or
		// visibility here.
		String orderType = item.orderType;
		String orderStatus = item.orderStatus;
		//订单状态：1.待参与 ，2.待揭晓,3.未通关,4.已通关
		if (orderType.equals("1")){
			switch (orderStatus){
			case "1":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"待参与");
				helper.setText(R.id.tv_gameordet_instan,"  立即参与  ");
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.GONE);
				if (curentHourgap.contains("-")){
					helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				}else {
					helper.getView(R.id.tv_game_list_mode).setVisibility(View.VISIBLE);
				}
				break;
			case "2":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"待揭晓");
				helper.setText(R.id.tv_gameordet_instan,"  查看详情  ");
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.GONE);
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				if (curentHourgap.contains("-")){
					helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				}else {
					helper.getView(R.id.tv_game_list_mode).setVisibility(View.VISIBLE);
				}

				break;
			case "3":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"未通关");
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.GONE);
				helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				// This label also decides the click action below, because status 3 reads it back
				// to choose between details and purchase.
				if (curentHourgap.contains("-")){
					helper.setText(R.id.tv_gameordet_instan,"  查看详情  ");
					helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				}else {
					helper.setText(R.id.tv_gameordet_instan,"  立即购买  ");
					helper.getView(R.id.ll_gameorset).setVisibility(View.VISIBLE);
				}

				break;
			case "4":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"已通关");
				helper.setText(R.id.tv_gameordet_instan,"  查看详情  ");
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.VISIBLE);
				helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				break;
			}
		}else if (orderType.equals("2")){
			// Types 2 and 4 bind in the same way: the mode button is always hidden, and status 3
			// also hides the countdown.
			switch (orderStatus){
			case "1":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"待参与");
				helper.setText(R.id.tv_gameordet_instan,"  立即参与  ");
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.GONE);
				break;
			case "2":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"待揭晓");
				helper.setText(R.id.tv_gameordet_instan,"  查看详情  ");
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.GONE);
				helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				break;
			case "3":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"未通关");
				helper.setText(R.id.tv_gameordet_instan,"  查看详情  ");
				helper.getView(R.id.mCountDownView).setVisibility(View.GONE);
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.GONE);
				helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				break;
			case "4":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"已通关");
				helper.setText(R.id.tv_gameordet_instan,"  查看详情  ");
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.VISIBLE);
				helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				break;
			}
		}else if (orderType.equals("4")){
			switch (orderStatus){
			case "1":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"待参与");
				helper.setText(R.id.tv_gameordet_instan,"  立即参与  ");
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.GONE);
				helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				break;
			case "2":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"待揭晓");
				helper.setText(R.id.tv_gameordet_instan,"  查看详情  ");
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.GONE);
				helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				break;
			case "3":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"未通关");
				helper.setText(R.id.tv_gameordet_instan,"  查看详情  ");
				helper.getView(R.id.mCountDownView).setVisibility(View.GONE);
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.GONE);
				helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				break;
			case "4":
				helper.setText(R.id.tv_gameoedet_orderstatuc,"已通关");
				helper.setText(R.id.tv_gameordet_instan,"  查看详情  ");
				helper.getView(R.id.ll_gameorset).setVisibility(View.GONE);
				helper.getView(R.id.iv_gameordet_zhan).setVisibility(View.VISIBLE);
				helper.getView(R.id.tv_game_list_mode).setVisibility(View.GONE);
				break;
			}
		}


		//支付方式 ：0.积分支付 1.余额支付,2.支付宝支付,3.微信支付    4.邀请免费   6.赠送
		String payType = item.payType;
		// Code 5 and unknown codes set no text, so the row keeps whatever tv_game_data already
		// shows.
		switch (payType){
			case "0":
				helper.setText(R.id.tv_game_data,"积分支付");
				break;
			case "1":
				helper.setText(R.id.tv_game_data,"余额支付");
				break;
			case "2":
				helper.setText(R.id.tv_game_data,"支付宝支付");
				break;
			case "3":
				helper.setText(R.id.tv_game_data,"微信支付");
				break;
			case "4":
				helper.setText(R.id.tv_game_data,"邀请免费");
				break;
			case "5":
				break;
			case "6":
				helper.setText(R.id.tv_game_data,"赠送");
				break;
		}
		//点击模式按钮，回调原价与现价的差价
		helper.itemView.findViewById(R.id.tv_game_list_mode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both prices arrive as strings. For example, price 99.00 and setPrice 59.00 give
				// a difference of 40.0, which is passed on with the order id. setOnClickitem must
				// have been called before a click reaches this point.
				String price = item.price;
				String setPrice = item.setPrice;
				Double prices = Double.valueOf(price);
				Double setPrices = Double.valueOf(setPrice);
				double difference = prices - setPrices;
				onClickitem.OnClick(difference,item.id);
			}
		});
		//按订单状态进入游戏、查看详情或购买
		helper.itemView.findViewById(R.id.tv_gameordet_instan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Branches on orderStatus at click time. A sysGameId of 1 opens GameActivity with
				// source, type and Whethertoend extras, and any other id opens
				// PlayingwithbirdActivity with only type and order_id. Status 0 does nothing.
				switch (item.orderStatus){
				case "0":
					break;
				// Status 1 also posts ListTheResfshEvent(2) after starting the screen, so that
				// subscribers can refresh their list.
				case "1":
					if(item.sysGameId.equals("1")){
						mContext.startActivity(new Intent(mContext, GameActivity.class)
								.putExtra("source",0)
								.putExtra("type",2)
								.putExtra("goodId",item.goodsId)
								.putExtra("kaishi",2)
								.putExtra("sysGameId",item.sysGameId)
								.putExtra("id",item.id));
					}else{
						mContext.startActivity(new Intent(mContext, PlayingwithbirdActivity.class)
								.putExtra("type","2")
								.putExtra("order_id",item.id));
					}
					//通知列表刷新
					BusProvider.getInstance().post(new ListTheResfshEvent(2));
					break;
				case "2":
					if(item.sysGameId.equals("1")){
						mContext.startActivity(new Intent(mContext, GameActivity.class)
								.putExtra("source",2)
								.putExtra("id",item.id)
								.putExtra("goodId",item.goodsId)
								.putExtra("type",2)
								.putExtra("Whethertoend",1));
					}else{
						mContext.startActivity(new Intent(mContext, PlayingwithbirdActivity.class)
								.putExtra("type","2")
								.putExtra("order_id",item.id));
					}
					break;
				case "3":
					if(item.sysGameId.equals("1")){
						// The choice rests on the label text set in convert, padding spaces
						// included. Changing a label there requires the same change in these
						// equals checks.
						TextView view = helper.getView(R.id.tv_gameordet_instan);
						String text = view.getText().toString();
						if(text.equals("  查看详情  ")){
							mContext.startActivity(new Intent(mContext, GameActivity.class)
									.putExtra("source",1)
									.putExtra("id",item.id)
									.putExtra("goodId",item.goodsId)
									.putExtra("type",2)
									.putExtra("Whethertoend",2));
						}else if(text.equals("  立即购买  ")){
							// Uses the same difference calculation as the mode button, so buy-now
							// and the mode button report the same value to the listener.
							String price = item.price;
							String setPrice = item.setPrice;
							Double prices = Double.valueOf(price);
							Double setPrices = Double.valueOf(setPrice);
							double difference = prices - setPrices;
							onClickitem.OnClick(difference,item.id);
						}
					}else{
						TextView view = helper.getView(R.id.tv_gameordet_instan);
						String text = view.getText().toString();
						if(text.equals("  查看详情  ")){
							mContext.startActivity(new Intent(mContext, PlayingwithbirdActivity.class)
									.putExtra("type","2")
									.putExtra("order_id",item.id));
						}else if(text.equals("  立即购买  ")){
							String price = item.price;
							String setPrice = item.setPrice;
							Double prices = Double.valueOf(price);
							Double setPrices = Double.valueOf(setPrice);
							double difference = prices - setPrices;
							onClickitem.OnClick(difference,item.id);
						}
					}
					break;
				case "4":
					if(item.sysGameId.equals("1")){
						mContext.startActivity(new Intent(mContext, GameActivity.class)
								.putExtra("source",1)
								.putExtra("id",item.id)
								.putExtra("goodId",item.goodsId)
								.putExtra("type",2)
								.putExtra("Whethertoend",2));
					}else{
						mContext.startActivity(new Intent(mContext, PlayingwithbirdActivity.class)
								.putExtra("type","2")
								.putExtra("order_id",item.id));
					}
					break;
				}
			}
		});
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes when rows are inserted or removed before
		// it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type, so a holder made for one position is only reused
		// for that same position.
		return position;
	}

	/**
	 * Only one listener is kept, and a later call replaces it.
	 */
	public void setOnClickitem(OnClickitem item){
		onClickitem = item;
	}

	/**
	 * Receives the original price minus the current price, plus the order id. It is called from
	 * the mode button and from the buy-now action on status 3 rows.
	 */
	public interface OnClickitem{
		void OnClick(Double difference,String id);
	}
}
