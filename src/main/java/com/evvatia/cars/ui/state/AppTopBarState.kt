/*
 * Top bar settings. Splash, back and title are observable state that screens change, as setup does
 * for the title, while visibility and the right-hand slot are fixed. The alert effect is derived
 * from AppAlertState on every read, so the bar reports an alert while one shows, and its click
 * hides it.
 */
package com.evvatia.cars.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class AppTopBarState(private val alertState: AppAlertState) {
    var isSplash by mutableStateOf(true)
    val isVisible = true
    var isShowBack by mutableStateOf(false)
    var title by mutableStateOf<String?>(null)
    val rightIconRes: Int? = null
    val onRightIconClick: (() -> Unit)? = null
    val rightContent: (@Composable () -> Unit)? = null
    val isHasAlertEffect get() = alertState.isShowing()
    val onAlertEffectClick: () -> Unit = alertState::hide

    fun setup(title: String) {
        this.title = title
    }
}
