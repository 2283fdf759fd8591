/*
 * Immutable state for a screen showing one category's games, tracked through a load status,
 * selections, an optional ad object and two game lists.
 */
package com.evvatia.cars.ui.screens.categories.categoryGames.state

import com.evvatia.cars.domain.CategoryBusiness
import com.evvatia.cars.domain.CategoryGameBusiness
import com.evvatia.cars.objects.GameGroup
import com.evvatia.cars.objects.GameType

/**
 * Starts in State.Loading with BEST group, ALL type, no category, no ad and empty lists, while
 * isLoading starts false.
 */
data class ScreenState(
    val state: State = State.Loading,
    val selectedGroup: GameGroup = GameGroup.BEST,
    val selectedCategory: CategoryBusiness? = null,
    val selectedType: GameType = GameType.ALL,
    val nativeAd: Any? = null,
    val gamesFiltered: List<CategoryGameBusiness> = emptyList(),
    val gamesAll: List<CategoryGameBusiness> = emptyList(),
    val isLoading: Boolean = false,
)
