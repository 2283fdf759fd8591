/*
 * Renders the detail screen for one game and the dialogs it can open. GameDetailsScreen reads
 * ScreenState and the default native ad state from GameViewModel, starts loading once, and shows a
 * spinner, an error view with retry, or the game content. Button callbacks report an AppMetrica
 * event, then either call the view model or change local alert state. That state drives a small
 * dialog flow in which the form dialogs are replaced by confirmation dialogs after sending. The
 * install alert is shown through the shared app alert state and lays out its text, button and
 * native ad using values from alertNativeSettings when a NativeAd is present, with theme defaults
 * otherwise.
 */
package com.evvatia.cars.ui.screens.gameDetails

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.evvatia.cars.R
import com.evvatia.cars.domain.CategoryGameBusiness
import com.evvatia.cars.ui.LocalAppAlertState
import com.evvatia.cars.ui.LocalAppDataState
import com.evvatia.cars.ui.LocalTopBarState
import com.evvatia.cars.ui.components.AppButton
import com.evvatia.cars.ui.components.AppCircularIndicator
import com.evvatia.cars.ui.components.AppEditText
import com.evvatia.cars.ui.components.ErrorScreenContent
import com.evvatia.cars.ui.components.GamesGrid
import com.evvatia.cars.ui.components.NativeAdContent
import com.evvatia.cars.ui.screens.gameDetails.state.AlertType
import com.evvatia.cars.ui.screens.gameDetails.state.ScreenState
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.ui.theme.AppPaddings
import com.evvatia.cars.ui.theme.AppShapes
import com.evvatia.cars.ui.theme.AppTypography
import com.evvatia.cars.utils.box
import com.evvatia.cars.utils.formatUiRoundOrInt
import com.evvatia.cars.utils.noRippleEffectClickable
import com.evvatia.cars.utils.openGame
import io.appmetrica.analytics.AppMetrica
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry composable for the screen; the view model comes from Koin with gameLink as its parameter,
 * while gameName sets the top bar title and gameId is passed on to the alert contents and the ad
 * report data.
 */
