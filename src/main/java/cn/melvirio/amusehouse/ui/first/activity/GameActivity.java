/*
 * Runs a timed rock-paper-scissors round against a random robot pick, or shows a stored result,
 * depending on the "source" extra. With source 0, the rule popup and server start call lead to a
 * 3-2-1 countdown thread, a Handler, a per-second countdown timer and per-round choice taps. Each
 * round flips the robot image, scores the round in setResre and appends to gameRecords. When time
 * runs out, gameRecords is uploaded and the record popup shows the server's totals and ranking.
 * With sources 1 and 2, the record popup opens at once. Shared fields such as stepay,
 * animationState, resultTick and over, and the swapping of choice listeners between this activity
 * and null, keep each round's steps in order.
 */
package cn.melvirio.amusehouse.ui.first.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GameAgainsttherecordAdapter;
import cn.melvirio.amusehouse.adapter.GameWishTreeAdapter;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.FightResultBean;
import cn.melvirio.amusehouse.bean.GameContextBean;
import cn.melvirio.amusehouse.bean.RecordBean;
import cn.melvirio.amusehouse.event.UserOrderEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.utils.PopupWindowUtil;
import cn.melvirio.amusehouse.utils.SoundPlayerBackgarun;
import cn.melvirio.amusehouse.utils.SoundPlayerClick;
import cn.melvirio.amusehouse.utils.SoundPlayersRecsers;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Acts as the click listener for the three choice buttons, the music and exit icons and the
 * counter area. Input is gated by setting the choice buttons' listener to this activity or to
 * null, not by disabling the views.
 */
