/*
 * Holds three result sounds (win, lose, draw) in one static SoundPool that allows three
 * simultaneous streams.
 */
package cn.melvirio.amusehouse.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.melvirio.amusehouse.R;

// 对战结果音效：胜、负、平
public class SoundPlayersRecsers {

    private static SoundPool soundPool;
    private static int win, lose, draw;

    public static void init(Context context) {
        // Only the first init call loads the sounds; later calls are ignored.
        if (soundPool == null) {
            Context app = context.getApplicationContext();
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            win = soundPool.load(app, R.raw.game_win, 1);
            lose = soundPool.load(app, R.raw.game_lose, 1);
            draw = soundPool.load(app, R.raw.game_draw, 1);
        }
    }

    /**
     * Plays at full left and right volume with no loop and normal rate; init must have run first.
     */
    private static void play(int sound) {
        soundPool.play(sound, 1, 1, 0, 0, 1);
    }

    public static void Victiore() {
        play(win);
    }

    public static void Defeated() {
        play(lose);
    }

    public static void Deaw() {
        play(draw);
    }
}
