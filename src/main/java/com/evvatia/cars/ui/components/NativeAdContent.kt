/*
 * Renders a loaded native ad in an AndroidView and reports each shown ad to AppMetrica. The ad
 * arrives untyped and is shown only if it is a NativeAd; the view is created once, and the ad is
 * bound to it again on each update.
 */
package com.evvatia.cars.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.evvatia.cars.domain.AppDataBusiness
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import io.appmetrica.analytics.AppMetrica

/** Shows [nativeAd] when it is a loaded ad and ads are on here; [isAlwaysNeedShowAd] overrides the alerts' switch. */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
@Composable
fun NativeAdContent(
    modifier: Modifier = Modifier,
    nativeAd: Any?,
    isEnabled: Boolean,
    isShowNativeOnAlertState: Boolean,
    isAlwaysNeedShowAd: Boolean,
    nativeAdSettings: AppDataBusiness.NativeSettings,
    paddingValues: PaddingValues,
    isNeedLoadNativeAd: Boolean,
    screenName: String,
    reportData: Map<String, Any>,
) {
    // Returns before any effect is set up, so nothing is reported while hidden; FavoriteScreen
    // passes isEnabled and isAlwaysNeedShowAd as true, so only a missing or non-NativeAd value
    // hides it there.
    if (!isEnabled || !(isShowNativeOnAlertState || isAlwaysNeedShowAd) || nativeAd !is NativeAd) return
    // Keyed on the ad, so the event is sent once per distinct ad rather than on every
    // recomposition.
    LaunchedEffect(nativeAd) {
        if (isNeedLoadNativeAd) AppMetrica.reportEvent("Показ нативной рекламы ($screenName)", reportData)
    }
    AndroidView(
        factory = ::NativeAdView,
        modifier = modifier.fillMaxWidth().padding(paddingValues),
        update = { nativeAd.bindNativeAd(NativeAdViewBinder.Builder(it).build()) }
    )
}
