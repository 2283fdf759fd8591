/*
 * Text styles set only size and weight, never colour, so callers add a colour with copy, as
 * CategoryTitle and GameCardItem do with AppColors.black.
 */
package com.evvatia.cars.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AppTypography {
    val regular14 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)
    val regular16 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)
    val semiBold14 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    val semiBold16 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}
