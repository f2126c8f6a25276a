package com.pelbevik.butler.view.animation.effects;

import android.animation.AnimatorSet;
import android.view.View;

import com.pelbevik.butler.view.animation.DialogAnimation;

/**
 * Plays one DialogAnimation on a dialog's content view.
 */
public class DialogAnimator {

	private static final long DURATION = 500;

	private final DialogAnimation animation;
	/** 位移距离(px) */
	private int offset = 300;

	public DialogAnimator(DialogAnimation animation) {
		this.animation = animation;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void start(View view) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animation.createAnimators(view, offset));
		set.setDuration(DURATION);
		set.start();
	}
}
