/*
 * Keeps one looping background-music MediaPlayer in a static field; init must be called before
 * startMusic or pauseMusic do anything.
 */
package cn.melvirio.amusehouse.utils;

import android.content.Context;
import android.media.MediaPlayer;

import cn.melvirio.amusehouse.R;

// 游戏背景音乐（循环播放）
public class SoundPlayerBackgarun {

    private static MediaPlayer player;

    public static void init(Context context) {
        // Calling init again releases the old player so the previous stream is not left holding
        // resources.
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(context.getApplicationContext(), R.raw.game_background);
        // MediaPlayer.create returns null when it fails, and the null checks then turn every later
        // call into a no-op.
        if (player != null) {
            player.setLooping(true);
        }
    }

    public static void startMusic() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public static void pauseMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
