/*
 * Categories screen state: loading starts true, group defaults to BEST, with an optional ad, a
 * main category and others.
 */
package com.evvatia.cars.ui.screens.categories.state

import com.evvatia.cars.domain.CategoryBusiness
import com.evvatia.cars.objects.GameGroup

data class ScreenState(
    val isLoading: Boolean = true,
    val selectedGroup: GameGroup = GameGroup.BEST,
    val nativeAd: Any? = null,
    val mainCategory: CategoryBusiness? = null,
    val otherCategories: List<CategoryBusiness> = emptyList(),
)