@Suppress("ComplexMethod", "NestedBlockDepth")
@Composable
fun GameDetailsScreen(
    navController: NavHostController,
    gameName: String,
    gameLink: String,
    gameId: String,
    model: GameViewModel = koinViewModel { parametersOf(gameLink) },
) {
    // Both flows are collected as Compose state, so each new ScreenState or native ad value
    // recomposes the screen.
    val state = model.state.collectAsState().value
    val defaultNativeState = model.defaultNativeState.collectAsState().value

    // Only read while isShowAlert is true; NOT_WORK is just a starting value, and each button
    // click sets the real type before showing the dialog.
    val alertType = remember { mutableStateOf(AlertType.NOT_WORK) }
    val isShowAlert = remember { mutableStateOf(false) }
    // Shared with the install alert contents and with the dispose handler, so it stays one state
    // object for the whole screen rather than a value copied per alert.
    val isAlertWasShowed = remember { mutableStateOf(false) }

    val topBarState = LocalTopBarState.current
    val appAlertState = LocalAppAlertState.current
    val context = LocalContext.current

    // Keyed on Unit, so the title is set once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        topBarState.setup(gameName)
    }

    // Refresh an already shown install alert once its native ad is available
    LaunchedEffect(state) {
        // Runs on every state change but acts only when the game is showing and an app alert is
        // already open.
        if (state is ScreenState.ShowGame && appAlertState.isShowing()) {
            // Re-shows the alert only once alertNativeAd holds something other than null or Unit;
            // until then the open alert keeps the content it was first shown with.
            if (state.alertNativeAd != null && state.alertNativeAd != Unit) {
                appAlertState.show({
                    GameDetailsAlertContent(isAlertWasShowed, gameId, state, appAlertState, navController)
                })
            }
        }
    }

    // Keyed on Unit, so the game loads once per entry into composition; later loads come only from
    // the error screen's retry action.
    LaunchedEffect(Unit) {
        model.loadGame()
    }

    // A DisposableEffect block has to end with a DisposableEffectResult, so
    // GameDetailsDisposableEffect must return one; its disposal logic gets the view model and the
    // shared isAlertWasShowed flag.
    DisposableEffect(Unit) {
        GameDetailsDisposableEffect(model, isAlertWasShowed)
    }

    when (state) {
        is ScreenState.Initialize -> {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                AppCircularIndicator(modifier = Modifier.size(50.dp), size = 50.dp)
            }
        }

        is ScreenState.Error -> {
            // The retry action is the same loadGame reference used on first launch, so a failed
            // load can be retried without leaving the screen.
            ErrorScreenContent(action = model::loadGame)
        }

        is ScreenState.ShowGame -> {
            // Opens the install alert with NativeAdAlertContent; the refresh in the state effect
            // above replaces it with GameDetailsAlertContent once an ad arrives.
            val onInstallClick = {
                AppMetrica.reportEvent("Нажатие кнопки 'Установить' (на экране игры)")
                appAlertState.show({
                    NativeAdAlertContent(state, isAlertWasShowed, gameId, appAlertState, navController)
                })
            }
            val onRateClick = {
                AppMetrica.reportEvent("Нажатие кнопки 'Оценить приложение'")
                alertType.value = AlertType.RATE_APP
                isShowAlert.value = true
            }
            val onNotWorkClick = {
                AppMetrica.reportEvent("Нажатие кнопки 'Не работает карта/мод/скин'")
                alertType.value = AlertType.NOT_WORK
                isShowAlert.value = true
            }
            val onGameClick: (CategoryGameBusiness) -> Unit = navController::openGame
            // The toast text is picked before likeGame runs, so it describes the change about to
            // happen: a game that is liked now shows the removed message.
            val onLikeClick = {
                AppMetrica.reportEvent("Нажатие на 'Лайк'")
                Toast.makeText(
                    context,
                    context.getString(if (state.isGameLiked()) R.string.game_like_removed else R.string.game_like_added),
                    Toast.LENGTH_SHORT
                )
                    .show()
                model.likeGame()
            }

            ScreenContent(
                game = state,
                defaultNative = defaultNativeState,
                gameId = gameId,
                onLoadClick = onInstallClick,
                onRateClick = onRateClick,
                onNotWorkClick = onNotWorkClick,
                onGameClick = onGameClick,
                onLikeClick = onLikeClick
            )
        }
    }

    // The dialogs form a small state machine: sending from NOT_WORK switches to MESSAGE_SEND and
    // sending from RATE_APP switches to RATE_SEND while isShowAlert stays true, so a confirmation
    // dialog replaces the form; any dismiss or close sets isShowAlert false.
    if (isShowAlert.value) {
        when (alertType.value) {
            AlertType.NOT_WORK -> {
                NotWorkAlert(
                    onSendClick = { text ->
                        AppMetrica.reportEvent("Нажатие кнопки 'Отправить' (Алерт 'Не работает карта/мод/скин')")
                        model.sendNotWorkMessage(text)
                        alertType.value = AlertType.MESSAGE_SEND
                    },
                    onDismiss = { isShowAlert.value = false }
                )
            }

            AlertType.RATE_APP -> {
                RateAppAlert(
                    onSendClick = { rating ->
                        AppMetrica.reportEvent("Нажатие кнопки 'Отправить' (Алерт оценки приложения")
                        model.sendRate(rating)
                        alertType.value = AlertType.RATE_SEND
                    },
                    onDismiss = { isShowAlert.value = false }
                )
            }

            AlertType.MESSAGE_SEND -> {
                SendAlert(
                    text = stringResource(R.string.game_message_send_alert_title),
                    onCloseClick = { isShowAlert.value = false },
                    onDismiss = { isShowAlert.value = false }
                )
            }

            AlertType.RATE_SEND -> {
                SendAlert(
                    text = stringResource(R.string.game_rate_send_alert_title),
                    onCloseClick = { isShowAlert.value = false },
                    onDismiss = { isShowAlert.value = false }
                )
            }
        }
    }
}

/**
 * Lays out the game header followed by the other start categories in a single grid, and owns the
 * pager and video play state that the header shares.
 */
