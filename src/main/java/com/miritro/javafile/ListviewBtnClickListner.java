package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.misarex.dogbarking_sounds.R;

/**
 * One listener is made per list row. ringtoneId is a raw resource id, which is handed to
 * RingtonePlayer or FileDownloader.
 */
public class ListviewBtnClickListner implements View.OnClickListener {

	private RingtonePlayer player;

	int position;
	int ringtoneId;

	Activity activity;

	public ListviewBtnClickListner(int ringtoneId, int position, Activity activity) {

		this.position = position;
		this.activity = activity;
		this.ringtoneId = ringtoneId;
	}

	@Override
	public void onClick(View v) {

		// The play button plays the sound; the settings button copies it to a file first and then
		// opens the save-as dialog.
		switch (v.getId()) {

		case R.id.btn_play1:
			player = new RingtonePlayer(ringtoneId, activity);
			player.startPlaying();
			break;

		case R.id.btn_setting1:
			FileDownloader downloader = new FileDownloader(activity, ringtoneId);
			downloader.startDownload();
			break;

		default:
			break;
		}
	}
}
