/*
 * Plays the R.raw.order notification sound once through a single static MediaPlayer shared by all
 * callers. playOrderSound replaces any earlier player, while stopPlaying only halts playback.
 */
package com.pelbevik.butler.printer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.pelbevik.butler.R;

import java.io.IOException;

public class SoundPlayer {
	private static MediaPlayer player = null;

	public static void stopPlaying() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
		}
	}

	/**
	 * Each call releases the previous MediaPlayer and makes a new one for R.raw.order;
	 * stopPlaying only stops it.
	 */
	public static void playOrderSound(Context act) {
		try {
			Log.v("media URILSA ", "NIHSHDSDSHFDHHSHDJGSGJDSKJSFSD");
			if (player != null) {
				player.release();
			}
			player = MediaPlayer.create(act, R.raw.order);
			// MediaPlayer.create returns a player that is already prepared; stop and prepare
			// return it to the prepared state before start.
			player.stop();
			player.prepare();
			player.start();
			// Looping is turned off, so the sound plays once.
			player.setLooping(false);
		} catch (IllegalStateException e) {
			player.release();
			e.printStackTrace();
		} catch (IOException e) {
			player.release();
			e.printStackTrace();
		}
	}

}
