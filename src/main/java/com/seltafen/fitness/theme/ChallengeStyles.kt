/*
 * Holds challenge view fonts, colors and spacing as companion members; getter-backed entries
 * re-read Font and Colors on each access, while the padding values are stored once.
 */
package com.seltafen.fitness.theme

class ChallengeStyles {
    companion object {
        val titleFont get() = Font.title.bh18
        val descriptionFont get() = Font.body.regular
        /**
         * Pinned to the Dark style, unlike rankTextColor and the other color getters below, which
         * return Colors.fg.primary without applying any style.
         */
        val textColor get() = Colors.fg.primary(Theme.Style.Dark)
        val topPadding = 10f
        val interTextPadding = 5f



        // rank view
        val rankFont get() = Font.body.mediumHeavy
        val rankTextColor get() = Colors.fg.primary

        // name view
        val nameFont get() = Font.body.regular2
        val nameTextColor get() = Colors.fg.primary

        // score view
        val scoreFont get() = Font.body.mediumHeavy
        val scoreFontLight get() = Font.body.info
        val scoreTextColor get() = Colors.fg.primary
        val profileViewTopPadding = 40f
        val profileViewBottomPadding = 40f

        // header view
        val headerLabelFont: FDFont get() = Font.body.regular.font
        val headerLabelTextColor get() = Colors.fg.dark
        val headerLabelBgColor get() = Colors.bg.translucent

        val imageWidth: Float get() = 40f
        val profileImageLeadingSpace: Float get() = 50f
        val spacing: Float get() = 15f
    }
}
