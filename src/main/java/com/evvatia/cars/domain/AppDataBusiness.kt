/*
 * Holds the app data parsed from app.json: native ad settings for alerts, the server links for
 * favorites, feedback, not-work reports and ratings, and the start categories.
 */
package com.evvatia.cars.domain

data class AppDataBusiness(
    val settings: Settings,
    val links: Links,
    val startCategories: List<CategoryBusiness>,
) {
    data class Settings(val isNativeEnabledOnAlerts: Boolean, val alertNativeSettings: NativeSettings)

    data class NativeSettings(
        val hfs: Int, val b: Int, val hph: Int, val hpv: Int,
        val hbpv: Int, val hbfs: Int, val hbs: Int, val abp: Int,
    )

    data class Links(val favorites: String, val feedback: String, val notWork: String, val rate: String)
}
