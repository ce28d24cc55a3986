/*
 * Drives the order list screen, whose pager holds one list fragment per status tab. Tab 0 lists
 * all orders, 1 unpaid, 3 awaiting receipt and 4 awaiting review, as the expected counts below
 * show. Tests cancel, pay, delete, confirm receipt, open tracking and buy again from the rows.
 * After each action they wait for a tab's row count and check the server store. Further tests
 * check that a row rebound to another status drops its old left button, and that recreated tabs
 * keep their status.
 */
package cn.melvirio.amusehouse.order;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.fifth.activity.SeeCourierActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderListActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderGoodsActivity;
import cn.melvirio.amusehouse.ui.fourth.activity.AddOrderSuccessActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的订单列表: 按状态分页签, 取消、付款、删除、确认收货、查看物流、再次购买 */
public class UserOrderListTest extends Screens {

    /**
     * Set by open(); list(i) and tab() read it, so open() has to come first.
     */
    private UserOrderListActivity list;

    private void open(int index) {
        list = start(UserOrderListActivity.class, new Intent().putExtra("index", index));
    }

    private RecyclerView list(int i) {
        ViewPager vp = (ViewPager) list.findViewById(R.id.viewPager);
        // Reaches the RecyclerView inside page i's fragment through the pager adapter; that
        // fragment's view must already exist.
        return (RecyclerView) ((ZmPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.base_recycler);
    }

    /** 切到第 i 个页签, 等它显示 n 单 */
    private RecyclerView tab(int i, int n) {
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(i).select();
        // Selecting a tab must also move the pager to the same index.
        assertEquals(i, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
        // Waits for exactly n rows, which also covers a reload after an action.
        waitFor(() -> list(i).getAdapter().getItemCount() == n);
        return list(i);
    }

    @Test
    public void tabsByStatusCancelPayAndDelete() {
        demo();
        // The spec 1001 order paid and shipped takes the balance from 100.00 to 55.00; the other
        // two stay unpaid.
        String paid = order("1001", 1), second = order("1001", 0), first = order("601", 0); // 45.00, 45.00, 59.00
        open(1);
        // Row 0 of the all tab is the last order created, so lists put newest first.
        assertTrue(texts(item(tab(0, 3), 0)).contains("订单编号：" + row("order", first).getString("orderNo")));
        assertTrue(texts(item(tab(3, 1), 0)).contains("待收货"));

        // 取消第一单
        click(item(tab(1, 2), 0), R.id.tv_order_left);
        confirm();
        waitToast("取消订单成功");
        // Cancelling stores status 5 and leaves the unpaid tab with one row.
        assertEquals("5", status(first));

        // 余额付第二单, 商家随即发货
        click(item(tab(1, 1), 0), R.id.tv_order_right);
        pay(R.id.rb_pay_balance);
        waitToast("支付成功");
        assertEquals("2", status(second));
        // Paying 45.00 takes 55.00 to 10.00, and the order ships at once (status 2).
        assertEquals("10.00", money());
        Intent next = started(list, AddOrderSuccessActivity.class);
        assertEquals(second, next.getStringExtra("order_id"));
        // Both paid orders now sit in the awaiting-receipt tab.
        tab(3, 2);

        // 已取消的单删除
        click(item(tab(0, 3), 0), R.id.tv_order_right);
        confirm();
        tab(0, 2);
        assertNull(row("order", first));
        assertEquals("2", status(paid));
    }

    @Test
    public void receiptLogisticsAndBuyAgain() {
        demo();
        row("user", uid).put("money", "500.00"); // 后台给足余额, 三单都用余额付
        // done is spec 601 taken through receipt and reviewed below; shipped awaits receipt.
        String done = order("601", 2), shipped = order("1001", 1);
        JSONObject item = row("order", done).getJSONArray("itemList").getJSONObject(0);
        ok(post("/f/ywgOrder/addEvaluate", "userId", uid, "itemId", item.getString("itemId"), "evaluate", "好"));
        open(3);
        RecyclerView toReceive = tab(3, 1);

        // 查看物流: 带着运单号打开物流页
        click(item(toReceive, 0), R.id.tv_order_left);
        SeeCourierActivity courier = startNext(list, SeeCourierActivity.class);
        waitFor(() -> ((RecyclerView) courier.findViewById(R.id.rv_courier)).getAdapter() != null);
        assertEquals("顺丰速运：" + row("order", shipped).getString("logisticsNo"), texts(courier.findViewById(R.id.tv_courier_name)).get(0));
        assertEquals("待收货", text(courier, R.id.tv_order_status));

        // 确认收货
        click(item(toReceive, 0), R.id.tv_order_right);
        confirm();
        // After confirmation the order moves to the awaiting-review tab with status 3.
        tab(4, 1);
        assertEquals("3", status(shipped));

        // 已完成的单再次购买: 新单进确认订单页 (type 4), 余额付款
        RecyclerView all = tab(0, 2);
        assertTrue(texts(item(all, 1)).contains("已完成"));
        click(item(all, 1), R.id.tv_order_right);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // Buying again first creates an unpaid order on the server, then starts the confirm screen
        // with type 4 and that order's id.
        assertEquals(4, shadowOf(list).peekNextStartedActivity().getIntExtra("type", 0));
        String again = extra(list, "id");
        assertEquals("0", status(again));
        AddOrderGoodsActivity confirmOrder = startNext(list, AddOrderGoodsActivity.class);
        assertTrue(texts(confirmOrder.findViewById(R.id.rv_goods)).contains("氨基酸洗面奶"));
        ((RadioButton) confirmOrder.findViewById(R.id.rb_pay_balance)).setChecked(true);
        click(confirmOrder, R.id.tv_confirm_pay);
        waitFor(confirmOrder::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals("2", status(again));
        // 500 − 59 (done) − 45 (shipped) − 59 (the repeat of done) = 337.
        assertEquals("337.00", money()); // 500 - 59 - 45 - 59

        // 已完成的单删除
        click(item(tab(0, 3), 2), R.id.tv_order_left);
        confirm();
        tab(0, 2);
        assertNull(row("order", done));
    }

    /** 确认收货后同一行换成待评价的单: 不再带着上一单的左按钮 */
    @Test
    public void aRowReboundToAnotherStatusDropsTheOldLeftButton() {
        demo();
        order("1001", 1);
        open(0);
        RecyclerView all = tab(0, 1);
        // A row awaiting receipt carries a tracking button on the left.
        assertTrue(texts(item(all, 0)).contains("查看物流"));
        click(item(all, 0), R.id.tv_order_right);
        confirm();
        waitFor(() -> texts(item(all, 0)).contains("待评价"));
        // After the row is bound to an order awaiting review, the tracking text must be gone.
        assertFalse(texts(item(all, 0)).contains("查看物流"));
    }

    /** 转屏后系统重建的页签 (空构造方法) 仍只列它那一状态的单 */
    @Test
    public void tabsKeepTheirStatusAfterRotation() {
        demo();
        order("1001", 1);
        order("1001", 0);
        // Recreated the way the system rebuilds the screen on rotation, so its fragments come back
        // through their empty constructors.
        UserOrderListActivity rotated = recreate(start(UserOrderListActivity.class));
        // Finds the rebuilt unpaid page by the tag FragmentPagerAdapter gives page 1.
        Fragment unpaid = rotated.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // Only the one unpaid order may appear there, not the paid one.
        waitFor(() -> ((RecyclerView) unpaid.getView().findViewById(R.id.base_recycler)).getAdapter().getItemCount() == 1);
    }
}
