/*
 * Text-change callback that writes each new string straight into the given text state.
 */
package com.evvatia.cars.ui.screens.gameDetails

import androidx.compose.runtime.MutableState

class NotWorkTextChange(private val textState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        textState.value = it
    }
}
