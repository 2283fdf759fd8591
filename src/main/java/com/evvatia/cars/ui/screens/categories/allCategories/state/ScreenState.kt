/*
 * Screen state holding the category list, empty by default.
 */
package com.evvatia.cars.ui.screens.categories.allCategories.state

import com.evvatia.cars.domain.CategoryBusiness

data class ScreenState(
    val categories: List<CategoryBusiness> = emptyList(),
)
