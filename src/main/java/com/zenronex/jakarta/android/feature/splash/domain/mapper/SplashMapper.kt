package com.zenronex.jakarta.android.feature.splash.domain.mapper
