/*
 * Holds the immutable cell data drawn by the trainer profile delegates, one class per kind of row.
 */
package com.seltafen.fitness.profile

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.Links

data class TrainerNameCell(val name: String?) : Cell

data class TrainerHeaderCell(val title: String?, val description: String?) : Cell

data class TrainerCategoryCell(val name: String?, val description: String?) : Cell

data class TrainerSocialLinksCell(val list: List<Links>?) : Cell

/**
 * lastItem is the only mutable field here and is not read by TrainerOtherLinkDelegate.
 */
data class TrainerOtherLinkCell(val name: String?, val url: String?, var lastItem: Boolean = false) : Cell

/**
 * The titles are required, but each URL may be null; TrainerTnCDelegate hides a title whose URL is
 * null.
 */
data class TrainerTnCCell(
    val termsTitle: String,
    val termsUrl: String?,
    val privacyTitle: String,
    val privacyUrl: String?
) : Cell
