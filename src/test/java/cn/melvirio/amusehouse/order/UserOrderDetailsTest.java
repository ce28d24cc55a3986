/*
 * Exercises the order details screen against the server store. It shows order number, consignee,
 * goods, address and total, and it pays a pending order by balance. It changes the delivery
 * address while the order awaits shipment, including when the screen is destroyed before the
 * server answers. It also buys a completed order again and shows each stage's time only up to the
 * order's status. Several tests turn off autoShip in the courier seed, so a paid order stops at
 * status 1 instead of moving on to shipped.
 */
package cn.melvirio.amusehouse.order;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.util.List;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.server.Fail;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.ui.fifth.activity.MyAddressListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderDetailsActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderSuccessActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 订单详情: 详情、付款、修改收货地址、再次购买 */
public class UserOrderDetailsTest extends Screens {

    @Test
    public void payThenChangeTheAddress() {
        demo();
        // With autoShip off, payment leaves the order at status 1, so the address change below
        // happens while the order awaits shipment.
        server.store.seed.getJSONObject("courier").put("autoShip", false); // 付款后停在待发货
        String id = order("1001", 0);
        UserOrderDetailsActivity d = details(id, false);
        waitShown(d, "待支付");
        List<String> s = shown(d);
        assertTrue(s.toString(), s.contains(row("order", id).getString("orderNo")) && s.contains("张三"));
        // 45.00 is one spec 1001 item; the address line is province, city, district and street
        // joined together.
        assertTrue(s.toString(), s.contains("手撕牛肉干") && s.contains("广东省深圳市南山区科技园1号") && s.contains("合计：¥ 45.00"));

        click(d, R.id.tv_order_right);
        pay(R.id.rb_pay_balance);
        waitToast("支付成功");
        // The status is 1 rather than 2 because autoShip is off; the balance falls from 100.00 to
        // 55.00.
        assertEquals("1", status(id));
        assertEquals("55.00", money());
        // The success screen must have been requested; its intent is not checked further.
        Intent next = started(d, AddOrderSuccessActivity.class);
        waitShown(d, "待发货");

        // 待发货时改收货地址: 从地址列表选另一个地址
        String other = address("李四", "前海路2号");
        click(d, R.id.tv_order_update);
        Intent pick = started(d, MyAddressListActivity.class);
        // The picker is opened with isReturn true before the test replies in its place.
        assertTrue(pick.getBooleanExtra("isReturn", false));
        MyAddressList chosen = JSON.parseObject(row("addr", other).toJSONString(), MyAddressList.class);
        // The result carries the address row converted to the app's bean. settle() then lets the
        // update request run.
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", chosen));
        settle();
        waitToast("修改成功");
        assertEquals("李四", row("order", id).getString("shren"));
        // The server stores the new consignee and the joined full address on the order.
        assertEquals("广东省深圳市南山区前海路2号", row("order", id).getString("shdz"));
        assertTrue(shown(d).contains("李四"));
    }

    @Test
    public void buyAgainFromACompletedOrder() {
        demo();
        // Step 2 pays and confirms receipt; the review below completes the order (status 4).
        String id = order("1001", 2);
        String itemId = row("order", id).getJSONArray("itemList").getJSONObject(0).getString("itemId");
        ok(post("/f/ywgOrder/addEvaluate", "userId", uid, "itemId", itemId, "evaluate", "甜"));
        // Order count taken before buying again, so the wait below looks for exactly one new
        // order.
        int before = count("order");
        UserOrderDetailsActivity d = details(id, true);
        waitShown(d, "已完成");
        assertTrue(shown(d).contains("再次购买"));
        click(d, R.id.tv_order_right);
        pay(R.id.rb_pay_balance);
        // Waits for both the new order and its charge: 55.00 left after the first order, less
        // another 45.00, gives 10.00.
        waitFor(() -> count("order") == before + 1 && "10.00".equals(money()));
        String again = null;
        // The last key in the table's iteration order is taken as the new order.
        for (String k : server.store.table("order").keySet()) again = k;
        assertEquals("2", status(again));
        assertEquals("4", status(id));
        // The repeat order ships to the same address as the order it copies.
        assertEquals(row("order", id).getString("shdz"), row("order", again).getString("shdz"));
    }

