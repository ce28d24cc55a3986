/*
 * Checks two order rules end to end: an order paid from another device cannot be cancelled or paid
 * again from a stale list, and a failed Alipay payment leaves an order unpaid. It also checks that
 * a goods review is refused before receipt and refused a second time. Each test logs in through
 * demo() and creates orders through order(). It then drives the screens and reads order status,
 * balance and table sizes back from the server store.
 */
package cn.melvirio.amusehouse.order;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.OrderGoodsList;
import cn.melvirio.amusehouse.ui.fifth.activity.AddGoodsTalkActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 订单状态规则: 已付款的不能取消、不能再付; 第三方支付未付; 收货前不能评价, 不能评两次 */
public class OrderRulesTest extends Screens {

    @Test
    public void aPaidOrderCannotBeCancelledOrPaidAgain() {
        demo();
        // Both orders start unpaid (status 0). Paying the spec 1001 order costs 45.00, which later
        // takes the balance from 100.00 to 55.00.
        String paidElsewhere = order("1001", 0), unpaid = order("601", 0);
        UserOrderListActivity list = start(UserOrderListActivity.class, new Intent().putExtra("index", 1));
        // Pager page 1 is the unpaid tab. The test waits for both rows before paying behind the
        // list's back, so the list still shows paidElsewhere as unpaid.
        RecyclerView rv = (RecyclerView) ((ZmPagerAdapter) ((ViewPager) list.findViewById(R.id.viewPager)).getAdapter())
                .getItem(1).getView().findViewById(R.id.base_recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        ok(post("/f/ywgOrder/pay", "userId", uid, "id", paidElsewhere, "payType", "1")); // 另一台手机已付
        assertEquals("55.00", money());

        // Rows are newest first, so row 1 is paidElsewhere and row 0 is the unpaid order created
        // after it.
        click(item(rv, 1), R.id.tv_order_left);
        confirm();
        waitToast("只能取消待付款的订单");
        click(item(rv, 1), R.id.tv_order_right); // 后台拒绝, 页面不作声
        // The balance stays at 55.00 at the end, which shows this repeat balance payment was not
        // charged.
        pay(R.id.rb_pay_balance);

        // 支付宝: 替身答未付, 订单仍待付款
        click(item(rv, 0), R.id.tv_order_right);
        pay(R.id.rb_pay_alipay);
        waitToast("支付失败");
        // The order paid elsewhere is at 2 rather than 1 because payment ships it at once.
        assertEquals("0", status(unpaid));
        assertEquals("2", status(paidElsewhere));
        assertEquals("55.00", money());
        // No screen was started, so neither the refused balance retry nor the failed Alipay
        // payment led to the success page.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void noReviewBeforeReceiptNorTwice() {
        demo();
        // Step 1 pays and the order ships at once, so it awaits receipt (status 2) when the review
        // screen opens.
        String id = order("1001", 1);
        OrderGoodsList goods = new OrderGoodsList();
        // The review targets the first item of the order as the server stores it.
        goods.goods_id = row("order", id).getJSONArray("itemList").getJSONObject(0).getString("itemId");
        goods.goods_name = "手撕牛肉干";
        AddGoodsTalkActivity talk = start(AddGoodsTalkActivity.class, new Intent().putExtra("order_id", id).putExtra("goods", goods));
        // An empty review is stopped on the client, so the toast is read at once without waiting.
        click(talk, R.id.tv_talk_ok);
        assertEquals("请输入评价内容", toast());
        type(talk, R.id.et_content, "还没到");
        click(talk, R.id.tv_talk_ok);
        waitToast("确认收货后才能评价");
        // The screen stays open, the order keeps status 2 and the evaluate table keeps its single
        // existing row.
        assertFalse(talk.isFinishing());
        assertEquals("2", status(id));
        assertEquals(1, count("evaluate"));

        // Receipt and a review are posted directly, as another device would, so the still-open
        // screen's next submit meets a review that already exists.
        ok(post("/f/ywgOrder/sureShouHuo", "userId", uid, "id", id));
        ok(post("/f/ywgOrder/addEvaluate", "userId", uid, "itemId", goods.goods_id, "evaluate", "到了"));
        click(talk, R.id.tv_talk_ok);
        waitToast("该商品已评价");
        assertEquals(2, count("evaluate"));
        // Status 4 comes from the direct review that followed receipt.
        assertEquals("4", status(id));
    }
}
