/*
 * Dialog fragment with a NumberPicker of months 1 to 12, starting on the current month, whose OK
 * button reports the chosen month to the listener from setListener. The listener is only read when
 * OK is pressed, so setListener must be called before that.
 */
package com.altenor.visitingcard.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Picks a month, 1 to 12, and hands it to the listener with the current year.
 */
public class MonthPickerDialog extends DialogFragment {

    /**
     * Held only in this field, not in the fragment's arguments or saved state.
     */
    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        final NumberPicker monthPicker = new NumberPicker(requireContext());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so the +1 maps e.g. March, 2, to 3 on the picker.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        return new AlertDialog.Builder(requireContext())
                .setTitle("Select month")
                .setView(monthPicker)
                .setPositiveButton("OK", (dialog, which) ->
                        listener.onDateSet(null, calendar.get(Calendar.YEAR), monthPicker.getValue(), 0))
                .setNegativeButton("Cancel", null)
                .create();
    }
}
