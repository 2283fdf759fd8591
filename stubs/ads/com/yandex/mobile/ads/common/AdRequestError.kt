// Stand-in for the Yandex Mobile Ads SDK, which is not served: ad services are not rebuilt here.
package com.yandex.mobile.ads.common

class AdRequestError(val code: Int, val description: String)
