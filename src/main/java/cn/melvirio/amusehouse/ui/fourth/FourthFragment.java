/*
 * Runs the shopping cart screen on top of a paged goods-list fragment: the inherited list shows
 * recommended goods from the guessYouLike endpoint, and this fragment adds a top bar, a header and
 * a bottom bar around it. The presenter loads the cart and hands the valid items to
 * setShoppingCartList and the invalid ones to setShoppingCartFailureList. Selection lives in each
 * bean's isSelected flag. The static datas list and static total TextView let the static
 * refreshPrice and editGoodsCount methods recompute the total from outside an instance. Bus
 * events, deletions and collections trigger a reload of the cart, which rebinds both header lists.
 */
package cn.melvirio.amusehouse.ui.fourth;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.ShoppingCartFailureListAdapter;
import cn.melvirio.amusehouse.adapter.ShoppingCartListAdapter;
import cn.melvirio.amusehouse.bean.GoodsList;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.bean.ShoppingCartList;
import cn.melvirio.amusehouse.event.GoodsCarListEvent;
import cn.melvirio.amusehouse.event.MainEvent;
import cn.melvirio.amusehouse.listener.OnShoppingCartListener;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.presenter.FourthPresenter;
import cn.melvirio.amusehouse.ui.first.fragment.GoodsListFragment;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderGoodsActivity;
import cn.melvirio.amusehouse.view.FourthView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Acts as the presenter's view, as the click handler for every clickable control it inflates, and
 * as the cart adapter's selection callback.
 */
public class FourthFragment extends GoodsListFragment implements FourthView, View.OnClickListener, OnShoppingCartListener {
    private RecyclerView rv_shopping_cart_goods;
    private RecyclerView rv_failure_goods;
    private View headerView;
    private LinearLayout ll_failure_goods;
    private TextView tv_clean_failure_goods;
    private RelativeLayout rl_delete_goods;//编辑状态下显示的删除视图
    private RelativeLayout rl_to_pay_money;//非编辑状态下显示的总价视图
    /**
     * Static so the static refreshPrice can write the total; it points at the label of the most
     * recently inflated bottom bar.
     */
    private static TextView tv_money_number;//总计
    private TextView tv_to_collect, tv_to_delete, tv_all_money;//结算
    private RadioButton rb_all_select_goods;//全选商品
    private ShoppingCartListAdapter shoppingCartListAdapter;
    private ShoppingCartFailureListAdapter shoppingCartFailureListAdapter;
    /**
     * Tracks the select-all control; setShoppingCartList resets it to false when a non-empty list
     * arrives, so the control never claims freshly loaded items are selected.
     */
    private boolean isSelectedAll;// 是否选中所有商品
    private TextView tv_title_right_text;
    /**
     * Odd values mean normal mode (total and checkout shown), even values mean edit mode (delete
     * and collect shown); starting at 1, the first tap gives 2 and enters edit mode.
     */
    private int editToggleCount = 1;// 奇偶切换编辑/完成状态
    /**
     * Static and replaced wholesale by setShoppingCartList, so every instance and the static
     * helpers read the same cart list.
     */
    private static List<ShoppingCartList.SxListBean> datas = new ArrayList<>();

    private View bottomView;
    private View topView;

