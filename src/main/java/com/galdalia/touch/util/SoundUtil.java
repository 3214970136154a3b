/*
 * Plays one looping background track through a MediaPlayer and eight short effects through a
 * SoundPool, each effect reached by a fixed integer key in soundMap. The volume and both on/off
 * switches are read once in the constructor, so later changes to the device volume or the
 * "setting" preferences do not reach an existing instance. Every play and stop method does nothing
 * while its switch is off. Two effects loop until their stop method pauses the stream id saved
 * when they started, and soundRelease frees both players and should come last.
 */
package com.galdalia.touch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.galdalia.touch.R;

import java.util.HashMap;

public class SoundUtil {
	private AudioManager am;
	/**
	 * Fraction of the music stream's maximum, 0 to 1, applied to both channels of every effect;
	 * for example current 6 of max 15 gives 0.4.
	 */
	private float volume;
	private boolean isBgMusicOn;
	private boolean isSoundOn;
	private SoundPool sp;
	/**
	 * Keys 0 to 7 map to the sample ids that SoundPool.load returned; loading runs in the
	 * background, so a play right after construction may be silent.
	 */
	private HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	private MediaPlayer mp;
	/**
	 * Stream ids of the last looping speed and bigger effects, kept so the stop methods can pause
	 * them; 0 until the matching play method has run.
	 */
	private int speedStreamId;
	private int bigStreamId;
	public SoundUtil(Context context) {
		am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		//当前音量
		float currVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		//计算音量
		volume = currVolume/maxVolume;
		//初始化SoundPool
		sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		//初始化背景音乐播放器
		mp =  MediaPlayer.create(context, R.raw.bg);
		
		//添加音频资源到HashMap中
		soundMap.put(0, sp.load(context, R.raw.bomb, 1));
		soundMap.put(1, sp.load(context, R.raw.buff, 1));
		soundMap.put(2, sp.load(context, R.raw.gold, 1));
		soundMap.put(3, sp.load(context, R.raw.game_over, 1));
		soundMap.put(4, sp.load(context, R.raw.gun, 1));
		soundMap.put(5, sp.load(context, R.raw.speed, 1));
		soundMap.put(6, sp.load(context, R.raw.crash, 1));
		soundMap.put(7, sp.load(context, R.raw.bigger, 1));
		
		// Both switches default to true when nothing has been saved yet.
		SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		isBgMusicOn = prefs.getBoolean("isBgMusicOn", true);
		isSoundOn = prefs.getBoolean("isSoundOn", true);
	}
	
	
	public void playBgMusic(){
		if(isBgMusicOn){
			try {
				// Looping is set before start so the track repeats instead of ending once.
				mp.setLooping(true);
				mp.start();	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void replayBgMusic(){
		if(isBgMusicOn){
			// Rewinds to the start, unlike playBgMusic, which resumes from where pause left off.
			mp.seekTo(0);
			mp.start();
		}
	}
	public void stopBgMusic(){
		if(isBgMusicOn){
			// Pauses rather than stops, so playBgMusic or replayBgMusic can start the same player
			// again.
			mp.pause();
		}
	}	
	public void playCrashSound(){
		if(isSoundOn){
			sp.play(soundMap.get(6), volume, volume, 1, 0, 1);
		}
		
	}
	public void playBombSound(){
		if(isSoundOn){
			sp.play(soundMap.get(0), volume, volume, 1, 0, 1);
		}
	}
	public void playGoldSound(){
		if(isSoundOn){
			sp.play(soundMap.get(2), volume, volume, 1, 0, 1);
		}
		
	}
	public void playGameOverSound(){
		if(isSoundOn){
			// Priority 2, above the 1 used for short effects, so this sound wins a stream when all
			// 8 are taken.
			sp.play(soundMap.get(3), volume, volume, 2, 0, 1);
		}
	}
	public void playGunSound(){
		if(isSoundOn){
			sp.play(soundMap.get(4), volume, volume, 1, 0, 1);
		}
		
	}
	public void playSpeedSound(){
		if(isSoundOn){
			// Loop -1 repeats the sample until stopSpeedSound pauses the returned stream id.
			speedStreamId = sp.play(soundMap.get(5), volume, volume, 2, -1, 1);
		}
	}
	public void stopSpeedSound(){
		if(isSoundOn){
			sp.pause(speedStreamId);
		}
	}
	public void playBiggerSound(){
		if(isSoundOn){
			bigStreamId = sp.play(soundMap.get(7), volume, volume, 2, -1, 1);
		}
	}
	public void stopBiggerSound(){
		if(isSoundOn){
			sp.pause(bigStreamId);
		}
	}
	public void playBuffSound(){
		if(isSoundOn){
			sp.play(soundMap.get(1), volume, volume, 1, 0, 1);
		}
		
	}
	public void soundRelease(){
		// Null checks skip a player that was never created.
		if(mp!=null){
			mp.release();
		}
		if(sp!=null){
			sp.release();
		}
		
	}
	
}
