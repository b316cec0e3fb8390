/*
 * Checks the number and price formatting extensions under fixed default locales. It covers
 * rounding to a set number of decimals, thousands grouping, K-style shortening, reading typed
 * decimals in the device's language, and currency strings. Each test sets the JVM default locale
 * first. The locale captured when the class is built lets the after-hook restore it, so no test
 * leaks its locale into the next.
 */
package com.seltafen.fitness.support.utils

import com.seltafen.fitness.support.extension.addSeparator
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.stringifyToThousands
import com.seltafen.fitness.support.extension.toCommaReadableString
import com.seltafen.fitness.support.utils.CurrencyUtil.toLocaleCurrencyFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class NumberFormattingTest {

    private val saved = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(saved)

    @Test
    fun numbersAreRoundedAndGrouped() {
        Locale.setDefault(Locale.US)
        // 12.46 at one decimal rounds to 12.5, while 12.0 drops its zero decimal and prints as 12.
        assertEquals(listOf("12.5", "12", "0.33"), listOf(12.46.format(1), 12.0.format(1), (1 / 3.0).format(2)))
        assertEquals("12,345.68", 12345.678.addSeparator())
        assertEquals("12,345.6", "12345.6".toCommaReadableString())
        assertEquals(listOf("999", "1.5K"), listOf(999.stringifyToThousands(), 1500.stringifyToThousands()))
        // The activity formatter uses a lowercase k, and 1560 shows as 1.5k rather than 1.6k.
        assertEquals("1.5k", NumberFormatter.formatActivityReadable(1560))
    }

    @Test
    fun typedNumbersFollowTheDeviceLanguageAndBadInputGivesZero() {
        Locale.setDefault(Locale.GERMANY)
        assertEquals(2.5, "2,5".localeDouble(), 0.0)
        // Text with no number reads as 0.0 instead of throwing.
        assertEquals(0.0, "kg".localeDouble(), 0.0)
    }

    @Test
    fun aNumberWithADotDecimalReadsTheSameInACommaLanguage() {
        Locale.setDefault(Locale.GERMANY)
        // In German, a lone dot still reads as a decimal point, while in "1.234,5" the dot groups
        // thousands and the comma is the decimal.
        assertEquals(listOf(12.5, 1234.5), listOf("12.5".localeDouble(), "1.234,5".localeDouble()))
    }

    @Test
    fun pricesCarryTheCurrencyOnlyWhenOneIsGiven() {
        Locale.setDefault(Locale.US)
        assertEquals("$1,500", "1500".toLocaleCurrencyFormat("USD"))
        assertEquals("$19.99", "19.99".toLocaleCurrencyFormat("USD"))
        // A null currency returns the number text unchanged, with no symbol and no grouping.
        assertEquals("1500", "1500".toLocaleCurrencyFormat(null))
    }
}
