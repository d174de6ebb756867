/*
 * Stand-in for com.github.dewinjm.monthyearpicker (not served here): shows a MonthYearPickerDialog
 * opened on the given month (0 = January) and year, and hands its choice to the listener set last.
 */
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class MonthYearPickerDialogFragment extends DialogFragment {
    private static final String MONTH = "month";
    private static final String YEAR = "year";

    private MonthYearPickerDialog.OnDateSetListener listener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year) {
        Bundle arguments = new Bundle();
        arguments.putInt(MONTH, month);
        arguments.putInt(YEAR, year);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MonthYearPickerDialog(requireContext(), requireArguments().getInt(MONTH),
                requireArguments().getInt(YEAR), new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        if (listener != null) {
                            listener.onDateSet(year, monthOfYear);
                        }
                    }
                });
    }
}
