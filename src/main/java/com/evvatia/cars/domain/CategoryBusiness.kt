/*
 * A titled group of games, as listed in the start categories.
 */
package com.evvatia.cars.domain

data class CategoryBusiness(
    val title: String,
    val games: List<CategoryGameBusiness>,
)
