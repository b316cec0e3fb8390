/*
 * Builds the four text corners of a plan option cell as lists of styled TextContent pieces:
 * topLeft for the duration, bottomLeft for a caption, topRight for the price, and bottomRight for
 * trial, struck-through or per-period text. Each corner first checks whether the cell carries Play
 * Billing ProductDetails. If it does, the text comes from the first subscription offer or the
 * one-time offer through the ProductDetails extensions; otherwise it is built from planOption and
 * packWrap fields. Shared private helpers turn duration type codes into localized labels and
 * compute a per-period price suffix from dayPrice() and the pack's durationPriceType. The
 * functions keep no state, and each call reads the cell and the resources afresh.
 */
package com.seltafen.fitness.ui.planpurchase

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.modules.purchase.cell.iso8601Period
import com.seltafen.fitness.modules.purchase.cell.pricing
import com.seltafen.fitness.modules.purchase.cell.trialPricing
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.support.utils.CurrencyUtil.toLocaleCurrencyFormat
import com.seltafen.fitness.support.utils.camelCase
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.ui.R
import com.seltafen.repository.data.PackPaymentMode
import com.seltafen.repository.data.PackType
import com.seltafen.repository.data.PurchaseDurationType
import com.seltafen.repository.data.SubscriptionDurationType
import kotlin.math.min

/**
 * Returns a single TextContent in the duration font. Add-on packs show a session or class count.
 * Cells with ProductDetails use the offer's billing period. Other cells describe a subscription by
 * its cadence label, or a one-time plan by its count and unit.
 */
fun PlanOptionsCell.topLeft(context: Context): List<TextContent> {
    // One-to-one add-ons always use the sessions label. Other add-ons use the plural classes label
    // above one session and the single class label otherwise, so 1 session reads as "1" plus the
    // single label.
    if (packWrap.pack.isSupportedAddonType()) {
        val duration =
            "${planOption.numSessions} " + context.getString(
                if (packWrap.pack.packType == PackType.ADD_ON_ONE_TO_ONE.value) com.seltafen.fitness.R.string.sessions else if ((planOption.numSessions
                        ?: 0) > 1
                ) R.string.classes else R.string.singleClass
            )
        return listOf(
            TextContent(
                duration,
                Appearance.plan.durationFont,
                Colors.fg.primary
            )
        )
    }

    // Month counts that make whole years are shown in years: 24 months gives isYearly true and
    // later a count of 2, while 18 months stays in months.
    val isYearly =
        planOption.durationType() == PurchaseDurationType.MONTHS.durationType && planOption.duration() % 12 == 0

    // Unit label for a one-time plan; a single unit drops the trailing plural letter
    fun oneTimeDuration(): String {
        // Example: 12 months gives count 1 and the years label, which the last step shortens; 3
        // weeks gives count 3 and the full weeks label.
        val count = if (isYearly) planOption.duration() / 12 else planOption.duration()
        // Unknown type codes fall through to the raw durationType() string, which is trimmed the
        // same way when count is 1.
        val durationType = when (planOption.durationType()) {
            PurchaseDurationType.DAYS.durationType ->
                context.resources.getString(com.seltafen.fitness.R.string.days).capitalize()
            PurchaseDurationType.MONTHS.durationType -> if (isYearly) {
                context.resources.getString(com.seltafen.fitness.R.string.years).capitalize()
            } else {
                context.resources.getString(com.seltafen.fitness.R.string.months).capitalize()
            }
            PurchaseDurationType.QUARTERS.durationType ->
                context.resources.getString(R.string.quarters).capitalize()
            PurchaseDurationType.WEEKS.durationType ->
                context.resources.getString(com.seltafen.fitness.R.string.weeks).capitalize()
            PurchaseDurationType.YEARS.durationType ->
                context.resources.getString(com.seltafen.fitness.R.string.years).capitalize()
            else -> planOption.durationType()
        }
        // An empty label gives an empty result rather than an error, because 0..-2 is an empty
        // range.
        return if (count == 1) durationType.slice(0..durationType.length - 2) else durationType
    }

    if (productDetail != null) {
        val duration =
            productDetail?.planDuration(context, this)?.takeIf { it.isNotBlank() } ?: run {
                val basicDuration: String = if (isYearly) {
                    "${planOption.duration() / 12} "
                } else {
                    "${planOption.duration()} "
                }

                "$basicDuration ${oneTimeDuration()}"
            }

        return listOf(
            TextContent(
                duration,
                Appearance.plan.durationFont,
                Colors.fg.primary
            )
        )
    }

    // Subscriptions carry any count inside their cadence label, so the numeric prefix is left
    // empty only for them.
    val basicDuration: String = if (planOption.mode() == PackPaymentMode.SUBSCRIPTION.value) {
        ""
    } else if (isYearly) {
        "${planOption.duration() / 12} "
    } else {
        "${planOption.duration()} "
    }

    val basicDurationType = if (planOption.mode() == PackPaymentMode.SUBSCRIPTION.value) {
        // Maps subsDurationType to a cadence label. The six-week, two-month and six-month codes
        // put their number before the weekly or monthly label, and any other code falls back to
        // the raw durationType().
        planOption.subsDurationType().let {
            if (it == SubscriptionDurationType.WEEK.value) {
                context.resources.getString(com.seltafen.fitness.R.string.weekly).capitalize()
            } else if (it == SubscriptionDurationType.WEEK_6.value) {
                "6 ${context.resources.getString(com.seltafen.fitness.R.string.weekly).capitalize()}"
            } else if (it == SubscriptionDurationType.MONTH.value) {
                context.resources.getString(com.seltafen.fitness.R.string.monthly).capitalize()
            } else if (it == SubscriptionDurationType.MONTH_2.value) {
                "2 ${context.resources.getString(com.seltafen.fitness.R.string.monthly)}"
            } else if (it == SubscriptionDurationType.MONTH_6.value) {
                "6 ${context.resources.getString(com.seltafen.fitness.R.string.monthly)}"
            } else if (it == SubscriptionDurationType.QUARTER.value) {
                context.resources.getString(com.seltafen.fitness.R.string.quaterly).capitalize()
            } else if (it == SubscriptionDurationType.YEAR.value) {
                context.resources.getString(com.seltafen.fitness.R.string.yearly).capitalize()
            } else {
                planOption.durationType()
            }
        }
    } else {
        oneTimeDuration()
    }

    return listOf(
        TextContent(
            "$basicDuration$basicDurationType",
            Appearance.plan.durationFont,
            Colors.fg.primary
        )
    )
}

