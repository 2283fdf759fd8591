/*
 * Lays out the top of a game's details in one padded column: a media pager, the title with a like
 * icon, the install button, the not-work and rate buttons side by side, and a native ad block. The
 * composable holds no state. The pager position comes from pagerState, playback permission comes
 * from isCanPlayState, and the like colour comes from ShowGame.isGameLiked, so the caller owns all
 * of them. Every tap is handed back through the given callbacks.
 */
package com.evvatia.cars.ui.screens.gameDetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.evvatia.cars.R
import com.evvatia.cars.ui.components.AppButton
import com.evvatia.cars.ui.components.NativeAdContent
import com.evvatia.cars.ui.screens.gameDetails.state.ScreenState
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.ui.theme.AppPaddings
import com.evvatia.cars.ui.theme.AppShapes
import com.evvatia.cars.ui.theme.AppTypography
import com.evvatia.cars.utils.box
import com.evvatia.cars.utils.noRippleEffectClickable

/** Page 0 of the pager plays the game's video; the other pages show its images. */
@Suppress("LongParameterList")
@Composable
fun GameDetailsHeader(
    gameId: String,
    defaultNative: Any?,
    onLoadClick: () -> Unit,
    game: ScreenState.ShowGame,
    onLikeClick: () -> Unit,
    onNotWorkClick: () -> Unit,
    onRateClick: () -> Unit,
    pagerState: PagerState,
    isCanPlayState: MutableState<Boolean>
) {
    val details = game.gameDetails
    Column(
        modifier = Modifier.padding(horizontal = AppPaddings.mainContentPadding),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing12)
    ) {
        // The number of pages comes from pagerState, which must not exceed imageUrlsList.size, or
        // a page would index past the list.
        HorizontalPager(state = pagerState, modifier = Modifier.box(AppShapes.defaultShape4)) { page ->
            if (page == 0) {
                // isCanPlayState is read here, so a change to it recomposes the player page.
                YoutubePlayer(details.youtubeVideoId, LocalLifecycleOwner.current, isCanPlayState.value)
            } else {
                // The page number indexes the image list directly, so imageUrlsList[0] is never
                // shown and page 1 shows imageUrlsList[1].
                AsyncImage(
                    model = details.imageUrlsList[page],
                    contentDescription = stringResource(R.string.game_image, page),
                    modifier = Modifier.fillMaxWidth().aspectRatio(1.884f),
                    contentScale = ContentScale.Crop
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all the width the 32 dp like icon leaves, so a long title
            // wraps instead of pushing the icon off screen.
            Text(
                text = details.title,
                modifier = Modifier.weight(1f),
                style = AppTypography.semiBold16.copy(color = AppColors.black)
            )
            // The icon is gold when the game is liked and gray otherwise. A tap has no ripple and
            // only calls onLikeClick; the colour changes once the caller updates game.
            Icon(
                painter = painterResource(R.drawable.ic_favorite_navigation),
                contentDescription = stringResource(R.string.game_like),
                modifier = Modifier.size(32.dp).noRippleEffectClickable(onLikeClick),
                tint = if (game.isGameLiked()) AppColors.gold else AppColors.gray
            )
        }
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.game_install_game_title),
            onClick = onLoadClick
        )
        Row(horizontalArrangement = Arrangement.spacedBy(AppPaddings.spacing8)) {
            // Both weights are 1f, so the not-work and rate buttons split the row evenly.
            AppButton(Modifier.weight(1f), stringResource(R.string.game_not_work_title), onNotWorkClick)
            AppButton(Modifier.weight(1f), stringResource(R.string.game_rate_app_title), onRateClick)
        }
        // The ad settings come from game.alertNativeSettings. gameId is used here only in
        // reportData, which is sent together with the screen name.
        NativeAdContent(
            nativeAd = defaultNative,
            isEnabled = true,
            isShowNativeOnAlertState = false,
            isAlwaysNeedShowAd = true,
            nativeAdSettings = game.alertNativeSettings,
            paddingValues = PaddingValues(0.dp),
            isNeedLoadNativeAd = true,
            screenName = "GameDetailsScreen",
            reportData = mapOf("gameId" to gameId)
        )
    }
}
