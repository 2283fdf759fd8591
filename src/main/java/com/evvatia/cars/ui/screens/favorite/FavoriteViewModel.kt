/*
 * Holds the favorites screen's game-list state and a separate native-ad state, exposed to the UI
 * as read-only flows. initialize loads favorite games for a link on an IO context, moving the
 * state from Loading to Loaded, or to Error if the load throws. loadAd replaces the current ad by
 * destroying old ads, emitting null, and then emitting a newly fetched ad.
 */
package com.evvatia.cars.ui.screens.favorite

import com.evvatia.cars.data.Repository
import com.evvatia.cars.managers.AdManager
import com.evvatia.cars.ui.base.BaseViewModel
import com.evvatia.cars.ui.screens.favorite.state.ScreenState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FavoriteViewModel(
    private val repository: Repository,
    private val adManager: AdManager
) : BaseViewModel() {

    private val mutableState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    /**
     * Null means no ad is currently available to show.
     */
    private val mutableAdState = MutableStateFlow<Any?>(null)

    val state: StateFlow<ScreenState> = mutableState.asStateFlow()
    val adState: StateFlow<Any?> = mutableAdState.asStateFlow()

    fun initialize(link: String) {
        loadFavoriteGames(link)
    }

    fun loadAd() {
        adJobs += launchOnMain {
            adManager.destroyApplovinAds()
            mutableAdState.emit(null)
            // Short pause so the cleared ad state is observed before the new ad arrives
            delay(20)
            mutableAdState.emit(adManager.getNativeAd())
        }
    }

    fun clearAd(){
        mutableAdState.update { null }
    }

    private fun loadFavoriteGames(link:String) {
        // Loading is emitted again at the start, so a repeated initialize shows loading even after
        // an earlier Loaded or Error.
        launchOnMain(errorHandler = { mutableState.update { ScreenState.Error } }) {
            mutableState.emit(ScreenState.Loading)
            val games = withIo {
                repository.getFavoriteGames(link)
            }
            mutableState.emit(ScreenState.Loaded(games = games))
        }
    }
}