@Suppress("LongParameterList")
@Composable
private fun ScreenContent(
    game: ScreenState.ShowGame,
    defaultNative: Any?,
    gameId: String,
    onLoadClick: () -> Unit,
    onRateClick: () -> Unit,
    onNotWorkClick: () -> Unit,
    onGameClick: (CategoryGameBusiness) -> Unit,
    onLikeClick: () -> Unit
) {
    val context = LocalContext.current
    val appDataState = LocalAppDataState.current
    // Starts true because the pager opens on page 0, the only page where video may play.
    val isCanPlayState = remember { mutableStateOf(true) }
    // The pager has one page per image URL, so an empty list gives a pager with zero pages.
    val pagerState = rememberPagerState { game.gameDetails.imageUrlsList.size }
    // Device type comes from a string resource compared with "tablet"; remember keeps it from
    // being read on every recomposition.
    val isTablet =
        remember { context.getString(R.string.device_type) == "tablet" }

    // The video can only play while the first pager page is shown
    LaunchedEffect(pagerState.currentPage) {
        isCanPlayState.value = pagerState.currentPage == 0
    }
    GamesGrid(isTablet) {
        // The header spans every column so it sits alone on its row whatever the grid's column
        // count.
        item(span = { GridItemSpan(maxLineSpan) }) {
            GameDetailsHeader(
                gameId = gameId,
                defaultNative = defaultNative,
                onLoadClick = onLoadClick,
                game = game,
                onLikeClick = onLikeClick,
                onNotWorkClick = onNotWorkClick,
                onRateClick = onRateClick,
                pagerState = pagerState,
                isCanPlayState = isCanPlayState
            )
        }
        // Drops the first start category and keeps the rest in order; for categories [A, B, C] the
        // grid shows B and C.
        val categories = appDataState.appData.startCategories.filterIndexed { index, _ -> index != 0 }
        categories.forEach { category ->
            item(span = { GridItemSpan(maxLineSpan) }) { CategoryTitle(category = category) }
            // At most two games per category are shown; a category with one game yields one card
            // and an empty one yields only its title.
            val games = category.games.take(2)
            items(games.size) { index ->
                GameCardItem(
                    games = games,
                    index = index,
                    isTablet = isTablet,
                    game = game,
                    onGameClick = onGameClick
                )
            }
        }
    }
}

/**
 * Feedback dialog with a free text field; the send button's handler is built from the callback and
 * the text state, and the dialog itself does not dismiss on send.
 */
@Composable
fun NotWorkAlert(
    onSendClick: (text: String) -> Unit,
    onDismiss: () -> Unit
) {
    // Starts empty and is kept across recompositions, so typed text survives until the dialog
    // leaves composition.
    val editText = remember { mutableStateOf("") }
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.action_send),
                    onClick = NotWorkAlertSend(onSendClick, editText)
                )
            },
            title = {
                Text(text = stringResource(R.string.game_not_work_alert_title))
            },
            text = {
                AppEditText(
                    modifier = Modifier
                        .height(112.dp)
                        .fillMaxWidth(),
                    text = editText.value,
                    onValueChange = NotWorkTextChange(editText)
                )
            },
            shape = AppShapes.defaultShape4,
            containerColor = AppColors.blueBackground
        )
    }
}

/**
 * Star rating dialog that passes the chosen rating, from 1 to 5, to onSendClick through the
 * RateAppAlertSend handler.
 */
@Composable
fun RateAppAlert(
    onSendClick: (rating: Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Default rating is 5, so sending without tapping a star submits 5.
    val rating = remember { mutableStateOf(5) }
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.action_send),
                    onClick = RateAppAlertSend(onSendClick, rating)
                )
            },
            title = {
                Text(text = stringResource(R.string.game_rate_app_alert_title))
            },
            text = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Star index `it` runs 0..4. Tapping sets rating to that star's number (it + 1),
                    // and a star is gold when its number is <= rating. The initial 5 therefore
                    // lights all five stars.
                    repeat(5) {
                        Icon(
                            painter = painterResource(R.drawable.ic_rating),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(horizontal = AppPaddings.spacing4)
                                .size(40.dp)
                                .noRippleEffectClickable(RatingSelected(it + 1, rating)),
                            tint = if (it < rating.value) AppColors.gold else AppColors.gray
                        )
                    }
                }
            },
            shape = AppShapes.defaultShape4,
            containerColor = AppColors.white
        )
    }
}

