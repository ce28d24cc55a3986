package cn.melvirio.amusehouse.cart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.browse.ShopTest;
import cn.melvirio.amusehouse.ui.fifth.activity.AddMyAddressActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MyAddressListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderListActivity;
import cn.melvirio.amusehouse.ui.first.activity.GameActivity;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderGoodsActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderSuccessActivity;
import cn.melvirio.amusehouse.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 下单与支付: 免单挑战预约、立即购买、购物车结算、再次购买; 余额真扣, 支付宝和微信未付 */
public class OrderTest extends ShopTest {

    private String uid;
    /**
     * Kept so a later step can return to the details page with back().
     */
    private GoodsDetailsActivity details;

    private JSONObject user() {
        return server.store.table("user").get(uid);
    }

    private List<JSONObject> orders(String table) {
        return server.store.find(table, "userId", uid);
    }

    /** 商品详情里点 button, 在规格对话框里选第 spec 个规格、加 more 件, 确认后进入确认订单页 */
    private AddOrderGoodsActivity fromDetails(String goodsId, int button, int spec, int more) {
        details = details(goodsId);
        Dialog dialog = specs(details, button);
        tag(dialog, spec);
        // The count starts at 1, so the order ends up with 1 + more units.
        for (int i = 0; i < more; i++) {
            click(dialog, R.id.iv_jia);
        }
        click(dialog, R.id.tv_dialog_confirm);
        return startNext(details, AddOrderGoodsActivity.class);
    }

    /**
     * payType is the id of the radio button to check.
     */
    private void pay(AddOrderGoodsActivity o, int payType) {
        click(o, payType);
        click(o, R.id.tv_confirm_pay);
    }

    @Test
    public void buyNowNeedsAnAddressAndAPayTypeAndPaysFromTheBalance() {
        uid = demo();
        // Goods 12, spec 0, one extra unit gives x2: 2 × 39.90 = 79.80.
        AddOrderGoodsActivity o = fromDetails("12", R.id.tv_buy_goods, 0, 1);
        assertTrue(texts(rv(o, R.id.rv_goods)).containsAll(Arrays.asList("红富士苹果 5斤", "5斤装", "¥ 39.90", "x2")));
        assertEquals("合计：¥ 79.80", text(o, R.id.tv_order_price));
        click(o, R.id.tv_confirm_pay);
        assertEquals("请添加收货地址", toast());

        click(o, R.id.tv_add_address);
        AddMyAddressActivity a = fillAddress(startNext(o, AddMyAddressActivity.class), "张三");
        click(a, R.id.tv_address_save);
        waitFor(a::isFinishing);
        // Returns the new address to the order page.
        back(o, a);
        waitFor(() -> "张三".equals(text(o, R.id.tv_order_contact_name)));
        assertEquals("广东省深圳市南山区海边路 8 号", text(o, R.id.tv_order_contact_address));

        click(o, R.id.tv_confirm_pay);
        assertEquals("请选择支付方式", toast());
        // The demo user starts with a balance of 100.00.
        assertEquals("余额支付（可用余额 ¥ 100.00）", text(o, R.id.rb_pay_balance));
        pay(o, R.id.rb_pay_balance);
        waitFor(o::isFinishing);
        assertEquals("支付成功", toast());
        JSONObject order = orders("order").get(0);
        assertEquals("2", order.getString("orderStatus")); // 付款即发货
        assertEquals("张三", order.getString("shren"));
        // 100.00 − 79.80 = 20.20, logged as a −79.80 money change.
        assertEquals("20.20", user().getString("money"));
        assertEquals("-79.80", server.store.find("moneyChange", "userId", uid).get(0).getString("money"));

        AddOrderSuccessActivity ok = startNext(o, AddOrderSuccessActivity.class);
        // A buy-now success offers a free game, but its button opens the order list.
        assertEquals("支付成功，赠送您一次游戏免单的机会！", text(ok, R.id.tv_success_msg));
        click(ok, R.id.tv_start_game);
        started(ok, UserOrderListActivity.class);
    }

    /** 演示用户, 已有一个默认地址 */
    private void withAddress() {
        uid = demo();
        // The first address added is the default, which every order page then shows.
        address(uid, "王五", "13922223333", "北京市", "北京市", "海淀区", "中关村 1 号");
    }

