/*
 * Immutable font-and-spacing value whose spec and withFont return changed copies, so a shared spec
 * is never altered.
 */
package com.seltafen.fitness.theme

/**
 * A font with the spacing of the paragraph it sets: extra space between lines and after a
 * paragraph, in dp.
 */
data class FontSpec(
    val font: FDFont,
    val lineSpacing: Float = 0f,
    val paraSpacing: Float = 0f
) {
    /**
     * A spacing left out keeps its current value.
     */
    fun spec(lineSpacing: Float = this.lineSpacing, paraSpacing: Float = this.paraSpacing) =
        copy(lineSpacing = lineSpacing, paraSpacing = paraSpacing)

    fun withFont(font: FDFont) = copy(font = font)
}