    /** 选了新收货地址就关掉订单详情, 后台之后才答: 不崩溃, 地址照改 */
    @Test
    public void closeBeforeTheAddressChangeIsAnswered() {
        demo();
        server.store.seed.getJSONObject("courier").put("autoShip", false);
        String id = order("1001", 1), other = address("李四", "前海路2号");
        UserOrderDetailsActivity d = details(id, false);
        waitShown(d, "待发货");
        // The update request stays unanswered until answer runs, so the reply arrives after the
        // screen is gone.
        Runnable answer = hold("/f/ywgOrder/updateAddress", r -> true);
        click(d, R.id.tv_order_update);
        MyAddressList chosen = JSON.parseObject(row("addr", other).toJSONString(), MyAddressList.class);
        shadowOf(d).receiveResult(started(d, MyAddressListActivity.class), Activity.RESULT_OK, new Intent().putExtra("address", chosen));
        settle();
        // Destroyed before the server replies; the test fails only if the late reply throws.
        destroy(d);
        answer.run();
        // The server still applies the change once the request is released.
        waitFor(() -> "李四".equals(row("order", id).getString("shren")));
        // Runs the remaining callbacks, so an error raised by the late response surfaces inside
        // the test.
        settle();
    }

    /** 待支付的单在详情页付款: 付的就是这一单, 不走再次购买 (moreBuyGoods 另下一单; 这里的后台只给完成的单再次购买) */
    @Test
    public void payingAPendingOrderPaysThatOrder() {
        demo();
        // Every buy-again call throws here, so taking that path for a pending order would show an
        // error instead of the success toast.
        server.route("/f/ywgOrder/moreBuyGoods", r -> {
            throw new Fail("只有已完成的订单可以再次购买");
        });
        String id = order("1001", 0);
        UserOrderDetailsActivity d = details(id, false);
        waitShown(d, "待支付");
        click(d, R.id.tv_order_right);
        pay(R.id.rb_pay_balance);
        waitToast("支付成功");
        assertEquals("2", status(id));
        // A single order in the table shows that no second order was created.
        assertEquals(1, count("order"));
        assertEquals("55.00", money());
    }

    /** 各阶段时间显示到订单所在的阶段: 待发货有付款时间, 已发货加发货时间, 已收货再加收货时间, 取消的没有 */
    @Test
    public void stageTimesShownUpToTheOrdersStatus() {
        demo();
        // 500.00 written straight into the user row, so three orders can be paid by balance.
        row("user", uid).put("money", "500.00");
        server.store.seed.getJSONObject("courier").put("autoShip", false);
        String paid = order("1001", 1);
        server.store.seed.getJSONObject("courier").put("autoShip", true);
        // autoShip is back on, so these orders ship as soon as they are paid.
        String shipped = order("1001", 1), received = order("1001", 2), cancelled = order("1001", 0);
        ok(post("/f/ywgOrder/quxiaoOrder", "userId", uid, "id", cancelled));
        // Each case holds the order id, the status label to wait for, and the space-joined date
        // keys whose views must be visible.
        String[][] cases = {{paid, "待发货", "fukuanDate"}, {shipped, "待收货", "fukuanDate fahuoDate"},
                {received, "待评价", "fukuanDate fahuoDate shouhuoDate"}, {cancelled, "已取消", ""}};
        int[] times = {R.id.tv_pay_time, R.id.tv_send_time, R.id.tv_confirm_time};
        String[] keys = {"fukuanDate", "fahuoDate", "shouhuoDate"};
        for (String[] c : cases) {
            UserOrderDetailsActivity d = details(c[0], false);
            waitShown(d, c[1]);
            String shown = "";
            for (int i = 0; i < times.length; i++) {
                // A visible time view must show exactly the stored value; the keys of visible
                // views are collected in order.
                if (d.findViewById(times[i]).isShown()) {
                    assertEquals(row("order", c[0]).getString(keys[i]), text(d, times[i]));
                    shown += (shown.isEmpty() ? "" : " ") + keys[i];
                }
            }
            // The status label is the failure message, so a mismatch names the stage.
            assertEquals(c[1], c[2], shown);
        }
    }
}
