/*
 * Goods category with its second-level children. The fields are public for direct JSON binding,
 * and ChildsBean is Serializable too, as serializing the parent requires.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;
import java.util.List;

// 商品分类
public class GoodsCategoryList implements Serializable {

    public String id;
    public String name;
    public String image; //图片地址
    public List<ChildsBean> childs; //二级分类

    public GoodsCategoryList() {
    }

    public GoodsCategoryList(String image, String name, String id) {
        this.image = image;
        this.name = name;
        this.id = id;
    }

    public static class ChildsBean implements Serializable {
        public String id;
        public String name;
        public String image;
    }
}
