/*
 * Drives the app end to end under Robolectric. Each test starts MainActivity and waits until the
 * loader has filled twenty rows. It then clicks a row's buttons and checks the played resource,
 * the copied file and the options list, and what each option writes to the content resolver,
 * settings, toasts or started intents. The helpers must run in order: save copies a tone and waits
 * for the options dialog, then use picks one of its five entries by position.
 */
package com.misarex.dogbarking_sounds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's jobs, from MainActivity's start, with Robolectric standing in for the phone. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ListView list;
	private ShadowContentResolver resolver;

	@Before
	public void start() throws Exception {
		activity = Robolectric.setupActivity(MainActivity.class);
		list = activity.findViewById(R.id.main_grid_view);
		resolver = shadowOf(activity.getContentResolver());
		// The list must hold all twenty tones before any test runs, or row() would index past the
		// adapter.
		idleUntil(() -> list.getCount() == 20);
	}

	/** Runs the main looper while LoadRingtonThread's and FileDownloader's worker threads work. */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 times with 10 ms sleeps, about ten seconds, running queued main-thread
		// work each round so results from worker threads reach the UI.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		// Fails the test if the condition never came true within the limit.
		assertTrue(done.getAsBoolean());
	}

	private View row(int position) {
		// Binds a fresh row through the adapter, so its buttons carry the listeners MainActivity
		// sets for that position.
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks the row's save button and waits for the "Save As a" list; returns the new file. */
	private File save(int position) throws Exception {
		row(position).findViewById(R.id.btn_setting1).performClick();
		// Right after the click, the latest dialog is the copy's progress dialog. The wait ends
		// when a newer dialog, the options list, replaces it.
		Dialog progress = ShadowDialog.getLatestDialog();
		idleUntil(() -> ShadowDialog.getLatestDialog() != progress);
		assertFalse(progress.isShowing());
		// The progress label must have reached 100% before the dialog closed.
		assertTrue(((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString().endsWith("(100%)"));
		// Exactly one file matching tone<digits>.mp3 must be in external storage, so saving twice
		// in one test would fail here.
		File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("tone\\d+\\.mp3"));
		assertEquals(1, saved.length);
		return saved[0];
	}

	private ListView options() {
		return ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
	}

	private void use(int option) {
		options().performItemClick(null, option, option);
	}

	@Test
	public void startListsTheTwentyTonesInOrder() {
		// The first dialog shown is the loader's progress dialog, which is already dismissed once
		// start() has finished waiting.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());
		assertFalse(loading.isShowing());
		for (int i = 0; i < 20; i++) {
			assertEquals("Dog Barking " + (i + 1), ((TextView) row(i).findViewById(R.id.ringtone_title)).getText().toString());
		}
	}

	@Test
	public void playButtonPlaysThatRowsTone() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Gives every source a 500 ms length so that creating the player succeeds under the
		// shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		row(4).findViewById(R.id.btn_play1).performClick();
		assertEquals(1, players.size());
		// Row index 4 maps to ringtone_5, matching the one-based titles checked above.
		assertEquals(R.raw.ringtone_5, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void saveButtonCopiesThatRowsToneAndOffersItsUses() throws Exception {
		File saved = save(2);
		byte[] tone = activity.getResources().openRawResource(R.raw.ringtone_3).readAllBytes();
		assertArrayEquals(tone, Files.readAllBytes(saved.toPath()));
		String[] labels = {"Ringtone", "Alarm", "Notification", "Contact ringtone", "Share"};
		assertEquals(labels.length, options().getCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], options().getItemAtPosition(i));
		}
	}

	@Test
	public void failedCopyShowsTheError() throws Exception {
		// Pointing external storage at a directory that was never created makes the copy fail.
		ShadowEnvironment.setExternalStorageDirectory(new File(activity.getCacheDir(), "gone").toPath());
		row(0).findViewById(R.id.btn_setting1).performClick();
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Uses the saved file as the given default, checks that only that one is set. */
	private void checkUseAs(int option, int type) throws Exception {
		File saved = save(0);
		use(option);
		// The first insert must be the media row for the saved file's path.
		ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
		assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
		// Only the chosen default type may have a URI afterwards; the other two must stay unset.
		for (int each : new int[] {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION}) {
			assertEquals(each == type, RingtoneManager.getActualDefaultRingtoneUri(activity, each) != null);
		}
		assertEquals("Set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsRingtone() throws Exception {
		checkUseAs(0, RingtoneManager.TYPE_RINGTONE);
	}

	@Test
	public void setsAlarm() throws Exception {
		checkUseAs(1, RingtoneManager.TYPE_ALARM);
	}

	@Test
	public void setsNotificationSound() throws Exception {
		checkUseAs(2, RingtoneManager.TYPE_NOTIFICATION);
	}

	@Test
	public void refusedInsertKeepsTheRingtoneAndSaysNotSet() throws Exception {
		Uri before = Uri.parse("content://media/internal/audio/media/1");
		RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, before);
		// This media provider's insert returns null, so the app gets no URI to install as the
		// default.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		save(0);
		use(0);
		// The earlier default survives because no usable row was inserted.
		assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		assertEquals("Not set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingFileIsError404() throws Exception {
		// Deleting the copy makes the option run with no file on disk.
		assertTrue(save(0).delete());
		use(0);
		// No insert is attempted when the file is missing.
		assertTrue(resolver.getInsertStatements().isEmpty());
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
	}

	private ShadowActivity.IntentForResult pickContact() throws Exception {
		save(0);
		use(3);
		// Choosing "Contact ringtone" starts the contact picker for a result, not as a plain
		// activity.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, pick.requestCode);
		return pick;
	}

	@Test
	public void pickedContactGetsTheTone() throws Exception {
		Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
		// Sending the picker's result back runs MainActivity.onActivityResult with this contact
		// URI.
		shadowOf(activity).receiveResult(pickContact().intent, Activity.RESULT_OK, new Intent().setData(contact));
		ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	@Test
	public void cancelledContactPickChangesNothing() throws Exception {
		// A cancelled pick carries null data, and the result-code check stops onActivityResult
		// from reading it.
		shadowOf(activity).receiveResult(pickContact().intent, Activity.RESULT_CANCELED, null);
		assertTrue(resolver.getUpdateStatements().isEmpty());
	}

	@Test
	public void shareSendsTheFile() throws Exception {
		File saved = save(0);
		use(4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent is wrapped in a chooser and carried as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		// The stream is the file URI of the saved copy itself.
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
