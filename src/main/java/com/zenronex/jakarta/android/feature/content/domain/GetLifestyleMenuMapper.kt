/*
 * Maps each lifestyle response, in order, to a Lifestyle through toLifestyle, with no grouping or
 * filtering, unlike GetLifestyleCategoryMapper, which nests the same items under categories.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.LifestyleResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLifestyle
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle

object GetLifestyleMenuMapper : (List<LifestyleResponse>) -> List<Lifestyle> {
    override fun invoke(list: List<LifestyleResponse>): List<Lifestyle> {
        return list.map { it.toLifestyle() }
    }
}
