/*
 * List item for a multi-type adapter, where getItemType returns the stored itemType so the adapter
 * can pick a layout.
 */
package cn.melvirio.amusehouse.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class GoodsDetailsContent implements Serializable, MultiItemEntity {


	public int itemType;

	@Override
	public int getItemType() {

		return itemType;
	}

	public GoodsDetailsContent(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * The no-argument form leaves itemType at 0.
	 */
	public GoodsDetailsContent() {
	}
}
