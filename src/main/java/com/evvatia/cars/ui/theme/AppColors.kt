/*
 * Fixed ARGB colours; alertBackground is black at alpha 0x99, about 60 % opaque.
 */
package com.evvatia.cars.ui.theme

import androidx.compose.ui.graphics.Color

object AppColors {
    val black = Color(0xFF000000)
    val white = Color(0xFFFFFFFF)
    val main = Color(0xFF1565C0)
    val gray = Color(0xFF757575)
    val gold = Color(0xFFFFB300)
    val alertBackground = Color(0x99000000)
    val blueBackground = Color(0xFFE3F2FD)
}
