/*
 * Maps a terms-and-conditions response to the domain TermsAndCondition, and each null field
 * becomes an empty string.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.TermsAndConditionResponse
import com.zenronex.jakarta.android.feature.content.domain.model.response.TermsAndCondition

internal object ContentInteractorGetTermsAndConditions1 : Function1<TermsAndConditionResponse, TermsAndCondition> {
    override fun invoke(response: TermsAndConditionResponse): TermsAndCondition {
        // The domain title comes from categoryName and the content from description; the other
        // fields keep their names.
        return TermsAndCondition(
            xid = response.xid.orEmpty(),
            title = response.categoryName.orEmpty(),
            content = response.description.orEmpty(),
            createdAt = response.createdAt.orEmpty(),
            updatedAt = response.updatedAt.orEmpty()
        )
    }
}
