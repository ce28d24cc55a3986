/*
 * Tests the city picker and location handling on the home screen. Both depend on the static fix
 * set on LocationClient and the static city fields on MyApplication. noFix clears both before and
 * after every test, so no test inherits another's city. A fix is only accepted when its location
 * type is not an error; an accepted fix fills MyApplication and the home label.
 */
package cn.melvirio.amusehouse.browse;

import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.ui.first.activity.CityListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 城市: 从地区数据选城市, 定位结果写入 MyApplication 和首页城市标签 */
public class CityTest extends ShopTest {

    @Before
    @After
    public void noFix() {
        LocationClient.setLocation(null);
        MyApplication.province = MyApplication.city = MyApplication.district = MyApplication.local_city_name = null;
        MyApplication.latitude = 0;
    }

    @Test
    public void pickingACitySetsTheHomeLabel() {
        MainActivity main = start(MainActivity.class);
        // With no fix, the label is empty.
        assertEquals("", text(main, R.id.tv_city));
        assertNull(MyApplication.city);
        click(main, R.id.tv_city);
        CityListActivity cities = startNext(main, CityListActivity.class);
        // Without a fix, the "current location" row is hidden.
        assertEquals(View.GONE, cities.findViewById(R.id.tv_location_city).getVisibility());
        assertEquals(Arrays.asList("北京市", "上海市", "太原市", "大同市", "杭州市", "宁波市", "广州市", "深圳市"),
                names(rv(cities, R.id.rv_city)));
        // Row 4 counts from 0, so it is "杭州市" in the list checked above.
        row(rv(cities, R.id.rv_city), 4).performClick();
        settle();
        assertTrue(cities.isFinishing());
        assertEquals("杭州市", text(main, R.id.tv_city));
    }

    @Test
    public void aFixFillsTheLocationAndTheLabel() {
        BDLocation fix = new BDLocation();
        // A fix with the server-error type must be ignored: nothing is stored and the label stays
        // empty.
        fix.setLocType(BDLocation.TypeServerError);
        fix.setCity("深圳市");
        LocationClient.setLocation(fix);
        MainActivity failed = start(MainActivity.class);
        assertNull(MyApplication.city);
        assertEquals("", text(failed, R.id.tv_city));

        // The same fix object is changed to a GPS type and picked up by the next MainActivity.
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setProvince("广东省");
        fix.setDistrict("南山区");
        fix.setLatitude(22.53);
        fix.setLongitude(113.93);
        MainActivity main = start(MainActivity.class);
        assertEquals("深圳市", MyApplication.city);
        assertEquals("广东省", MyApplication.province);
        assertEquals("南山区", MyApplication.district);
        assertEquals(22.53, MyApplication.latitude, 1e-9);
        assertEquals("深圳市", text(main, R.id.tv_city));

        // Set to another city so the tap below visibly overwrites it with the located one.
        MyApplication.local_city_name = "杭州市";
        click(main, R.id.tv_city);
        CityListActivity cities = startNext(main, CityListActivity.class);
        TextView located = (TextView) cities.findViewById(R.id.tv_location_city);
        assertEquals("当前定位：深圳市", located.getText().toString());
        located.performClick();
        settle();
        assertEquals("深圳市", MyApplication.local_city_name);
        assertTrue(cities.isFinishing());
    }
}
