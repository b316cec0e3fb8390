/*
 * Pack filter options, each carrying its string code in filter.
 */
package com.seltafen.repository.data

enum class PackFilter(val filter : String) {
    IN_APP("iap"),
    VID_ONLY("video_calls"),
    ALL("all"),
    NON_IAP("non_iap"),
    IAP_WITH_FALLBACK("iap_with_fallback");
}
