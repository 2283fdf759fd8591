/*
 * Singleton no-op callback of type () -> Unit that does nothing when invoked.
 */
package com.evvatia.cars.ui.screens.gameDetails

internal object GameLoadingProgressAlertNoop : () -> Unit {
    override fun invoke() = Unit
}