/**
 * Wraps the install alert body, centring it at a narrower width on tablets and using the full
 * width on phones.
 */
@Composable
internal fun InstallGameAlertContent(
    onMainClick: () -> Unit,
    gameId: String,
    isAlertWasShowed: Boolean,
    state: ScreenState.ShowGame
) {
    val context = LocalContext.current
    val isTablet =
        remember { context.getString(R.string.device_type) == "tablet" }
    // On tablets the weights split the row 0.2 / 0.6 / 0.2; in a 1000dp row the content gets 600dp
    // with 200dp of blank space on each side.
    if (isTablet) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(0.2f))
            InstallGameMainContent(
                modifier = Modifier.weight(0.6f),
                onInstallClick = onMainClick,
                gameId = gameId,
                isWasShowed = isAlertWasShowed,
                game = state
            )
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(0.2f))
        }
    } else {
        InstallGameMainContent(
            onInstallClick = onMainClick,
            gameId = gameId,
            isWasShowed = isAlertWasShowed,
            game = state
        )
    }
}

/**
 * Builds the install prompt above a native ad, choosing every size and padding from
 * alertNativeSettings when alertNativeAd is a NativeAd and from fixed theme values otherwise.
 */
@Composable
private fun InstallGameMainContent(
    modifier: Modifier = Modifier,
    onInstallClick: () -> Unit,
    gameId: String,
    isWasShowed: Boolean,
    game: ScreenState.ShowGame
) {
    val appDataState = LocalAppDataState.current
    // Every settings-based choice below is gated on this check, so settings values are ignored
    // unless a real NativeAd is present.
    val isNativeContent = game.alertNativeAd is NativeAd
    val settings = game.alertNativeSettings
    // Header font size in sp; without a NativeAd it is 14, and with one settings.hfs is used as
    // given.
    val settingsHfs = if (isNativeContent) settings.hfs else 14
    Column(
        modifier = modifier
            .fillMaxWidth()
            .noRippleEffectClickable(InstallGameMainContentNoop)
            .padding(horizontal = AppPaddings.mainContentPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .box(
                    shape = if (isNativeContent && settings.b == 0) AppShapes.defaultShape4NoBottomShape else AppShapes.defaultShape4
                )
                .padding(
                    horizontal = if (isNativeContent) settings.hph.dp else AppPaddings.spacing30,
                    vertical = if (isNativeContent) settings.hpv.dp else AppPaddings.spacing16
                ),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.game_wont_install_title),
                style = AppTypography.regular14.copy(color = AppColors.gray, fontSize = settingsHfs.sp)
            )
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppPaddings.spacing12),
                text = stringResource(R.string.game_install_game_title),
                contentPadding = PaddingValues(
                    horizontal = AppPaddings.spacing8,
                    vertical = if (isNativeContent) settings.hbpv.dp else AppPaddings.spacing8
                ),
                textStyle = if (isNativeContent) {
                    // With a NativeAd, the size comes from settings.hbfs, and the weight is
                    // SemiBold only when settings.hbs is exactly 1; any other value gives Normal.
                    AppTypography.semiBold14.copy(
                        color = AppColors.white,
                        fontSize = settings.hbfs.sp,
                        fontWeight = if (settings.hbs == 1) FontWeight.SemiBold else FontWeight.Normal
                    )
                } else {
                    AppTypography.semiBold14.copy(color = AppColors.white)
                },
                onClick = onInstallClick
            )
        }
        // The ad is loaded only when the alert has not been shown before, and the always-show flag
        // is false only for a NativeAd with settings.b equal to 0; for such an ad the top padding
        // is 0dp.
        NativeAdContent(
            modifier = Modifier
                .padding(top = if (isNativeContent) settings.b.dp else AppPaddings.spacing4),
            nativeAd = game.alertNativeAd,
            isEnabled = true,
            isShowNativeOnAlertState = appDataState.appData.settings.isNativeEnabledOnAlerts,
            isAlwaysNeedShowAd = !isNativeContent || settings.b != 0,
            nativeAdSettings = settings,
            paddingValues = PaddingValues(
                start = AppPaddings.nativeAdContentHorizontalPadding,
                top = 0.dp,
                end = AppPaddings.nativeAdContentHorizontalPadding,
                bottom = if (isNativeContent) settings.abp.dp else 0.dp
            ),
            isNeedLoadNativeAd = !isWasShowed,
            screenName = "GameDetailsScreen - alert",
            reportData = mapOf("gameId" to gameId)
        )
    }
}

