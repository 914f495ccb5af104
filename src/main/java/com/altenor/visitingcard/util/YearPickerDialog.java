/*
 * Dialog fragment with a NumberPicker of years from FIRST_YEAR to the current year, starting on
 * the current year, whose OK button reports the chosen year to the listener from setListener. The
 * listener is only read when OK is pressed, so setListener must be called before that.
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
 * Picks a year up to the current one and hands it to the listener with the current month.
 */
public class YearPickerDialog extends DialogFragment {

    /**
     * Lowest year offered; if the current year is Y, the picker holds Y − 2000 + 1 values.
     */
    private static final int FIRST_YEAR = 2000;
    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        final NumberPicker yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(FIRST_YEAR);
        yearPicker.setMaxValue(calendar.get(Calendar.YEAR));
        // The maximum is set first because NumberPicker clamps a value into its current range.
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        return new AlertDialog.Builder(requireContext())
                .setTitle("Select year")
                .setView(yearPicker)
                .setPositiveButton("OK", (dialog, which) ->
                        listener.onDateSet(null, yearPicker.getValue(), calendar.get(Calendar.MONTH) + 1, 0))
                .setNegativeButton("Cancel", null)
                .create();
    }
}
