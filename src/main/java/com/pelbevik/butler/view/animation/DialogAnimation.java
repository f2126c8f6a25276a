package com.pelbevik.butler.view.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.pelbevik.butler.view.animation.effects.DialogAnimator;

/**
 * Entry animations of the app's dialogs; each one gives a fresh DialogAnimator.
 */
public enum DialogAnimation {

	/** 从上方滑入并淡入 */
	Slidetop {
		@Override
		public Animator[] createAnimators(View view, int offset) {
			return new Animator[] {
					ObjectAnimator.ofFloat(view, "translationY", -offset, 0),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1) };
		}
	},

	/** 从下方翻转进入并淡入 */
	RotateBottom {
		@Override
		public Animator[] createAnimators(View view, int offset) {
			return new Animator[] {
					ObjectAnimator.ofFloat(view, "rotationX", 90, 0),
					ObjectAnimator.ofFloat(view, "translationY", offset, 0),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1) };
		}
	};

	/**
	 * The property animations of this effect, played together by the animator.
	 */
	public abstract Animator[] createAnimators(View view, int offset);

	public DialogAnimator getAnimator() {
		return new DialogAnimator(this);
	}
}
