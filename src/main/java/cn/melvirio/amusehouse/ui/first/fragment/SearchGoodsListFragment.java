/*
 * Searches goods by name and pages through the results ten at a time; refreshByKey swaps the
 * search term and reloads through the base class.
 */
package cn.melvirio.amusehouse.ui.first.fragment;

import android.annotation.SuppressLint;

import cn.melvirio.amusehouse.net.API;

import java.util.Map;

@SuppressLint("ValidFragment")
public class SearchGoodsListFragment extends GoodsListFragment {

    protected String key = "";

    public SearchGoodsListFragment() {
    }

    public SearchGoodsListFragment(String key) {
        this.key = key;
    }

    public void refreshByKey(String key) {
        this.key = key;
        refresh();
    }

    @Override
    public String setUrl() {
        return "https://api.shop.example/f/ywgGoods/findGoodsList";
    }

    @Override
    public Map<String, String> setParams() {
        // Starts from the user token map and adds the search term and paging fields; pageindex
        // comes from the base class, so page two sends pageNo=2.
        Map<String, String> userTokenMap = API.getUserTokenMap();
        userTokenMap.put("goodsName", key);
        userTokenMap.put("pageNo", pageindex + "");
        userTokenMap.put("pageSize", "10");
        return userTokenMap;
    }

}
