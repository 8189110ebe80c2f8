package com.zenronex.jakarta.android.feature.subscription.presentation
