package com.zenronex.jakarta.android.utillities.utils
