/*
 * Runs the balance-recharge screen, where the user either taps one of the preset amounts the
 * presenter loads into a three-column grid or types a custom amount, then picks a payment method
 * and submits. The selected tile index, amount and bonus points are shared state. Typing clears
 * any tile choice, and tapping a tile clears the typed text. Submitting validates the input, posts
 * a recharge request with the user token, and passes the returned order to getPayType from the
 * base pay activity. The pay callbacks then report success to the rest of the app and close the
 * screen.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.Edit2PointTextWatcher;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BasePayActivity;
import cn.melvirio.amusehouse.bean.PayOrder;
import cn.melvirio.amusehouse.bean.RechargeMoneyList;
import cn.melvirio.amusehouse.event.UserEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.presenter.RechargeBalancePresenter;
import cn.melvirio.amusehouse.view.RechargeBalanceView;
import cn.melvirio.amusehouse.widget.PayTypeView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration3;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RechargeBalanceActivity extends BasePayActivity<RechargeBalancePresenter> implements RechargeBalanceView {

    /**
     * Grid of preset recharge amounts; it gets its adapter only after setRechargeMoneyList runs.
     */
    private RecyclerView rv_money;
    /**
     * Position of the selected preset tile, or -1 when no tile is selected and the typed amount
     * applies.
     */
    private int index = -1;
    private List<RechargeMoneyList> dataList;
    private BaseQuickAdapter adapter;
    private EditText et_money;
    private PayTypeView mPayTypeView;
    private TextView tv_recharge_balance;
    /**
     * Amount and bonus points for the pending recharge; they are filled from the tapped tile, or
     * from the typed text when the user submits.
     */
    private double money;
    private int integral;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("充值")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_recharge_balance);
    }

    @Override
    public void initView() {
        super.initView();
        rv_money = (RecyclerView) findViewById(R.id.rv_money);
        rv_money.setLayoutManager(new GridLayoutManager(mActivity, 3));
        et_money = (EditText) findViewById(R.id.et_money);
        // Selecting a tile and typing a custom amount are mutually exclusive: any edit drops the
        // tile selection.
        et_money.addTextChangedListener(new Edit2PointTextWatcher(et_money) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only resets when a tile was selected, so ordinary typing does not repaint the
                // grid on every keystroke; the adapter check covers edits made before the list has
                // loaded.
                if (index != -1) {
                    index = -1;
                    money = 0;
                    integral = 0;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mPayTypeView = (PayTypeView) findViewById(R.id.mPayTypeView);
        // Leaves the balance out of the pay-type choices on this screen.
        mPayTypeView.setShowBalance(false);
        tv_recharge_balance = (TextView) findViewById(R.id.tv_recharge_balance);
        tv_recharge_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeBalance();
            }
        });
    }

    @Override
    public RechargeBalancePresenter initPresenter() {
        return new RechargeBalancePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getRechargeMoneyList();
    }

    @Override
    public void setRechargeMoneyList(List<RechargeMoneyList> datas) {
        dataList = datas;
        // The adapter reads index on each bind, so calling notifyDataSetChanged after index
        // changes is what moves the highlight.
        adapter = new BaseQuickAdapter<RechargeMoneyList, BaseViewHolder>(R.layout.item_recharge_money_list, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final RechargeMoneyList item) {
                final int position = helper.getLayoutPosition();
                // Only the tile whose layout position equals index gets the theme background and
                // white text; the rest get the plain style.
                helper.setBackgroundRes(R.id.ll_recharge_money, position == index ?
                        R.drawable.shape_solid_theme_5dp : R.drawable.shape_solid_bg_5dp);
                helper.setText(R.id.tv_money, item.rechargeMoney + "元");
                helper.setText(R.id.tv_integral, "赠送" + item.point + "积分");
                helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, position == index ?
                        R.color.colorWhite : R.color.colorTextDarkerGray));
                helper.setTextColor(R.id.tv_integral, ContextCompat.getColor(mContext, position == index ?
                        R.color.colorWhite : R.color.colorTextDarkerGray));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is cleared before index is set, because clearing fires the
                        // watcher above; in the other order the watcher would see the new index
                        // and reset it to -1.
                        if (!AtyUtils.isTextEmpty(et_money)) {
                            et_money.setText(null);
                        }
                        index = position;
                        // Preset values arrive as strings; e.g. "50" and "5" give money 50.0 and
                        // integral 5.
                        money = Double.valueOf(item.rechargeMoney);
                        integral = Integer.valueOf(item.point);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        GridItemDecoration3 decor = new GridItemDecoration3(mActivity, adapter, true);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorWhite);
        rv_money.addItemDecoration(decor);
        rv_money.setAdapter(adapter);
    }

    /**
     * Checks are made in order: an amount is chosen or typed, the amount is non-zero, a pay type
     * is picked. Any failed check shows a toast and sends nothing.
     */
    public void rechargeBalance() {
        if (AtyUtils.isTextEmpty(et_money) && index == -1) {
            AtyUtils.showShort(mActivity, "请选择或输入充值金额", false);
            return;
        }
        if (index == -1) {
            // With no tile selected, the typed text sets the amount, and the points equal its
            // whole-number part; e.g. "12.5" gives money 12.5 and integral 12.
            money = Double.parseDouble(AtyUtils.getText(et_money));
            integral = (int) money;
        }
        if (money == 0) {
            AtyUtils.showShort(mActivity, "充值金额至少0.01元", false);
            return;
        }
        int payType = mPayTypeView.getPayType();
        // A pay type of 0 means the pay-type view has no method selected.
        if (payType == 0) {
            AtyUtils.showShort(mActivity, "请选择支付方式", false);
            return;
        }
        getrechargeBalance(payType, money, integral);
    }

    private void getrechargeBalance(final int payType, final double money, final int integral) {
        showLoading("正在充值...");
        // Starts from the user token parameters and adds the user id, the amount and the points as
        // strings.
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        params.put("money", money + "");
        params.put("point", integral + "");
        // Pay type 3 is sent as rechargeType "1" and pay type 2 as "2"; other types send no
        // rechargeType.
        if (payType == 3) {
            params.put("rechargeType", "1");
        } else if (payType == 2) {
            params.put("rechargeType", "2");
        }
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgUser/recharge", params,
                new VolleyDatasListener<String>(this, "充值", 3, String.class) {
                    @Override
                    public void onDatasResponse(List<String> datas) {

                        // The first string of the returned data is wrapped as the order payload
                        // that getPayType uses to start the payment.
                        if (datas != null && datas.size() > 0) {
                            PayOrder data = new PayOrder();
                            data.json = datas.get(0);
                            getPayType(payType, "", data);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // For pay types 1 and 0, a filtered-OK response goes straight to
                        // getPayType with the pay type itself as the payload; other types leave
                        // parsing to the base listener.
                        if (API.filterJson(response)) {
                            if (payType == 1 || payType == 0) {
                                PayOrder data = new PayOrder();
                                data.json = payType + "";
                                getPayType(payType, "", data);
                            } else {
                                super.onResponse(response);
                            }

                        }
                    }
                }, new VolleyErrorListener(this, "充值", "充值失败，请稍后再试！"));
        ZmVolley.request(request, getRequestTag());
    }

    private void getPayTypes(int payType, String money) {
        switch (payType) {
            default:
                return;
        }
    }

    /**
     * Presenter callback; it starts payment only when an order came back.
     */
    @Override
    public void rechargeBalanceSuccess(int payType, PayOrder data) {
        if (data != null) {
            getPayType(payType, "", data);
        }
    }

    @Override
    public void addPayOrder(int type, String pwd) {

    }

    @Override
    public void paySuccess() {
        // Posts a UserEvent with code 2 on the bus and returns RESULT_OK so the caller can tell
        // the recharge went through.
        BusProvider.getInstance().post(new UserEvent(2));
        setResult(Activity.RESULT_OK, new Intent());
    }

    @Override
    public void payFailed() {

    }

    /**
     * The screen closes whenever the payment flow finishes, whether it succeeded or not.
     */
    @Override
    public void payFinish() {
        finish();
    }
}
