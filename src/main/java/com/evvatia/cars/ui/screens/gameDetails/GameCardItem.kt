/*
 * Renders one game of a grid row as a clipped white card with a cropped image and a title of at
 * most two lines. The card works out its own outer padding from its index and the column count, so
 * the caller lays out the cards with no gaps at the screen edges handled elsewhere.
 */
package com.evvatia.cars.ui.screens.gameDetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.evvatia.cars.domain.CategoryGameBusiness
import com.evvatia.cars.ui.screens.gameDetails.state.ScreenState
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.ui.theme.AppPaddings
import com.evvatia.cars.ui.theme.AppShapes
import com.evvatia.cars.ui.theme.AppTypography
import com.evvatia.cars.utils.box
import com.evvatia.cars.utils.noRippleEffectClickable

/** A card in a grid row; [game], when given, is the game on screen, whose own card opens nothing. */
@Composable
fun GameCardItem(
    games: List<CategoryGameBusiness>,
    index: Int,
    isTablet: Boolean,
    game: ScreenState.ShowGame? = null,
    onGameClick: (CategoryGameBusiness) -> Unit
) {
    // index must be within games, or this throws IndexOutOfBoundsException.
    val item = games[index]
    val columns = if (isTablet) 3 else 2
    // Only the first column gets start padding and only the last gets end padding. With 2 columns,
    // index 3 gives 3 % 2 = 1 = columns - 1, so end padding only. With 3 columns, index 4 gives 4
    // % 3 = 1, so no padding on either side.
    Column(
        Modifier
            .padding(
                start = if (index % columns == 0) AppPaddings.mainContentPadding else 0.dp,
                end = if (index % columns == columns - 1) AppPaddings.mainContentPadding else 0.dp
            )
            .box(AppShapes.defaultShape4)
            .noRippleEffectClickable { if (item.id != game?.gameDetails?.id) onGameClick(item) }
    ) {
        // 1.884 is the same aspect ratio as the header's pager images.
        AsyncImage(
            model = item.imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().aspectRatio(1.884f),
            contentScale = ContentScale.Crop
        )
        Text(
            text = item.title,
            modifier = Modifier.padding(AppPaddings.spacing8),
            style = AppTypography.regular14.copy(color = AppColors.black),
            maxLines = 2
        )
    }
}
