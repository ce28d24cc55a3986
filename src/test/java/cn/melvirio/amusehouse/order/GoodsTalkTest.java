/*
 * Follows a review from order details to the goods page. An order is placed and received, a review
 * with two album photos is written, and the result is checked in the server's evaluate table, its
 * uploaded files and the order status, then in the review viewer and on the goods details. photo
 * simulates the album pick by answering the ACTION_GET_CONTENT intent with a temp file. photo uses
 * the talk field, which writeFor sets, so writeFor must run first.
 */
package cn.melvirio.amusehouse.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.ui.fifth.activity.AddGoodsTalkActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.SeeGoodsTalkActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.UserOrderDetailsActivity;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 评价: 收货后写评价并配图 (逐张上传, '|' 连接), 查看评价, 评价出现在商品详情 */
public class GoodsTalkTest extends Screens {

    /**
     * Set by writeFor; photo and the test use it.
     */
    private AddGoodsTalkActivity talk;

    private RecyclerView goods(UserOrderDetailsActivity d) {
        return (RecyclerView) d.findViewById(R.id.rv_goods);
    }

    /** 从相册选一张图 */
    private byte[] photo(String content) throws IOException {
        click(talk, R.id.tv_add_image);
        Intent pick = shadowOf(talk).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file's bytes are returned, so the test can compare each upload with them byte for
        // byte.
        File f = File.createTempFile("album", ".jpg");
        byte[] b = content.getBytes(StandardCharsets.UTF_8);
        Files.write(f.toPath(), b);
        // receiveResult delivers the album result as if the picker had returned the temp file's
        // Uri.
        shadowOf(talk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
        return b;
    }

    private AddGoodsTalkActivity writeFor(UserOrderDetailsActivity d) {
        waitShown(d, "立即评价");
        click(item(goods(d), 0), R.id.tv_order_talk);
        return talk = startNext(d, AddGoodsTalkActivity.class);
    }

    @Test
    public void reviewWithPhotosThenSeeItOnTheGoods() throws IOException {
        demo();
        String id = order("601", 2);
        UserOrderDetailsActivity d = details(id, true);
        writeFor(d);
        assertTrue(shown(talk).contains("氨基酸洗面奶"));
        type(talk, R.id.et_content, "洗得很干净");
        byte[] first = photo("photo-1"), second = photo("photo-2");
        assertEquals(2, ((GridView) talk.findViewById(R.id.gv_images)).getAdapter().getCount());
        click(talk, R.id.tv_talk_ok);
        waitFor(talk::isFinishing);

        JSONObject e = null;
        // The loop keeps the last value in the table, which with a single review is the new one.
        for (JSONObject o : server.store.table("evaluate").values()) e = o;
        assertEquals("洗得很干净", e.getString("evaluate"));
        assertEquals("6", e.getString("goodsId"));
        // evaluateImage joins the uploaded file keys with '|'. Splitting it gives one key per
        // photo, and each key maps in server.store.files to the bytes that were sent.
        String[] images = e.getString("evaluateImage").split("\\|");
        assertEquals(2, images.length);
        assertArrayEquals(first, server.store.files.get(images[0]));
        assertArrayEquals(second, server.store.files.get(images[1]));
        // Writing the review moves the order to status 4.
        assertEquals("4", status(id));

        // 详情随之刷新, 查看评价
        waitShown(d, "查看评价");
        // The same button now reads 查看评价 and opens the review viewer instead of the editor.
        click(item(goods(d), 0), R.id.tv_order_talk);
        SeeGoodsTalkActivity see = startNext(d, SeeGoodsTalkActivity.class);
        waitShown(see, "洗得很干净");
        List<String> s = shown(see);
        assertTrue(s.toString(), s.contains("氨基酸洗面奶") && s.contains("120ml") && s.contains("x1"));
        assertEquals(2, ((GridView) see.findViewById(R.id.gv_images)).getAdapter().getCount());

        // Goods 6 is the goodsId stored with the review, so the review shows on its details page
        // together with the reviewer's name.
        GoodsDetailsActivity g = start(GoodsDetailsActivity.class, new Intent().putExtra("id", "6"));
        waitShown(g, "洗得很干净");
        assertTrue(shown(g).contains("演示用户"));
    }
}
