/*
 * Narrows the inherited goods search list to one category, a sort order and a name filter. setUrl
 * and setParams give the endpoint and form fields of each page request. refreshBySort and the bus
 * subscriber setSearchs each change one field and then call refresh, so the next request carries
 * the new value.
 */
package cn.melvirio.amusehouse.ui.second.fragment;

import android.annotation.SuppressLint;

import cn.melvirio.amusehouse.event.SearchsEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.ui.first.fragment.SearchGoodsListFragment;

import com.squareup.otto.Subscribe;

import java.util.Map;

@SuppressLint("ValidFragment")
public class CategoryGoodsListFragment extends SearchGoodsListFragment {

    protected String category_id;
    protected int sortType;// 3或4为价格排序
    protected String name;
    public CategoryGoodsListFragment(String key) {
        super(key);
    }

    public CategoryGoodsListFragment() {
    }

    /**
     * The key goes to the superclass; category_id and name become the goodsClassId and goodsName
     * fields of every request.
     */
    public CategoryGoodsListFragment(String key, String category_id, String name) {
        super(key);
        this.category_id = category_id;
        this.name=name;
    }

    public void refreshBySort(int sortType){
        this.sortType = sortType;
        refresh();
    }
    @Override
    public String setUrl() {
        return "https://api.shop.example/f/ywgGoods/findGoodsList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("goodsName", name);
        params.put("goodsClassId", category_id);
        // Stays 0 until refreshBySort is called and is sent as text, e.g. 4 becomes "4".
        params.put("orderBy", sortType + "");
        params.put("pageNo", pageindex+ "");// 第几页
        // The page number comes from the inherited pageindex, and each page asks for 10 items.
        params.put("pageSize", "10");
        return params;
    }

    @Subscribe
    public void setSearchs(SearchsEvent event) {
        this.name = event.name;
        refresh();
    }

}