public class GameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_game_user;//用户图片
    /**
     * Count of countdown messages sent so far; the Handler reads this field, not the message
     * payload, to pick the 3-2-1 image.
     */
    int countStep;
    private SuperImageView sv_rankedfirst_head;//排行榜头像
    private ImageView iv_game_opening;//点击以后开始文字
    private TextView tv_game_data;//计数时间
    private ImageView iv_game_data;//三二一的点
    private ObjectAnimator robotAnimator;//动画
    private TextView tv_user_name_rankedfirst;//用户名称
    private ImageView iv_game_dawe, iv_game_victory, iv_game_failed;//平局图片,胜利图片,失败图片
    private ImageView iv_game_stone, iv_game_scissor, iv_game_cloth, iv_game_finsh, iv_game_play, iv_game_music;//石头，剪刀，布，完成图标，记录
    private ImageView iv_game_robot;//机器人图标
    private TextView tv_game_time, tv_game_victory, tv_game_failed;//时间，胜利，失败
    private PopupWindow popupWindow;//游戏记录弹框
    private SuperImageView iv_game_user_head, iv_game_second, iv_game_thirl, iv_game_fourth;//用户头像，第二名头像，第三名头像，第四名头像
    private TextView tv_game_checkthelist, tv_game_checkthelist1;//查看排行榜
    private TextView tv_game_time_record, tv_game_victory_record, tv_game_failed_record;//游戏的局数，获胜的局数，失败的局数
    private RecyclerView rv_game_record;//记录
    private PopupWindow po;
    private LinearLayout ly_game_counter;//计数
    private TextView tv_cha;//排极差
    private ImageView iv_game_zhan;//斩
    private PopupWindow popupWindowMiddle;//中间弹框
    private RecordBean recordBean;//游戏记录得到的数据
    private String id;//订单id或者愿望id
    /**
     * Sources 1 and 2 skip play and open the record popup straight away; source 2 also shows four
     * ranking heads and the gap text.
     */
    private int source;//来源页面类型，0显示游戏规则
    private RelativeLayout lin_game_stone,lin_game_scissor,lin_game_cloth;
    /**
     * 1 while the countdown runs; set to 2 when time is up so that getjieguo leaves the choice
     * buttons without listeners after the last result.
     */
    private int over=1;
    /**
     * Stays null until the music icon is tapped; onPostResume treats null as music on.
     */
    Boolean musicOn;
    private GameAgainsttherecordAdapter gameAgainsttherecordAdapter;//对战记录的适配器
    ArrayList<FightResultBean> list;
    /**
     * Round log sent to the server, one "robot,user,outcome;" entry per round, where outcome is 1
     * win, 0 loss and 2 draw; for example, user stone against robot scissor appends "2,1,1;".
     */
    String gameRecords="";
    int iv_data=3;
    /**
     * Seconds left, later replaced by the server countdown in getGame; it reaches -1 only after
     * the countdown has passed zero, which the exit button checks.
     */
    int tv_data=60;
    /**
     * Counts drawn rounds; it is the value shown in tv_game_time.
     */
    int time = 0;
    int victory = 0;
    int defeated = 0;
    /**
     * Odd means music on; it starts at 1 and each icon tap adds one.
     */
    int music = 1;
    private int musica;
    private Timer timer,timers,timer1,tim;
    private SoundPool sp;
    /**
     * 1 when idle and 2 after a choice tap; the reveal timer in getRusulit shows the robot's pick
     * only while it is 2, and the animation end sets it back to 1.
     */
    int stepay=1;
    /**
     * Set to 1 on each choice tap; the animation-end listener scores only while it is 1 and then
     * raises it to 2, so a tap is scored once.
     */
    private int animationState;
    /**
     * Tick counter for getjieguo: the first tick moves it to 2 and the second tick clears the
     * result and sets it back to 1.
     */
    int  resultTick=1;
    /**
     * Robot pick, 1 to 3, coded the same way as userChoice.
     */
    private int robotChoice;
    private String sysGameId;
    private GameContextBean gameContextBean;
    private PopupWindow rulePopup;
    private TextView tv_game_context;
    /**
     * Selects the record endpoint: 1 sends wishOrderId, 2 sends setOrderId; any other value sends
     * no record request.
     */
    private int type;
    /**
     * Used only when source is not 0: 1 fills the four ranking heads and the gap text, 2 shows the
     * top player's name and image.
     */
    private int whethertoend;
    private String goodsId;
    /**
     * Selects the start and upload endpoints, with 1 sending the wish-order ids and 2 the
     * set-order ids; with any other value no start request is made, so the countdown never begins.
     */
    private int kaishi;
    /**
     * Read by getshanchuan for kaishi 1: "1" leads to the finish popup, and "0", null or empty
     * lead to the record popup.
     */
    private String inviteFlag;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_game);
    }

    @Override
    public void initData() {
        // All launch extras are read first, because getonre at the end of this method branches on
        // source and type.
        Intent intent = getIntent();
        source = intent.getIntExtra("source", 0);
        id = intent.getStringExtra("id");
        sysGameId = intent.getStringExtra("sysGameId");
        type = intent.getIntExtra("type", 0);
        kaishi = intent.getIntExtra("kaishi", 0);
        whethertoend = intent.getIntExtra("Whethertoend", 0);
        goodsId = intent.getStringExtra("goodId");
        inviteFlag = intent.getStringExtra("inviteFlag");
        list = new ArrayList<>();
        fullscreen(true);
        tv_game_data = (TextView) findViewById(R.id.tv_game_data);
        iv_game_user = (ImageView) findViewById(R.id.iv_game_user);
        tv_game_time = (TextView) findViewById(R.id.tv_game_time);
        tv_game_victory = (TextView) findViewById(R.id.tv_game_victory);
        tv_game_failed = (TextView) findViewById(R.id.tv_game_failed);
        iv_game_robot = (ImageView) findViewById(R.id.iv_game_robot);
        iv_game_opening = (ImageView) findViewById(R.id.iv_game_opening);
        iv_game_data = (ImageView) findViewById(R.id.iv_game_data);
        iv_game_play = (ImageView) findViewById(R.id.iv_game_play);
        iv_game_stone = (ImageView) findViewById(R.id.iv_game_stone);
        iv_game_scissor = (ImageView) findViewById(R.id.iv_game_scissor);
        iv_game_cloth = (ImageView) findViewById(R.id.iv_game_cloth);
        iv_game_finsh = (ImageView) findViewById(R.id.iv_game_finsh);
        iv_game_music = (ImageView) findViewById(R.id.iv_game_music);
        iv_game_victory = (ImageView) findViewById(R.id.iv_game_victory);
        iv_game_failed = (ImageView) findViewById(R.id.iv_game_failed);
        iv_game_dawe = (ImageView) findViewById(R.id.iv_game_dawe);
        ly_game_counter = (LinearLayout) findViewById(R.id.ly_game_counter);
        lin_game_stone= (RelativeLayout) findViewById(R.id.lin_game_stone);
        lin_game_scissor= (RelativeLayout) findViewById(R.id.lin_game_scissor);
        lin_game_cloth= (RelativeLayout) findViewById(R.id.lin_game_cloth);
        // The play banner stays hidden until the countdown ends or a record-only source shows it.
        iv_game_play.setVisibility(View.GONE);
        // For source 0 the counter area gets no listener here; the countdown timer attaches one
        // once time runs out.
        if (source == 1) {
            ly_game_counter.setOnClickListener(this);
        }else if (source ==0){
            ly_game_counter.setOnClickListener(null);
        }else if (source == 2){
            ly_game_counter.setOnClickListener(this);
        }
        iv_game_finsh.setOnClickListener(this);
        iv_game_music.setOnClickListener(this);
        // The 3-2-1 image and the start text appear only after the rule popup is confirmed.
        iv_game_data.setVisibility(View.GONE);
        iv_game_opening.setVisibility(View.GONE);
        //背景音乐开启
        SoundPlayerBackgarun.init(mActivity);
        // The sound helpers must be initialised before onClick or setResre call their play
        // methods.
        SoundPlayersRecsers.init(mActivity);
        SoundPlayerClick.init(mActivity);
        // music starts at 1, which is odd, so the icon begins in the "on" state.
        if (music%2 != 0){
            iv_game_music.setImageResource(R.mipmap.game_music_open);
        }else {
            iv_game_music.setImageResource(R.mipmap.game_music_close);
        }
        //获取用户头像
        boolean login = API.isLogin();
        // The stored avatar is a relative path joined to the service base address, and it is
        // loaded only when logged in and non-empty.
        if (login) {
            String data = (String) SpUtils.getData(mActivity, "user_avatar", "");
            if (!TextUtils.isEmpty(data)) {
                MyApplication.imageLoader.loadImage("https://api.game-service.example" + data, iv_game_user);
            }
        }
        // Runs after every view is found; for source 0 it builds the rule popup and its
        // tv_game_context, which getGame writes to later from onResume.
        getonre();
        // Rotates the robot image to -180 degrees around Y over 2000 ms; the same animator is
        // restarted every round, and its end listener triggers scoring.
        robotAnimator = ObjectAnimator.ofFloat(iv_game_robot, "rotationY", -180).setDuration(2000);//游戏中的动画
    }

    @Override
    protected void onPostResume() {
        // A null musicOn means the user has not toggled music yet, so the default is to play.
        if (musicOn==null){
            SoundPlayerBackgarun.startMusic();
        }else {
            if (musicOn){
                SoundPlayerBackgarun.startMusic();
            }else {
                SoundPlayerBackgarun.pauseMusic();
            }
        }
        super.onPostResume();
    }

    @Override
    public void onClick(View v) {
        // nextInt(3) + 1 gives a robot pick of 1, 2 or 3 with equal chance.
        Random r = new Random();
        switch (v.getId()) {
            case R.id.iv_game_stone:
                // Raises stepay from 1 to 2 so that the reveal timer in getRusulit will show the
                // robot's pick.
                stepay++;
                userChoice=1;
                animationState=1;
                SoundPlayerClick.Dang();
                robotChoice = r.nextInt(3) + 1;
                getRusulit();
                break;
            case R.id.iv_game_scissor:
                stepay++;
                robotChoice = r.nextInt(3) + 1;
                userChoice=2;
                animationState=1;
                SoundPlayerClick.Dang();
                getRusulit();
                break;
            case R.id.iv_game_cloth:
                stepay++;
                animationState=1;
                robotChoice = r.nextInt(3) + 1;
                userChoice=3;
                SoundPlayerClick.Dang();
                getRusulit();
                break;
            case R.id.iv_game_music:
                // Parity toggle: 1 becomes 2 (off) on the first tap and 3 (on) on the next;
                // musicOn records the choice for onPostResume.
                music++;
                if (music%2 != 0){
                    iv_game_music.setImageResource(R.mipmap.game_music_open);
                    //背景音乐开启
                    SoundPlayerBackgarun.startMusic();
                    musicOn=true;
                }else {
                    iv_game_music.setImageResource(R.mipmap.game_music_close);
                    musicOn=false;
                    SoundPlayerBackgarun.pauseMusic();
                }
                break;
            case R.id.iv_game_finsh:
                // Only source 0 plays a live game, so only that source asks for confirmation or
                // uploads on exit.
                if (source==0) {
                    // tv_data is -1 only after the countdown has ended and the log has been sent,
                    // so leaving then needs no further upload.
                    if (tv_data == -1) {
                        SoundPlayerBackgarun.pauseMusic();
                        finish();
                    } else {
                        // Confirming uploads an empty round log through getweishanchuan, which
                        // closes the screen only if the server reports success.
                        new AlertDialog.Builder(mActivity).setTitle("游戏还未结束是否确认退出").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getweishanchuan();
                            }
                        }).setNegativeButton("否", null).create().show();
                    }
                }else {
                    finish();
                }
                break;
            case R.id.ly_game_counter:
                // All three sources reopen the record popup from the counter area.
                if (source == 1) {
                    getgamefinish();
                }else if (source ==0){
                    getgamefinish();
                }else if (source == 2){
                    getgamefinish();
                }
                break;
            default:
                break;
        }
        // Refreshes the draw count after any click; setResre updates it again once the round is
        // scored.
        tv_game_time.setText(String.valueOf(time));
    }
    public void getdata(){
        // Skips creating a timer for an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        // Kept in a field so that onDestroy can cancel it.
        timers = new Timer();
        // First tick after 1 s, then every 1 s; the body runs on the UI thread because it touches
        // views and tv_data.
        timers.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_data--;
                        if (tv_data>=0) {
                            // Pads single digits, for example 7 becomes "00:00:07" and 12 becomes
                            // "00:00:12".
                            if (tv_data<10) {
                                tv_game_data.setText("00:00:0" + tv_data);
                            }else {
                                tv_game_data.setText("00:00:" + tv_data);
                            }
                        }else {
                            timers.cancel();
                            iv_game_cloth.setOnClickListener(null);
                            iv_game_stone.setOnClickListener(null);
                            iv_game_scissor.setOnClickListener(null);
                            // over = 2 stops getjieguo from turning the choice buttons back on if
                            // a result is still on screen.
                            over=2;
                            ly_game_counter.setOnClickListener(GameActivity.this);
                            iv_game_play.setImageResource(R.drawable.game_time_out);
                            getDarken();
                            // Dims the window and uploads gameRecords; the record popup opens from
                            // the upload's success callback.
                            getshanchuan();
                        }
                    }
                });
            }
        },1000,1000);
    }
