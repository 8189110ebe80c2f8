/*
 * Date helpers built on SimpleDateFormat, mostly with the dd/MM/yyyy pattern and the Indonesian
 * locale. They count the days between date strings, format and parse millis, and give today's date
 * and the date 30 days back. They also open a date picker whose range ends today.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.Button
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.zenronex.jakarta.R
import com.zenbevex.utils.exts.getColorCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Gives whole days from startDate to untilDate, truncated. A start two days before the end gives
 * 2, and the reverse gives -2. An unparsable string makes parse throw, so the result is then 0.
 */
fun countDaysBetween(startDate: String, untilDate: String): Int {
    val sdf = SimpleDateFormat("dd/MM/yyyy", getIndonesianLocale())
    return try {
        val startTimeMillis: Long = sdf.parse(startDate)?.time ?: 0
        val endTimeMillis: Long = sdf.parse(untilDate)?.time ?: 0

        val diff = endTimeMillis - startTimeMillis
        TimeUnit.MILLISECONDS.toDays(diff).toInt()
    } catch (e: Exception) {
        0
    }
}

/**
 * A bad pattern throws in the constructor, and the exception's text is returned in place of a
 * date.
 */
fun formatMillis(millis: Long, pattern: String = "dd MMMM yyyy HH:mm a", locale: Locale = getIndonesianLocale()): String {
    return try {
        val dateFormat = SimpleDateFormat(pattern, locale)
        dateFormat.format(Date(millis))
    } catch (e: Exception) {
        e.toString()
    }
}

fun getTodayDate(): String {
    // The one-argument constructor uses the device's default locale.
    val dateFormat = SimpleDateFormat("dd/MM/yyyy")

    val calendar = Calendar.getInstance()
    val date = calendar.time

    return dateFormat.format(date)
}

fun getDateThirtyDaysAgo(): String {
    val calendar = Calendar.getInstance()
    // Unlike roll, add carries into the month and year, so this stays right early in January.
    calendar.add(Calendar.DAY_OF_YEAR, -30)
    val sdf = SimpleDateFormat("dd/MM/yyyy", getIndonesianLocale())
    return sdf.format(calendar.time)
}

fun Context.showDatePicker(calendar: Calendar, dateField: TextInputEditText, minDate: String, selectedDate: String, onDateChangedAction: () -> Unit) {
    val todayMillis = Date().time

    val datePickerDialog = DatePickerDialog(
        this,
        DatePickerListener(
            calendar,
            dateField
        ) { onDateChangedAction() },
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    )
    // Days after today can't be picked. The lower bound is minDate, or 30 days back when minDate
    // is empty, and a malformed minDate throws from parse here.
    datePickerDialog.datePicker.maxDate = todayMillis
    val minDateTime = SimpleDateFormat(
        "dd/MM/yyyy",
        getIndonesianLocale()
    ).parse(minDate.ifEmpty { getDateThirtyDaysAgo() })
    if (minDateTime != null) {
        datePickerDialog.datePicker.minDate = minDateTime.time
    }

    if (selectedDate.isNotEmpty()) {
        val selectedDateTime = SimpleDateFormat(
            "dd/MM/yyyy",
            Locale.getDefault()
        ).parse(selectedDate)
        val selectedDateCalendar = Calendar.getInstance()
        selectedDateCalendar.time = selectedDateTime
        datePickerDialog.datePicker.updateDate(selectedDateCalendar.get(Calendar.YEAR), selectedDateCalendar.get(Calendar.MONTH), selectedDateCalendar.get(Calendar.DAY_OF_MONTH))
    }
    datePickerDialog.show()
    // getButton returns the buttons only once the dialog has been shown, so the coloring must
    // follow show().
    val btn: Button = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
    btn.setTextColor(getColorCompat(R.color.colorButtonBlue))
    val btn2: Button = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE)
    btn2.setTextColor(ContextCompat.getColor(this, R.color.colorButtonBlue))
}

fun String.parseDateToMillis(): Long {
    return SimpleDateFormat("dd/MM/yyyy", getIndonesianLocale()).parse(this)?.time ?: 0L
}
