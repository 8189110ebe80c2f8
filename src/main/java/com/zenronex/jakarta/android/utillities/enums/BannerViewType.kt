/*
 * Banner view targets as plain constants with no attached values.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class BannerViewType { APPLICATION, WEB_VIEW, BROWSER, OTHER }
