/*
 * Draws a bottom navigation bar with one item per BottomNavBarTabs entry, marking the tab whose
 * route equals the current back stack destination and navigating to a tab's route when it is
 * tapped. An alert strip follows the bar, fading in while topBarState.isHasAlertEffect is true and
 * passing its taps to topBarState.onAlertEffectClick.
 */
package com.evvatia.cars.ui.components.appBottomNavBar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState

import com.evvatia.cars.ui.navigation.MainDestination
import com.evvatia.cars.ui.state.AppTopBarState
import com.evvatia.cars.ui.theme.AppColors
import com.evvatia.cars.utils.noRippleEffectClickable

@Composable
fun AppBottomNavBar(
    navController: NavController,
    topBarState: AppTopBarState,
) {
    // Reading the back stack as state makes the bar recompose whenever navigation changes the
    // current destination.
    val backStackEntry = navController.currentBackStackEntryAsState().value
    // Before any entry exists (null), the Categories route counts as current, so its tab shows as
    // selected.
    val currentRoute = backStackEntry?.destination?.route ?: MainDestination.Categories.route
    // remember keeps one array across recompositions, since values() returns a fresh copy on each
    // call.
    val tabs = remember { BottomNavBarTabs.values() }

    NavigationBar(
        modifier = Modifier
            .navigationBarsPadding()
            .height(56.dp),
        containerColor = AppColors.white,
    ) {
        tabs.forEach { tab ->
            val selected = currentRoute == tab.route
            // The current tab is disabled, so tapping it does nothing; the early return in onClick
            // covers the same case.
            val isEnabled = currentRoute != tab.route
            NavigationBarItem(
                icon = {
                    Icon(
                        painter = painterResource(tab.iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = if (tab.route == currentRoute) AppColors.main else AppColors.gray
                    )
                },
                selected = selected,
                onClick = {
                    if (tab.route == currentRoute) {
                        // Skip navigation when the tapped tab's route is already shown.
                        return@NavigationBarItem
                    }

                    navController.navigate(tab.route) {
                        // launchSingleTop avoids stacking a second copy of the destination when it
                        // is already on top.
                        launchSingleTop = true
                        restoreState = true
                        // popUpTo(0) with inclusive clears the whole back stack first, so the
                        // chosen tab becomes the only entry and Back does not return to the
                        // previous tab.
                        popUpTo(0) { inclusive = true }
                    }
                },
                enabled = isEnabled,
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = AppColors.white,
                    selectedTextColor = AppColors.white,
                    indicatorColor = AppColors.white,
                    unselectedIconColor = AppColors.white,
                    unselectedTextColor = AppColors.white,
                )
            )
        }
    }


    AnimatedVisibility(
        visible = topBarState.isHasAlertEffect,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Its 56 dp height matches the navigation bar's height.
        Box(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(color = AppColors.alertBackground)
                .noRippleEffectClickable(onClick = topBarState.onAlertEffectClick)
        )
    }

}
