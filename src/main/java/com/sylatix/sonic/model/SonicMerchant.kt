package com.sylatix.sonic.model

/**
 * The merchant a sonic play is reported for in the analytics.
 */
class SonicMerchant(val merchantId: String, val countryCode: String, val city: String?)
