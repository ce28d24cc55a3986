/*
 * Binds the active shopping-cart rows. Each row has a selection button, a spec picker, plus and
 * minus quantity buttons, and a swipe menu with move-to-collect and delete. Selection changes the
 * bean and notifies the OnShoppingCartListener. Spec changes update the bean and go through
 * OnClickItem. Quantity edits go to FourthFragment.editGoodsCount. Collect and delete first show a
 * confirm dialog, then send requests and post MainEvent(1) and GoodsCarListEvent(2) on the bus so
 * other screens reload. Every bind ends with FourthFragment.refreshPrice, so the total is
 * recalculated whenever rows are drawn.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.layout.SwipeMenuDelLayout;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.ShoppingCartList;
import cn.melvirio.amusehouse.dialog.GoodsSpecListDialog;
import cn.melvirio.amusehouse.event.GoodsCarListEvent;
import cn.melvirio.amusehouse.event.MainEvent;
import cn.melvirio.amusehouse.listener.OnShoppingCartListener;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.fourth.FourthFragment;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShoppingCartListAdapter extends BaseQuickAdapter<ShoppingCartList.SxListBean, BaseViewHolder> implements OnCallbackListener {

    public ShoppingCartListAdapter(int layoutResId, @Nullable List<ShoppingCartList.SxListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShoppingCartList.SxListBean item) {

        // The position is captured at bind time for the listeners below; if rows move without
        // being rebound, it can be out of date.
        final int position = helper.getLayoutPosition();
        final TextView tv_goods_count = helper.getView(R.id.tv_goods_count);
        final TextView tv_goods_type = helper.getView(R.id.tv_goods_type);
        final TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
        final RadioButton rb_select_goods = helper.getView(R.id.rb_select_goods);
        final SwipeMenuDelLayout swipe_menu_layout = helper.getView(R.id.swipe_menu_layout);

        MyApplication.imageLoader.loadImage("https://api.shop.example" + item.mainImage, helper.getView(R.id.iv_goods_img));

        helper.setText(R.id.tv_goods_name, item.goodsName);
        helper.setText(R.id.tv_goods_type, item.specName);
        helper.setText(R.id.tv_goods_price, "¥ " + AtyUtils.get2Point(item.price));
        helper.setText(R.id.tv_goods_count, item.goodsCount);
        // Checked state comes from the bean, not the view, so recycled rows show the right
        // selection.
        helper.setChecked(R.id.rb_select_goods, item.isSelected);


        //商品规格
        tv_goods_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback casts obj by index before looking at type: goods id, spec id, spec
                // name, price, second price, position. The dialog must therefore always pass six
                // values of these types, or a ClassCastException is thrown.
                GoodsSpecListDialog dialogSpec = new GoodsSpecListDialog(mContext, new OnCallbackListener() {
                    @Override
                    public void onCallback(int type, Object... obj) {
                        String goods_id = (String) obj[0];
                        String spec_id = (String) obj[1];
                        String spec_name = (String) obj[2];
                        double price = (double) obj[3];
                        double price2 = (double) obj[4];
                        int position = (int) obj[5];
                        switch (type) {
                            // Only type 4 is handled, the same type passed to
                            // showGoodsSpecListDialog below.
                            case 4:
                                tv_goods_type.setText(spec_name);
                                tv_goods_price.setText("¥ " + AtyUtils.get2Point(price));
                                // The bean is updated along with the views so later binds and the
                                // total price use the new spec. Price is stored as
                                // String.valueOf(double); for example, 12.5 is stored as "12.5"
                                // and shown as "¥ " plus get2Point(12.5).
                                item.specName=spec_name;
                                //商品单价
                                item.price= String.valueOf(price);
                                //商品规格id
                                onclick.OnClick(item.id,spec_id,item.goodsCount);
                                //刷新数据
                                FourthFragment.refreshPrice();
                                break;
                        }
                    }
                });
                // item.price must parse as a double or Double.valueOf throws; the current price is
                // passed as both price arguments.
                dialogSpec.showGoodsSpecListDialog(4, item.goodsId, item.mainImage, Double.valueOf(item.price), Double.valueOf(item.price));
            }
        });

        rb_select_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is toggled first, then the view is set from it. A RadioButton does not
                // uncheck itself on a second click, so without setChecked it could never be
                // deselected.
                item.isSelected = !item.isSelected;
                helper.setChecked(R.id.rb_select_goods, item.isSelected);
                // The listener is optional. onShoppingCart is called before
                // onShoppingCartAccounts, which receives the item, its bind-time position and the
                // new state.
                if (onShoppingCartListener != null) {
                    onShoppingCartListener.onShoppingCart();
                    onShoppingCartListener.onShoppingCartAccounts(item, position, item.isSelected);
                }
            }
        });

        helper.getView(R.id.iv_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increase goes through FourthFragment.editGoodsCount with arguments 1, 1. The
                // count view is passed so that method can update the displayed number.
                FourthFragment.editGoodsCount(mContext, item, 1, 1, tv_goods_count);
            }
        });
        helper.getView(R.id.iv_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count counts as 0, and non-numeric text makes parseInt throw. Counts of
                // 1 or less are refused with a toast, so this button never takes the quantity
                // below 1. For example, "1" shows the toast, while "3" calls editGoodsCount with
                // arguments 2, 1.
                int count = TextUtils.isEmpty(item.goodsCount) ? 0 : Integer.parseInt(item.goodsCount);
                if (count <= 1) {
                    AtyUtils.showShort(mContext, "宝贝不能在减少了哦！", false);
                } else {
                    FourthFragment.editGoodsCount(mContext, item, 2, 1, tv_goods_count);
                }
            }
        });
        helper.getView(R.id.tv_move_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart entry id is passed as the ids parameter.
                collectGoods(item.id, position, swipe_menu_layout);
            }
        });
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteGoods(item.id, position, swipe_menu_layout);
            }
        });

        FourthFragment.refreshPrice();

    }

    private OnShoppingCartListener onShoppingCartListener;

    public void setOnShoppingCartListener(OnShoppingCartListener onShoppingCartListener) {
        this.onShoppingCartListener = onShoppingCartListener;
    }

    /**
     * mContext must implement IBaseView or the cast throws. After confirmation, moveToCollect is
     * sent with the token map, userId and ids. Only a response message of "操作成功" continues to a
     * second goodsCarDel request for the same ids. Any other message shows a failure toast and
     * stops, leaving the item in the cart.
     */
    private void collectGoods(final String ids, final int position, final SwipeMenuDelLayout swipeMenuDelLayout) {

        final IBaseView mView = (IBaseView) mContext;
        new DefaultHintDialog(mContext).showHintDialog2("是否把所选商品移入收藏", new ConfirmHintDialogListener() {
            @Override
            public void clickConfirmButton() {

                Map<String, String> params = API.getUserTokenMap();
                params.put("userId", API.getUserId());
                params.put("ids", ids);

                ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgGoodsCart/moveToCollect", params, new VolleySuccessListener(mView, "收藏成功") {
                    @Override
                    public void onSuccessResponse(String response) {

                        if (JSON.parseObject(response).getString("message").equals("操作成功")) {
                            Toast.makeText(mContext, "已添加到收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 移入收藏后从购物车删除
                        Map<String, String> params = API.getUserTokenMap();
                        params.put("ids", ids);
                        ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgGoodsCart/goodsCarDel", params, new VolleySuccessListener(mView, "删除商品") {
                            @Override
                            public void onSuccessResponse(String response) {
                                // The adapter's data is not changed here; the cart refresh relies
                                // on whoever handles these bus events.
                                BusProvider.getInstance().post(new MainEvent(1));
                                BusProvider.getInstance().post(new GoodsCarListEvent(2));
                            }
                        }, new VolleyErrorListener(mView, "删除商品", "删除商品失败，请稍后再试！")));
                    }
                }, new VolleyErrorListener(mView, "移至收藏", "商品收藏失败，请稍后再试！")));
            }
        });
    }

    /**
     * Same confirm-then-request flow as collectGoods, but with a single goodsCarDel call. mContext
     * must implement IBaseView.
     */
    private void deleteGoods(final String ids, final int position, final SwipeMenuDelLayout swipeMenuDelLayout) {
        final IBaseView mView = (IBaseView) mContext;
        new DefaultHintDialog(mContext).showHintDialog2("确定删除所选商品", new ConfirmHintDialogListener() {
            @Override
            public void clickConfirmButton() {

                Map<String, String> params = API.getUserTokenMap();
                params.put("ids", ids);
                ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgGoodsCart/goodsCarDel", params, new VolleySuccessListener(mView, "删除商品") {
                    @Override
                    public void onSuccessResponse(String response) {

                        // Success is detected only by the exact message "删除成功"; only then are the
                        // events posted. Any other message shows a failure toast and nothing
                        // reloads.
                        if (JSON.parseObject(response).getString("message").equals("删除成功")) {
                            Toast.makeText(mContext, "已经删除商品", Toast.LENGTH_SHORT).show();
                            BusProvider.getInstance().post(new MainEvent(1));
                            BusProvider.getInstance().post(new GoodsCarListEvent(2));
                        } else {
                            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new VolleyErrorListener(mView, "删除商品", "删除商品失败，请稍后再试！")));
            }
        });
    }

    /**
     * Required by OnCallbackListener; this implementation does nothing.
     */
    @Override
    public void onCallback(int type, Object... obj) {
    }
    //更换商品规格
    private OnClickItem onclick;
    /**
     * This must be set before a spec change is made, because the spec callback calls onclick
     * without a null check.
     */
    public void setOnClickItem(OnClickItem onclick){
        this.onclick=onclick;
    }
    public interface OnClickItem{
        /**
         * Receives the cart entry id, the newly chosen spec id and the current count text.
         */
        void OnClick(String id,String specId,String count);
    }
}
