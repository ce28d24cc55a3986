/*
 * Bridges page JavaScript to the bird-game activity: one call opens the rank list screen with the
 * game's id, name and a result flag, and the other closes the activity given to the constructor.
 */
package cn.melvirio.amusehouse.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.melvirio.amusehouse.ui.first.activity.PlayingwithbirdActivity;
import cn.melvirio.amusehouse.ui.first.activity.UserRankListActivity;

public class DecoObject {

	PlayingwithbirdActivity activity;

	public DecoObject(PlayingwithbirdActivity activity) {
		this.activity = activity;
	}

	/**
	 * 注意，这个注解一定是要加上去的！！！！
	 */
	@JavascriptInterface
	public void setReturn(String goodid,String gameNubmer,String data) {
		// Both branches build the same intent except the final int "type": 2 when goodid is
		// non-empty, 1 when it is empty or null. That later putExtra replaces the string "1" under
		// the same key.
		if (!TextUtils.isEmpty(goodid)) {
			int on;
			// data must be non-null. "1" gives count 1, and anything else gives 0.
			if (data.equals("1")){
				on=1;
			}else {
				on=0;
			}
			activity.startActivity(
					new Intent(activity, UserRankListActivity.class).
							putExtra("type", "1").
							putExtra("name", gameNubmer).
							putExtra("first", gameNubmer).
							putExtra("id", goodid).
							putExtra("count", on).
							putExtra("type",2));

		}else {
			int on;
			if (data.equals("1")){
				on=1;
			}else {
				on=0;
			}
			activity.startActivity(
					new Intent(activity, UserRankListActivity.class).
							putExtra("type", "1").
							putExtra("name", gameNubmer).
							putExtra("first", gameNubmer).
							putExtra("id", goodid).
							putExtra("count", on).
							putExtra("type",1));

		}
	}

	@JavascriptInterface
	public void setRanking() {
		// 触发毁灭操作
		activity.finish();
	}

}
