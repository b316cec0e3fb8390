/*
 * Mutable cell for one detail action: optional image and text, plus its action kind and source.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.ExploreEntryType

class DetailCardActionCell(
    var imageUrl: Any? = null,
    var text: CharSequence? = null,
    var actionTypes: DetailActionTypes,
    var source: ExploreEntryType
) : Cell
