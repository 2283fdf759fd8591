/*
 * Hosts the whole Compose UI: the activity sets MainScreen as its content, and MainScreen loads
 * app data from the repository once at start and again on each retry. Until data arrives it shows
 * a spinner, or an error screen with retry after a failure. Once data is loaded, it provides the
 * data, top bar and alert states through composition locals and shows the navigation graph with
 * the alert overlay on top. The top bar and bottom bar sit in a Scaffold around that content.
 */
package com.evvatia.cars

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.evvatia.cars.data.Repository
import com.evvatia.cars.domain.AppDataBusiness
import com.evvatia.cars.ui.LocalAppAlertState
import com.evvatia.cars.ui.LocalAppDataState
import com.evvatia.cars.ui.LocalTopBarState
import com.evvatia.cars.ui.components.AppCircularIndicator
import com.evvatia.cars.ui.components.AppTopBar
import com.evvatia.cars.ui.components.ErrorScreenContent
import com.evvatia.cars.ui.components.appBottomNavBar.AppBottomNavBar
import com.evvatia.cars.ui.navigation.MainDestination
import com.evvatia.cars.ui.screens.categories.CategoriesScreen
import com.evvatia.cars.ui.screens.downloads.DownloadsScreen
import com.evvatia.cars.ui.screens.favorite.FavoriteScreen
import com.evvatia.cars.ui.screens.feedback.FeedbackScreen
import com.evvatia.cars.ui.screens.gameDetails.GameDetailsScreen
import com.evvatia.cars.ui.state.AppAlertState
import com.evvatia.cars.ui.state.AppDataState
import com.evvatia.cars.ui.state.AppTopBarState
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.utils.noRippleEffectClickable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MainScreen() }
    }
}

/**
 * Owns the app-wide state: the alert and top bar states are remembered once, and the top bar state
 * is given the alert state when it is created.
 */
@Composable
private fun MainScreen(repository: Repository = koinInject()) {
    val navController = rememberNavController()
    val alertState = remember { AppAlertState() }
    val topBarState = remember { AppTopBarState(alertState) }
    // Stays null until the first successful load and is never reset here, so the error branch
    // below can only be reached before that.
    var appData by remember { mutableStateOf<AppDataBusiness?>(null) }
    var isLoadFailed by remember { mutableStateOf(false) }
    // Bumping this counter restarts the load effect below; the error screen's retry button does
    // this.
    var loadAttempt by remember { mutableIntStateOf(0) }
    val backStackEntry by navController.currentBackStackEntryAsState()

    // Keyed on loadAttempt, so it runs at first composition and again on every retry, for example
    // attempt 0 and then 1 after one tap. The failure flag is cleared first so the spinner shows
    // while the new request is in flight.
    LaunchedEffect(loadAttempt) {
        isLoadFailed = false
        // The blocking network read runs on the IO dispatcher, and any thrown error, including a
        // JSON parse error, turns into the failure flag instead of crashing.
        runCatching { withContext(Dispatchers.IO) { repository.loadAppData() } }
            .onSuccess {
                appData = it
                // Ends the top bar's splash mode once data is in.
                topBarState.isSplash = false
            }
            .onFailure { isLoadFailed = true }
    }
    // Re-runs on every navigation change, so the back button shows exactly when there is an entry
    // below the current one.
    LaunchedEffect(backStackEntry) {
        topBarState.isShowBack = navController.previousBackStackEntry != null
    }

    // Screens read these through LocalTopBarState.current and LocalAppAlertState.current; a read
    // outside this block fails with the error from the locals' defaults.
    CompositionLocalProvider(LocalTopBarState provides topBarState, LocalAppAlertState provides alertState) {
        Scaffold(
            topBar = { Box(Modifier.statusBarsPadding()) { AppTopBar(topBarState, navController) } },
            bottomBar = { if (appData != null) Box { AppBottomNavBar(navController, topBarState) } }
        ) { padding ->
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                // Copied to a local so the smart cast to non-null works inside when, because a
                // delegated var cannot be smart cast.
                val data = appData
                when {
                    // App data is provided only inside this branch, so every screen under the
                    // NavHost can read it.
                    data != null -> CompositionLocalProvider(LocalAppDataState provides AppDataState(data)) {
                        NavHost(navController, startDestination = MainDestination.Categories.route) {
                            composable(MainDestination.Categories.route) { CategoriesScreen(navController) }
                            composable(MainDestination.Favorites.route) { FavoriteScreen(navController) }
                            composable(MainDestination.Feedback.route) { FeedbackScreen() }
                            // The game route expects the name, details link and id as string
                            // arguments, and the !! calls crash if any of them is absent.
                            composable(MainDestination.Game.route) { entry ->
                                val arguments = entry.arguments!!
                                GameDetailsScreen(
                                    navController = navController,
                                    gameName = arguments.getString("GAME_NAME")!!,
                                    gameLink = arguments.getString("GAME_DETAILS_LINK")!!,
                                    gameId = arguments.getString("GAME_ID")!!
                                )
                            }
                            // The downloads screen takes the whole argument bundle and reads its
                            // own keys from it.
                            composable(MainDestination.Game.Downloads.route) { entry -> DownloadsScreen(entry.arguments!!) }
                        }
                        // Drawn after the NavHost in the same Box, so it covers the screen;
                        // tapping the dimmed backdrop hides the alert, and nothing is drawn while
                        // the content is null.
                        alertState.content?.let { content ->
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(AppColors.alertBackground)
                                    .noRippleEffectClickable(alertState::hide),
                                contentAlignment = Alignment.Center
                            ) { content() }
                        }
                    }

                    // Checked only after the data branch, so a failure shows the error screen and
                    // its retry bumps the counter to reload. Otherwise a 50 dp spinner shows while
                    // loading.
                    isLoadFailed -> ErrorScreenContent(action = { loadAttempt++ })
                    else -> AppCircularIndicator(modifier = Modifier.size(50.dp), size = 50.dp)
                }
            }
        }
    }
}
