/*
 * Shapes with 4 dp corners; the NoBottom variant rounds only the top two corners and leaves the
 * bottom square.
 */
package com.evvatia.cars.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object AppShapes {
    val defaultShape4 = RoundedCornerShape(4.dp)
    val defaultShape4NoBottomShape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)
}
