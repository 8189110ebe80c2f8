package com.zenronex.jakarta.android.feature.asset.domain.mapper
