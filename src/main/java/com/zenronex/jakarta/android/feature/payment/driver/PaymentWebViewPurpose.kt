/*
 * Distinguishes binding from payment web view flows when drivers evaluate callbacks.
 */
package com.zenronex.jakarta.android.feature.payment.driver

enum class PaymentWebViewPurpose { BINDING, PAYMENT }
