package com.seltafen.fitness.support.utils

import com.seltafen.fitness.support.extension.stringifyToThousands
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap

object CurrencyUtil {

    /**
     * Ordered by currency code alone, so when several locales share a currency, the last locale
     * seen in getAvailableLocales wins for that key.
     */
    var currencyLocaleMap: SortedMap<Currency, Locale>? = TreeMap(Comparator {
        first, second -> first.currencyCode.compareTo(second.currencyCode)
    })

    init {
        for (locale in Locale.getAvailableLocales()) {
            // Locales without a country (for example a bare language) make Currency.getInstance
            // throw; those are skipped so the map holds only resolvable currencies.
            try {
                val currency = Currency.getInstance(locale)
                (currencyLocaleMap as TreeMap<Currency, Locale>)[currency] = locale
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Currency.getInstance throws on a null or unknown code; the symbol is taken in a locale that
     * uses the currency, so USD gives "$" instead of "US$".
     */
    fun getCurrencySymbol(currencyCode: String?): String {
        val currency = Currency.getInstance(currencyCode)
        return currency.getSymbol(currencyLocaleMap?.get(currency))
    }

    /*
    * Expects a string value and formats it based on the currencyCode passed. If the currency is blank or not provided,
    * it simply returns the same value provided.
    * @Params: currencyCode - The currency code to format the number.
    * @Params: removeTrailingZeros - Removes the clutter from the end when formatted in the currency format by default currently
    */
    fun String.toLocaleCurrencyFormat(currencyCode: String?, removeTrailingZeros: Boolean = true): String {
        val doubleValue = this.toDoubleOrNull() ?: return this
        var formattedValue = this

        if (!currencyCode.isNullOrBlank()) {
            // Uses the device's default locale for separators and symbol placement; only the
            // currency itself comes from currencyCode.
            val format: NumberFormat = NumberFormat.getCurrencyInstance()
            format.currency = Currency.getInstance(currencyCode)

            formattedValue = if (removeTrailingZeros) {
                val value = format.format(doubleValue)
                // Strips a trailing ".00" or ",00" only when it ends the string, so "$1,500.00"
                // becomes "$1,500" while "1.234,00 €" keeps its suffix.
                Regex("[,.]00$").replace(value, "")
            } else {
                format.format(doubleValue)
            }
        }

        return formattedValue
    }

    /*
    * Expects a double value and formats it based on the currencyCode passed. If the currency is blank or not provided,
    * it returns the formatted number without a currency symbol.
    * @Params: currencyCode - The currency code to format the number.
    * @Params: allowReadableValue - Shortens values of 10000 and above to thousands
    */
    fun Double.toLocaleCurrencyFormat(currencyCode: String?, allowReadableValue: Boolean = false): String {
        val format: NumberFormat = NumberFormat.getNumberInstance()
        // toInt() truncates before the check, so 9999.9 stays on the full format; 15000.0 goes to
        // stringifyToThousands.
        var formattedValue =  if(allowReadableValue && this.toInt() >= 10000 ) {
            stringifyToThousands(this.toInt())
        } else {
            format.format(this)
        }

        if (!currencyCode.isNullOrBlank()) {
            // The symbol is prefixed with a space whatever the locale's convention, e.g. "$
            // 1,234.5".
            formattedValue = "${Currency.getInstance(currencyCode).symbol} $formattedValue"
        }

        return formattedValue
    }
}
