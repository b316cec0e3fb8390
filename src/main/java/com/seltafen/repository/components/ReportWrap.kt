/*
 * Wraps a Report for storage in the reports collection, with makeWrap deriving both the id and the
 * path from the group and chat ids.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Report
import org.json.JSONObject

/**
 * A report of a message in a group chat.
 */
class ReportWrap(override val id: String, override val remotePath: String, val report: Report) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = report

    companion object {
        // One report document per reported message of a group.
        fun makeWrap(groupId: String, chatId: String, report: Report): ReportWrap {
            // Joining the two ids makes the id deterministic, so a repeated report of a message
            // targets the same document; group g1 and chat c9 give reports/g1_c9.
            val id = "${groupId}_$chatId"
            return ReportWrap(id, "reports/$id", report)
        }
    }
}
