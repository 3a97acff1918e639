/*
 * Copies a raw audio resource into a new timestamped .mp3 file in external storage while a
 * non-cancelable dialog shows the copy progress, then opens SettingDialog on the written path.
 * startDownload builds the dialog first, on the calling thread, so dialog, pb and cur_val are set
 * before the worker thread starts and reads them. The worker posts every widget change through
 * runOnUiThread and shares downloadedSize and totalSize with those posted runnables. Any exception
 * closes the dialog and shows a toast through showError.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.misarex.dogbarking_sounds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {

	Activity activity;
	Dialog dialog;
	ProgressBar pb;
	TextView cur_val;
	String downloadedFileName;
	String localStoreFilePath;
	/**
	 * Never reset, so a second startDownload on the same instance would keep counting from the
	 * earlier total.
	 */
	int downloadedSize = 0;
	int ringtoneId, totalSize = 0;

	public FileDownloader(Activity context, int ringtoneId) {
		activity = context;
		this.ringtoneId = ringtoneId;
	}

	/**
	 * Call from the UI thread, because showProgress creates and shows a Dialog there before the
	 * copy begins.
	 */
	public void startDownload() {
		showProgress(ringtoneId);
		new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		}).start();
	}

	void downloadFile() {
		try {

			File SDCardRoot = Environment.getExternalStorageDirectory();
			// elapsedRealtime gives a new millisecond count on each call, so every copy gets its
			// own name, such as tone123456.mp3.
			downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";
			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath = file.getAbsolutePath();

			FileOutputStream fileOutput = new FileOutputStream(file);

			InputStream inputStream = activity.getResources().openRawResource(ringtoneId);
			// The stream supplies the bytes and the descriptor supplies only the length, so the
			// descriptor is closed as soon as the length is read.
			AssetFileDescriptor sampleFD = activity.getResources().openRawResourceFd(ringtoneId);

			totalSize = (int) sampleFD.getLength();
			sampleFD.close();

			// Posted before any progress update, and the posts run in order, so the bar's maximum
			// is set before its first progress value.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pb.setMax(totalSize);
				}
			});

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at the end of the stream, and the > 0 test also stops the loop on a
			// zero-length read.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				activity.runOnUiThread(new Runnable() {
					public void run() {

						pb.setProgress(downloadedSize);
						// The float cast comes before the division, so for example 25600 / 51200
						// gives 50 and the label reads "Downloaded 25KB / 50KB (50%)" instead of
						// 0%.
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + (downloadedSize / 1024) + "KB / " + (totalSize / 1024) + "KB (" + (int) per + "%)");
					}
				});
			}

			fileOutput.close();
			inputStream.close();
			// The progress dialog is dismissed before the options dialog opens for the finished
			// file.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					new SettingDialog(activity, localStoreFilePath).showDialog();

				}
			});

		} catch (final Exception e) {
			showError("Error : Please check your internet connection " + e);
		}
	}

	/**
	 * Posts to the UI thread, so the worker thread can call this. Also closes the progress dialog.
	 */
	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Keeps the dialog's text view and progress bar in fields so the worker's posted runnables can
	 * update them.
	 */
	void showProgress(int ringtoneId) {

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");

		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(R.drawable.green_progress));
	}
}
