/*
 * Walks the address screens end to end: save-time checks, creating a first address, adding a
 * second one marked default, editing the first, and deleting the second. After each step it
 * compares the backend store's addr rows with the list rows. uid is set by demo() at the start of
 * the test and used by addrs().
 */
package cn.melvirio.amusehouse.cart;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.browse.ShopTest;
import cn.melvirio.amusehouse.ui.fifth.activity.AddMyAddressActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MyAddressListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 收货地址: 列表、新建 (省市区)、编辑、默认、删除 (选择模式见 OrderTest) */
public class AddressTest extends ShopTest {

    private String uid;

    /**
     * Returns the addr rows of this user. The tests index them in save order, so get(0) is the
     * first address saved.
     */
    private List<JSONObject> addrs() {
        return server.store.find("addr", "userId", uid);
    }

    /** 列表底部的"新建地址" */
    private AddMyAddressActivity create(MyAddressListActivity list) {
        ((ViewGroup) list.findViewById(R.id.base_bottom)).getChildAt(0).performClick();
        // The first child of the bottom bar is the create button. startNext returns the form that
        // this click opened.
        return startNext(list, AddMyAddressActivity.class);
    }

    /**
     * Used for saves that must be refused: the toast has to equal message.
     */
    private void saveSays(AddMyAddressActivity a, String message) {
        click(a, R.id.tv_address_save);
        assertEquals(message, toast());
    }

    private void save(MyAddressListActivity list, AddMyAddressActivity a) {
        click(a, R.id.tv_address_save);
        // A good save finishes the form with RESULT_OK. back then returns to the list so it can
        // reload.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        back(list, a);
    }

    @Test
    public void addEditDefaultAndDelete() {
        uid = demo();
        MyAddressListActivity list = start(MyAddressListActivity.class);
        RecyclerView rows = rv(list, R.id.base_recycler);
        AddMyAddressActivity a = create(list);
        // A new address has nothing to delete, so the delete button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_address_delete).getVisibility());
        // Each save stops at the first field that fails, so the fields are filled one at a time:
        // name, phone, region, detail.
        saveSays(a, "请输入收货人姓名");
        type(a, R.id.et_address_name, "张三");
        saveSays(a, "请输入收货人手机号");
        // Seven digits fails the phone format check.
        type(a, R.id.et_address_phone, "1391111");
        saveSays(a, "请输入正确的手机号");
        type(a, R.id.et_address_phone, "13911112222");
        saveSays(a, "请选择所在地区");
        pickRegion(a, 3, 0, 1);
        // The form shows the three region levels joined by spaces.
        assertEquals("浙江省 杭州市 西湖区", text(a, R.id.tv_address_region));
        saveSays(a, "请输入详细地址");
        type(a, R.id.et_address_info, "文三路 1 号");
        save(list, a);
        JSONObject first = addrs().get(0);
        // The first address becomes default (defaultFlag 1) without the checkbox. The detail text
        // is stored in shdz.
        assertEquals("浙江省|杭州市|西湖区|文三路 1 号|1", first.getString("province") + "|" + first.getString("city") + "|"
                + first.getString("country") + "|" + first.getString("shdz") + "|" + first.getString("defaultFlag"));
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The list row joins region and detail with no spaces.
        assertTrue(texts(row(rows, 0)).containsAll(Arrays.asList("张三", "默认", "浙江省杭州市西湖区文三路 1 号")));

        AddMyAddressActivity second = fillAddress(create(list), "李四");
        click(second, R.id.cb_address_default);
        save(list, second);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Ticking default on the second address moves the flag: the first becomes 0, the second 1,
        // and only row 1 shows 默认.
        assertEquals("0 1", addrs().get(0).getString("defaultFlag") + " " + addrs().get(1).getString("defaultFlag"));
        assertTrue(texts(row(rows, 1)).containsAll(Arrays.asList("李四", "默认", "广东省深圳市南山区海边路 8 号")));
        assertTrue(!texts(row(rows, 0)).contains("默认"));

        row(rows, 0).findViewById(R.id.iv_address_edit).performClick();
        AddMyAddressActivity edit = startNext(list, AddMyAddressActivity.class);
        // The edit form is prefilled from row 0.
        assertEquals("张三", text(edit, R.id.et_address_name));
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.tv_address_region));
        type(edit, R.id.et_address_name, "张三丰");
        save(list, edit);
        // The receiver name is stored in shren.
        assertEquals("张三丰", addrs().get(0).getString("shren"));
        waitFor(() -> texts(row(rows, 0)).contains("张三丰"));

        row(rows, 1).findViewById(R.id.iv_address_edit).performClick();
        AddMyAddressActivity del = startNext(list, AddMyAddressActivity.class);
        // Deleting asks for confirmation. Afterwards one store row and one list row remain.
        click(del, R.id.tv_address_delete);
        confirm();
        waitFor(del::isFinishing);
        back(list, del);
        assertEquals(1, addrs().size());
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
    }
}
