// Stand-in for SonicMerchant of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds
// only in part and no registry serves, as the analytics (MixPanelFileHandling) use it.
package com.sylatix.sonic.model

/**
 * The merchant a sonic play is reported for in the analytics.
 */
class SonicMerchant(val merchantId: String, val countryCode: String, val city: String?)
