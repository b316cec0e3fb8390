/*
 * The layouts a dashboard card can take, from full card to text beside image.
 */
package com.seltafen.fitness.modules.home.dashboard

enum class DesignType {
    FullCard,
    SmallCard,
    TextBelowImage,
    TextSideImage
}
