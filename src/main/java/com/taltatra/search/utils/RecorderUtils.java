package com.taltatra.search.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.util.Date;

/**
 * 这是一个录音的封装类，该类中两个核心的方法：
 * 				录音方法：startRecord-->stopRecord
 * 				播放录音：playRecord-->stopPlayRecord
 *
 */
public class RecorderUtils {
	/**
	 * The state is static, so only one recording and one playback are tracked at a time; a new
	 * start releases the earlier object before replacing it.
	 */
	private static MediaRecorder mRecorder; // 录音工具类，封装了录音的基本功能
	private static MediaPlayer mPlayer; // 播放工具类，封装了播放的基本功能
	private static String fileDirectory = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取到外存储器的根目录
	
	public static String lastRecorderPath = null;
	/**
	 * 该方法使用mRecorder对象开始录音，在外部存储器（根目录）中创建一以时间戳命名的文件存储录音
	 */
	public static void startRecord() {
		if (mRecorder != null) {
			mRecorder.release();
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置音频的输入源，这里使用的是MIC（话筒）
		// 设置音频的输出格式
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
	
		// 设置输出音频文件的路径
		lastRecorderPath = fileDirectory + "/" + new Date().getTime();
		mRecorder.setOutputFile(lastRecorderPath);
		
		// 设置音频的编码格式
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		// When prepare fails the error is logged and the recorder released, without starting.
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e("", "prepare fail");
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();
	}
	
	/**
	 * 该方法停止录音，同时释放mRecorder对象（包括完成录音的保存，关闭录音机）
	 */
	public static void stopRecord() {
		// Does nothing when no recording runs (none started, or its start failed).
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop(); 
		} finally {
			mRecorder.release(); //  释放录音工具类对象，也包括销毁资源文件，所以录音的前提是必须调用stop
			mRecorder = null; // 释放之后对象就可以赋空值了，所以需要显式的赋空值，可以避免多次释放。
		}
	}
	
	/**
	 * 该方法根据录音的文件路径加载音频的文件，在完成加载之后使用mPlayer开始播放
	 * @param filePath 录音文件的路径
	 */
	public static void playRecord(String filePath) {
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		
		// 加载音频文件
		try {
			mPlayer.setDataSource(filePath);
			mPlayer.prepare();
			// Playback keeps going after this method returns; failures are only logged, leaving
			// mPlayer non-null.
			mPlayer.start(); 
		} catch (IOException e) {
			Log.e("", "播放失败");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Log.e("", "播放失败");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e("", "播放失败");
		}
	}
	
	/**
	 * 该方法使用的是音频播放工具类使用完之后需要释放，关闭音频播放机（也包括释放给自的资源文件）
	 * 需要显式的赋空值，可以避免多次释放。 
	 */
	public static void stopPlayRecord() {
		// Throws NullPointerException if playRecord was never called or the player was already
		// released.
		mPlayer.release();
		mPlayer = null;
	}
}
