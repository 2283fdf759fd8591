/*
 * Keeps the game details screen state for one game link. loadGame publishes Initialize, fetches
 * the details from Repository on the IO dispatcher and publishes ShowGame, or Error if any step
 * fails. It then asks AdManager for two native ads in separate jobs. The like, not-work and rate
 * actions work from the current ShowGame, so those that need a game do nothing before loadGame has
 * produced one.
 */
package com.evvatia.cars.ui.screens.gameDetails

import com.evvatia.cars.data.Repository
import com.evvatia.cars.managers.AdManager
import com.evvatia.cars.ui.base.BaseViewModel
import com.evvatia.cars.ui.screens.gameDetails.state.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GameViewModel(
    private val gameLink: String,
    private val repository: Repository,
    private val adManager: AdManager
) : BaseViewModel() {

    private val mutableState = MutableStateFlow<ScreenState>(ScreenState.Initialize)
    /**
     * Kept apart from ShowGame so the header's ad can be cleared without touching the screen
     * state.
     */
    private val mutableDefaultNativeState = MutableStateFlow<Any?>(null)

    val state: StateFlow<ScreenState> = mutableState.asStateFlow()
    val defaultNativeState: StateFlow<Any?> = mutableDefaultNativeState.asStateFlow()

    fun loadGame() {
        // Emitting Initialize first means a retry after Error shows loading again rather than the
        // old error.
        launchOnMain(errorHandler = { mutableState.update { ScreenState.Error } }) {
            mutableState.emit(ScreenState.Initialize)
            val game = withIo { repository.getGameDetails(gameLink) }
            mutableState.emit(
                ScreenState.ShowGame(
                    gameDetails = game,
                    alertNativeSettings = repository.appData.settings.alertNativeSettings,
                    isLiked = repository.isGameLiked(game.id)
                )
            )
            adJobs += launchOnMain { mutableDefaultNativeState.emit(adManager.getNativeAd()) }
            adJobs += launchOnMain {
                // ?: Unit turns "no ad" into a non-null marker, so alertNativeAd tells "not yet
                // asked" (null) apart from "asked, none came" (Unit).
                val ad = adManager.getNativeAd() ?: Unit
                // If the state has left ShowGame by the time the ad arrives, it is left unchanged.
                mutableState.update { (it as? ScreenState.ShowGame)?.copy(alertNativeAd = ad) ?: it }
            }
        }
    }

    fun likeGame() {
        val game = state.value as? ScreenState.ShowGame ?: return
        // The new value comes from the state, not from storage, so it is written to Repository and
        // then to the state to keep the two in step.
        val isLiked = !game.isGameLiked()
        repository.setGameLiked(game.gameDetails.id, isLiked)
        mutableState.update { (it as? ScreenState.ShowGame)?.copy(isLiked = isLiked) ?: it }
    }

    fun sendNotWorkMessage(text: String) {
        val game = state.value as? ScreenState.ShowGame ?: return
        // The game is captured when the call is made, so the id sent is the one shown at the tap.
        launchOnMain { withIo { repository.sendNotWorkMessage(game.gameDetails.id, text) } }
    }

    fun sendRate(rating: Int) {
        launchOnMain { withIo { repository.sendRate(rating) } }
    }

    fun clearAd() {
        mutableDefaultNativeState.update { null }
    }
}
