/*
 * ref is the string BarcodeActivity compares with its key_scan_type extra.
 */
package com.seltafen.fitness.mlkit

/** What a scan is for: a food's barcode, or the code that hands a workout video to a screen. */
enum class ScanType(val ref: String) {
    FOOD("food"),
    PLAYBACK("playback")
}
