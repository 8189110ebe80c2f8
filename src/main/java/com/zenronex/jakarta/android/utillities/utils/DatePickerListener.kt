/*
 * Writes a date chosen in a DatePickerDialog into the shared calendar, shows it in the field as
 * day/month/year, and then runs the optional callback.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.app.DatePickerDialog
import android.widget.DatePicker

import com.google.android.material.textfield.TextInputEditText

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class DatePickerListener(
    private val calendar: Calendar,
    private val dateField: TextInputEditText?,
    private val onDateChangedAction: (() -> Unit)?
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // The month arrives zero-based, matching Calendar.MONTH, so it is stored unchanged; the
        // caller's calendar is changed in place.
        calendar.apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }

        val dateFormat: DateFormat =
            SimpleDateFormat("dd/MM/yyyy", getIndonesianLocale())

        dateField?.setText(dateFormat.format(calendar.time))
        onDateChangedAction?.invoke()
    }
}
