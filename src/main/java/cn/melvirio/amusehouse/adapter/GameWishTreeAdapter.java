/*
 * Binds each game-record row of a rock-paper-scissors history list to the fixed item_game_record
 * layout. Three string codes on the record choose the images for the user's move, the system's
 * move and the outcome. The createDate string is split so that its date and time appear in two
 * separate text views.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.RecordBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GameWishTreeAdapter extends BaseQuickAdapter<RecordBean.RecordsListBean, BaseViewHolder> {

    public GameWishTreeAdapter(int layoutResId, @Nullable List<RecordBean.RecordsListBean> data) {
        super(R.layout.item_game_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean.RecordsListBean item) {

        switch (item.gameUser){
            case "1":
                helper.setImageResource(R.id.item_user, R.drawable.stone);
                break;
            case "2":
                helper.setImageResource(R.id.item_user, R.drawable.scissor);
                break;
            case "3":
                helper.setImageResource(R.id.item_user, R.drawable.cloth);
                break;
        }
        // The system move uses the same code table as the user move: 1 stone, 2 scissor, 3 cloth.
        switch (item.gameSys){
            case "1":
                helper.setImageResource(R.id.item_robot,R.drawable.stone);
                break;
            case "2":
                helper.setImageResource(R.id.item_robot,R.drawable.scissor);
                break;
            case "3":
                helper.setImageResource(R.id.item_robot,R.drawable.cloth);
                break;
        }
        // Outcome codes: 1 is victory, 0 is failed, and 2 is game_dawe.
        switch (item.gameStatus){
            case "1":
                helper.setImageResource(R.id.item_result,R.drawable.victory);
                break;
            case "0":
                helper.setImageResource(R.id.item_result,R.drawable.failed);

                break;
            case "2":
                helper.setImageResource(R.id.item_result,R.drawable.game_dawe);
                break;
        }
        // createDate needs at least one space, or split[1] throws. The first piece goes to
        // item_data and the second to item_time, and any further pieces are dropped.
        String[] split = item.createDate.split(" ");
     helper.setText(R.id.item_data,split[0]);
     helper.setText(R.id.item_time,split[1]);
    }
}