/**
 * Returns one gray caption. ProductDetails cells are labelled one-time or subscription by product
 * type, add-on packs state their validity, and other packs are labelled by payment mode, with an
 * empty caption for any other mode.
 */
fun PlanOptionsCell.bottomLeft(context: Context): List<TextContent> {
    if (productDetail != null) {
        return listOf(
            TextContent(
                productDetail?.productType(context),
                Appearance.plan.subTitleLightFont,
                Colors.fg.gray
            )
        )
    }

    val caption = if (packWrap.pack.isSupportedAddonType()) {
        // validityEnabled is nullable, so only an explicit true shows a period; null and false
        // both give the unlimited validity text.
        if (planOption.validityEnabled == true) {
            val durationType =
                planOption.durationType().let {
                    when {
                        it == PurchaseDurationType.DAYS.durationType -> context.keyToString(
                            "days",
                            com.seltafen.fitness.R.string.days
                        ).camelCase()
                        it == PurchaseDurationType.MONTHS.durationType -> context.keyToString(
                            "months",
                            com.seltafen.fitness.R.string.months
                        ).camelCase()
                        it == PurchaseDurationType.QUARTERS.durationType -> context.keyToString(
                            "quarters",
                            R.string.quarters
                        ).camelCase()
                        it == PurchaseDurationType.WEEKS.durationType -> context.keyToString(
                            "weeks",
                            com.seltafen.fitness.R.string.weeks
                        ).camelCase()
                        it == PurchaseDurationType.YEARS.durationType -> context.keyToString(
                            "years",
                            com.seltafen.fitness.R.string.years
                        ).camelCase()
                        else -> planOption.durationType()
                    }
                }
            // Fills the template with count and unit, e.g. duration 30 with the days type becomes
            // "30 " plus the camel-cased days label. Unlike topLeft, the count is not converted to
            // years here.
            context.getString(
                R.string.validForTemplate,
                "${planOption.duration()} $durationType"
            )
        } else {
            context.keyToString(
                "unlimitedValidity",
                R.string.unlimitedValidity
            )
        }
    } else {
        if (planOption.mode() == PackPaymentMode.ONE_TIME.value) {
            context.getString(R.string.oneTime)
        } else if (planOption.mode() == PackPaymentMode.SUBSCRIPTION.value) {
            context.getString(com.seltafen.fitness.R.string.subscription)
        } else ""
    }

    val content = TextContent(
        caption,
        Appearance.plan.subTitleLightFont,
        Colors.fg.gray
    )
    return listOf(content)
}

