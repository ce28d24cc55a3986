/*
 * Covers the balance screens: balance and history, recharge, withdrawal and binding an Alipay
 * account. Recharge may use a preset with bonus points or a typed amount; WeChat and Alipay
 * payments fail, so records stay unpaid. Checks cover the amount rules on screen and those the
 * server enforces against the real balance. Each test starts from demo(), which leaves 100.00 and
 * 200 points. last() and row() read the records the screens wrote.
 */
package cn.melvirio.amusehouse.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.order.Screens;
import cn.melvirio.amusehouse.ui.fifth.activity.BindAliAccountActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.RechargeBalanceActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserBalanceActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.WithdrawalBalanceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 余额: 余额与明细, 充值 (套餐送积分或自填金额, 第三方支付未付), 提现与绑定支付宝, 及金额规则 */
public class BalanceTest extends Screens {

    /**
     * Returns the last row in the table's iteration order, or null for an empty table, read under
     * the store lock.
     */
    private JSONObject last(String table) {
        JSONObject last = null;
        synchronized (server.store) {
            for (JSONObject o : server.store.table(table).values()) last = o;
        }
        return last;
    }

    private RechargeBalanceActivity recharge() {
        RechargeBalanceActivity r = start(RechargeBalanceActivity.class);
        // Presets come from the server, so the test waits for the adapter before clicking one.
        waitFor(() -> ((RecyclerView) r.findViewById(R.id.rv_money)).getAdapter() != null);
        return r;
    }

    private void check(Activity a, int id) {
        ((android.widget.RadioButton) a.findViewById(id)).setChecked(true);
    }

    @Test
    public void balanceAndItsHistory() {
        demo();
        order("1001", 1);
        UserBalanceActivity b = start(UserBalanceActivity.class);
        // 100.00 less one 45.00 order, with the payment listed as -45.00.
        waitShown(b, "¥ 55.00");
        waitShown(b, "-45.00");
        assertTrue(shown(b).contains("余额消费"));
        click(b, R.id.rl_recharge);
        started(b, RechargeBalanceActivity.class);
        click(b, R.id.rl_withdrawal);
        started(b, WithdrawalBalanceActivity.class);
    }

    @Test
    public void rechargeByPresetOrTypedAmountStaysUnpaid() {
        demo();
        RechargeBalanceActivity r = recharge();
        List<String> s = shown(r);
        // Each preset shows its amount and bonus points as the server sends them.
        assertTrue(s.toString(), s.containsAll(Arrays.asList("10元", "赠送100积分", "50元", "赠送550积分", "200元", "赠送2500积分")));
        // Preset 1 is 50元 with 550 points.
        item((RecyclerView) r.findViewById(R.id.rv_money), 1).performClick();
        check(r, R.id.rb_pay_wechat);
        click(r, R.id.tv_recharge_balance);
        waitFor(r::isFinishing);
        // WeChat cannot be launched here, so the screen closes with the prepay failure toast.
        assertEquals("生成预支付订单失败", toast()); // 本机没有微信: 调不起
        JSONObject paid = last("recharge");
        // The record is still written: 50.0 as a number, 550 points, payType 3 for WeChat and
        // payStatus 0.
        assertEquals("50.0|550|3|0", paid.get("money") + "|" + paid.get("point") + "|" + paid.get("payType") + "|" + paid.get("payStatus"));

        // 自填金额 (选过套餐再填, 以填的为准), 1 元 1 积分, 支付宝
        RechargeBalanceActivity r2 = recharge();
        item((RecyclerView) r2.findViewById(R.id.rv_money), 0).performClick();
        // The typed amount overrides the preset chosen just before it.
        type(r2, R.id.et_money, "25.5");
        check(r2, R.id.rb_pay_alipay);
        click(r2, R.id.tv_recharge_balance);
        waitFor(r2::isFinishing);
        assertEquals("支付失败", toast());
        JSONObject typed = last("recharge");
        // 25.5 yields 25 points, one per yuan with the fraction dropped; Alipay is payType 2.
        assertEquals("25.5|25|2|0", typed.get("money") + "|" + typed.get("point") + "|" + typed.get("payType") + "|" + typed.get("payStatus"));
        // Neither recharge was paid, so balance and points are unchanged.
        assertEquals("100.00", money());
        assertEquals("200", row("user", uid).getString("point"));
    }

