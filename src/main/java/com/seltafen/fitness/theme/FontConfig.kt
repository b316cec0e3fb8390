/*
 * Builds the app's font tables once, at construction: every entry calls FontFace.font, so
 * typefaces are looked up in FontManager.default right then. A face that is missing at that point
 * falls back to Typeface.DEFAULT and stays that way for this instance, even if the face is loaded
 * later. Most groups wrap the font in a FontSpec; Number holds bare FDFont values. Only Title
 * reads the constructor flag.
 */
package com.seltafen.fitness.theme

class FontConfig(val withDifferentTitle: Boolean = false) {

    class Body {
        val regular = FontSpec(FontFace.Regular.font(14f), 3f, 9f)
        val regularHeavy = FontSpec(FontFace.Semi.font(14f), 3f, 9f)
        val regularItalic = FontSpec(FontFace.RegularItalic.font(14f), 3f, 9f)
        val regular2 = FontSpec(FontFace.Regular.font(15f), 3f, 9f)
        val regularHeavy2 = FontSpec(FontFace.Semi.font(15f), 3f, 9f)
        val regularItalic2 = FontSpec(FontFace.RegularItalic.font(15f), 3f, 9f)
        val medium = FontSpec(FontFace.Regular.font(16f), 3f, 9f)
        val mediumHeavy = FontSpec(FontFace.Semi.font(16f), 3f, 9f)
        val mediumItalic = FontSpec(FontFace.RegularItalic.font(16f), 3f, 9f)
        val large = FontSpec(FontFace.Regular.font(18f), 3f, 10f)
        val largeHeavy = FontSpec(FontFace.Semi.font(18f), 3f, 10f)


        val info = FontSpec(FontFace.Regular.font(13f), 2f)
        val infoOneLine = FontSpec(FontFace.Regular.font(13f), 1f)
        val infoHeavy = FontSpec(FontFace.Semi.font(13f), 2f)

        val infoSmall = FontSpec(FontFace.Regular.font(12f), 2f)
        val infoHeavySmall = FontSpec(FontFace.Semi.font(12f), 2f)
        val infoSmaller = FontSpec(FontFace.Regular.font(11f), 2f)
    }

    class Button {
        val heavy = FontSpec(FontFace.Bold.font(15f))
        val normal = FontSpec(FontFace.Semi.font(15f))
        val small = FontSpec(FontFace.Semi.font(14f))

        val info = FontSpec(FontFace.Semi.font(13f))

        val light = FontSpec(FontFace.Regular.font(14f))
    }

    class Tab {
        val selected = FontSpec(FontFace.Semi.font(11f))
        val normal = FontSpec(FontFace.Regular.font(11f))
    }

    /**
     * Plain FDFont values, so callers can apply FDFont's helpers such as withSize or withFace to
     * them directly.
     */
    class Number {
        val xxl = FontFace.Semi.font(48f)
        val xl = FontFace.Semi.font(30f)
        val lg = FontFace.Semi.font(24f)

        val md = FontFace.Semi.font(20f)
        val md2 = FontFace.Semi.font(18f)
        val md3 = FontFace.Semi.font(16f)
        val sm = FontFace.Semi.font(14f)


        val sm2 = FontFace.Semi.font(13f)

        val xxlUnit = FontFace.Regular.font(16f)
        val xlUnit = FontFace.Regular.font(15f)
        val lgUnit = FontFace.Regular.font(14f)


        val mdUnit = FontFace.Regular.font(13f)
        val smUnit = FontFace.Regular.font(10f)
        // Lighter variants: same sizes as xl / md3, in the Regular face.
        val xlLight = xl.withFace(FontFace.Regular)
        /**
         * withFace keeps the 16f size but drops any flags back to their defaults.
         */
        val md3Light = md3.withFace(FontFace.Regular)

    }

    class Title(withDifferentTitle: Boolean) {
        val bh40 = FontSpec(FontFace.Bold.font(40f))
        /**
         * The Title face is used only when it was requested and FontManager actually holds it. If
         * withDifferentTitle is true but no title typeface is loaded, this gives Bold at 30 rather
         * than Typeface.DEFAULT at 36.
         */
        val bh30 = if (withDifferentTitle && FontFace.Title.isActive) FontSpec(FontFace.Title.font(36f))
        else FontSpec(FontFace.Bold.font(30f))
        val bh20 = FontSpec(FontFace.Bold.font(20f))
        val bh18 = FontSpec(FontFace.Bold.font(18f))

        val h24 = FontSpec(FontFace.Semi.font(24f))
        val h21 = FontSpec(FontFace.Semi.font(21f))
        val h20 = FontSpec(FontFace.Semi.font(20f))
        val h17 = FontSpec(FontFace.Semi.font(17f), 3f, 9f)
        val ih17 = FontSpec(FontFace.SemiItalic.font(17f), 3f, 9f)

        val cap11 = FontSpec(FontFace.Semi.font(11f))
        val cap10 = FontSpec(FontFace.Semi.font(10f))
    }

    val button = Button()
    val tab = Tab()
    val body = Body()
    val number = Number()
    /**
     * The other four groups are built the same way for every FontConfig.
     */
    val title = Title(withDifferentTitle)

    companion object
}
