/*
 * Loads native ads from the Yandex Mobile Ads SDK, turning the listener callback into a suspend
 * result. Every loader created is kept in a list until destroyApplovinAds cancels them all and
 * empties it.
 */
package com.evvatia.cars.managers

import android.content.Context
import com.evvatia.cars.R
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AdManager(private val context: Context) {
    private val loaders = mutableListOf<NativeAdLoader>()

    /** Loads one native ad; null when none comes. */
    suspend fun getNativeAd() = suspendCancellableCoroutine<NativeAd?> { continuation ->
        val loader = NativeAdLoader(context)
        // Kept so a later cancel can reach this loader; the list grows with each call until it is
        // cleared.
        loaders += loader
        loader.setNativeAdLoadListener(object : NativeAdLoadListener {
            override fun onAdLoaded(nativeAd: NativeAd) = continuation.resume(nativeAd)
            // A failed load resumes with null instead of an error.
            override fun onAdFailedToLoad(error: AdRequestError) = continuation.resume(null)
        })
        loader.loadAd(NativeAdRequestConfiguration.Builder(context.getString(R.string.native_ad_unit_id)).build())
    }

    fun destroyApplovinAds() {
        loaders.forEach { it.cancelLoading() }
        loaders.clear()
    }
}