/**
 * Returns the price pieces in display order. ProductDetails cells defer to priceInfo, and the
 * result is an empty list if the property reads null at that point.
 */
fun PlanOptionsCell.topRight(context: Context): List<TextContent> {
    if (productDetail != null) {
        return productDetail?.priceInfo(context, this) ?: emptyList()
    }

    // With a discount, the discounted price comes first in the price font, and 0.0 reads as the
    // free label. The original price is added here, struck through and inserted at index 0, only
    // when a trial is also enabled. bottomRight shows trial text instead of the struck price in
    // exactly that case, so the struck price appears in only one corner.
    if (planOption.isDiscountEnabled()) {
        val content = ArrayList<TextContent>()
        val price =
            planOption.price().toLocaleCurrencyFormat(
                planOption.currency()
            )
        val disPrice = if (planOption.discountedPrice() == 0.0) {
            context.getString(R.string.free)
        } else {
            planOption.discountedPrice().toLocaleCurrencyFormat(
                planOption.currency()
            )
        }

        content.add(
            TextContent(
                disPrice,
                Appearance.plan.priceFont,
                Colors.fg.primary
            )
        )
        if (planOption.isTrialPackEnabled()) {
            val price1 = TextContent(
                price,
                Appearance.plan.subTitleHeavyFont,
                Colors.fg.gray
            )
            price1.strikeThrough = true
            content.add(0, price1)
        }

        return content
    } else {
        val content = ArrayList<TextContent>()
        // Without a discount, a 0.0 price also reads as the free label.
        val price = if (planOption.price() == 0.0) {
            context.getString(R.string.free)
        } else {
            planOption.price().toLocaleCurrencyFormat(
                planOption.currency()
            )
        }

        // Asks for the readable form of the per-period amount. It is shown before the price only
        // when packWrap.shouldInfer() holds, the text is non-empty and a trial is enabled.
        val perDurationTypeValue = perDurationType(context, this, true)
        if (packWrap.shouldInfer()) {
            if (perDurationTypeValue.isNotEmpty() && planOption.isTrialPackEnabled()) {
                content.add(
                    TextContent(
                        perDurationTypeValue,
                        Appearance.plan.subTitleHeavyFont,
                        Colors.fg.gray
                    )
                )
            }
        }

        content.add(
            TextContent(
                price,
                Appearance.plan.priceFont,
                Colors.fg.primary
            )
        )

        return content
    }
}

/**
 * Picks one source of secondary text in strict priority: ProductDetails trial text, then the
 * plan's own trial text, then the struck-through original price for discounts, then inferred
 * per-class or per-period text. Returns an empty list when none applies.
 */
fun PlanOptionsCell.bottomRight(context: Context): List<TextContent> {
    val content = ArrayList<TextContent>()

    if (productDetail != null) {
        content.addAll(productDetail?.freeTrialText(context, this) ?: emptyList())
    } else if (planOption.isTrialPackEnabled()) {
        val trialContent = trialText(context, this)
        content.addAll(trialContent)
    } else if (planOption.isDiscountEnabled()) {
        val price = planOption.price().toLocaleCurrencyFormat(
            planOption.currency()
        )

        val textContent = TextContent(
            price,
            Appearance.plan.subTitleHeavyFont,
            Colors.fg.gray
        )
        textContent.strikeThrough = true
        content.add(
            textContent
        )
    } else {
        if (packWrap.shouldInfer()) {
            // For add-ons with more than one session this reads the formatted classPrice, then " /
            // ", then the single class label. One session or a null count gives an empty string,
            // which is still added as an empty TextContent.
            val discountValue =
                if ((planOption.numSessions ?: 0) > 1) "${planOption.classPrice()?.toLocaleCurrencyFormat(
                    planOption.currency()
                )} / ${context.keyToString("singleClass", R.string.singleClass)}" else ""
            // Non-add-on packs use the per-period amount in its default, non-readable format.
            val durationValue = if (packWrap.pack.isSupportedAddonType()) {
                discountValue
            } else {
                perDurationType(
                    context,
                    this
                )
            }

            content.add(
                TextContent(
                    durationValue,
                    Appearance.plan.subTitleHeavyFont,
                    Colors.fg.gray
                )
            )
        }
    }

    return content
}

