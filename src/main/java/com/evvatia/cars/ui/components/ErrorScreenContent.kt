/*
 * Fills the screen with a centered gray error message and a retry button that runs the given
 * action. spacedBy with vertical centering keeps the two together in the middle of the screen,
 * with spacing16 between them, inside the main content padding.
 */
package com.evvatia.cars.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.evvatia.cars.R
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.ui.theme.AppPaddings
import com.evvatia.cars.ui.theme.AppTypography

@Composable
fun ErrorScreenContent(action: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(AppPaddings.mainContentPadding),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing16, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.error_screen_text),
            style = AppTypography.regular16.copy(color = AppColors.gray),
            textAlign = TextAlign.Center
        )
        // The action is passed through unchanged, so the caller decides what a retry reloads.
        AppButton(text = stringResource(R.string.action_retry), onClick = action)
    }
}