    private void addressShown(AddOrderGoodsActivity o) {
        waitFor(() -> "王五".equals(text(o, R.id.tv_order_contact_name)));
    }

    @Test
    public void freeChallengeReservesPaysAndStartsTheGame() {
        withAddress();
        // Spec 1 is 极光蓝 (102), with no extra units, at the reservation price.
        AddOrderGoodsActivity o = fromDetails("1", R.id.tv_buy_game, 1, 0);
        assertTrue(texts(rv(o, R.id.rv_goods)).containsAll(Arrays.asList("星耀手机 6G+64G", "极光蓝", "预约价格：¥ 9.90", "x1")));
        assertEquals("合计：¥ 9.90", text(o, R.id.tv_order_price));
        addressShown(o);
        pay(o, R.id.rb_pay_balance);
        waitFor(o::isFinishing);
        JSONObject set = orders("setOrder").get(0);
        // Joined into one string so a failure shows all three fields.
        assertEquals("1|102|1", set.getString("orderStatus") + "|" + set.getString("specId") + "|" + set.getString("payType"));
        // 100.00 − 9.90 = 90.10.
        assertEquals("90.10", user().getString("money"));
        // 详情页随之刷新参与人数
        back(details, o);
        // One joined and 4 still missing, 5 in all.
        waitFor(() -> texts(row(rv(details, R.id.mRecyclerView), 0)).contains("已参加1人\n还差4人"));

        AddOrderSuccessActivity ok = startNext(o, AddOrderSuccessActivity.class);
        assertEquals("支付成功，可到我的订单查看！", text(ok, R.id.tv_success_msg));
        click(ok, R.id.tv_start_game);
        // The game starts with the reservation's id.
        assertEquals(set.getString("id"), started(ok, GameActivity.class).getStringExtra("id"));
    }

