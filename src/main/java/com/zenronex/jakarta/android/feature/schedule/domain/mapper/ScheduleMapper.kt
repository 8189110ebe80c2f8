package com.zenronex.jakarta.android.feature.schedule.domain.mapper
