/*
 * Holds at most one app-wide alert as a composable lambda in snapshot state, so whatever renders
 * content recomposes when show replaces it or hide clears it. show while an alert is up replaces
 * it, and isShowing just tests content for null.
 */
package com.evvatia.cars.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class AppAlertState {
    var content by mutableStateOf<(@Composable () -> Unit)?>(null)
        private set

    fun show(content: @Composable () -> Unit) {
        this.content = content
    }

    fun hide() {
        content = null
    }

    fun isShowing() = content != null
}