/**
 * Builds the "<amount> <per-unit>" suffix, where the amount is dayPrice() multiplied by factor()
 * of the pack's durationPriceType and formatted in the plan's currency. allowReadableValue is
 * passed straight through to toLocaleCurrencyFormat.
 */
private fun perDurationType(
    context: Context,
    optionCell: PlanOptionsCell,
    allowReadableValue: Boolean = false
): String {
    val durationPriceType = optionCell.packWrap.pack.durationPriceType
    // There is no suffix unless the pack has a durationPriceType and the option has a
    // durationType.
    if (durationPriceType.isNullOrEmpty() ||
        optionCell.planOption.durationType()
            .isEmpty()
    ) {
        return ""
    }
    // A null dayPrice is treated as 0.0, and zero means no suffix, so options without that price
    // never show a per-unit amount.
    val price = optionCell.planOption.dayPrice() ?: 0.0
    if (price == 0.0) {
        return ""
    }
    // An option of exactly one unit of the same type the pack prices by gets a blank suffix, e.g.
    // a one-month option in a pack whose durationPriceType is the months code gives "".
    return if (durationPriceType == optionCell.planOption.durationType()
        && optionCell.planOption.duration() == 1
    ) "" else "${(price * (PurchaseDurationType.find(durationPriceType).factor())).toLocaleCurrencyFormat(
        optionCell.planOption.currency(),
        allowReadableValue
    )}${
        PurchaseDurationType.find(
            durationPriceType
        ).perString(context)
    }"
}

/**
 * Returns a leading space plus the short per-unit label. The when has no else branch, so it must
 * cover every PurchaseDurationType entry, and a new entry needs a label here before this compiles.
 */
private fun PurchaseDurationType.perString(context: Context): String {
    val perString = StringBuilder()
    perString.append(" ")
    perString.append(
        when (this) {
            PurchaseDurationType.DAYS -> context.keyToString(
                "perDay",
                R.string.perDay
            )
            PurchaseDurationType.WEEKS -> context.keyToString(
                "perWeekShort",
                R.string.perWeekShort
            )
            PurchaseDurationType.MONTHS -> context.keyToString(
                "perMonthShort",
                R.string.perMonthShort
            )
            PurchaseDurationType.QUARTERS -> context.keyToString(
                "perQuarterShort",
                R.string.perQuarterShort
            )
            PurchaseDurationType.YEARS -> context.keyToString(
                "perYearShort",
                R.string.perYearShort
            )
        }
    )
    return perString.toString()
}

/**
 * Builds three pieces for a trial: the trial price, the "for first" joining text and the trial
 * length. One-time and subscription modes build identical pieces, and any other mode returns an
 * empty list.
 */
private fun trialText(
    context: Context,
    optionCell: PlanOptionsCell
): List<TextContent> {
    val content = ArrayList<TextContent>()
    if (optionCell.planOption.mode() == PackPaymentMode.ONE_TIME.value) {
        // A trialCost above zero is formatted in the plan currency; zero or less shows the free
        // label.
        val price = if (optionCell.planOption.trialCost() > 0) optionCell.planOption.trialCost().toLocaleCurrencyFormat(
            optionCell.planOption.currency()
        ) else context.keyToString("free", R.string.free)

        // A one-unit trial shows only the singular unit label, with no number. Otherwise the count
        // comes before the plural label, e.g. trialDuration 7 with the days code gives "7 " plus
        // the days label.
        val duration = if (optionCell.planOption.trialDuration() == 1) {
            getDurationLocalizedByType(
                optionCell.planOption.trialDurationType(),
                context,
                true
            )
        } else {
            "${optionCell.planOption.trialDuration()} ${
                getDurationLocalizedByType(
                    optionCell.planOption.trialDurationType(),
                    context
                )
            }"
        }

        content.add(
            TextContent(
                price,
                Appearance.plan.subTitleHeavyFont,
                Colors.fg.primary
            )
        )

        content.add(
            TextContent(
                context.keyToString("forFirst", R.string.forFirst),
                Appearance.plan.subTitleLightFont,
                Colors.fg.gray
            )
        )

        content.add(
            TextContent(
                duration,
                Appearance.plan.subTitleLightFont,
                Colors.fg.primary
            )
        )
    } else if (optionCell.planOption.mode() == PackPaymentMode.SUBSCRIPTION.value) {
        val price = if (optionCell.planOption.trialCost() > 0) optionCell.planOption.trialCost().toLocaleCurrencyFormat(
            optionCell.planOption.currency()
        ) else context.keyToString("free", R.string.free)

        val duration = if (optionCell.planOption.trialDuration() == 1) {
            getDurationLocalizedByType(
                optionCell.planOption.trialDurationType(),
                context,
                true
            )
        } else {
            "${optionCell.planOption.trialDuration()} ${
                getDurationLocalizedByType(
                    optionCell.planOption.trialDurationType(),
                    context
                )
            }"
        }

        content.add(
            TextContent(
                price,
                Appearance.plan.subTitleHeavyFont,
                Colors.fg.primary
            )
        )

        content.add(
            TextContent(
                context.keyToString("forFirst", R.string.forFirst),
                Appearance.plan.subTitleLightFont,
                Colors.fg.gray
            )
        )

        content.add(
            TextContent(
                duration,
                Appearance.plan.subTitleLightFont,
                Colors.fg.primary
            )
        )
    }

    return content
}

