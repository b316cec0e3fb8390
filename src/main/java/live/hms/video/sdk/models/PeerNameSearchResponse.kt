/*
 * Gson-mapped shape of one page of a peer name search: the paging fields (count, offset, limit,
 * eof) plus the raw peer entries.
 */
package live.hms.video.sdk.models

import com.google.gson.annotations.SerializedName

data class PeerNameSearchResponse (
    @SerializedName("count") val count    : Long,
    @SerializedName("offset") val offset   : Long,
    @SerializedName("limit") val limit    : Int,
    @SerializedName("eof") val eof      : Boolean,
    @SerializedName("peers") val peers    : List<SearchPeerResponse>
)
