/*
 * Draws a top bar from an AppTopBarState, followed by an optional full-width alert strip. The bar
 * is a row of 28dp slots around a weighted title, so the title stays centred. Hiding is done by
 * collapsing the height to 0dp, not by removing anything, and both pieces follow the same
 * isVisible flag.
 */
package com.evvatia.cars.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.evvatia.cars.R
import com.evvatia.cars.ui.state.AppTopBarState
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.ui.theme.AppTypography
import com.evvatia.cars.utils.noRippleEffectClickable

@Composable
fun AppTopBar(
    state: AppTopBarState,
    navController: NavHostController
) {

    // Height switches between 44dp and 0dp on isVisible, and animateContentSize animates that
    // change.
    Row(
        modifier = Modifier
            .background(
                when {
                    // isSplash is checked first, so a splash state stays black even when isVisible
                    // is also true.
                    state.isSplash -> AppColors.black
                    state.isVisible -> AppColors.white
                    else -> AppColors.main
                })
            .animateContentSize()
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .height(if (state.isVisible) 44.dp else 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Левая иконка или пустое место
        if (state.isShowBack) {
            // Pops the controller's back stack directly and ignores its Boolean result.
            IconButton(
                onClick = {
                    navController.popBackStack()
                },
                modifier = Modifier.size(28.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_back),
                    contentDescription = null,
                    tint = AppColors.black
                )
            }
        } else {
            // The placeholder keeps the left slot 28dp wide, so the title does not shift when the
            // back button is hidden.
            Box(modifier = Modifier.size(28.dp))
        }

        // Пустое место слева для симметрии с дополнительным правым содержимым
        if (state.rightContent != null)
            // Example: with rightContent set, the right side has two 28dp slots (the icon or its
            // spacer, plus the content). This extra spacer makes both sides 56dp, keeping the
            // weighted title centred.
            Box(modifier = Modifier.size(28.dp))

        // Заголовок строго по центру, равномерное распределение
        Text(
            text = state.title ?: "",
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            style = AppTypography.semiBold16.copy(color = AppColors.black),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )

        // Правая иконка
        state.rightIconRes?.let { iconRes ->
            IconButton(
                onClick = {
                    state.onRightIconClick?.invoke()
                },
                modifier = Modifier.size(28.dp)
            ) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    tint = AppColors.black
                )
            }
        } ?: run {
            // This matches the left placeholder when no right icon is set. If an icon is set but
            // onRightIconClick is null, tapping it does nothing.
            Box(modifier = Modifier.size(28.dp))
        }
        // Дополнительный контент — центрируем внутри блока
        state.rightContent?.let { content ->
            Box(
                modifier = Modifier.size(28.dp),
                contentAlignment = Alignment.Center
            ) {
                // The caller's content is centred inside a 28dp box.
                content()
            }
        }
    }

    // Emitted after the Row as a sibling, so its position depends on the parent layout.
    AnimatedVisibility(
        visible = state.isHasAlertEffect,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Uses the bar's isVisible height rule, so a hidden bar leaves this strip at 0dp even
        // while the alert is on.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (state.isVisible) 44.dp else 0.dp)
                .background(AppColors.alertBackground)
                .noRippleEffectClickable(state.onAlertEffectClick)
        )
    }
}
