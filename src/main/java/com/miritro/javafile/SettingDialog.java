/*
 * Shows a list of actions for a saved audio file: set it as the default ringtone, alarm or
 * notification sound, pick a contact, or share it. The constructor writes the path into the static
 * filePath, so every instance acts on the path passed to the most recently built one. showDialog
 * fills the list from the setting_dialog string array, and onItemClick turns the tapped row
 * position into an action and then closes the dialog. useToneAs adds the file to MediaStore and
 * sets one system default to the new entry.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.misarex.dogbarking_sounds.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {
	private String optionArray[];
	private Activity act;
	/**
	 * Static and shared by all instances, and replaced by each constructor call.
	 */
	public static String filePath;
	/**
	 * The picked contact comes back to act's onActivityResult with this request code.
	 */
	public final static int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

	private Dialog dialog;

	public SettingDialog(Activity activity, String path) {
		act = activity;
		filePath = path;
		this.dialog = new Dialog(act);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {

		dialog.setContentView(R.layout.layout_listview);
		ListView listView = (ListView) dialog.findViewById(R.id.main_grid_view);

		optionArray = act.getResources().getStringArray(R.array.setting_dialog);

		ArrayAdapter<String> myadpt = new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, optionArray);
		listView.setAdapter(myadpt);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.parseColor("#ffffff"));
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position follows the order of the setting_dialog entries, and the argument order is
		// (ring, notification, alarm), so position 1 sets the alarm and position 2 sets the
		// notification sound.
		switch (position) {

		case 0:
			useToneAs(true, false, false);
			break;
		case 1:
			useToneAs(false, false, true);
			break;
		case 2:
			useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;

		default:
			break;
		}
		// Runs after every choice, including positions with no action.
		dialog.dismiss();
	}

	public void shareRingtone() {
		File file = new File(filePath);
		Uri audioUri = Uri.fromFile(file);
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, audioUri);
		act.startActivity(Intent.createChooser(share, "Share Via"));

	}

	public void contactRingtone() {

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/contact");
		act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);

	}

	/**
	 * Only the first true flag is used, checked in the order ring, notification, alarm. If all
	 * three are false, the file is inserted, no default is set, and "Set" is still shown.
	 */
	public void useToneAs(boolean ring, boolean notification, boolean alarm) {

		File ringFile = new File(filePath);

		if (ringFile.exists()) {

			ContentValues values = new ContentValues();
			// The row points at the existing file by its path, and the ringtone, notification and
			// alarm flags are all true whichever default is chosen.
			values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
			values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Picks the audio content URI for the storage volume that holds the path.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
			// The insert is outside the try, so an exception thrown here is not caught below.
			Uri newUri = act.getContentResolver().insert(uri, values);

			try {
				// A refused insert gives null, which would clear the default.
				if (newUri == null) {
					throw new IllegalStateException("Not inserted: " + ringFile);
				}
				if (ring) {
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
					Log.i("ring_path", "" + ringFile.getAbsolutePath());
				} else if (notification) {
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION, newUri);
					Log.i("notification_path", "" + ringFile.getAbsolutePath());
				} else if (alarm) {
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
					Log.i("alarm_path", "" + ringFile.getAbsolutePath());
				}
				Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Not set", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Reached when no file exists at filePath.
			Log.i("file path", "" + ringFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}
	}
}
