package com.seltafen.fitness.theme

/**
 * Font shortcut accessors, so call sites read `Font.body.regular`.
 *
 * They are taken once from a default [FontConfig].
 */
object Font {
    /**
     * Built once with the default withDifferentTitle = false, so these fields never take the
     * alternate bh30 title.
     */
    private val fc = FontConfig()
    val button = fc.button
    val tab = fc.tab
    val body = fc.body
    val number = fc.number
    val title = fc.title

    operator fun <T> invoke(select: Font.() -> T): T = select()
}
