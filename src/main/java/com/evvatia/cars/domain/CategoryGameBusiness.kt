/*
 * A game card's data: id, title, image URL and details link.
 */
package com.evvatia.cars.domain

data class CategoryGameBusiness(
    val id: Int,
    val title: String,
    val imageUrl: String,
    val links: Links,
) {
    data class Links(val gameDetailsUrl: String)
}
