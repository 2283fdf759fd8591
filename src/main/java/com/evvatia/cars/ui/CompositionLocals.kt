/*
 * Composition locals for the top bar, alert and app data states. None has a default, so reading
 * one outside a provider throws.
 */
package com.evvatia.cars.ui

import androidx.compose.runtime.staticCompositionLocalOf
import com.evvatia.cars.ui.state.AppAlertState
import com.evvatia.cars.ui.state.AppDataState
import com.evvatia.cars.ui.state.AppTopBarState

val LocalTopBarState = staticCompositionLocalOf<AppTopBarState> { error("No AppTopBarState") }
val LocalAppAlertState = staticCompositionLocalOf<AppAlertState> { error("No AppAlertState") }
val LocalAppDataState = staticCompositionLocalOf<AppDataState> { error("No AppDataState") }
