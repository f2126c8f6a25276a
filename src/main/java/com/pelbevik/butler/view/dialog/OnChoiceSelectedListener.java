package com.pelbevik.butler.view.dialog;

/**
 * Told which item of an ImagePickerDialog was tapped.
 */
public interface OnChoiceSelectedListener {

	/**
	 * @param choiceID index of the tapped item
	 * @param values   all items of the dialog
	 * @param item     the tapped item's text
	 */
	void onChoiceSelected(int choiceID, String[] values, String item);
}
