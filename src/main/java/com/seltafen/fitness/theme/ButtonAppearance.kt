package com.seltafen.fitness.theme

/**
 * Button looks: the kinds of button with their title fonts, and the shadow and disabled values.
 */
class ButtonAppearance {

    enum class ButtonType {
        Primary, Stroke, Floating;

        val font: FDFont
            get() = when (this) {
                Primary -> Font.button.heavy.font
                Stroke -> Font.button.normal.font
                Floating -> Font.button.small.font
            }
    }

    object Style {
        const val disabledOpacity = 0.4f
    }

    object Shadow {
        val opacity: Float get() = if (Theme.style == Theme.Style.Dark) 0.4f else 0.15f
    }

    object BlurShadow {
        val blur: Float get() = if (Theme.layout.lightBlurButton) 4f else 8f
    }

    companion object {
        var current = ButtonAppearance()
            private set

        fun reset() {
            current = ButtonAppearance()
        }
    }
}
