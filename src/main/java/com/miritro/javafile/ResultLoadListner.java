package com.miritro.javafile;

/**
 * Implemented by the activity that LoadRingtonThread is given; it receives the loaded tones on the
 * UI thread.
 */
public interface ResultLoadListner {

	void onResultLoad(RingtoneDetails... details);
}
