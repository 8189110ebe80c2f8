package com.zenronex.jakarta.android.utillities.enums