/**
 * Maps a duration type code to a camel-cased singular or plural label, chosen by singleDuration.
 * Any code that matches no branch is returned unchanged.
 */
private fun getDurationLocalizedByType(
    value: String,
    context: Context,
    singleDuration: Boolean = false
): String {
    var durationType = value
    if (value == PurchaseDurationType.DAYS.durationType) {
        durationType =
            if (singleDuration) context.keyToString("day", com.seltafen.fitness.R.string.day)
                .camelCase() else context.keyToString(
                "days", com.seltafen.fitness.R.string.days
            ).camelCase()
    } else if (value == PurchaseDurationType.MONTHS.durationType) {
        durationType =
            if (singleDuration) context.keyToString("month", com.seltafen.fitness.R.string.month)
                .camelCase() else context.keyToString(
                "months", com.seltafen.fitness.R.string.months
            ).camelCase()
    } else if (value == PurchaseDurationType.QUARTERS.durationType) {
        durationType =
            if (singleDuration) context.keyToString("quarter", R.string.quarter)
                .camelCase() else context.keyToString(
                "quarters", R.string.quarters
            ).camelCase()
    } else if (value == PurchaseDurationType.WEEKS.durationType) {
        durationType =
            if (singleDuration) context.keyToString("week", com.seltafen.fitness.R.string.week)
                .camelCase() else context.keyToString(
                "weeks", com.seltafen.fitness.R.string.weeks
            ).camelCase()
    } else if (value == PurchaseDurationType.YEARS.durationType) {
        durationType =
            if (singleDuration) context.keyToString("year", com.seltafen.fitness.R.string.year)
                .camelCase() else context.keyToString(
                "years", com.seltafen.fitness.R.string.years
            ).camelCase()
    }
    return durationType
}

/**
 * Prints whole numbers without a decimal part, e.g. 5.0 becomes "5". Other values go through
 * format(2), and null returns an empty string.
 */
private fun getDoubleNumber(number: Double?): String {
    return if (number != null && number.toString().endsWith(".0")) {
        number.toString().replace(".0", "")
    } else {
        number?.format(2) ?: ""
    }
}

/**
 * Returns a billing-period label for the first subscription offer, bolding the period and adding a
 * smaller discount tag when mrp is below packWrap's maxClassPrice or maxDayPrice. Returns an empty
 * string when there is no first offer or pricing() gives null.
 */
