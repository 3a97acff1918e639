/*
 * Builds a fixed list of twenty RingtoneDetails, each pairing raw resource ringtone_N with the
 * title "Dog Barking N", and hands them one by one to the creating activity while a "Loading..."
 * dialog is shown. The constructor casts the activity to ResultLoadListner, so an activity that
 * does not implement it throws ClassCastException before the dialog appears. doInBackground runs
 * on a worker thread and calls publishProgress once per item. onProgressUpdate and onPostExecute
 * run on the UI thread, where the listener receives each item and the dialog is closed at the end.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misarex.dogbarking_sounds.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The type arguments give String execute parameters, RingtoneDetails progress values and no
 * result.
 */
public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {
	private ResultLoadListner resultLoadListner;
	private ProgressDialog dialog;

	/**
	 * Construct on the UI thread: the dialog is shown at once, before execute is called.
	 */
	public LoadRingtonThread(Activity activity) {
		resultLoadListner = (ResultLoadListner) activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {

		List<RingtoneDetails> details = getRingtoneDetails();
		// The list length, 20, is read once before the loop starts.
		for (int i = 0, length = details.size(); i < length; i++) {
			// Each call sends a one-element varargs array, so the listener gets items one at a
			// time in list order.
			publishProgress(details.get(i));
		}
		return null;
	}

	/**
	 * values holds exactly the one item from a single publishProgress call, and the listener
	 * receives the array, not the bare item.
	 */
	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {

		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}

	/**
	 * AsyncTask posts the progress messages and the final result to the same main-thread handler
	 * in order, so all twenty items reach the listener before the dialog closes here.
	 */
	@Override
	protected void onPostExecute(Void result) {

		// Dismisses only if the dialog is still shown.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	/**
	 * The number in each title matches the number of the raw resource it is paired with below.
	 */
	private static final String RINGTONE_TITLE_1 = "Dog Barking 1";
	private static final String RINGTONE_TITLE_2 = "Dog Barking 2";
	private static final String RINGTONE_TITLE_3 = "Dog Barking 3";
	private static final String RINGTONE_TITLE_4 = "Dog Barking 4";
	private static final String RINGTONE_TITLE_5 = "Dog Barking 5";
	private static final String RINGTONE_TITLE_6 = "Dog Barking 6";
	private static final String RINGTONE_TITLE_7 = "Dog Barking 7";
	private static final String RINGTONE_TITLE_8 = "Dog Barking 8";
	private static final String RINGTONE_TITLE_9 = "Dog Barking 9";
	private static final String RINGTONE_TITLE_10 = "Dog Barking 10";
	private static final String RINGTONE_TITLE_11 = "Dog Barking 11";
	private static final String RINGTONE_TITLE_12 = "Dog Barking 12";
	private static final String RINGTONE_TITLE_13 = "Dog Barking 13";
	private static final String RINGTONE_TITLE_14 = "Dog Barking 14";
	private static final String RINGTONE_TITLE_15 = "Dog Barking 15";
	private static final String RINGTONE_TITLE_16 = "Dog Barking 16";
	private static final String RINGTONE_TITLE_17 = "Dog Barking 17";
	private static final String RINGTONE_TITLE_18 = "Dog Barking 18";
	private static final String RINGTONE_TITLE_19 = "Dog Barking 19";
	private static final String RINGTONE_TITLE_20 = "Dog Barking 20";

	/**
	 * Builds a new list on every call. Its order, ringtone_1 to ringtone_20, is the order in which
	 * items reach the listener.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();

		// Each block does the same three steps: create, set the raw resource id, set the title,
		// then append. Adding a sound needs its own raw resource, title constant and block.
		RingtoneDetails ringtone_1 = new RingtoneDetails();
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);

		RingtoneDetails ringtone_2 = new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);

		RingtoneDetails ringtone_3 = new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);

		RingtoneDetails ringtone_4 = new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);

		RingtoneDetails ringtone_5 = new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);

		RingtoneDetails ringtone_6 = new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);

		RingtoneDetails ringtone_7 = new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);

		RingtoneDetails ringtone_8 = new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);

		RingtoneDetails ringtone_9 = new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);

		RingtoneDetails ringtone_10 = new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);

		// Index 10 of the list holds ringtone_11, and so on: index i always holds ringtone_(i+1).
		RingtoneDetails ringtone_11 = new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);

		RingtoneDetails ringtone_12 = new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);

		RingtoneDetails ringtone_13 = new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);

		RingtoneDetails ringtone_14 = new RingtoneDetails();
		ringtone_14.setRingtoneid(R.raw.ringtone_14);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		details.add(ringtone_14);

		RingtoneDetails ringtone_15 = new RingtoneDetails();
		ringtone_15.setRingtoneid(R.raw.ringtone_15);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		details.add(ringtone_15);

		RingtoneDetails ringtone_16 = new RingtoneDetails();
		ringtone_16.setRingtoneid(R.raw.ringtone_16);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		details.add(ringtone_16);

		RingtoneDetails ringtone_17 = new RingtoneDetails();
		ringtone_17.setRingtoneid(R.raw.ringtone_17);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		details.add(ringtone_17);

		RingtoneDetails ringtone_18 = new RingtoneDetails();
		ringtone_18.setRingtoneid(R.raw.ringtone_18);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		details.add(ringtone_18);

		RingtoneDetails ringtone_19 = new RingtoneDetails();
		ringtone_19.setRingtoneid(R.raw.ringtone_19);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		details.add(ringtone_19);

		// The last of the twenty entries, at index 19.
		RingtoneDetails ringtone_20 = new RingtoneDetails();
		ringtone_20.setRingtoneid(R.raw.ringtone_20);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		details.add(ringtone_20);
		// Returns all twenty entries. For example, index 0 pairs R.raw.ringtone_1 with "Dog
		// Barking 1".
		return details;
	}

}