//时间到后弹出游戏记录
    public void getgamefinish() {
        // Dims the screen while the popup is open; the dismiss listener below undoes it.
        getDarken();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.game_militaryexploits, null);
        iv_game_user_head = (SuperImageView) view.findViewById(R.id.iv_game_user_head);
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.game_user_img);
        iv_game_user_head.setImageBitmap(bmp);
        tv_game_time_record = (TextView) view.findViewById(R.id.tv_game_time_record);
        tv_game_failed_record = (TextView) view.findViewById(R.id.tv_game_failed_record);
        tv_game_victory_record = (TextView) view.findViewById(R.id.tv_game_victory_record);
        rv_game_record = (RecyclerView) view.findViewById(R.id.rv_game_record);
        sv_rankedfirst_head = (SuperImageView) view.findViewById(R.id.sv_rankedfirst_head);
        iv_game_second = (SuperImageView) view.findViewById(R.id.iv_game_second);
        iv_game_thirl = (SuperImageView) view.findViewById(R.id.iv_game_thirl);
        iv_game_fourth = (SuperImageView) view.findViewById(R.id.iv_game_fourth);
        iv_game_zhan = (ImageView) view.findViewById(R.id.iv_game_zhan);
        tv_cha = (TextView) view.findViewById(R.id.tv_cha);
        tv_user_name_rankedfirst = (TextView) view.findViewById(R.id.tv_user_name_rankedfirst);
        // Source 2 shows four ranking heads and the gap text, while source 1 shows the top
        // player's name and the badge image; source 0 keeps the layout defaults.
        if (source == 2) {
            tv_user_name_rankedfirst.setVisibility(View.GONE);
            iv_game_zhan.setVisibility(View.GONE);
            iv_game_fourth.setVisibility(View.VISIBLE);
            iv_game_second.setVisibility(View.VISIBLE);
            iv_game_thirl.setVisibility(View.VISIBLE);
            tv_cha.setVisibility(View.VISIBLE);
        }else if (source == 1){
            iv_game_fourth.setVisibility(View.GONE);
            iv_game_second.setVisibility(View.GONE);
            iv_game_thirl.setVisibility(View.GONE);
            tv_cha.setVisibility(View.GONE);
            tv_user_name_rankedfirst.setVisibility(View.VISIBLE);
            iv_game_zhan.setVisibility(View.VISIBLE);
        }

        //游戏记录的接口
        if (type == 1) {
            Map<String, String> userTokenMap = API.getUserTokenMap();
            userTokenMap.put("userId", API.getUserId());
            userTokenMap.put("wishOrderId", id);
            ZmVolley.request(new ZmStringRequest("https://api.game-service.example/f/ywgWishTree/gameRecords", userTokenMap, new VolleyDatasListener<RecordBean>(this, RecordBean.class) {

                @Override
                public void onDatasResponse(List<RecordBean> datas) {
                    // The response list must hold at least one element, or get(0) throws.
                    recordBean = datas.get(0);
                    GameWishTreeAdapter gameWishTreeAdapter = new GameWishTreeAdapter(0, datas.get(0).recordsList);
                    rv_game_record.setLayoutManager(new LinearLayoutManager(mActivity));
                    rv_game_record.setAdapter(gameWishTreeAdapter);
                    // A non-empty image list fills the ranking heads; an empty one falls back to
                    // the top player's name and image.
                    if (recordBean.imgList.size() > 0) {
                        // Each size check guards its index; for example, a list of 2 fills the
                        // first and second heads and leaves the third and fourth unchanged.
                        if (source == 0) {
                            if (recordBean.imgList.size() >= 1) {
                                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(0).image, sv_rankedfirst_head, R.drawable.default_notice);
                            }
                            if (recordBean.imgList.size() >= 2) {
                                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(1).image, iv_game_second, R.drawable.default_notice);
                            }
                            if (recordBean.imgList.size() >= 3) {
                                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(2).image, iv_game_thirl, R.drawable.default_notice);
                            }
                            if (recordBean.imgList.size() >= 4) {
                                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(3).image, iv_game_fourth, R.drawable.default_notice);
                            }
                            // A diff of 0 hides the gap text; otherwise the text shows how many
                            // people are still missing.
                            if (recordBean.diff == 0) {
                                tv_cha.setVisibility(View.GONE);
                            } else {
                                tv_cha.setText("......还差" + recordBean.diff + "人");
                            }
                        } else {
                            // Outside source 0, whethertoend picks between the ranking heads (1)
                            // and the single top player (2); other values leave the heads unset.
                            if (whethertoend == 1) {
                                if (recordBean.imgList.size() >= 1) {
                                    MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(0).image, sv_rankedfirst_head, R.drawable.default_notice);
                                }
                                if (recordBean.imgList.size() >= 2) {
                                    MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(1).image, iv_game_second, R.drawable.default_notice);
                                }
                                if (recordBean.imgList.size() >= 3) {
                                    MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(2).image, iv_game_thirl, R.drawable.default_notice);
                                }
                                if (recordBean.imgList.size() >= 4) {
                                    MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(3).image, iv_game_fourth, R.drawable.default_notice);
                                }
                                if (recordBean.diff == 0) {
                                    tv_cha.setVisibility(View.GONE);
                                } else {
                                    tv_cha.setText("......还差" + recordBean.diff + "人");
                                }
                            } else if (whethertoend == 2) {
                                tv_user_name_rankedfirst.setText(recordBean.topNickName);
                                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.topImage, sv_rankedfirst_head, R.drawable.default_notice);
                            }
                        }
                    } else {
                        tv_user_name_rankedfirst.setText(recordBean.topNickName);
                        MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.topImage, sv_rankedfirst_head, R.drawable.default_notice);
                    }
                    // Draws are whatever is neither a win nor a loss; for example, 10 games with 3
                    // losses and 4 wins give 3 draws.
                    int drawCount=recordBean.gameCount-recordBean.gameFailCount-recordBean.gameSuccessCount;
                    tv_game_time_record.setText(drawCount+"");
                    tv_game_failed_record.setText(recordBean.gameFailCount+"");
                    tv_game_victory_record.setText(recordBean.gameSuccessCount+"");
                    // Also overwrites the main-screen counters with the server totals, replacing
                    // the local counts set further down.
                    tv_game_victory.setText(recordBean.gameSuccessCount+"");
                    tv_game_failed.setText(recordBean.gameFailCount+"");
                    tv_game_time.setText(drawCount+"");
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                }
            }, new VolleyErrorListener(this, "获取许愿游戏记录")));
        }else  if (type==2){
            // Same handling as type 1, keyed by setOrderId on the set-order endpoint.
            Map<String, String> userTokenMap = API.getUserTokenMap();
            userTokenMap.put("userId", API.getUserId());
            userTokenMap.put("setOrderId", id);
            ZmVolley.request(new ZmStringRequest("https://api.game-service.example/f/ywgSetOrder/gameRecords", userTokenMap, new VolleyDatasListener<RecordBean>(this, RecordBean.class) {

                @Override
                public void onDatasResponse(List<RecordBean> datas) {
                    recordBean = datas.get(0);
                    GameWishTreeAdapter gameWishTreeAdapter = new GameWishTreeAdapter(0, datas.get(0).recordsList);
                    rv_game_record.setLayoutManager(new LinearLayoutManager(mActivity));
                    rv_game_record.setAdapter(gameWishTreeAdapter);
                    if (recordBean.imgList.size() > 0) {
                        if (source == 0) {
                            if (recordBean.imgList.size() >= 1) {
                                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(0).image, sv_rankedfirst_head, R.drawable.default_notice);
                            }
                            if (recordBean.imgList.size() >= 2) {
                                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(1).image, iv_game_second, R.drawable.default_notice);
                            }
                            if (recordBean.imgList.size() >= 3) {
                                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(2).image, iv_game_thirl, R.drawable.default_notice);
                            }
                            if (recordBean.imgList.size() >= 4) {
                                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(3).image, iv_game_fourth, R.drawable.default_notice);
                            }
                            if (recordBean.diff == 0) {
                                tv_cha.setVisibility(View.GONE);
                            } else {
                                tv_cha.setText("......还差" + recordBean.diff + "人");
                            }
                        } else {
                            if (whethertoend == 1) {
                                if (recordBean.imgList.size() >= 1) {
                                    MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(0).image, sv_rankedfirst_head, R.drawable.default_notice);
                                }
                                if (recordBean.imgList.size() >= 2) {
                                    MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(1).image, iv_game_second, R.drawable.default_notice);
                                }
                                if (recordBean.imgList.size() >= 3) {
                                    MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(2).image, iv_game_thirl, R.drawable.default_notice);
                                }
                                if (recordBean.imgList.size() >= 4) {
                                    MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.imgList.get(3).image, iv_game_fourth, R.drawable.default_notice);
                                }
                                if (recordBean.diff == 0) {
                                    tv_cha.setVisibility(View.GONE);
                                } else {
                                    tv_cha.setText("......还差" + recordBean.diff + "人");
                                }
                            } else if (whethertoend == 2) {
                                tv_user_name_rankedfirst.setText(recordBean.topNickName);
                                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.topImage, sv_rankedfirst_head, R.drawable.default_notice);
                            }
                        }
                    } else {
                        tv_user_name_rankedfirst.setText(recordBean.topNickName);
                        MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.topImage, sv_rankedfirst_head, R.drawable.default_notice);
                    }
                    int drawCount=recordBean.gameCount-recordBean.gameFailCount-recordBean.gameSuccessCount;
                    tv_game_time_record.setText(drawCount+"");
                    tv_game_failed_record.setText(recordBean.gameFailCount+"");
                    tv_game_victory_record.setText(recordBean.gameSuccessCount+"");
                    tv_game_victory.setText(recordBean.gameSuccessCount+"");
                    tv_game_failed.setText(recordBean.gameFailCount+"");
                    tv_game_time.setText(drawCount+"");
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                }
            }, new VolleyErrorListener(this, "获取商品游戏记录列表")));
        }
