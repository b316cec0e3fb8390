/*
 * Groups the app's per-screen text styling into nested classes, each mapping screen roles to
 * entries of Font, and exposes one shared Appearance through the companion. Each group is built
 * once inside an Appearance instance, and its fields read Font only at that moment. The companion
 * getters go through current on every access, so assigning current or calling reset() swaps every
 * group at once. The bar title and badge getters skip that and read Font on each call.
 */
package com.seltafen.fitness.theme

class Appearance {

    /**
     * Group instances are private and built with the Appearance; outside code reaches them only
     * through the companion getters, which can see the outer class's private members.
     */
    private val chat = Chat()

    private val profile = Profile()

    private val list = List()

    private val explore = Explore()

    private val sheet = Sheet()

    private val form = Form()

    private val input = Input()

    private val plan = Plan()

    private val detail = Detail()

    private val notificationCard = NotificationCard()

    private val groupClass = GroupClass()

    class Chat {
        // Like every field in these groups, the value is taken from Font when the group object is
        // constructed, not each time it is read.
        val nameLabelFont: FDFont = Font.body.infoSmall.font
        val timeFont: FDFont = Font.body.infoSmall.font
        val dateFont: FDFont = Font.body.info.font
        // spec(paraSpacing = 0f) yields a FontSpec built from regular2 with paragraph spacing
        // zero, so callers get a spec rather than the bare FDFont used by the neighbouring fields.
        val messageFont: FontSpec = Font.body.regular2.spec(paraSpacing = 0f)
        val textViewFont: FDFont = Font.body.regular2.font
        val filenameFont: FDFont = Font.body.regularHeavy2.font
        val videoExportPercentFont: FDFont = Font.number.lg
        val listTitle: FDFont = Font.body.mediumHeavy.font
        val listDetail: FontSpec = Font.body.regular.spec(2f, 0f)
        val unreadTag: FDFont = Font.title.cap11.font
    }

    class Profile {
        val userNameFont: FDFont = Font.body.mediumHeavy.font
        val userEmailFont: FDFont = Font.body.info.font
        val planDatesFont: FDFont = Font.body.infoSmall.font
        val planSubscriptionFont: FDFont = Font.body.regular.font
        val planStateFont: FDFont = Font.body.infoSmall.font
        val planNameFont: FDFont = Font.body.regularHeavy.font
        val optionsTitleFont: FDFont = Font.body.regular2.font
        val profileInfo: FDFont = Font.body.info.font
        val profileInfoHeavy: FDFont = Font.body.infoHeavy.font
        val profileTag: FDFont = Font.title.cap11.font
        val question: FDFont = Font.body.info.font
        val answer: FontSpec = Font.body.regular2
        val title: FDFont = Font.body.mediumHeavy.font
        val detail: FontSpec = Font.body.regular
    }

    /**
     * Inside Appearance the name List resolves to this nested class, so Kotlin's own List type has
     * to be written as kotlin.collections.List there.
     */
    class List {
        val title: FDFont = Font.body.medium.font
        val titleHeavy: FDFont = Font.body.mediumHeavy.font
        val subtitle: FDFont = Font.body.regularHeavy.font
        val unit: FDFont = Font.body.regular.font
        val tag: FDFont = Font.title.cap11.font
        val cta: FDFont = Font.body.regularHeavy2.font
    }

    class Explore {
        /**
         * Copied out of the regular body spec as plain Floats, once at construction like the
         * fonts.
         */
        val lineSpacing: Float = Font.body.regular.lineSpacing
        val paraSpacing: Float = Font.body.regular.paraSpacing
        val title: FontSpec = Font.title.h21
        val sectionTitle: FontSpec = Font.title.bh18
        val sectionTitleLarge: FontSpec = Font.title.bh30
        val itemTitleLarge: FDFont = Font.title.h20.font
        val itemTitleMedium: FDFont = Font.title.h17.font
        val itemTitle: FDFont = Font.body.regular2.font
        val itemTitleHeavy: FDFont = Font.body.regularHeavy2.font
        val itemSubtitle: FDFont = Font.body.regularHeavy.font
        val itemDescription: FontSpec = Font.body.regular
        val tag: FDFont = Font.title.cap11.font
        val info: FDFont = Font.body.info.font
        val infoHeavy: FDFont = Font.body.infoHeavy.font

        companion object {
            /**
             * Held in a companion, so it is shared by all Explore instances and unaffected by
             * reset().
             */
            val itemTitleOverImageOverlayOpacity = 0.7f
        }
    }

