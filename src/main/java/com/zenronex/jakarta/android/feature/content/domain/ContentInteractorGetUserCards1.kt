/*
 * Maps each user card response to a domain Card through toUserCard, one for one and in the same
 * order, so the output has the same length as the input.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.UserCardResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toUserCard
import com.zenronex.jakarta.android.feature.content.domain.model.response.Card

internal object ContentInteractorGetUserCards1 : Function1<List<UserCardResponse>, List<Card>> {
    override fun invoke(response: List<UserCardResponse>): List<Card> {
        // An empty input gives an empty list.
        return response.map { it.toUserCard() }
    }
}
