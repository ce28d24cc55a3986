/*
 * Loads the click sound once into a static SoundPool and plays it on Dang.
 */
package cn.melvirio.amusehouse.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.melvirio.amusehouse.R;

// 出拳点击音效
public class SoundPlayerClick {

    private static SoundPool soundPool;
    private static int dang;

    public static void init(Context context) {
        // Later init calls are ignored, so the sound is loaded only once.
        if (soundPool == null) {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            dang = soundPool.load(context.getApplicationContext(), R.raw.game_click, 1);
        }
    }

    /**
     * Dang needs init to have run first, because soundPool is null until then.
     */
    public static void Dang() {
        soundPool.play(dang, 1, 1, 0, 0, 1);
    }
}