fun ProductDetails.planDuration(context: Context, optionCell: PlanOptionsCell): CharSequence {
    val offer = this.subscriptionOfferDetails?.getOrNull(0)

    offer?.pricing()?.let { phase ->

        val totalMonths = phase.billingPeriod.iso8601Period().toSafeInt(1)
        // The count comes from iso8601Period() through toSafeInt(1). The recurrent label uses it
        // both as a plural quantity and as the number shown above one, e.g. if "P3M" yields 3, the
        // label is "3 " plus the monthly label, camel-cased.
        val totalMonthsString =
            phase.billingPeriod.iso8601PeriodNameRecurrent(context, totalMonths).trim()

        var discountText: String? = ""
        var discount: String = context.getString(R.string.discountTag)
        // Add-ons compare per-class prices and other packs compare dayPrice(). A null mrp skips
        // the tag.
        val mrp = if (optionCell.packWrap.pack.isSupportedAddonType())
            optionCell.planOption.classPrice() else optionCell.planOption.dayPrice()
        val maxPrice =
            if (optionCell.packWrap.pack.isSupportedAddonType())
                optionCell.packWrap.maxClassPrice(true) ?: 0.0
            else
                optionCell.packWrap.maxDayPrice(true) ?: 0.0

        // Requiring mrp to be below maxPrice keeps the computed percent above zero.
        if (optionCell.packWrap.shouldInfer(true) && mrp != null && mrp < maxPrice) {
            // This is the percent off the pack maximum, capped at 99: mrp 80 against maxPrice 100
            // gives (1 - 0.8) * 100 = 20. A result that formats to "0" adds no tag.
            val discountPercent = ((1 - (mrp / maxPrice)) * 100).let { min(it, 99.0) }.format(0)
            if (discountPercent != "0") {
                discount = context.getString(R.string.discountTag)
                discountText = discount + " " + discountPercent + "%"
            }
        }

        // The label and tag are joined by two spaces, and the span offsets below depend on that
        // exact layout.
        val packText = if (discountText.isNullOrEmpty()) {
            totalMonthsString
        } else {
            "$totalMonthsString  $discountText"
        }
        val spannableString = SpannableString(packText)

        // Bold covers only the period label, from 0 to its length.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            totalMonthsString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        if (!discountText.isNullOrEmpty()) {
            // Gray covers the two spaces and the tag word, leaving the number and percent sign in
            // the default color. For example, a 7-character label and a 4-character tag give a
            // span from 7 to 13.
            spannableString.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.text_grey_color)),
                totalMonthsString.length,
                totalMonthsString.length + discount.length + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Everything after the label, tag and percent included, is drawn at 80% size.
            spannableString.setSpan(
                RelativeSizeSpan(0.8f),
                totalMonthsString.length,
                packText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    } ?: run {
        return ""
    }
}

/**
 * Only the in-app product type reads as one-time; every other type, subscriptions included, reads
 * as subscription.
 */
private fun ProductDetails.productType(context: Context): String {
    return if (productType == BillingClient.ProductType.INAPP) context.keyToString(
        "oneTime",
        R.string.oneTime
    ) else context.keyToString("subscription", com.seltafen.fitness.R.string.subscription)
}

/**
 * Returns the price of the first subscription offer's pricing phase, or of the one-time offer for
 * other products, in the price font. Amounts are in micros, so 4990000 becomes 4.99 before it is
 * formatted with the plan option's currency rather than the phase's.
 */
private fun ProductDetails.priceInfo(
    context: Context,
    optionCell: PlanOptionsCell
): List<TextContent> {
    if (productType == BillingClient.ProductType.SUBS) {
        val offer = this.subscriptionOfferDetails?.getOrNull(0)

        offer?.pricing()?.let { phase ->
            val price = (phase.priceAmountMicros / 1000000.00).toLocaleCurrencyFormat(
                optionCell.planOption.currency()
            )
            val perDurationTypeValue = perDurationType(context, optionCell, true)

            if (optionCell.packWrap.shouldInfer(true)) {
                // The per-period amount goes before the price only when shouldInfer(true) holds,
                // the amount is non-empty, a trial is enabled and isFreeTrialValid() is true.
                // Otherwise the price stands alone.
                return  if(perDurationTypeValue.isNotEmpty() && optionCell.planOption.isTrialPackEnabled() && isFreeTrialValid()) listOf(
                    TextContent(
                        perDurationTypeValue,
                        Appearance.plan.subTitleHeavyFont,
                        Colors.fg.gray
                    ),
                    TextContent(
                        price,
                        Appearance.plan.priceFont,
                        Colors.fg.primary
                    )
                ) else listOf(
                    TextContent(
                        price,
                        Appearance.plan.priceFont,
                        Colors.fg.primary
                    )
                )
            }

            return listOf(
                TextContent(
                    price,
                    Appearance.plan.priceFont,
                    Colors.fg.primary
                )
            )
        } ?: run {
            // A subscription with no first offer or no pricing phase shows no price.
            return emptyList()
        }
    } else {
        val offer = this.oneTimePurchaseOfferDetails
        return offer?.let {
            val price = (it.priceAmountMicros / 1000000.00).toLocaleCurrencyFormat(
                optionCell.planOption.currency()
            )
            return listOf(TextContent(price, Appearance.plan.priceFont, Colors.fg.primary))
        } ?: run {
            return emptyList()
        }
    }
}

