package com.seltafen.fitness.nutrition.delegates

/** A section's title row in food and supplement details: the section header of food lists. */
typealias TitleDelegate = SectionHeaderDelegate