    /**
     * Removes any previously added top bar before inflating a new one, so repeated calls never
     * stack duplicate bars in topLayout.
     */
    @Override
    public void initTopView() {
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.fragment_fourth_top, null);
        AtyUtils.setPaddingTop(mActivity, topView.findViewById(R.id.ll_search));
        tv_title_right_text = (TextView) topView.findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setOnClickListener(this);
        topLayout.addView(topView);
    }

    /**
     * Inflates the header holding the cart list and the invalid-goods section, replacing any
     * earlier header on the same adapter. The invalid section starts hidden until
     * setShoppingCartFailureList receives a non-empty list.
     */
    @Override
    public void initHeaderView(BaseQuickAdapter<GoodsList, BaseViewHolder> baseQuickAdapter) {
        if (headerView != null) {
            baseQuickAdapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_fourth_header, null);
        rv_shopping_cart_goods = (RecyclerView) headerView.findViewById(R.id.rv_shopping_cart_goods);
        rv_shopping_cart_goods.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rv_failure_goods = (RecyclerView) headerView.findViewById(R.id.rv_failure_goods);
        rv_failure_goods.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        ll_failure_goods = (LinearLayout) headerView.findViewById(R.id.ll_failure_goods);
        tv_clean_failure_goods = (TextView) headerView.findViewById(R.id.tv_clean_failure_goods);
        tv_clean_failure_goods.setOnClickListener(this);

        ll_failure_goods.setVisibility(View.GONE);
        baseQuickAdapter.addHeaderView(headerView);
    }

    /**
     * Requests the current user's cart first, then lets the base class continue its own loading.
     */
    @Override
    public void initData() {
        ((FourthPresenter) mPresenter).getShoppingCartList(API.getUserId());
        super.initData();
    }

    /**
     * Bus subscriber. Type 5 reloads the cart with user id "0". Any other type, including the
     * GoodsCarListEvent(2) posted after a deletion, reloads the current user's cart and empties
     * the pending checkout list.
     */
    @Subscribe
    public void setGoodsCarListEvent(GoodsCarListEvent event) {
        if (event.type == 5) {
            ((FourthPresenter) mPresenter).getShoppingCartList("0");
        } else {
            ((FourthPresenter) mPresenter).getShoppingCartList(API.getUserId());
            shoppingGoodsList.clear();
        }
    }

    /**
     * Assigning this.datas writes the shared static list. The adapter is created once and
     * afterwards only given new data, so the listener set on first creation stays attached.
     */
    @Override
    public void setShoppingCartList(List<ShoppingCartList.SxListBean> datas) {
        this.datas = datas;
        ll_failure_goods.setVisibility(View.GONE);// 有失效商品时随后由 setShoppingCartFailureList 再显示
        if (shoppingCartListAdapter == null) {
            shoppingCartListAdapter = new ShoppingCartListAdapter(R.layout.item_shopping_cart_list, datas);
            shoppingCartListAdapter.setOnShoppingCartListener(this);
            rv_shopping_cart_goods.setAdapter(shoppingCartListAdapter);
        } else {
            shoppingCartListAdapter.setNewData(datas);
        }
        // Only a previously set select-all flag is cleared, and with update=false, so item flags
        // that came from the server are left as they are; the call also recomputes the total.
        if (datas.size() > 0) {
            if (isSelectedAll) {
                setSelectedAll(false, false);
            }
        }
        // Reattached on every load. A tap on an item's spec sends the item id and the chosen spec
        // id to updateSpecInCar; the count argument is not sent.
        shoppingCartListAdapter.setOnClickItem(new ShoppingCartListAdapter.OnClickItem() {
            @Override
            public void OnClick(String id, String spec_id, String count) {
                final IBaseView mView = (IBaseView) mActivity;
                Map<String, String> map = API.getUserTokenMap();
                map.put("id", id);
                map.put("specId", spec_id);
                String url = "https://api.shop.example/f/ywgGoodsCart/updateSpecInCar";
                ZmStringRequest zmStringRequest = new ZmStringRequest(url, map, new VolleySuccessListener(mView) {
                    @Override
                    public void onSuccessResponse(String s) {
                        JSON.parseObject(s);
                    }
                }, new VolleyErrorListener(mView));
                ZmVolley.request(zmStringRequest);
            }
        });
    }

    /**
     * An empty list changes nothing, so failureGoodsList and the section's visibility keep what
     * the last non-empty list or the clean action left.
     */
    @Override
    public void setShoppingCartFailureList(List<ShoppingCartList.SxListBean> datas) {
        if (datas.size() > 0) {
            failureGoodsList = datas;
            ll_failure_goods.setVisibility(View.VISIBLE);
            if (shoppingCartFailureListAdapter == null) {
                shoppingCartFailureListAdapter = new ShoppingCartFailureListAdapter(R.layout.item_shopping_cart_failure_list, datas);
                rv_failure_goods.setAdapter(shoppingCartFailureListAdapter);
            } else {
                shoppingCartFailureListAdapter.setNewData(datas);
            }
        }
    }

    /**
     * Lets the base class build its own bottom area first, then replaces any earlier cart bar with
     * a fresh one and wires its four controls to onClick.
     */
    @Override
    public void initBottomView() {
        super.initBottomView();
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.fragment_fourth_bottom, null);
        rl_delete_goods = (RelativeLayout) bottomView.findViewById(R.id.rl_delete_goods);
        rl_to_pay_money = (RelativeLayout) bottomView.findViewById(R.id.rl_to_pay_money);
        rb_all_select_goods = (RadioButton) bottomView.findViewById(R.id.rb_all_select_goods);
        tv_money_number = (TextView) bottomView.findViewById(R.id.tv_money_number);
        tv_all_money = (TextView) bottomView.findViewById(R.id.tv_all_money);
        tv_to_collect = (TextView) bottomView.findViewById(R.id.tv_to_collect);
        tv_to_delete = (TextView) bottomView.findViewById(R.id.tv_to_delete);
        rb_all_select_goods.setOnClickListener(this);
        tv_all_money.setOnClickListener(this);
        tv_to_collect.setOnClickListener(this);
        tv_to_delete.setOnClickListener(this);
        bottomLayout.addView(bottomView);
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new FourthPresenter();
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/f/ywgGoods/guessYouLike";
    }

    /**
     * Paging parameters for the recommendation list: pageNo comes from the inherited pageindex and
     * each page asks for 10 items.
     */
    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips select-all and writes the new flag to every item; after the total is
            // refreshed, the pending checkout list is either emptied or refilled with the whole
            // cart.
            case R.id.rb_all_select_goods:
                setSelectedAll(!isSelectedAll, true);
                for (int i = 0; i < datas.size(); i++) {
                    ShoppingCartList.SxListBean car = datas.get(i);
                    car.isSelected = isSelectedAll;
                }
                if (shoppingCartListAdapter != null) {// 购物车还没载入时没有列表
                    shoppingCartListAdapter.setNewData(datas);
                }
                refreshPrice();
                // The list is cleared before addAll so items picked one by one are not added a
                // second time.
                if (isSelectedAll == false) {
                    shoppingGoodsList.clear();
                } else {
                    shoppingGoodsList.clear();
                    shoppingGoodsList.addAll(datas);
                }
                break;
            // Starts the default address lookup, then, when at least one item is selected, opens
            // the order screen with type 3, the pending checkout list serialized as JSON, and the
            // selected ids joined by commas.
            case R.id.tv_all_money:// 结算
                getGettheaddress();
                if (isSelectedGoods()) {
                    getDeleteIds();
                    startActivity(new Intent(mActivity, AddOrderGoodsActivity.class).putExtra("type", 3).putExtra("goods", JSON.toJSONString(shoppingGoodsList)).putExtra("id", getDeleteIds()));
                } else {
                    AtyUtils.showShort(mActivity, "请选择要结算的商品", false);
                }
                break;
            // Joins every invalid item's id with a trailing comma after each one; for ids a and b
            // this gives "a,b,". The section is hidden at once, without waiting for the delete
            // request to answer.
            case R.id.tv_clean_failure_goods:
                String id = "";
                if (failureGoodsList.size() > 0) {
                    for (int i = 0; i < failureGoodsList.size(); i++) {
                        ShoppingCartList.SxListBean sxListBean = failureGoodsList.get(i);
                        id = id + sxListBean.id + ",";
                    }
                }
                deleteGood(id);
                ll_failure_goods.setVisibility(View.GONE);
                break;
            // Each tap switches between edit mode and normal mode using the parity of
            // editToggleCount.
            case R.id.tv_title_right_text:
                editToggleCount++;
                if (editToggleCount % 2 == 0) {
                    tv_title_right_text.setText("完成");
                    rl_delete_goods.setVisibility(View.VISIBLE);
                    rl_to_pay_money.setVisibility(View.GONE);
                } else {
                    tv_title_right_text.setText("编辑");
                    rl_delete_goods.setVisibility(View.GONE);
                    rl_to_pay_money.setVisibility(View.VISIBLE);
                }
                break;
            // Collect and delete both act on the selected ids, and an empty id string stops them
            // with a hint instead of sending a request.
            case R.id.tv_to_collect:// 移入收藏
                String collectId = getDeleteIds();
                if (TextUtils.isEmpty(collectId)) {
                    AtyUtils.showShort(mActivity, "请选择要收藏的商品", false);
                } else {
                    collectGoods(collectId);
                }
                break;
            case R.id.tv_to_delete:// 删除
                String delete = getDeleteIds();
                if (TextUtils.isEmpty(delete)) {
                    AtyUtils.showShort(mActivity, "请选择要删除的商品", false);
                } else {
                    deleteGoods(delete);
                }
                break;
        }

    }

    /**
     * Adapter callback after an item's selection changes. It sets select-all only when no item is
     * unselected, so an empty cart also yields true, then refreshes the control and the total
     * without touching item flags.
     */
    @Override
    public void onShoppingCart() {
        boolean isAll = true;
        for (int i = 0; i < datas.size(); i++) {
            ShoppingCartList.SxListBean data = datas.get(i);
            if (!data.isSelected) {
                isAll = false;
                break;
            }
        }
        setSelectedAll(isAll, false);
    }

    /**
     * Keeps the pending checkout list in step with single-item checkbox taps. Removal uses the
     * list's equals-based remove, so only one matching entry is dropped.
     */
    @Override
    public void onShoppingCartAccounts(ShoppingCartList.SxListBean item, int position, boolean isSelected) {
        if (isSelected) {
            shoppingGoodsList.add(item);
        } else {
            shoppingGoodsList.remove(item);
        }
    }

    /**
     * With update=false only the flag, the checkbox and the total change; with update=true the
     * flag is also copied to every cart item. The total is recomputed in both cases, from whatever
     * items are selected afterwards.
     */
    private void setSelectedAll(boolean selectedAll, boolean update) {
        isSelectedAll = selectedAll;
        if (rb_all_select_goods != null) {
            rb_all_select_goods.setChecked(selectedAll);
            if (shoppingCartListAdapter != null) {
                shoppingCartListAdapter.notifyDataSetChanged();
            }
        }
        if (update) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).isSelected = selectedAll;
            }
            if (shoppingCartListAdapter != null) {
                shoppingCartListAdapter.notifyDataSetChanged();
            }
        }
        refreshPrice();
    }

    /**
     * Called with the activity as context, which must implement IBaseView. Type 1 sends goodsCount
     * + 1 as the new count and any other type sends goodsCount - 1.
     */
    public static void editGoodsCount(final Context context, final ShoppingCartList.SxListBean cart, final int type, final int sum, final TextView tv) {
        final IBaseView mView = (IBaseView) context;
        Map<String, String> params = API.getUserTokenMap();
        params.put("id", cart.id);
        int newCount = type == 1 ? Integer.valueOf(cart.goodsCount) + 1 : Integer.valueOf(cart.goodsCount) - 1;
        params.put("count", newCount + "");
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://api.shop.example/f/ywgGoodsCart/updateSpecInCar", params, new VolleySuccessListener(mView, "编辑商品数量") {
            @Override
            public void onSuccessResponse(String result) {
                JSON.parseObject(result);
                int count = 0;
                if (TextUtils.isEmpty(cart.goodsCount)) {
                    count = 0;
                } else {
                    count = Integer.parseInt(cart.goodsCount);
                }
                // On success the local count moves by sum for type 1 (up) or type 2 (down) and
                // stays as it is for any other type; with goodsCount "3", type 1 and sum 1 it
                // becomes "4", and the label and total follow.
                switch (type) {
                    case 1:
                        count += sum;
                        break;
                    case 2:
                        count -= sum;
                        break;
                }
                cart.goodsCount = String.valueOf(count);
                tv.setText(cart.goodsCount);
                refreshPrice();
            }
        }, new VolleyErrorListener(mView, "编辑商品数量"));
        ZmVolley.request(zmStringRequest, mView.getRequestTag());
    }

    /**
     * Sums price times quantity over selected items only. For selected items priced "12.5" × "2"
     * and "3" × "1", price is 28.0, which is formatted through AtyUtils.get2Point after the "¥ "
     * prefix.
     */
    public static void refreshPrice() {
        double price = 0;
        int count = 0;
        for (int i = 0; i < datas.size(); i++) {
            ShoppingCartList.SxListBean car = datas.get(i);
            if (car.isSelected) {
                // Empty price or count strings count as zero, so such items add nothing to the
                // total.
                double goods_price = TextUtils.isEmpty(car.price) ? 0 : Double.valueOf(car.price);
                int goodsNum = TextUtils.isEmpty(car.goodsCount) ? 0 : Integer.parseInt(car.goodsCount);
                count += goodsNum;
                price += goodsNum * goods_price;
            }
        }
        tv_money_number.setText("¥ " + AtyUtils.get2Point(price));
    }

    /**
     * Stops at the first selected item; an empty cart gives false.
     */
    private boolean isSelectedGoods() {
        boolean isSelected = false;
        for (int i = 0; i < datas.size(); i++) {
            ShoppingCartList.SxListBean car = datas.get(i);
            if (car.isSelected) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    private List<ShoppingCartList.SxListBean> getSelectedGoods() {
        List<ShoppingCartList.SxListBean> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ShoppingCartList.SxListBean car = datas.get(i);
            if (car.isSelected) {
                list.add(car);
            }
        }
        return list;
    }

    /**
     * Joins selected ids with commas and trims the last one, so ids 7 and 9 give "7,9"; no
     * selection gives an empty string.
     */
    private String getSelectedGoodsIds() {
        String guid = "";
        List<ShoppingCartList.SxListBean> list = getSelectedGoods();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                guid += list.get(i).id + ",";
            }
        }
        if (!TextUtils.isEmpty(guid)) {
            if (guid.endsWith(",")) {
                guid = guid.substring(0, guid.length() - 1);
            }
        }
        return guid;
    }

    /**
     * 是否将商品收藏
     */
    private void collectGoods(final String ids) {
        // Sends nothing until the user confirms. On confirm it posts the ids with the user id to
        // moveToCollect. Only the reply message "操作成功" counts as success, and then the same ids
        // are also removed from the cart. The list refreshes whatever the reply was.
        new DefaultHintDialog(mActivity).showHintDialog2("是否把所选商品移入收藏", new ConfirmHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                showLoading("正在收藏商品...");
                Map<String, String> params = API.getUserTokenMap();
                params.put("userId", API.getUserId());
                params.put("ids", ids);
                ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgGoodsCart/moveToCollect", params, new VolleySuccessListener(FourthFragment.this, "收藏成功") {
                    @Override
                    public void onSuccessResponse(String result) {
                        String message = JSON.parseObject(result).getString("message");
                        if (message.equals("操作成功")) {
                            Toast.makeText(mActivity, "已添加到收藏", Toast.LENGTH_SHORT).show();
                            deleteGood(ids);
                        } else {
                            Toast.makeText(mActivity, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                        refresh();
                    }
                }, new VolleyErrorListener(FourthFragment.this, "收藏成功", "商品收藏失败，请稍后再试！"));
                ZmVolley.request(request, REQUEST_TAG);
            }
        });
    }

    /**
     * 直接删除商品（不弹确认框）
     */
    private void deleteGood(final String ids) {
        // Sends the delete request without any dialog and does not call refresh itself. On the
        // reply "删除成功" it posts MainEvent(1) and GoodsCarListEvent(2), and the latter makes
        // setGoodsCarListEvent reload the cart.
        Map<String, String> params = API.getUserTokenMap();
        params.put("ids", ids);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgGoodsCart/goodsCarDel", params, new VolleySuccessListener(this, "删除商品", 3) {
            @Override
            public void onSuccessResponse(String result) {
                String message = JSON.parseObject(result).getString("message");
                if (message.equals("删除成功")) {
                    BusProvider.getInstance().post(new MainEvent(1));
                    BusProvider.getInstance().post(new GoodsCarListEvent(2));
                }
            }
        }, new VolleyErrorListener(this, "删除商品", "删除商品失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * 获取所选商品的id，以逗号分隔
     */
    private String getDeleteIds() {
        // Returns the same comma-joined form as getSelectedGoodsIds, with no trailing comma; no
        // selection gives an empty string.
        String ids = "";
        List<ShoppingCartList.SxListBean> cartList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ShoppingCartList.SxListBean data = datas.get(i);
            if (data.isSelected) {
                cartList.add(data);
            }
        }
        if (cartList.size() > 0) {
            for (int i = 0; i < cartList.size(); i++) {
                ids += cartList.get(i).id + ",";
            }
            if (!TextUtils.isEmpty(ids)) {
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }
            }
        }
        return ids;
    }

    /**
     * 是否删除商品
     */
    private void deleteGoods(final String ids) {
        // Like deleteGood but behind a confirmation dialog with a loading hint, and it refreshes
        // the list after every successful response, not only after "删除成功".
        new DefaultHintDialog(mActivity).showHintDialog2("确定删除所选商品", new ConfirmHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                showLoading("正在删除商品...");
                Map<String, String> params = API.getUserTokenMap();
                params.put("ids", ids);
                ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgGoodsCart/goodsCarDel", params, new VolleySuccessListener(FourthFragment.this, "删除商品", 3) {
                    @Override
                    public void onSuccessResponse(String result) {
                        String message = JSON.parseObject(result).getString("message");
                        if (message.equals("删除成功")) {
                            BusProvider.getInstance().post(new MainEvent(1));
                            BusProvider.getInstance().post(new GoodsCarListEvent(2));
                        }
                        refresh();
                    }
                }, new VolleyErrorListener(FourthFragment.this, "删除商品", "删除商品失败，请稍后再试！"));
                ZmVolley.request(request, REQUEST_TAG);
            }
        });
    }

    /**
     * Filled by single-item taps and the select-all control, and emptied on reloads through the
     * bus; its contents are what checkout serializes.
     */
    List<ShoppingCartList.SxListBean> shoppingGoodsList = new ArrayList<>();//待结算的商品

    /**
     * Written only by getGettheaddress's response handler.
     */
    private String addrId;

    /**
     * Holds the last non-empty invalid-goods list that the clean action deletes.
     */
    List<ShoppingCartList.SxListBean> failureGoodsList;

    /**
     * Asynchronous: addrId is set only when the address response arrives, after the caller has
     * already continued.
     */
    public void getGettheaddress() {
        final IBaseView mView = (IBaseView) mActivity;
        Map<String, String> map = API.getUserTokenMap();
        map.put("userId", API.getUserId());
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://api.shop.example/f/ywgAddr/myAddr", map, new VolleyDatasListener<MyAddressList>(mView, MyAddressList.class) {

            @Override
            public void onDatasResponse(List<MyAddressList> datas) {
                // Takes the id of an address whose defaultFlag is "1". If several match, the last
                // one wins; if none match, addrId keeps its earlier value.
                for (MyAddressList data : datas) {
                    if ("1".equals(data.defaultFlag)) {
                        addrId = data.id;
                    }
                }

            }
        }, new VolleyErrorListener(mView, "获取用户地址", "获取地址失败请稍后重试"));
        ZmVolley.request(zmStringRequest);
    }

}
