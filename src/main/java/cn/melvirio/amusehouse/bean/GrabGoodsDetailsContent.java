/*
 * Multi-type adapter item whose getItemType returns the itemType it was given, so the adapter can
 * pick a layout.
 */
package cn.melvirio.amusehouse.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class GrabGoodsDetailsContent implements Serializable, MultiItemEntity {


	public int itemType;

	@Override
	public int getItemType() {

		return itemType;
	}

	public GrabGoodsDetailsContent(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * The default form gives an itemType of 0.
	 */
	public GrabGoodsDetailsContent() {
	}
}
