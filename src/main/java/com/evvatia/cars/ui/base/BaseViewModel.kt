/*
 * Base view model that gives subclasses a viewModelScope launcher whose errors go to a callback,
 * an IO helper, and a list of ad jobs. Subclasses fill the list, and stopAndClearAdJobs cancels
 * and empties it.
 */
package com.evvatia.cars.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {
    val adJobs = mutableListOf<Job>()

    fun launchOnMain(errorHandler: (Throwable) -> Unit = {}, block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch(CoroutineExceptionHandler { _, error -> errorHandler(error) }, block = block)

    suspend fun <T> withIo(block: suspend CoroutineScope.() -> T) = withContext(Dispatchers.IO, block)

    fun stopAndClearAdJobs() {
        adJobs.forEach { it.cancel() }
        adJobs.clear()
    }
}
