/*
 * Describes one styled run of text: its content, optional color, font, the FontSpec it came from
 * when built from one, and display flags that default to off.
 */
package com.seltafen.fitness.theme

class TextContent {
    var text: CharSequence? = null
    var color: Int? = null
    lateinit var font: FDFont
    var spec: FontSpec? = null
    var autoSize = false
    var strikeThrough = false
    var underline = false

    /**
     * Removes trailing space at the end of string
     */
    var noTrailingSpace = false

    private constructor()

    constructor(text: CharSequence?, font: FDFont, color: Int?) {
        this.text = text
        this.font = font
        this.color = color
    }

    /**
     * The font is always taken from spec.font, so font and spec stay consistent.
     */
    constructor(text: CharSequence?, spec: FontSpec, color: Int?) : this(text, spec.font, color) {
        this.spec = spec
    }
}
