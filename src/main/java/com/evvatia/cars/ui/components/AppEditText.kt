/*
 * Draws the app's outlined text field: black regular text on white whether focused or not, with
 * the border in the main color only while focused. It holds no state; the caller owns the text and
 * updates it in onValueChange.
 */
package com.evvatia.cars.ui.components

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.ui.theme.AppShapes
import com.evvatia.cars.ui.theme.AppTypography

@Composable
fun AppEditText(modifier: Modifier = Modifier, text: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = AppTypography.regular14.copy(color = AppColors.black),
        shape = AppShapes.defaultShape4,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = AppColors.white,
            unfocusedContainerColor = AppColors.white,
            focusedBorderColor = AppColors.main
        )
    )
}