    @Test
    public void cartCheckoutLeavesAlipayAndWechatUnpaidAndPaysFromTheBalance() {
        withAddress();
        // A second, non-default address, picked later as row 1 of the address list.
        address(uid, "赵六", "13922223333", "上海市", "上海市", "徐汇区", "漕溪路 2 号");
        // The cart shows the newest first: row 0 is 1001, row 1 is 601, row 2 is 301.
        for (String spec : new String[]{"301", "601", "1001"}) {
            post("/f/ywgGoodsCart/addGoodsCar", "userId", uid, "goodsSpecId", spec, "goodsCount", "1");
        }
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        RecyclerView cart = rv(main, R.id.rv_shopping_cart_goods);
        waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getItemCount() == 3);
        int[] ways = {R.id.rb_pay_alipay, R.id.rb_pay_wechat, R.id.rb_pay_balance};
        for (int i = 0; i < ways.length; i++) { // 耳机用支付宝, 洗面奶用微信, 牛肉干用余额
            // 2 − i picks the earphones, then the cleanser, then the jerky.
            row(cart, 2 - i).findViewById(R.id.rb_select_goods).performClick();
            click(main, R.id.tv_all_money);
            AddOrderGoodsActivity o = startNext(main, AddOrderGoodsActivity.class);
            addressShown(o);
            if (i == 2) { // 换成另一个收货地址
                click(o, R.id.ll_order_contact);
                MyAddressListActivity pick = startNext(o, MyAddressListActivity.class);
                waitFor(() -> rv(pick, R.id.base_recycler).getAdapter().getItemCount() == 2);
                row(rv(pick, R.id.base_recycler), 1).findViewById(R.id.ll_address).performClick();
                back(o, pick);
                assertEquals("上海市上海市徐汇区漕溪路 2 号", text(o, R.id.tv_order_contact_address));
            }
            pay(o, ways[i]);
            waitFor(o::isFinishing);
            assertEquals(new String[]{"支付失败", "生成预支付订单失败", "支付成功"}[i], toast());
            if (i < 2) { // 未付: 购物车页不刷新, 取消这一行的勾选
                row(cart, 2 - i).findViewById(R.id.rb_select_goods).performClick();
            }
        }
        // Orders are in creation order: earphones, cleanser, jerky.
        List<JSONObject> l = orders("order");
        assertEquals(3, l.size());
        String[] names = {"无线蓝牙耳机", "氨基酸洗面奶", "手撕牛肉干"}, status = {"0", "0", "2"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], l.get(i).getJSONArray("itemList").getJSONObject(0).getString("goodsName"));
            assertEquals(status[i], l.get(i).getString("orderStatus"));
        }
        assertEquals("赵六", l.get(2).getString("shren"));
        // Only the jerky is charged: 100.00 − 45.00 = 55.00. Unpaid orders take nothing.
        assertEquals("55.00", user().getString("money"));
        // Creating an order removes its cart row, even when the order is left unpaid.
        assertEquals(0, server.store.find("cart", "userId", uid).size());
        waitFor(() -> cart.getAdapter().getItemCount() == 0);
    }

    @Test
    public void tooLowABalanceIsRefusedAndBuyAgainPays() {
        withAddress();
        // Spec 0 of goods 1 costs more than the 100.00 balance.
        AddOrderGoodsActivity o = fromDetails("1", R.id.tv_buy_goods, 0, 0);
        addressShown(o);
        // Pay only once the balance has loaded, so the refusal comes from the real figure.
        waitFor(() -> text(o, R.id.rb_pay_balance).contains("100.00"));
        pay(o, R.id.rb_pay_balance);
        assertEquals("余额不足，请选择其他支付方式", toast());
        assertTrue(!o.isFinishing());
        // A refused payment creates no order.
        assertEquals(0, orders("order").size());

        // 再次购买: 已付的一单 → moreBuyGoods 生成新单 → 确认订单页 type 4 付款
        String addr = server.store.find("addr", "userId", uid).get(0).getString("id");
        // A direct order for 1001 x1 at 45.00, paid from the balance: 100 − 45 = 55.
        String first = newId(post("/f/ywgOrder/soonBuy", "userId", uid, "addrId", addr, "goodsSpecId", "1001", "goodsCount", "1"));
        post("/f/ywgOrder/pay", "userId", uid, "id", first, "payType", "1");
        String again = newId(post("/f/ywgOrder/moreBuyGoods", "userId", uid, "id", first));
        AddOrderGoodsActivity buy = start(AddOrderGoodsActivity.class, new Intent().putExtra("type", 4).putExtra("id", again)
                .putExtra("goods", server.store.table("order").get(first).getJSONArray("itemList").toJSONString()));
        assertTrue(texts(rv(buy, R.id.rv_goods)).containsAll(Arrays.asList("手撕牛肉干", "250g", "¥ 45.00", "x1")));
        assertEquals("合计：¥ 45.00", text(buy, R.id.tv_order_price));
        addressShown(buy);
        waitFor(() -> text(buy, R.id.rb_pay_balance).contains("55.00"));
        pay(buy, R.id.rb_pay_balance);
        waitFor(buy::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals("2", server.store.table("order").get(again).getString("orderStatus"));
        // 55.00 − 45.00 = 10.00.
        assertEquals("10.00", user().getString("money"));
    }

    /** 微信把支付结果交给 WXPayEntryActivity (SDK 校验 token 与校验和), 等它的确认订单页: 0 成功, -2 取消 */
    @Test
    public void wechatResultReachesTheWaitingPayScreen() {
        withAddress();
        // 0 means paid and −2 means cancelled. Each case is paired by index with a toast below.
        int[] codes = {0, -2};
        String[] toasts = {"支付成功", "支付取消"};
        for (int i = 0; i < 2; i++) {
            AddOrderGoodsActivity o = fromDetails("12", R.id.tv_buy_goods, 0, 0);
            addressShown(o);
            pay(o, R.id.rb_pay_wechat);
            waitFor(o::isFinishing); // 本机没有微信: 发不出去, 先答调起失败
            // Discard the failed launch so the checks below see only what the result starts.
            shadowOf(o).clearNextStartedActivities();
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            Bundle b = new Bundle();
            // Writes the response fields into the extras.
            resp.toBundle(b);
            String content = "weixin://sendresp", wx = "com.tencent.mm";
            WXPayEntryActivity entry = start(WXPayEntryActivity.class, new Intent().putExtras(b)
                    .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                    .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", wx)
                    .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, wx)));
            assertTrue(entry.isFinishing());
            assertEquals(toasts[i], toast());
            if (i == 0) {
                started(o, AddOrderSuccessActivity.class);
            } else {
                // A cancel opens no success page.
                assertNull(shadowOf(o).getNextStartedActivity());
            }
        }
    }
}
