/*
 * Checks the logistics screen. Opened from an order's details, it shows the courier with the
 * waybill number and two tracking entries; after receipt it shows a third entry with the
 * signature. A completed order still opens it with its final status. An unknown waybill number
 * gives the courier error toast and leaves the list without an adapter.
 */
package cn.melvirio.amusehouse.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.fifth.activity.SeeCourierActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 物流: 快递查询 /query 按运单号答出本店发出的包裹, 不认识的单号给出提示 */
public class SeeCourierTest extends Screens {

    /**
     * The adapter appears once the query answers. The test then checks the entry count and returns
     * all visible text.
     */
    private List<String> track(SeeCourierActivity c, int entries) {
        RecyclerView rv = (RecyclerView) c.findViewById(R.id.rv_courier);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(entries, rv.getAdapter().getItemCount());
        return shown(c);
    }

    @Test
    public void trackTheParcelBeforeAndAfterReceipt() {
        demo();
        String id = order("1001", 1);
        // Read after payment; the order has already shipped at that point.
        String no = row("order", id).getString("logisticsNo");
        UserOrderDetailsActivity d = details(id, false);
        waitShown(d, "待收货");
        // While the order awaits receipt, the left button opens tracking; after receipt the right
        // button does (see below).
        click(d, R.id.tv_order_left);
        List<String> s = track(startNext(d, SeeCourierActivity.class), 2);
        assertTrue(s.toString(), s.contains("待收货") && s.contains("顺丰速运：" + no) && s.contains("客服电话：95338") && s.contains("顺丰速运 已揽收"));
        // The in-transit entry repeats the order's full delivery address, built from the street
        // that demo() set.
        assertTrue(s.contains("快件已发出，正在运往 广东省深圳市南山区科技园1号"));

        // 确认收货后再看: 多了签收
        click(d, R.id.tv_order_right);
        confirm();
        waitShown(d, "待评价");
        click(d, R.id.tv_order_right);
        // Receipt adds a third entry naming the consignee as signer.
        assertTrue(track(startNext(d, SeeCourierActivity.class), 3).contains("已签收，签收人：张三"));

        // 评价后已完成: 详情里"查看物流"
        String itemId = row("order", id).getJSONArray("itemList").getJSONObject(0).getString("itemId");
        ok(post("/f/ywgOrder/addEvaluate", "userId", uid, "itemId", itemId, "evaluate", "好"));
        UserOrderDetailsActivity done = details(id, false);
        waitShown(done, "已完成");
        // Once completed, the left button of a freshly opened details screen opens tracking again.
        click(done, R.id.tv_order_left);
        assertEquals("已完成", text(startNext(done, SeeCourierActivity.class), R.id.tv_order_status));
    }

    @Test
    public void unknownNumberGivesTheServiceMessage() {
        // Opened directly with courier extras only, without an order behind it.
        SeeCourierActivity c = start(SeeCourierActivity.class, new Intent().putExtra("courier_name", "顺丰速运")
                .putExtra("courier_type", "shunfeng").putExtra("courier_postid", "SF404"));
        waitFor(() -> toast().startsWith("快递公司参数异常"));
        // A failed query sets no adapter, so the list stays empty.
        assertNull(((RecyclerView) c.findViewById(R.id.rv_courier)).getAdapter());
    }
}
