// Stand-in for the Yandex Mobile Ads SDK, which is not served: ad services are not rebuilt here,
// so every request answers "no ad".
package com.yandex.mobile.ads.nativeads

import android.content.Context
import android.widget.FrameLayout
import com.yandex.mobile.ads.common.AdRequestError

interface NativeAd {
    fun bindNativeAd(binder: NativeAdViewBinder)
}

interface NativeAdLoadListener {
    fun onAdLoaded(nativeAd: NativeAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

class NativeAdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = NativeAdRequestConfiguration(adUnitId)
    }
}

class NativeAdLoader(@Suppress("UNUSED_PARAMETER") context: Context) {
    private var listener: NativeAdLoadListener? = null

    fun setNativeAdLoadListener(listener: NativeAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: NativeAdRequestConfiguration) {
        // Fails synchronously inside loadAd, before it returns, whereas the Yandex SDK loads ads
        // asynchronously and calls the listener later.
        listener?.onAdFailedToLoad(AdRequestError(4, "No ad for ${configuration.adUnitId}"))
    }

    fun cancelLoading() {
        listener = null
    }
}

class NativeAdView(context: Context) : FrameLayout(context)

class NativeAdViewBinder private constructor(val nativeAdView: NativeAdView) {
    class Builder(private val nativeAdView: NativeAdView) {
        fun build() = NativeAdViewBinder(nativeAdView)
    }
}
