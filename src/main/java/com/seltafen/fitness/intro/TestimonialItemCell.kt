/*
 * Holds one testimonial; fillWidth sits in the class body, so the data-class equals, hashCode and
 * copy ignore it.
 */
package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.Cell

/**
 * A client's testimonial; a lone one fills the rail's width.
 */
data class TestimonialItemCell(
    val testimonial: String?,
    val profileUrl: String?,
    val userName: String?,
    val instagramHandle: String?,
    val userTitle: String?
) : Cell {
    var fillWidth: Boolean = false
}