    class Sheet {
        val title: FontSpec = Font.title.bh20
        val titleSmall: FontSpec = Font.title.bh18
        val detail: FontSpec = Font.body.regular
        val detailHeavy: FontSpec = Font.body.regularHeavy
        val detailLarge: FontSpec = Font.body.regular2
        val detailLargeHeavy: FontSpec = Font.body.regularHeavy2
    }

    class Form {
        val label: FDFont = Font.body.regular2.font
        val labelHeavy: FDFont = Font.body.regularHeavy2.font
        val value: FDFont = Font.body.mediumHeavy.font
        val unit: FDFont = Font.body.regular2.font
        val title: FDFont = Font.body.regularHeavy2.font
        val tag: FDFont = Font.body.infoHeavySmall.font
    }

    class Input {
        val field: FDFont = Font.body.mediumHeavy.font
        val fieldLight: FDFont = Font.body.medium.font
        val fieldLarge: FDFont = Font.title.h20.font
        val textView: FDFont = Font.body.regular2.font
        val textViewSmall: FDFont = Font.body.regular.font
        val searchBar: FDFont = Font.body.regular2.font
        val pickerSmall: FDFont = Font.body.large.font
        val picker: FDFont = Font.number.md
        val pickerLarge: FDFont = Font.number.lg
        val pickerInfo: FDFont = Font.body.regularHeavy.font
    }

    class Plan {
        val durationFont: FDFont = Font.body.regularHeavy2.font
        val priceFont: FDFont = Font.body.mediumHeavy.font
        val bestValueFont: FDFont = Font.title.cap10.font
        val subTitleHeavyFont: FDFont = Font.body.infoHeavySmall.font
        /**
         * Derived from subTitleHeavyFont with a Regular face; it must stay declared after that
         * field, since initializers run top to bottom and an earlier read would see null.
         */
        val subTitleLightFont: FDFont = subTitleHeavyFont.withFace(FontFace.Regular)
    }

    class Detail {
        val title: FontSpec = Font.title.bh30
        val body: FontSpec = Font.body.regular
        val featureSmall: FontSpec = Font.body.info
        val feature: FontSpec = Font.body.regular2
        val featureNumber: FontSpec = Font.body.regularHeavy2
        val sectionTitle: FDFont = Font.title.bh18.font
        val uppercaseTitle: FDFont = Font.body.infoHeavy.font
        val listNumber: FDFont = Font.title.cap11.font
        val info: FDFont = Font.body.info.font
        val infoHeavy: FDFont = Font.body.infoHeavy.font
    }

    class NotificationCard {
        val title: FDFont = Font.body.mediumHeavy.font
        val detail: FontSpec = Font.body.regular.spec(paraSpacing = 0F)
    }

    class GroupClass {
        /**
         * 22.0 and the padding below are Double literals, unlike the Float spacing values used
         * elsewhere.
         */
        val tagHeight = 22.0
        val duration: FDFont = Font.body.infoHeavy.font
        val unit: FDFont = Font.body.info.font
        val detailBottomValueFont: FDFont = Font.title.h17.font
        val detailBottomUnitFont: FDFont = Font.title.h17.font.withFace(FontFace.Regular)
        val tagFontValue: FDFont = Font.title.cap11.font
        val tagFontText: FDFont = Font.title.cap11.font
        val listTagPadding = 7.0
    }

    companion object {
        /**
         * A public var: any code may assign its own Appearance here, and every companion getter
         * below follows the new value on its next read; group references already taken keep
         * pointing at the old one.
         */
        var current = Appearance()

        val chat get() = current.chat

        val profile get() = current.profile

        val list get() = current.list

        val explore get() = current.explore

        val sheet get() = current.sheet

        val form get() = current.form

        val input get() = current.input

        val plan get() = current.plan

        val detail get() = current.detail

        val notificationCard get() = current.notificationCard

        val groupClass get() = current.groupClass

        fun reset() {
            // Replaces the shared instance with a fresh one, so every group re-reads Font; the bar
            // and badge getters below are computed per call and need no reset.
            current = Appearance()
        }

        val barTitleLarge get() = Font.title.h21.font

        val barTitle get() = Font.title.h17.font

        /**
         * Built from barTitle on each access, so it shares that font and differs only in its
         * Regular face.
         */
        val barTitleUnselected get() = barTitle.withFace(FontFace.Regular)

        val badge get() = Font.title.cap11.font
    }
}
