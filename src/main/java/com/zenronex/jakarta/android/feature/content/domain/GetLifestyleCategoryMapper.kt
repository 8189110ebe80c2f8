/*
 * Groups lifestyle responses under their categories, producing one LifestyleCategory per distinct
 * category id, in order of first appearance, each holding the lifestyles that share that id.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.LifestyleResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLifestyle
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLifestyleCategory
import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleCategory

object GetLifestyleCategoryMapper : (List<LifestyleResponse>) -> List<LifestyleCategory> {
    override fun invoke(items: List<LifestyleResponse>): List<LifestyleCategory> {
        val lifestylesByCategoryId = items.groupBy { it.category?.id.orEmpty() }

        return items
            .map { it.category?.toLifestyleCategory() }
            .distinctBy { it?.id }
            .filterNotNull()
            .map { category ->
                category.copy(lifestyles = lifestylesByCategoryId[category.id]?.map { it.toLifestyle() } ?: emptyList())
            }
    }
}
