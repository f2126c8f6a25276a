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
	 * Each call makes a new MediaPlayer for R.raw.order without releasing the previous one;
	 * stopPlaying only stops it.
	 */
	public static void playOrderSound(Context act) {
		try {
			Log.v("media URILSA ", "NIHSHDSDSHFDHHSHDJGSGJDSKJSFSD");
			player = MediaPlayer.create(act, R.raw.order);
			// create returns a player that is already prepared; stopping first makes the following
			// prepare call valid.
			player.stop();
			player.prepare();
			player.start();
			player.setLooping(false);
		} catch (IllegalStateException e) {
			// If create returned null, this handler is never reached; the NullPointerException
			// from stop propagates.
			player.release();
			e.printStackTrace();
		} catch (IOException e) {
			player.release();
			e.printStackTrace();
		}
	}

}