/**
 * Confirmation dialog with a single close button; both closing and dismissing call back to the
 * caller, which hides it.
 */
@Composable
fun SendAlert(
    text: String,
    onCloseClick: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.action_close),
                    onClick = onCloseClick
                )
            },
            text = {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = text,
                    style = AppTypography.regular16.copy(color = AppColors.gray)
                )
            },
            shape = AppShapes.defaultShape4,
            containerColor = AppColors.white
        )
    }
}

/**
 * Download progress dialog with a cancel button, where progress is the filled fraction of the bar
 * and loaded is the amount shown in the text.
 */
@Composable
fun GameLoadingProgressAlert(
    onCancelClick: () -> Unit,
    progress: Float,
    loaded: Float
) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        AlertDialog(
            onDismissRequest = GameLoadingProgressAlertNoop,
            confirmButton = {
                TextButton(
                    onClick = onCancelClick,
                    shape = RectangleShape,
                    contentPadding = PaddingValues(horizontal = AppPaddings.spacing4, vertical = 0.dp)
                ) {
                    Text(text = stringResource(R.string.action_cancel))
                }
            },
            title = {
                Text(text = stringResource(R.string.game_downloading_alert_title))
            },
            text = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
                        // The loaded value is formatted with formatUiRoundOrInt and inserted into
                        // the downloading-progress string resource.
                        Text(
                            text = stringResource(R.string.game_downloading_progress_mb_alert_text, loaded.formatUiRoundOrInt()),
                            style = AppTypography.semiBold14.copy(color = AppColors.main)
                        )
                        // Both bars are aligned to CenterStart, so the 4dp progress bar grows from
                        // the left edge over the centre of the 2dp gray track.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = AppPaddings.spacing8),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(2.dp)
                                    .background(color = AppColors.gray)
                            )
                            // Width is the given fraction of the track; a progress of 0.25 fills a
                            // quarter of it.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(progress)
                                    .height(4.dp)
                                    .background(color = AppColors.main)
                            )
                        }
                    }
                }
            },
            shape = AppShapes.defaultShape4,
            containerColor = AppColors.white
        )
    }
}

/**
 * Embeds a YouTubePlayerView for the given video and pauses it whenever isCanPlayState turns
 * false.
 */
@Composable
internal fun YoutubePlayer(
    youtubeVideoId: String,
    lifecycleOwner: LifecycleOwner,
    isCanPlayState: Boolean
) {
    // Starts null and is handed to GameYoutubePlayerListener; the safe call below makes a pause
    // before a player is stored do nothing.
    val youTubePlayerState = remember { mutableStateOf<YouTubePlayer?>(null) }
    // Only pauses; a change back to true does not resume playback, so the user has to start it
    // again.
    LaunchedEffect(isCanPlayState) {
        if (!isCanPlayState) {
            youTubePlayerState.value?.pause()
        }
    }
    // The aspect ratio is width over height, so a 360dp wide player is about 191dp tall.
    AndroidView(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.884f),
        factory = { context ->
            YouTubePlayerView(context).apply {
                // Runs only when the factory creates the view, so the player follows the given
                // owner's lifecycle events from creation on.
                lifecycleOwner.lifecycle.addObserver(this)
                addYouTubePlayerListener(
                    GameYoutubePlayerListener(youTubePlayerState, youtubeVideoId)
                )
            }
        }
    )
}
