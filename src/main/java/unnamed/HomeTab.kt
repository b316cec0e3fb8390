/*
 * Parses one bottom-navigation tab from loosely typed configuration data.
 */
package unnamed

import com.seltafen.repository.platform.data.common.stringify
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType

/**
 * One tab of the home screen's bottom navigation, as the trainer configures it.
 */
data class HomeTab(val type: HomeTabType, val subType: String?, val title: String) {

    companion object {
        // A map with a known "type" gives a tab; its title falls back to the type's name
        fun parse(any: Any?): HomeTab? {
            // Anything that is not a map, or a map whose type HomeTabType.from does not know,
            // yields null.
            val map = any as? Map<*, *> ?: return null
            val type = HomeTabType.from(stringify(map["type"])) ?: return null
            return HomeTab(type, stringify(map["sub_type"]), stringify(map["title"]) ?: type.name)
        }
    }
}
