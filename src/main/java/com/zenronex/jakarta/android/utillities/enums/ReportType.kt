/*
 * Report categories, each holding a private string resource id for its label.
 */
package com.zenronex.jakarta.android.utillities.enums

import com.zenronex.jakarta.R

enum class ReportType(private val label: Int) {
    DAMAGE(R.string.label_report_type_damage),
    SCHEDULE(R.string.label_schedule),
    OTHER(R.string.label_report_type_other),
}
