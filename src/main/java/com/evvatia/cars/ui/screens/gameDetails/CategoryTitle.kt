/*
 * Shows a category's title in semi-bold 16 sp black, inset horizontally by the same main content
 * padding that GameCardItem gives the outer cards of a row.
 */
package com.evvatia.cars.ui.screens.gameDetails

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evvatia.cars.domain.CategoryBusiness
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.ui.theme.AppPaddings
import com.evvatia.cars.ui.theme.AppTypography

@Composable
fun CategoryTitle(category: CategoryBusiness) {
    Text(
        text = category.title,
        modifier = Modifier.padding(horizontal = AppPaddings.mainContentPadding),
        style = AppTypography.semiBold16.copy(color = AppColors.black)
    )
}
