/*
 * Plays one raw sound resource through a new MediaPlayer made on each startPlaying call, so
 * repeated taps play overlapping sounds. The completion listener frees each player once its sound
 * ends.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw sound resource, and releases the player when it ends.
 */
public class RingtonePlayer {

	private int ringtoneId;
	private Activity activity;

	public RingtonePlayer(int ringtoneId, Activity activity) {
		this.ringtoneId = ringtoneId;
		this.activity = activity;
	}

	public void startPlaying() {
		MediaPlayer mediaPlayer = MediaPlayer.create(activity, ringtoneId);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mediaPlayer.start();
	}
}