/**
 * Checks the first offer's pricing() phase, not its trial phase. Returns false when there is no
 * such phase, and also false when its currency code equals "INR" and its micros amount divided by
 * one million exceeds 5000.0. Returns true otherwise.
 */
private fun ProductDetails.isFreeTrialValid(): Boolean {
    val offer = this.subscriptionOfferDetails?.getOrNull(0)

    return offer?.pricing()?.let {
        if(it.priceCurrencyCode.equals("INR") && ((it.priceAmountMicros / 1000000.00) > 5000.0)){
            return false
        }
        return true
    } ?: run { false }
}

/**
 * With a trial phase from trialPricing() that passes isFreeTrialValid, returns the free label, the
 * "for first" text and the trial period. Otherwise it falls back to the per-period amount when
 * shouldInfer(true) holds, or else to an empty list.
 */
private fun ProductDetails.freeTrialText(context: Context, planOption: PlanOptionsCell): List<TextContent> {
    val offer = this.subscriptionOfferDetails?.getOrNull(0)
    val phase = offer?.trialPricing()

    if (phase != null && isFreeTrialValid()) {
        val free = context.keyToString("free", R.string.free)
        val duration = context.keyToString("forFirst", R.string.forFirst)
        val period = phase.billingPeriod.iso8601Period().toSafeInt(1)

        // For a one-unit period every "1" is removed from the plural text and the rest is trimmed,
        // so a text such as "1 week" becomes "week". For other counts, replacing the empty string
        // leaves the text unchanged.
        val trialPeriod = phase.billingPeriod.iso8601PeriodName(context, period).let {
            it.replace(if (period == 1) "$period" else "", "").trim()
        }
        return listOf(
            TextContent(
                free,
                Appearance.plan.subTitleHeavyFont,
                Colors.fg.primary
            ),
            TextContent(
                duration,
                Appearance.plan.subTitleLightFont,
                Colors.fg.gray
            ),
            TextContent(
                trialPeriod,
                Appearance.plan.subTitleLightFont,
                Colors.fg.primary
            )
        )
    }

    if (planOption.packWrap.shouldInfer(true)){
        val perDurationTypeValue = perDurationType(context, planOption)

        return listOf(
            TextContent(
                perDurationTypeValue,
                Appearance.plan.subTitleHeavyFont,
                Colors.fg.gray
            )
        )
    }
    return emptyList()
}

/**
 * Matches the period string case-insensitively in the order d, m, y, w, and the first letter found
 * decides the unit; the leading "P" of an ISO 8601 period matches none of them. Days use a plurals
 * resource, while months, years and weeks use the recurrent label with the count in front above
 * one. Strings that match none give "".
 */
private fun String.iso8601PeriodNameRecurrent(context: Context, count: Int): String {
    return when {
        this.contains("d", true) -> context.resources.getQuantityString(
            R.plurals.day_data_plurals,
            count,
            count
        )
        this.contains("m", true) -> context.keyToString("monthly", com.seltafen.fitness.R.string.monthly)
            .let {
                if (count == 1) it.camelCase() else "$count $it".camelCase()
            }

        this.contains("y", true) -> context.keyToString("yearly", com.seltafen.fitness.R.string.yearly)
            .let {
                if (count == 1) it.camelCase() else "$count $it".camelCase()
            }

        this.contains("w", true) -> context.keyToString("weekly", com.seltafen.fitness.R.string.weekly).let {
            if (count == 1) it.camelCase() else "$count $it".camelCase()
        }
        else -> ""
    }
}


/**
 * Uses the same matching order as the recurrent version, but every unit comes from a plurals
 * resource, with count used both to pick the plural form and as its format argument.
 */
private fun String.iso8601PeriodName(context: Context, count: Int): String {
    return when {
        this.contains("d", true) -> context.resources.getQuantityString(
            R.plurals.day_data_plurals,
            count,
            count
        )
        this.contains("m", true) -> context.resources.getQuantityString(
            R.plurals.month_data_plurals,
            count,
            count
        )

        this.contains("y", true) -> context.resources.getQuantityString(
            R.plurals.year_data_plurals,
            count,
            count
        )

        this.contains("w", true) -> context.resources.getQuantityString(
            R.plurals.week_data_plurals,
            count,
            count
        )
        else -> ""
    }
}
