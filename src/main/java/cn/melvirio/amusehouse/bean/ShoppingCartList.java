/*
 * Cart data with an int count and two lists, list and sxList, that share the same item type.
 */
package cn.melvirio.amusehouse.bean;

import java.util.List;

public class ShoppingCartList {

	public int count;
	public List<SxListBean> list;
	public List<SxListBean> sxList;

	/**
	 * One cart item whose prices and counts are strings; isSelected defaults to false, and specs
	 * lists the SpecsBean options.
	 */
	public static class SxListBean {

		public String goodsCount;
		public String goodsId;
		public String goodsName;
		public String id;
		public String mainImage;
		public String price;
		public String specName;
		public String spec_id;
		public boolean isSelected;
		public List<SpecsBean> specs;

		/**
		 * One spec option with image, id, name and price strings.
		 */
		public static class SpecsBean {

			public String imageSpec;
			public String specId;
			public String specName;
			public String specPrice;
		}
	}
}
