/*
 * Shows one tab of the signed-in user's order list: the base recycler fragment pages through the
 * order endpoint using the parameters built here, and filterResponse parses each page into
 * UserOrderList rows. Tapping a row opens its details, and the two buttons on each row act
 * according to the order's status, either starting a screen or calling UserOrderPresenter. The
 * presenter reports back through the UserOrderView callbacks, which post a UserOrderEvent and
 * refresh the list. The item field links a button tap to the later pay and buy-again callbacks, so
 * a row's button must be tapped before those callbacks run.
 */
package cn.melvirio.amusehouse.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.UserOrderListAdapter;
import cn.melvirio.amusehouse.base.BaseRecyclerFragment;
import cn.melvirio.amusehouse.bean.PayOrder;
import cn.melvirio.amusehouse.bean.UserOrderList;
import cn.melvirio.amusehouse.event.UserOrderEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.presenter.UserOrderPresenter;
import cn.melvirio.amusehouse.ui.fifth.activity.SeeCourierActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderDetailsActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderListActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderGoodsActivity;
import cn.melvirio.amusehouse.view.UserOrderView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

@SuppressLint("ValidFragment")
public class UserOrderListFragment extends BaseRecyclerFragment<UserOrderList>
								   implements UserOrderView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

	/**
	 * Tab index: 0 asks for every order, and any other value n asks for orderStatus n-1.
	 */
	private int status;

	public UserOrderListFragment() {};

	/**
	 * The status is copied into the arguments bundle so that onCreate can read it back after the
	 * system rebuilds the fragment.
	 */
	public UserOrderListFragment(int status) {
		this.status = status;
		Bundle args = new Bundle();
		args.putInt("status", status);
		setArguments(args);// 重建时 (转屏等) 由系统用空构造方法建出, 从参数里取回 status
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This overwrites the field from the arguments, so setArguments must have been called
		// before onCreate runs.
		status = getArguments().getInt("status");
	}

	/**
	 * This is the row whose button was tapped last. addPayOrder and Onceagaintobuy read it later,
	 * so it stays valid only until another row's button is tapped.
	 */
	public UserOrderList item;
	@Override
	public void setRefreshView() {
		recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<UserOrderList, BaseViewHolder> initAdapter() {
		UserOrderListAdapter mAdapter = new UserOrderListAdapter(0, dataList);
		mAdapter.setOnItemClickListener(this);
		mAdapter.setOnItemChildClickListener(this);
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return "https://api.shop.example/f/ywgOrder/myOrder";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> requestMaps = API.getUserTokenMap();
		requestMaps.put("userId", API.getUserId());
		//请求方式 1:待付款 ,2:代发货,3:待收货,4: 待评价,5:已完成.
		if (status == 0) {
			// An empty orderStatus means the server applies no status filter, which is what the
			// "all orders" tab (status 0) needs.
			requestMaps.put("orderStatus", "");
		} else {
			// The tab index is shifted down by one. For example, tab 3 sends orderStatus "2",
			// which is the same value the click handlers below treat as case 2.
			requestMaps.put("orderStatus", (status-1)+"");
		}
		// pageindex is kept by the base class; each request asks for 10 rows of that page.
		requestMaps.put("pageNo", pageindex+"");
		requestMaps.put("pageSize", "10");
		return requestMaps;
	}

	@Override
	public List<UserOrderList> filterResponse(String response) {
		// When API.filterJson rejects the response, null is returned instead of a list, so the
		// base class gets no rows for that page.
		if (API.filterJson(response)) {
			return API.parseJson(response, UserOrderList.class);
		}
		return null;
	}

	/**
	 * Refreshes whenever a UserOrderEvent arrives on the bus, including events posted by this
	 * fragment's own success callbacks, provided it is registered with the bus.
	 */
	@Subscribe
	public void updateUserOrderEvent(UserOrderEvent event) {
		refresh();
	}

	private	UserOrderList clickedItem;
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		clickedItem = dataList.get(position);
		// Each branch opens the details screen. "3" and "4" turn on isShowTalk, and every status
		// from "2" up also passes orderType. A status outside "0"–"5" does nothing.
		switch (clickedItem.orderStatus) {
			case "0":
				startActivity(new Intent(mActivity, UserOrderDetailsActivity.class).putExtra("id",clickedItem.id).putExtra("status",clickedItem.orderStatus).putExtra("isShowTalk",false));
				break;
			case "1":
				startActivity(new Intent(mActivity, UserOrderDetailsActivity.class).putExtra("id",clickedItem.id).putExtra("status",clickedItem.orderStatus).putExtra("isShowTalk",false));
				break;
			case "2":
				startActivity(new Intent(mActivity, UserOrderDetailsActivity.class).putExtra("id",clickedItem.id).putExtra("status",clickedItem.orderStatus).putExtra("isShowTalk",false).putExtra("orderType",clickedItem.orderType));
				break;
			case "3":
				startActivity(new Intent(mActivity, UserOrderDetailsActivity.class).putExtra("id",clickedItem.id).putExtra("status",clickedItem.orderStatus).putExtra("isShowTalk",true).putExtra("orderType",clickedItem.orderType));
				break;
			case "4":
				startActivity(new Intent(mActivity, UserOrderDetailsActivity.class).putExtra("id",clickedItem.id).putExtra("status",clickedItem.orderStatus).putExtra("isShowTalk",true).putExtra("orderType",clickedItem.orderType));
				break;
			case "5":
				startActivity(new Intent(mActivity, UserOrderDetailsActivity.class).putExtra("id",clickedItem.id).putExtra("status",clickedItem.orderStatus).putExtra("isShowTalk",false).putExtra("orderType",clickedItem.orderType));
				break;
		}

	}

	@Override
	public PullToRefreshPresenter initPresenter() {
		return new UserOrderPresenter(mActivity);
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// Stored in the field so the asynchronous pay and buy-again callbacks can still reach this
		// row after the presenter replies.
		item = dataList.get(position);
		switch (view.getId()) {
			case R.id.tv_order_left:
				// Integer.valueOf throws NumberFormatException if orderStatus is not numeric. On
				// the left button, statuses 1, 3 and 5 do nothing.
				switch (Integer.valueOf(item.orderStatus)) {
					case 0: // 取消订单
						((UserOrderPresenter)mPresenter).cancelOrder(item.id);
						break;
					case 1:
						break;
					case 2:  //查看物流信息
						startActivity(new Intent(mActivity, SeeCourierActivity.class)
								.putExtra("goods_image", item.getGoodsImage())
								.putExtra("order_status", Integer.valueOf(item.orderStatus))
								.putExtra("courier_name", item.logisticsName)
								.putExtra("courier_type", item.logisticsCode)
								.putExtra("courier_postid", item.logisticsNo)
								.putExtra("courier_phone", item.courierPhone));
						break;
					case 4: // 删除订单
						((UserOrderPresenter)mPresenter).deleteOrder(item.id);
						break;
					case 3:
						break;
					case 5:
						break;
				}
				break;
			case R.id.tv_order_right:
				// The right button covers these statuses: 0 pays, 2 confirms receipt, 4 buys
				// again, 5 deletes, and 1 and 3 open the details screen.
				switch (Integer.valueOf(item.orderStatus)) {
					case 0: //付款
						((UserOrderListActivity) getActivity()).dialogPay.showPayTypeDialog(true,item.getMoney());
						break;
					case 1:
						startActivity(new Intent(mActivity, UserOrderDetailsActivity.class).putExtra("id",item.id).putExtra("status",item.orderStatus).putExtra("status",item.orderStatus));
						break;
					case 2: // 确认收货
						((UserOrderPresenter)mPresenter).confirmOrder(item.id);
						break;
					case 3:
						startActivity(new Intent(mActivity, UserOrderDetailsActivity.class).putExtra("id",item.id).putExtra("status",item.orderStatus).putExtra("isShowTalk",true).putExtra("status",item.orderStatus));
						break;
					case 4:
						((UserOrderPresenter)mPresenter).getOnceagaintobuy(item.id);
						break;
					case 5: // 删除订单
						((UserOrderPresenter)mPresenter).deleteOrder(item.id);
						break;
				}
				break;
		}
	}

	@Override
	public void cancelOrderSuccess(String id) {
		// The event code records which action finished: 1 for cancel, 3 for confirm, 4 for delete.
		BusProvider.getInstance().post(new UserOrderEvent(1));//取消成功
		refresh();// 取消成功后刷新数据
	}

	/**
	 * The request's last argument is 2 when yudingFlag is "1" and 1 when it is "0". Any other
	 * flag, or no row having been tapped yet, sends nothing.
	 */
	public void addPayOrder(int payType,String paypwd){
		if(item != null){
			if(item.yudingFlag.equals("1")){
				((UserOrderListActivity) getActivity()).payOrder("https://api.shop.example/f/ywgOrder/pay", payType, item.id, 2);
			}else if(item.yudingFlag.equals("0")){
				((UserOrderListActivity) getActivity()).payOrder("https://api.shop.example/f/ywgOrder/pay", payType, item.id, 1);
			}
		}
	}

	@Override
	public void payOrderSuccess(int payType,String paypwd, PayOrder order) {
		((UserOrderListActivity) getActivity()).getPayType(payType,paypwd,order);
	}
	@Override
	public void confirmOrderSuccess(String id) {
		BusProvider.getInstance().post(new UserOrderEvent(3));
		refresh();// 刷新数据
	}

	@Override
	public void Onceagaintobuy(String id) {
		// The goods come from the stored item's itemList serialized to JSON, not from the returned
		// id, so item must still be the row whose buy-again button was tapped.
		startActivity(new Intent(mActivity, AddOrderGoodsActivity.class).putExtra("type", 4).putExtra("id",id).putExtra("goods", JSON.toJSONString(item.itemList)));
	}

	@Override
	public void getUpdateAddess() {

	}

	@Override
	public void deleteOrderSuccess(String id) {
		// Like cancel and confirm, this broadcasts the change and reloads the list from the first
		// request.
		BusProvider.getInstance().post(new UserOrderEvent(4));//删除
		refresh();// 刷新数据
	}
}
