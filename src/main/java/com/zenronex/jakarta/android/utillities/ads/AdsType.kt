package com.zenronex.jakarta.android.utillities.ads

import com.google.android.gms.ads.AdSize
import com.zenronex.jakarta.android.utillities.constants.ConfigConstant
import com.zenbevex.nucleo.data.PreferenceManager
import org.koin.java.KoinJavaComponent

/**
 * One ad slot: the ad unit to request and the size it takes.
 */
data class AdItem(val adsId: String, val adSize: AdSize)

/**
 * The app's ad slots. A slot's ad unit is the ad unit prefix (the remote config's `ads_unit_id`
 * that MrtJActivity stores, else the built-in prefix) followed by the slot's name.
 */
enum class AdsType(private val slot: String, private val adSize: AdSize) {
    HOME_ON_PAGE("home_on_page", AdSize.MEDIUM_RECTANGLE),
    BANNER_POP_UP("banner_pop_up", AdSize.MEDIUM_RECTANGLE),
    ARTICLE_STICKY_BOTTOM("article_sticky_bottom", AdSize.BANNER),
    EVENT_STICKY_BOTTOM("event_sticky_bottom", AdSize.BANNER),
    EVENT_ON_PAGE("event_on_page", AdSize.MEDIUM_RECTANGLE),
    RESIDENTIAL_STICKY_BOTTOM("residential_sticky_bottom", AdSize.BANNER),
    LIFESTYLE_ON_PAGE("lifestyle_on_page", AdSize.MEDIUM_RECTANGLE),
    PROMO_ON_PAGE("promo_on_page", AdSize.MEDIUM_RECTANGLE),
    NEWS_ON_PAGE("news_on_page", AdSize.MEDIUM_RECTANGLE),
    NEARBY_STATION_ON_PAGE("nearby_station_on_page", AdSize.MEDIUM_RECTANGLE),
    NEARBY_STATION_STICKY_BOTTOM("nearby_station_sticky_bottom", AdSize.BANNER),
    TENANT_STICKY_BOTTOM("tenant_sticky_bottom", AdSize.BANNER),
    TENANT_ON_PAGE("tenant_on_page", AdSize.MEDIUM_RECTANGLE),
    SCHEDULE_ON_PAGE("schedule_on_page", AdSize.MEDIUM_RECTANGLE),
    ;

    companion object {
        /**
         * Read on every call, so a newly stored prefix applies to the next id. An empty stored
         * value falls back to ConfigConstant.PREFIX_ADS.
         */
        private fun prefix(): String =
            KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java)
                .getString("ads_unit_id", "")
                .ifEmpty { ConfigConstant.PREFIX_ADS }

        /**
         * Example: a stored prefix P gives P followed by "home_on_page" for HOME_ON_PAGE.
         */
        fun getAdsId(type: AdsType): String = prefix() + type.slot

        fun getAdItem(type: AdsType) = AdItem(getAdsId(type), type.adSize)

        /** The thank-you slot of the status page, one per destination station. */
        fun getThankYouAdItem(stationName: String) =
            AdItem(prefix() + "thank_you_" + stationName.lowercase().replace(' ', '_'), AdSize.MEDIUM_RECTANGLE)
    }
}
