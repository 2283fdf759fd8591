/*
 * Sets up the process at start: activates AppMetrica with the API key from resources, then starts
 * Koin with one module holding single Repository and AdManager instances and factories for the two
 * view models.
 */
package com.evvatia.cars

import android.app.Application
import com.evvatia.cars.data.Repository
import com.evvatia.cars.managers.AdManager
import com.evvatia.cars.ui.screens.favorite.FavoriteViewModel
import com.evvatia.cars.ui.screens.gameDetails.GameViewModel
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppMetrica.activate(this, AppMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key)).build())
        // Stopping first means startKoin never meets an already started Koin, which it would
        // reject.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(module {
                single { Repository(androidContext()) }
                single { AdManager(androidContext()) }
                viewModel { FavoriteViewModel(get(), get()) }
                // The caller supplies the game link when it injects this view model; the remaining
                // two arguments are resolved from the module.
                viewModel { (gameLink: String) -> GameViewModel(gameLink, get(), get()) }
            })
        }
    }
}