//        跳转到查看排行榜
        tv_game_checkthelist = (TextView) view.findViewById(R.id.tv_game_checkthelist);
        // If the request callback has not run yet, recordBean still holds the previous result or
        // null, hence the null check.
        if (source == 1) {
            if (recordBean != null) {
                MyApplication.imageLoader.loadImage("https://api.game-service.example" + recordBean.topImage, sv_rankedfirst_head, R.drawable.default_notice);
                tv_user_name_rankedfirst.setText(recordBean.topNickName);
            }
            tv_game_data.setText("00:00:00");
        }else if (source ==2) {
            if (recordBean != null) {
            }
            tv_game_data.setText("00:00:00");
        }
        // The user's own avatar in the popup follows the same login and empty-path rule as in
        // initData.
        boolean login = API.isLogin();
        if (login) {
            String data = (String) SpUtils.getData(mActivity, "user_avatar", "");
            if (!TextUtils.isEmpty(data)) {
                MyApplication.imageLoader.loadImage("https://api.game-service.example" + data, iv_game_user_head);
            }
        }
        tv_game_checkthelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a record response has filled recordBean.
                if (recordBean == null) {
                    return;
                }
                // Type 1 sends the game number as a string name with an empty id; type 2 sends
                // goodsId as the id.
                switch (type){
                    case 1:
                        startActivity(new Intent(mActivity, UserRankListActivity.class).putExtra("name", recordBean.gameNumber + "" ).putExtra("id","" ).putExtra("count",recordBean.diff).putExtra("type",1).putExtra("first",recordBean.gameNumber).putExtra("static",1));
                        break;
                    case 2:
                        startActivity(new Intent(mActivity, UserRankListActivity.class).putExtra("name", recordBean.gameNumber).putExtra("id",goodsId).putExtra("count",recordBean.diff).putExtra("type",2).putExtra("first",recordBean.gameNumber).putExtra("static",1));
                        break;
                }
            }
        });
        //创建popwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置焦点
        popupWindow.setFocusable(true);
        //设置背景透明
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //获取需要出姑的需要显示view的坐标
        final int[] location = new int[2];
        // The cloth button's screen Y, negated, is used as the offset from the bottom edge when
        // the popup is placed.
        iv_game_cloth.getLocationOnScreen(location);
        // Local round counts are shown first; the record response overwrites the draw, win and
        // loss fields once it arrives.
        tv_game_time_record.setText(String.valueOf(time));
        tv_game_victory_record.setText(String.valueOf(victory));
        tv_game_failed_record.setText(String.valueOf(defeated));
        tv_game_victory.setText(""+victory);
        tv_game_time.setText(""+time);
        tv_game_failed.setText(""+defeated);
        //在底部显示
        final View decorView = getWindow().getDecorView();
        // When called from initData, the window is not attached yet and has no token, so the popup
        // is shown once attachment happens; the listener removes itself so it shows only once.
        if (decorView.getWindowToken() != null) {
            popupWindow.showAtLocation(decorView,
                    Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        } else {
            decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    popupWindow.showAtLocation(decorView,
                            Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭时恢复正常
                getRestore();
            }
        });
    }

    /**
     * Set in onClick just before getRusulit reads it; 0 until the first tap.
     */
    private int userChoice;//1是石头2是剪刀3是布

    /**
     * Runs one round: it starts the robot flip, shows the user's pick, locks input, reveals the
     * robot's pick partway through, and leaves scoring to the animation end.
     */
    public void getRusulit() {
        robotAnimator.start();
        // The user's pick is drawn in the middle slot, which is the scissor button's image, with
        // the other two slots hidden; getjieguo puts them back.
        switch (userChoice) {
            case 1:
                lin_game_stone.setVisibility(View.GONE);
                lin_game_cloth.setVisibility(View.GONE);
                iv_game_scissor.setImageResource(R.mipmap.game_stone);
                break;
            case 2:
                lin_game_stone.setVisibility(View.GONE);
                lin_game_cloth.setVisibility(View.GONE);
                iv_game_scissor.setImageResource(R.mipmap.game_scissor);
                break;
            case 3:
                lin_game_stone.setVisibility(View.GONE);
                lin_game_cloth.setVisibility(View.GONE);
                iv_game_scissor.setImageResource(R.mipmap.game_cloth);
                break;
        }
        // Locks input so that a second tap cannot start another round mid-animation.
        iv_game_cloth.setOnClickListener(null);
        iv_game_scissor.setOnClickListener(null);
        iv_game_stone.setOnClickListener(null);
        // The first tick, about 1 s into the 2000 ms flip, shows the robot's pick and cancels the
        // timer while stepay is still 2.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (robotChoice){
                            case 1:
                                if (stepay == 2) {
                                    iv_game_robot.setImageResource(R.mipmap.game_stone);
                                    timer.cancel();
                                }
                                break;
                            case 2:
                                if (stepay == 2) {
                                    iv_game_robot.setImageResource(R.mipmap.game_scissor);
                                    timer.cancel();
                                }
                                break;
                            case 3:
                                if (stepay == 2) {
                                    iv_game_robot.setImageResource(R.mipmap.game_cloth);
                                    timer.cancel();
                                }
                                break;
                        }
                    }
                });
            }
        },1000,1000);
        // Clears the previous round's listener; without this, every earlier round's listener would
        // also run at animation end.
        robotAnimator.removeAllListeners();
        robotAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The robot image is reset to its back face as the flip ends, then the round is
                // scored once through the animationState guard.
                stepay=1;
                iv_game_robot.setImageResource(R.mipmap.game_robto_reav);
                if (animationState==1) {
                    animationState++;
                    setResre();
                }
            }
        });
    }

    /**
     * Scores the round: stone beats scissor, scissor beats cloth and cloth beats stone. Each
     * branch bumps one counter, shows the matching image, plays a sound, appends a log entry and
     * starts getjieguo.
     */
    public void setResre(){
        if (userChoice==1&&robotChoice==1){
            time++;
            iv_game_dawe.setVisibility(View.VISIBLE);
            gameRecords=gameRecords+"1,1,2;";
            SoundPlayersRecsers.Deaw();
            getjieguo();
        }else if (userChoice==1&&robotChoice==2){
            victory++;
            iv_game_victory.setVisibility(View.VISIBLE);
            gameRecords=gameRecords+"2,1,1;";
            SoundPlayersRecsers.Victiore();
            getjieguo();
        }else if (userChoice==1&&robotChoice==3){
            defeated++;
            iv_game_failed.setVisibility(View.VISIBLE);
            SoundPlayersRecsers.Defeated();
            gameRecords=gameRecords+"3,1,0;";
            getjieguo();
        }else if (userChoice==2&&robotChoice==1){
            defeated++;
            iv_game_failed.setVisibility(View.VISIBLE);
            getjieguo();
            SoundPlayersRecsers.Defeated();
            gameRecords=gameRecords+"1,2,0;";
        }else if (userChoice==2&&robotChoice==2){
            time++;
            iv_game_dawe.setVisibility(View.VISIBLE);
            gameRecords=gameRecords+"2,2,2;";
            SoundPlayersRecsers.Deaw();
            getjieguo();
        }else if (userChoice==2&&robotChoice==3){
            victory++;
            iv_game_victory.setVisibility(View.VISIBLE);
            gameRecords=gameRecords+"3,2,1;";
            SoundPlayersRecsers.Victiore();
            getjieguo();
        }else if (userChoice==3&&robotChoice==2){
            defeated++;
            iv_game_failed.setVisibility(View.VISIBLE);
            getjieguo();
            SoundPlayersRecsers.Defeated();
            gameRecords=gameRecords+"2,3,0;";
        }else if (userChoice==3&&robotChoice==3){
            time++;
            iv_game_dawe.setVisibility(View.VISIBLE);
            gameRecords=gameRecords+"3,3,2;";
            SoundPlayersRecsers.Deaw();
            getjieguo();
        }else if (userChoice==3&&robotChoice==1){
            victory++;
            iv_game_victory.setVisibility(View.VISIBLE);
            gameRecords=gameRecords+"1,3,1;";
            SoundPlayersRecsers.Victiore();
            getjieguo();
        }
        // Each counter is written to its own view: wins, losses, and draws through the time field.
        tv_game_victory.setText(String.valueOf(victory));
        tv_game_failed.setText(String.valueOf(defeated));
        tv_game_time.setText(String.valueOf(time));
    }

    /**
     * Keeps the result on screen for two 1 s ticks, then clears it and restores the three choice
     * slots.
     */
    public void getjieguo(){
        tim = new Timer();
        tim.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick, about 1 s in, only advances the counter; the second
                        // tick, about 2 s in, does the cleanup.
                        if (resultTick==1) {
                            resultTick++;
                        }else {
                                resultTick=1;
                                tim.cancel();
                                // Input comes back only while the countdown is still running (over
                                // == 1).
                                if (over==1) {
                                    iv_game_stone.setOnClickListener(GameActivity.this);
                                    iv_game_scissor.setOnClickListener(GameActivity.this);
                                    iv_game_cloth.setOnClickListener(GameActivity.this);
                                }else {
                                    iv_game_stone.setOnClickListener(null);
                                    iv_game_scissor.setOnClickListener(null);
                                    iv_game_cloth.setOnClickListener(null);
                                }
                            iv_game_dawe.setVisibility(View.GONE);
                            iv_game_victory.setVisibility(View.GONE);
                            iv_game_failed.setVisibility(View.GONE);
                            lin_game_stone.setVisibility(View.VISIBLE);
                            lin_game_cloth.setVisibility(View.VISIBLE);
                            iv_game_scissor.setImageResource(R.mipmap.game_scissor);
                        }
                    }
                });
            }
        },1000,1000);
    }
    //游戏规则玩法
    public void getrelu(){
        // Builds the rule popup whose confirm button starts the game; getGame fills its text
        // later.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.game_rule, null);
        // The 500x200 size given here is replaced by WRAP_CONTENT below, and the later
        // setFocusable(false) overrides the earlier true.
        rulePopup = new PopupWindow(view, 500, 200, true);
        rulePopup.setTouchable(true);
        rulePopup.setFocusable(true);
        rulePopup.setOutsideTouchable(false);
        rulePopup.setFocusable(false);
        rulePopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        rulePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        final View decorView = getWindow().getDecorView();
        // Same attach wait as the record popup, since this runs from initData before the window
        // has a token.
        if (decorView.getWindowToken() != null) {
            rulePopup.showAtLocation(decorView, Gravity.CENTER, 0, 0);
        } else {
            decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    rulePopup.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        tv_game_context= (TextView) view.findViewById(R.id.tv_game_context);
        TextView tv_game_affirm = (TextView) view.findViewById(R.id.tv_game_affirm);
        tv_game_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the rules, removes the dim, then shows the start text and the
                // 3-2-1 image.
                rulePopup.dismiss();
                getRestore();
                iv_game_data.setVisibility(View.VISIBLE);
                iv_game_opening.setVisibility(View.VISIBLE);
                // Shrinks from 1.3x to 1.0x around the centre over 1 s; two repeats in reverse
                // mode give three passes in all.
                ScaleAnimation animation_suofang = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//缩放动画
                animation_suofang.setDuration(1000);
                animation_suofang.setRepeatCount(2);
                animation_suofang.setRepeatMode(Animation.REVERSE);
                iv_game_data.setAnimation(animation_suofang);
                final IBaseView mView = (IBaseView) mActivity;
                // The start request goes to the wish-order endpoint for kaishi 1 and the set-order
                // endpoint for kaishi 2.
                if (kaishi==1) {
                    Map<String, String> userTokenMap = API.getUserTokenMap();
                    userTokenMap.put("id", id);
                    ZmVolley.request(new ZmStringRequest("https://api.game-service.example/f/ywgWishTree/startGame", userTokenMap, new VolleySuccessListener(mView) {
                        @Override
                        public void onSuccessResponse(String response) {
                            // The countdown thread starts only when the server's message equals
                            // the fixed success text; any other message shows a retry toast.
                            String message = JSON.parseObject(response).getString("message");
                            if (message.equals("操作成功")) {
                                createAnimationThread();
                            } else {
                                Toast.makeText(GameActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new VolleyErrorListener(mView, "开始游戏", "开始失败请重试")));
                }else if (kaishi==2){
                    Map<String, String> userTokenMap = API.getUserTokenMap();
                    userTokenMap.put("id", id);
                    ZmVolley.request(new ZmStringRequest("https://api.game-service.example/f/ywgSetOrder/startGame", userTokenMap, new VolleySuccessListener(mView) {
                        @Override
                        public void onSuccessResponse(String response) {
                            String message = JSON.parseObject(response).getString("message");
                            if (message.equals("操作成功")) {
                                createAnimationThread();
                            } else {
                                Toast.makeText(GameActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new VolleyErrorListener(mView, "开始游戏", "开始失败请重试")));
                }
            }
        });
    }


    public void getonre() {
        // Source 0 dims and shows the rules; sources 1 and 2 show the time-out banner and open the
        // record popup directly.
        if (source == 0) {
            getDarken();
            getrelu();
        }else if (source==1){
            iv_game_play.setVisibility(View.VISIBLE);
            iv_game_play.setImageResource(R.drawable.game_time_out);
            getDarken();
            getgamefinish();
        }else  if (source==2) {
            iv_game_play.setVisibility(View.VISIBLE);
            iv_game_play.setImageResource(R.drawable.game_time_out);
            getDarken();
            getgamefinish();
        }
    }

    //背景透明化
    public void getDarken() {
        // An alpha of 0.3 makes the activity window itself translucent, and FLAG_DIM_BEHIND dims
        // what lies behind it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    //    恢复
    public void getRestore() {
        // Reverses getDarken; it is called when the record popup is dismissed and when the rules
        // are confirmed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void fullscreen(boolean enable) {
        if (enable) {
            // Hides the status bar and lets the window draw up to the screen edges.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; //隐藏状态栏
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); //表示该窗口可以超出父窗体;即是可绘制区域到屏幕边缘
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);//退出时正常显示状态栏
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); //退出时 显示认可绘制区域到屏幕边缘
        }
    }

    @Override
    protected void onPause() {
        // Music always pauses when leaving the screen; onPostResume decides whether to resume it.
        SoundPlayerBackgarun.pauseMusic();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the countdown timer; timers is null if the countdown never started.
        if (timers != null) {
            timers.cancel();
        }
    }

    /**
     * Sends four messages one second apart; the first three show 3, 2 and 1, and the fourth starts
     * play.
     */
    public void createAnimationThread() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                for (int i = 1; i <= 4; i++) {
                    // countStep is raised before each send, so the Handler sees values 1 to 4 in
                    // order.
                    countStep++;
                    Message message = handler.obtainMessage();
                    message.obj = i;
                    handler.sendMessage(message);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread and may touch views.
     */
    Handler handler = new Handler() {
        // Index 0 is a placeholder, so countStep values 1 to 3 map to the three, two and one
        // images.
        private final int[] arrayId = {0, R.mipmap.game_count_three, R.mipmap.game_count_two, R.mipmap.game_count_one};

        @Override
        public void handleMessage(Message msg) {
            // For example, countStep 2 shows the "two" image growing from 0 to full size in 500
            // ms; countStep 4 goes to the else branch.
            if (countStep <= 3) {
                iv_game_data.setImageResource(arrayId[countStep]);
                iv_game_data.setScaleX(0);
                iv_game_data.setScaleY(0);
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(iv_game_data, "scaleX", 0, 1);
                oa1.setDuration(500);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(iv_game_data, "scaleY", 0, 1);
                oa2.setDuration(500);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(oa1, oa2);
                set.start();
            } else {
                iv_game_data.setVisibility(View.GONE);
                iv_game_opening.setVisibility(View.GONE);
                iv_game_scissor.setOnClickListener(GameActivity.this);
                iv_game_cloth.setOnClickListener(GameActivity.this);
                iv_game_stone.setOnClickListener(GameActivity.this);
                iv_game_play.setVisibility(View.VISIBLE);
                iv_game_play.setAnimation(AnimationUtils.makeInAnimation(GameActivity.this,false));
                getdata();
            }
        }
    };

    /**
     * 1 until the game detail has been requested once; onResume sets it to 2 so the request is
     * made only once.
     */
    int contextLoadState = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Only source 0 plays, so only it needs the game detail.
        if (source == 0 && contextLoadState == 1) {
            contextLoadState = 2;
            getGame();
        }
    }

    /**
     * Fetches the game's rule text and countdown length by sysGameId.
     */
    public void getGame() {
        Map<String, String> userTokenMap = API.getUserTokenMap();
        userTokenMap.put("id", sysGameId);
        ZmVolley.request(new ZmStringRequest("https://api.game-service.example/f/ywgSysGame/getGameDetail", userTokenMap, new VolleyDatasListener<GameContextBean>(this, GameContextBean.class) {
            @Override
            public void onDatasResponse(List<GameContextBean> datas) {
                gameContextBean = datas.get(0);
                // tv_game_context exists because getonre built the rule popup in initData, before
                // onResume runs.
                tv_game_context.setText(gameContextBean.info);
                // The countdown is shown as given, without padding, unlike the timer's own text.
                tv_game_data.setText("00:00:"+gameContextBean.countdown);
                // countdown must be integer text, or Integer.valueOf throws NumberFormatException.
                tv_data = Integer.valueOf(gameContextBean.countdown);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        }, new VolleyErrorListener(this, "游戏详情", "获取游戏详情失败")));
    }
    /**
     * Uploads the full round log once time is up; a success message opens the next screen, and any
     * other message only shows a toast.
     */
    public void getshanchuan(){
        final IBaseView mView = (IBaseView)mActivity;
        if (kaishi==1) {
            Map<String, String> userTokenMap = API.getUserTokenMap();
            userTokenMap.put("userId", API.getUserId());
            userTokenMap.put("wishOrderId", id);
            userTokenMap.put("gameRecords", gameRecords);
            ZmVolley.request(new ZmStringRequest("https://api.game-service.example/f/ywgWishTree/addOrderGameRecords", userTokenMap, new VolleySuccessListener(mView) {
                @Override
                public void onSuccessResponse(String response) {
                    String message = JSON.parseObject(response).getString("message");
                    if (message.equals("添加成功")) {
                        // Only the kaishi 1 path reads inviteFlag: "0", null or empty show the
                        // record popup, "1" shows the finish popup, and any other value shows
                        // nothing.
                        if (!TextUtils.isEmpty(inviteFlag)) {
                            if (inviteFlag.equals("0")) {
                                getgamefinish();
                            } else if (inviteFlag.equals("1")) {
                                getfinsh();
                            }
                        }else {
                            getgamefinish();
                        }
                    } else {
                        Toast.makeText(mActivity, "本次结果未上传成功请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new VolleyErrorListener(mView, "上传对战结果")));
        }else if (kaishi==2){
            // For kaishi 2 the record popup always follows a successful upload.
            Map<String, String> userTokenMap = API.getUserTokenMap();
            userTokenMap.put("userId", API.getUserId());
            userTokenMap.put("setOrderId", id);
            userTokenMap.put("gameRecords", gameRecords);
            ZmVolley.request(new ZmStringRequest("https://api.game-service.example/f/ywgSetOrder/addOrderGameRecords", userTokenMap, new VolleySuccessListener(mView) {
                @Override
                public void onSuccessResponse(String response) {
                    String message = JSON.parseObject(response).getString("message");
                    if (message.equals("添加成功")) {
                        getgamefinish();
                    } else {
                        Toast.makeText(mActivity, "本次结果未上传成功请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new VolleyErrorListener(mView, "上传对战结果")));
        }
    }
    /**
     * Used when the player exits early: it uploads an empty round log and closes the screen only
     * after the server reports success.
     */
    public void getweishanchuan(){
        final IBaseView mView = (IBaseView)mActivity;
        if (kaishi==1) {
            Map<String, String> userTokenMap = API.getUserTokenMap();
            userTokenMap.put("userId", API.getUserId());
            userTokenMap.put("wishOrderId", id);
            // An empty gameRecords string is sent instead of the rounds played so far.
            userTokenMap.put("gameRecords", "");
            ZmVolley.request(new ZmStringRequest("https://api.game-service.example/f/ywgWishTree/addOrderGameRecords", userTokenMap, new VolleySuccessListener(mView) {
                @Override
                public void onSuccessResponse(String response) {
                    String message = JSON.parseObject(response).getString("message");
                    if (message.equals("添加成功")) {
                        SoundPlayerBackgarun.pauseMusic();
                        finish();
                    } else {
                        Toast.makeText(mActivity, "本次结果未上传成功请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new VolleyErrorListener(mView, "上传对战结果")));
        }else if (kaishi==2){
            Map<String, String> userTokenMap = API.getUserTokenMap();
            userTokenMap.put("userId", API.getUserId());
            userTokenMap.put("setOrderId", id);
            userTokenMap.put("gameRecords", "");
            ZmVolley.request(new ZmStringRequest("https://api.game-service.example/f/ywgSetOrder/addOrderGameRecords", userTokenMap, new VolleySuccessListener(mView) {
                @Override
                public void onSuccessResponse(String response) {
                    String message = JSON.parseObject(response).getString("message");
                    if (message.equals("添加成功")) {
                        SoundPlayerBackgarun.pauseMusic();
                        finish();
                    } else {
                        Toast.makeText(mActivity, "本次结果未上传成功请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new VolleyErrorListener(mView, "上传对战结果")));
        }
    }
    /**
     * Shows a centred finish popup whose button posts UserOrderEvent(1) on the event bus, then
     * closes the screen.
     */
    public void getfinsh(){
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_popupdowind_finsh, null);
        popupWindowMiddle = PopupWindowUtil.getPopupWindowMiddle(mActivity, inflate);
        TextView tv_game_finsh= (TextView) inflate.findViewById(R.id.tv_game_finsh);
        tv_game_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowMiddle.dismiss();
                // The event is posted before finish() so that other subscribers hear of the result
                // while this screen is closing.
                BusProvider.getInstance().post(new UserOrderEvent(1));
                finish();
            }
        });
    }
}
