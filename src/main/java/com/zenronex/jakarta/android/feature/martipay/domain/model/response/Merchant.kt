/*
 * Keeps a merchant's id and name private; the toString override prints both fields.
 */
package com.zenronex.jakarta.android.feature.martipay.domain.model.response

data class Merchant (
    private val id: String,
    private val name: String,
) {

    override fun toString(): String = "Merchant(id=$id, name=$name)"
}
