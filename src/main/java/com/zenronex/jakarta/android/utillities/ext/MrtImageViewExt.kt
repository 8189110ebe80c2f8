package com.zenronex.jakarta.android.utillities.ext
