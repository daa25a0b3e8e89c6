/*
 * Plays raw audio resources by id. play() fires a short clip once through a new SoundPool at the
 * music stream's current volume. playAudio() uses MediaPlayer for longer clips and restarts it on
 * each completion until the requested number of plays is reached. Neither method keeps its player,
 * so each call is independent of the others.
 */
package com.gardelin.takeout.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class AudioPlayer {
	
	public static final void play(Context context, Integer raw) {
		SoundPool sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//获取AudioManager对象    
		//返回当前AudioManager对象的最大音量值   
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);  
        // Gives a value from 0 to 1 used for both channels; e.g. current volume 6 of a maximum 15
        // gives 0.4.
        final float volumnRatio = volumnCurrent/audioMaxVolumn;
        //加载完成后播放
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Priority 1, loop 0 so the clip plays once, and rate 1 for normal speed.
                soundPool.play(sampleId, volumnRatio, volumnRatio, 1, 0, 1);
            }
        });
        // Loading is asynchronous, so playback starts only from the listener above once the sample
        // is ready.
        sp.load(context, raw, 1);
	}
	
	/**
	 * 播放音频（可设置循环）
	 * 注意：不能使用SoundPool，SoundPool只能播放小的音频片段
	 * @param context
	 * @param raw
	 * @param loopTimes
	 */
	public static final void playAudio(Context context, Integer raw, final int loopTimes) {
		MediaPlayer player = MediaPlayer.create(context, raw.intValue());
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// 每个播放器各自计数
			private int count = 0;
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				System.out.println("wsx----"+count);
				count ++;
				// loopTimes is the total number of plays: with 3, completions 1 and 2 restart and
				// the third stops and releases; 0 or 1 stop after the first play.
				if(count >= loopTimes){
					mp.stop();
					mp.release();
					count = 0;
				} else{
					mp.start();
				}
			}
		});
		player.start();
	}
}