    @Test
    public void rechargeAmountChecks() {
        demo();
        RechargeBalanceActivity r = recharge();
        click(r, R.id.tv_recharge_balance);
        assertEquals("请选择或输入充值金额", toast());
        // A lone dot becomes 0. in the field and is rejected as below the minimum.
        type(r, R.id.et_money, ".");
        click(r, R.id.tv_recharge_balance);
        assertEquals("充值金额至少0.01元", toast());
        assertEquals("0.", texts(r.findViewById(R.id.et_money)).get(0));
        type(r, R.id.et_money, "12.345");
        // Typing stops at two decimal places, so 12.345 keeps 12.34.
        assertEquals("12.34", texts(r.findViewById(R.id.et_money)).get(0));
        item((RecyclerView) r.findViewById(R.id.rv_money), 3).performClick();
        click(r, R.id.tv_recharge_balance);
        assertEquals("请选择支付方式", toast());
        assertFalse(r.isFinishing());
        // Each refusal so far stopped on the screen; no recharge row was written.
        assertEquals(0, count("recharge"));

        // 填的金额因未选支付方式被拦下, 改了金额再充: 按改后的金额
        type(r, R.id.et_money, "25");
        click(r, R.id.tv_recharge_balance);
        assertEquals("请选择支付方式", toast());
        // Changed after a refused attempt, so the record must use 30, not 25.
        type(r, R.id.et_money, "30");
        check(r, R.id.rb_pay_alipay);
        click(r, R.id.tv_recharge_balance);
        waitFor(r::isFinishing);
        // 30 yuan gives 30 points.
        assertEquals("30.0|30", last("recharge").get("money") + "|" + last("recharge").get("point"));
    }

    @Test
    public void withdrawToTheBoundAlipayAccount() {
        demo();
        UserBalanceActivity b = start(UserBalanceActivity.class);
        click(b, R.id.rl_withdrawal);
        WithdrawalBalanceActivity w = startNext(b, WithdrawalBalanceActivity.class);
        type(w, R.id.et_money, "50");
        click(w, R.id.tv_withdrawal_balance);
        // Without a bound account the withdrawal is refused.
        assertEquals("请绑定支付宝账号", toast());

        click(w, R.id.tv_update);
        BindAliAccountActivity a = startNext(w, BindAliAccountActivity.class);
        type(a, R.id.et_ali_name, "张三");
        click(a, R.id.tv_bind_ok);
        assertEquals("请输入支付宝账号", toast());
        type(a, R.id.et_ali_account, "zs@example.com");
        click(a, R.id.tv_bind_ok);
        waitFor(a::isFinishing);
        assertEquals("张三|zs@example.com", row("user", uid).getString("trueName") + "|" + row("user", uid).getString("alipay"));
        // The bind screen returns RESULT_OK; back() hands it to the withdrawal screen, which then
        // shows the new account.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        back(w, a);
        assertEquals("支付宝账号  zs@example.com", texts(w.findViewById(R.id.tv_ali_account)).get(0));

        click(w, R.id.tv_withdrawal_balance);
        waitFor(w::isFinishing);
        assertEquals("提现成功", toast());
        // 100.00 less the 50 withdrawn.
        assertEquals("50.00", money());
        // Withdrawals are recorded with changeType 3.
        assertEquals("3", last("moneyChange").getString("changeType"));
        // The balance screen still open behind refreshes its history.
        waitShown(b, "-50.00"); // 余额明细随之刷新
        assertTrue(shown(b).contains("提现"));
    }

    @Test
    public void withdrawalLimits() {
        demo();
        // Binds the account directly so each case reaches the amount rules.
        ok(post("/f/ywgUser/bindAliPay", "userId", uid, "trueName", "张三", "alipay", "zs@example.com"));
        WithdrawalBalanceActivity w = start(WithdrawalBalanceActivity.class);
        // With 100.00 the cases are: above the balance; leaving 9.99, under 10; and zero.
        String[][] cases = {{"100.01", "可提现金额不足"}, {"90.01", "对不起最少剩余10元可提现"}, {"0", "提现金额至少0.01元"}};
        for (String[] c : cases) {
            type(w, R.id.et_money, c[0]);
            click(w, R.id.tv_withdrawal_balance);
            assertEquals(c[0], c[1], toast());
        }
        // The all-balance button fills 100.00, which would leave nothing and so breaks the 10
        // minimum.
        click(w, R.id.tv_all_balance);
        assertEquals("100.00", texts(w.findViewById(R.id.et_money)).get(0));
        click(w, R.id.tv_withdrawal_balance);
        assertEquals("对不起最少剩余10元可提现", toast());

        // 页面显示 100, 另一台手机已花掉 45: 后台按实际余额把关
        order("1001", 1);
        type(w, R.id.et_money, "60");
        click(w, R.id.tv_withdrawal_balance);
        // 60 passes the screen's check against 100, but the server sees only 55.00.
        waitToast("余额不足");
        type(w, R.id.et_money, "50");
        click(w, R.id.tv_withdrawal_balance);
        // 50 would leave 5.00, under the server's 10 minimum.
        waitToast("对不起最少剩余10元可提现");
        assertFalse(w.isFinishing());
        assertEquals("55.00", money());
    }
}
