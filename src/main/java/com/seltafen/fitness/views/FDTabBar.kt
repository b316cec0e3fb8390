/*
 * Turns a list of FDTab into TabLayout tabs with custom TextViews, each tab tagged with its FDTab,
 * and restyles every label whenever the selection changes. setItems rebuilds the whole bar each
 * time. It drops the old listener and tabs, applies the layout mode and indicator, adds and styles
 * the tabs, and only then registers a new selection listener.
 */
package com.seltafen.fitness.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent

/** One tab: its [id], its [title] and what it stands for ([tag]). */
data class FDTab(val id: String, val title: String, val tag: Any? = null)

/** How a tab bar looks. */
data class TabbedConfig(
    val textSize: FDTabBar.TextSize,
    val selectionStyle: FDTabBar.SelectionStyle,
    val layoutType: FDTabBar.LayoutType
)

/**
 * layoutType wins over type when both are given; with neither, the bar uses Auto.
 */
fun tabbedConfig(
    textSize: FDTabBar.TextSize = FDTabBar.TextSize.Regular,
    selectionStyle: FDTabBar.SelectionStyle = FDTabBar.SelectionStyle.Underline,
    layoutType: FDTabBar.LayoutType? = null,
    type: FDTabBar.LayoutType? = null
) = TabbedConfig(textSize, selectionStyle, layoutType ?: type ?: FDTabBar.LayoutType.Auto)

/**
 * The app's tab bar: shows [FDTab]s in the app's fonts and colours and reports the tab the user
 * picks.
 */
class FDTabBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TabLayout(context, attrs) {

    enum class TextSize { Small, Regular }

    enum class SelectionStyle { Underline, Pill }

    /** [Auto] scrolls only when the tabs do not fit. */
    enum class LayoutType { Auto, Fixed, Scrollable }

    private var items: List<FDTab> = emptyList()
    private var config = tabbedConfig()
    private var listener: OnTabSelectedListener? = null

    fun setItems(tabs: List<FDTab>, config: TabbedConfig, selectedIndex: Int = 0, onSelected: (FDTab) -> Unit) {
        items = tabs
        this.config = config
        // Removed first, so the old callback cannot report tabs while the previous list is torn
        // down.
        listener?.let { removeOnTabSelectedListener(it) }
        removeAllTabs()
        tabMode = when (config.layoutType) {
            LayoutType.Fixed -> MODE_FIXED
            LayoutType.Scrollable -> MODE_SCROLLABLE
            LayoutType.Auto -> MODE_AUTO
        }
        setSelectedTabIndicatorColor(Colors.primary)
        // The underline is 2dp in pixels, for example 6px at density 3; the pill style sets height
        // 0, so no underline shows.
        setSelectedTabIndicatorHeight(if (config.selectionStyle == SelectionStyle.Underline) (2 * resources.displayMetrics.density).toInt() else 0)
        tabs.forEachIndexed { index, item ->
            addTab(newTab().setCustomView(TextView(context)).setTag(item), index == selectedIndex)
        }
        restyle()
        // Registered after the tabs are added, so the initial selection does not reach onSelected;
        // only later selections do.
        listener = object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                // Restyling every tab updates both the newly selected label and the one that lost
                // selection.
                restyle()
                (tab.tag as? FDTab)?.let(onSelected)
            }

            override fun onTabUnselected(tab: Tab) {}

            override fun onTabReselected(tab: Tab) {}
        }.also { addOnTabSelectedListener(it) }
    }

    private fun restyle() {
        for (i in 0 until tabCount) {
            val tab = getTabAt(i) ?: continue
            val item = tab.tag as? FDTab ?: continue
            val selected = tab.isSelected
            val spec = if (selected) Font.tab.selected else Font.tab.normal
            val font = if (config.textSize == TextSize.Regular) spec.font.withSize(3f) else spec.font
            (tab.customView as? TextView)?.setContent(
                TextContent(item.title, font, if (selected) Colors.fg.primary else Colors.fg.gray)
            )
        }
    }
}
