/*
 * Shows the tone list. onCreate builds an adapter whose rows each get a title and a click listener
 * bound to that row's tone id and position, then starts LoadRingtonThread, which hands its results
 * back through onResultLoad to fill the adapter. When the contact picker started from
 * SettingDialog returns, onActivityResult writes the saved file's URI as that contact's custom
 * ringtone.
 */
package com.misarex.dogbarking_sounds;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * The main screen: lists the tones that LoadRingtonThread loads, each row with a play and a save
 * button.
 */
public class MainActivity extends Activity implements ResultLoadListner {

	private ArrayAdapter<RingtoneDetails> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);

		// super.getView fills R.id.ringtone_title with the item's toString, so the title is set
		// again from getTitle right after.
		adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.list_row, R.id.ringtone_title) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				RingtoneDetails details = getItem(position);
				((TextView) row.findViewById(R.id.ringtone_title)).setText(details.getTitle());
				// A new listener is made every time a row is bound, because a recycled convertView
				// may now show a different tone and position.
				ListviewBtnClickListner listener = new ListviewBtnClickListner(details.getRingtoneid(), position, MainActivity.this);
				row.findViewById(R.id.btn_play1).setOnClickListener(listener);
				row.findViewById(R.id.btn_setting1).setOnClickListener(listener);
				return row;
			}
		};
		ListView listView = (ListView) findViewById(R.id.main_grid_view);
		listView.setAdapter(adapter);

		// Loading runs off the UI thread; the list stays empty until onResultLoad adds the tones.
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... details) {
		for (RingtoneDetails ringtone : details) {
			adapter.add(ringtone);
		}
	}

	/**
	 * The contact picked in SettingDialog.contactRingtone gets the saved file as its ringtone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code leaves contacts untouched. On success,
		// data.getData() is the picked contact's URI.
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			// filePath is the static path of the file SettingDialog saved last, stored as a file
			// URI string.
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(SettingDialog.filePath)).toString());
			getContentResolver().update(data.getData(), values, null, null);
		}
	}
}
