/*
 * Draws the app's standard filled button: a main-colored container, a small rounded shape, and
 * centered semi-bold white text by default. Callers can override the padding and text style. The
 * modifier goes to the Button itself, so width and placement come from the caller.
 */
package com.evvatia.cars.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.ui.theme.AppPaddings
import com.evvatia.cars.ui.theme.AppShapes
import com.evvatia.cars.ui.theme.AppTypography

@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    contentPadding: PaddingValues = PaddingValues(AppPaddings.spacing8),
    textStyle: TextStyle = AppTypography.semiBold14.copy(color = AppColors.white),
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = AppShapes.defaultShape4,
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.main),
        contentPadding = contentPadding
    ) {
        Text(text = text, style = textStyle, textAlign = TextAlign.Center)
    }
}
