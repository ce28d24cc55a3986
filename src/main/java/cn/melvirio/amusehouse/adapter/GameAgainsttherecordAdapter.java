/*
 * Binds a list of rock-paper-scissors fight records to RecyclerView rows, one row per
 * FightResultBean. onCreateViewHolder inflates item_game_record, and ViewHolderGame looks up its
 * five views once, so onBindViewHolder only reads the bean at the given position and sets two
 * texts and three images. Moves are coded 1, 2 and 3 and shown as the stone, scissor and cloth
 * drawables. The result image is chosen from the robot and user pair.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.FightResultBean;

import java.util.ArrayList;

public class GameAgainsttherecordAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<FightResultBean> list;
    /**
     * Stores the caller's list reference itself. getItemCount reads its size on each call, so
     * after changing the list the caller must call a notify method.
     */
    public GameAgainsttherecordAdapter(Context context, ArrayList<FightResultBean> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself, while the
        // parent still supplies the layout params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_game_record, parent, false);
        return new ViewHolderGame(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderGame viewHolderGame= (ViewHolderGame) holder;
        viewHolderGame.item_data.setText(list.get(position).getData());
        viewHolderGame.item_time.setText(list.get(position).getTime());

        int user = list.get(position).getUser();
        int robot = list.get(position).getRobot();
        // A move value other than 1, 2 or 3 leaves the image unchanged, so a reused holder keeps
        // the image from its previous row.
        if(robot==1){
            viewHolderGame.item_robot.setImageResource(R.drawable.stone);
        }else if ((robot==2)){
            viewHolderGame.item_robot.setImageResource(R.drawable.scissor);
        }else if ((robot==3)){
            viewHolderGame.item_robot.setImageResource(R.drawable.cloth);
        }
        if(user==1){
            viewHolderGame.item_user.setImageResource(R.drawable.stone);
        }else if ((user==2)){
            viewHolderGame.item_user.setImageResource(R.drawable.scissor);
        }else if ((user==3)){
            viewHolderGame.item_user.setImageResource(R.drawable.cloth);
        }
        // The result is from the user's side: stone beats scissor, scissor beats cloth and cloth
        // beats stone. Robot 1 (stone) with user 3 (cloth) shows victory, robot 1 with user 2
        // (scissor) shows failed, and equal moves show game_dawe.
        if(robot==1&&user==1){
            viewHolderGame.item_result.setImageResource(R.drawable.game_dawe);
        } else if (robot==1&&user==2){
            viewHolderGame.item_result.setImageResource(R.drawable.failed);
        }else if (robot==1&&user==3){
            viewHolderGame.item_result.setImageResource(R.drawable.victory);
        }else if (robot==2&&user==1){
            viewHolderGame.item_result.setImageResource(R.drawable.victory);
        } else if (robot==2&&user==2){
            viewHolderGame.item_result.setImageResource(R.drawable.game_dawe);
        }else if (robot==2&&user==3){
            viewHolderGame.item_result.setImageResource(R.drawable.failed);
        }else if (robot==3&&user==1){
            viewHolderGame.item_result.setImageResource(R.drawable.failed);
        }else if (robot==3&&user==2){
            viewHolderGame.item_result.setImageResource(R.drawable.victory);
        }else if (robot==3&&user==3){
            viewHolderGame.item_result.setImageResource(R.drawable.game_dawe);
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderGame extends RecyclerView.ViewHolder {
        TextView item_data,item_time;
        ImageView item_user,item_robot,item_result;
        /**
         * Looks up the views once per inflated row, so binding avoids repeated findViewById calls.
         */
        public ViewHolderGame(View itemView) {
            super(itemView);
            item_data=itemView.findViewById(R.id.item_data);
            item_time=itemView.findViewById(R.id.item_time);
            item_user=itemView.findViewById(R.id.item_user);
            item_robot=itemView.findViewById(R.id.item_robot);
            item_result=itemView.findViewById(R.id.item_result);

        }
    }

}
