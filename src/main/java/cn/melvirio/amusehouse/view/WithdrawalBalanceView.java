/*
 * Adds AliAccount and withdrawal-success callbacks to the user info and upload contract.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.amusehouse.bean.AliAccount;

// 余额提现
public interface WithdrawalBalanceView extends UserInfoView {

    void setAliAccount(AliAccount data);

    void withdrawalBalanceSuccess();
}
