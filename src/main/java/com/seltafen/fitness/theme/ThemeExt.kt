/*
 * Splits a display string into styled TextContent runs. getNumberStringTextContent styles each
 * space-separated word as a number or as text. The stats variants cut the string at the first
 * separator into a value part and a unit part, styled by the current StatsCardAppearance or, for
 * logs, by its shared log attributes.
 */
package com.seltafen.fitness.theme

fun String.getNumberStringTextContent(
    colorNumber: Int,
    colorString: Int,
    fontNumber: FDFont,
    fontString: FDFont
): List<TextContent> {
    val textContentList: ArrayList<TextContent> = ArrayList<TextContent>()
    val mainString = this
    val words = split(" ")
    // A string without spaces becomes a single number-styled run, even a plain word like kg or an
    // empty string.
    if (words.size == 1) {
        return listOf(TextContent(mainString, fontNumber, colorNumber))
    }
    for (word in words) {

        // "<" is styled like a number
        if (word == "<") {
            textContentList.add(TextContent(word, fontNumber, colorNumber))
            continue
        }

        // Commas, dots and hyphens are dropped before parsing, so 1,250, 3.5 and -5 all count as
        // numbers. A bare hyphen, an empty word from double spaces, or a value beyond Int range
        // parses as nothing and gets text style.
        if (word.replace(",", "").replace(".", "").replace("-", "").toIntOrNull() != null) {
            textContentList.add(TextContent(word, fontNumber, colorNumber))
        } else {
            // another string
            textContentList.add(TextContent(word, fontString, colorString))
        }
    }

    return textContentList
}

fun String.getStatsNumberTextContent(
    separator: String = " ",
    style: Theme.Style? = null
): List<TextContent> {
    val textContentList: ArrayList<TextContent> = ArrayList<TextContent>()

    val index = indexOf(separator)
    // The unit part starts at the separator and is only trimmed, so 12 kg gives 12 and kg, but
    // with separator / the text 5/10 gives 5 and /10. Only the first separator splits, so 1 h 30
    // min gives 1 and h 30 min.
    if (this.contains(separator)) {
        textContentList.add(
            StatsCardAppearance.current.numberAtts(
                substring(0, index).trim(),
                style
            )
        )

        textContentList.add(
            StatsCardAppearance.current.unitAtts(
                substring(index, this.length).trim(),
                style
            )
        )
    } else {
        textContentList.add(
            StatsCardAppearance.current.numberAtts(
                trim(),
                style
            )
        )
    }
    return textContentList
}

fun String.getStatsNumberSubTextContent(
    separator: String = " ",
    style: Theme.Style? = null
): List<TextContent> {
    val textContentList: ArrayList<TextContent> = ArrayList<TextContent>()

    val index = indexOf(separator)
    // This is the same split as getStatsNumberTextContent, using the smaller sub-number and
    // sub-unit attributes.
    if (this.contains(separator)) {
        textContentList.add(
            StatsCardAppearance.current.subNumberAtts(
                substring(0, index).trim(),
                style
            )
        )

        textContentList.add(
            StatsCardAppearance.current.subUnitAtts(
                substring(index, this.length).trim(),
                style
            )
        )
    } else {
        textContentList.add(
            StatsCardAppearance.current.subNumberAtts(
                trim(),
                style
            )
        )
    }

    return textContentList
}

fun String.getStatsLogSubTextContent(
    separator: String = " "
): List<TextContent> {
    val textContentList: ArrayList<TextContent> = ArrayList<TextContent>()

    val index = indexOf(separator)
    if (this.contains(separator)) {
        textContentList.add(
            StatsCardAppearance.logsValueAtts(
                substring(0, index).trim()
            )
        )

        textContentList.add(
            StatsCardAppearance.logsUnitAtts(
                substring(index, this.length).trim()
            )
        )
    } else {
        textContentList.add(
            StatsCardAppearance.logsValueAtts(
                trim()
            )
        )
    }
    return textContentList
}

/**
 * A separate JVM name is needed because the extension above compiles to a static method with the
 * same parameters.
 */
@JvmName("getNumberStringTextContentOf")
fun getNumberStringTextContent(
    text: String,
    colorNumber: Int,
    colorString: Int,
    fontNumber: FDFont,
    fontString: FDFont
): List<TextContent> = text.getNumberStringTextContent(colorNumber, colorString, fontNumber, fontString)
