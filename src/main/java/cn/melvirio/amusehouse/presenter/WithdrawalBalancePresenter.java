/*
 * Extends UserInfoPresenter so that the withdrawal screen can load the user's AliAccount and
 * submit a withdrawal. onAttach and onDetach call super first, so the parent's view handling keeps
 * working beside mWithdrawalBalanceView. Both requests report back through WithdrawalBalanceView
 * and are tagged with its request tag.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.AliAccount;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.WithdrawalBalanceView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WithdrawalBalancePresenter extends UserInfoPresenter {

    protected WithdrawalBalanceView mWithdrawalBalanceView;

    @Override
    public void onAttach(IBaseView iBaseView) {
        super.onAttach(iBaseView);
        // Stores the typed view only for a WithdrawalBalanceView; the parent may keep its own
        // reference to the same view.
        if (iBaseView instanceof WithdrawalBalanceView) {
            mWithdrawalBalanceView = (WithdrawalBalanceView) iBaseView;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mWithdrawalBalanceView != null) {
            mWithdrawalBalanceView = null;
        }
    }

    /**
     * 获取支付宝账号
     */
    public void getAliAccount() {
        if (mWithdrawalBalanceView != null) {
            ZmVolley.request(new ZmStringRequest(null, null, new VolleyDatasListener<AliAccount>(mWithdrawalBalanceView, "支付宝账户", AliAccount.class) {
                @Override
                public void onDatasResponse(List<AliAccount> datas) {
                    // Only the first account returned goes to the view; an empty list leaves it
                    // unset.
                    if (datas != null && datas.size() > 0) {
                        mWithdrawalBalanceView.setAliAccount(datas.get(0));
                    }
                }
            }, new VolleyErrorListener(mWithdrawalBalanceView, "支付宝账户")), mWithdrawalBalanceView.getRequestTag());
        }
    }

    /**
     * 提现
     */
    public void withdrawalBalance(String name, String account, double balance) {
        mWithdrawalBalanceView.showLoading("正在提现...");
        Map<String, String> params = API.getUserTokenMap();
        // The withdrawal request carries the user id and the amount on top of the token map.
        params.put("userId", API.getUserId());
        // Converts the amount with Double's string form, so 12.5 is sent as "12.5" and 100 as
        // "100.0".
        params.put("money", balance + "");
        ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgUser/tixian", params, new VolleySuccessListener(mWithdrawalBalanceView, "提现", 3) {
            @Override
            public void onSuccessResponse(String response) {
                // Any success response counts as a completed withdrawal; the body is not read.
                mWithdrawalBalanceView.withdrawalBalanceSuccess();
            }
        }, new VolleyErrorListener(mWithdrawalBalanceView, "提现", "提现失败，请稍后再试！")), mWithdrawalBalanceView.getRequestTag());
    }
}
