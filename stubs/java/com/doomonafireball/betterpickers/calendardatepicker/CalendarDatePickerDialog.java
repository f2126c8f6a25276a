// Stand-in for betterpickers' com.doomonafireball.betterpickers.calendardatepicker
// .CalendarDatePickerDialog (the library is not served): a date dialog fragment on the SDK's own
// android.app.DatePickerDialog, with the members TimeChooseActivity calls.
package com.doomonafireball.betterpickers.calendardatepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

public class CalendarDatePickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	/** monthOfYear is zero-based, as in java.util.Calendar. */
	public interface OnDateSetListener {
		void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
	}

	private OnDateSetListener listener;

	public static CalendarDatePickerDialog newInstance(OnDateSetListener listener, int year,
			int monthOfYear, int dayOfMonth) {
		CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
		dialog.listener = listener;
		Bundle args = new Bundle();
		args.putInt("year", year);
		args.putInt("month", monthOfYear);
		args.putInt("day", dayOfMonth);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (listener == null && getActivity() instanceof OnDateSetListener) {
			listener = (OnDateSetListener) getActivity();
		}
		Bundle args = getArguments();
		// Shows the platform's date picker, not the library's own calendar view, so the library's
		// look and theming do not apply here.
		return new DatePickerDialog(getActivity(), this, args.getInt("year"), args.getInt("month"),
				args.getInt("day"));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (listener != null) {
			listener.onDateSet(this, year, monthOfYear, dayOfMonth);
		}
	}
}
