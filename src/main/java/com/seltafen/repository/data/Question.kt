/*
 * Models a question stored in Firestore, with each property mapped to a snake_case document key,
 * and lets it be passed between Android components as a Parcelable. The title getter picks a
 * string from titleLocales using the device language. copyFrom overwrites the content and option
 * fields from another question. writeToParcel and CREATOR.createFromParcel must handle the fields
 * in the same order, and the title backing field is not included in the parcel.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import java.util.Locale

data class Question(
    @get:PropertyName("id") @set:PropertyName("id")
    var id: String? = null,
    @get:PropertyName("ob_ref_id") @set:PropertyName("ob_ref_id")
    var obRefId: String? = null,
    @get:PropertyName("optional") @set:PropertyName("optional")
    var optional: Boolean = false,
    @get:PropertyName("text_locales") @set:PropertyName("text_locales")
    var titleLocales: HashMap<String, String>? = null,
    @get:PropertyName("text") @set:PropertyName("text")
    var text: String? = null,
    @get:PropertyName("type") @set:PropertyName("type")
    var type: String? = null,
    @get:PropertyName("options") @set:PropertyName("options")
    var options: List<String>? = null,
    @get:PropertyName("enable_user_text") @set:PropertyName("enable_user_text")
    var enableUserText: Boolean = false,
    @get:PropertyName("sub_type") @set:PropertyName("sub_type")
    var subType: String? = "",
    @get:PropertyName("visible") @set:PropertyName("visible")
    var visible: Boolean = false,
    @get:PropertyName("back") @set:PropertyName("back")
    var back: Boolean = false,
    @get:PropertyName("front") @set:PropertyName("front")
    var front: Boolean = false,
    @get:PropertyName("side") @set:PropertyName("side")
    var side: Boolean = false,
    @get:PropertyName("min") @set:PropertyName("min")
    var min: String? = null,
    @get:PropertyName("max") @set:PropertyName("max")
    var max: String? = null,
    @get:PropertyName("step") @set:PropertyName("step")
    var step: Int = 2
) : Parcelable {

    // Localized text for the device language, falling back to the stored title and then to text
    var title: String? = null
        get() {
            // When titleLocales is null, any stored title is ignored as well, so title simply
            // returns text.
            val locales = titleLocales ?: return text
            val language = Locale.getDefault().language
            // Example: with titleLocales {"en": "Hi"} and a device language of "de", the lookup
            // misses, so title returns the stored title if set and otherwise text.
            return locales[language] ?: field ?: text
        }

    // id, obRefId, optional, type, visible and the stored title stay unchanged. options and
    // titleLocales are assigned by reference, so both questions share the same list and map
    // afterwards.
    fun copyFrom(question: Question) {
        options = question.options
        subType = question.subType
        titleLocales = question.titleLocales
        text = question.text
        enableUserText = question.enableUserText
        back = question.back
        front = question.front
        side = question.side
        min = question.min
        max = question.max
        step = question.step
    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(obRefId)
        parcel.writeInt(if (optional) 1 else 0)
        // A leading flag tells a null map apart from an empty one, so an empty map is restored as
        // empty rather than null. Example: {"en": "Hi"} is written as 1, 1, "en", "Hi".
        if (titleLocales == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(titleLocales!!.size)
            titleLocales!!.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        parcel.writeString(text)
        parcel.writeString(type)
        // A null list is written as a length of -1, which createStringArrayList reads back as
        // null.
        parcel.writeStringList(options)
        parcel.writeInt(if (enableUserText) 1 else 0)
        parcel.writeString(subType)
        parcel.writeInt(if (visible) 1 else 0)
        parcel.writeInt(if (back) 1 else 0)
        parcel.writeInt(if (front) 1 else 0)
        parcel.writeInt(if (side) 1 else 0)
        parcel.writeString(min)
        parcel.writeString(max)
        parcel.writeInt(step)
    }

    // Reads must follow exactly the order used by writeToParcel, because any mismatch shifts every
    // later read onto the wrong field.
    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            val id = parcel.readString()
            val obRefId = parcel.readString()
            val optional = parcel.readInt() != 0
            var locals: HashMap<String, String>? = null
            if (parcel.readInt() != 0) {
                val length = parcel.readInt()
                // The map is pre-sized using the count written by writeToParcel.
                val entries = HashMap<String?, String?>(length)
                repeat(length) {
                    entries[parcel.readString()] = parcel.readString()
                }
                // The entries are read as nullable strings and then cast to the non-null map type
                // that the constructor expects.
                @Suppress("UNCHECKED_CAST")
                locals = entries as HashMap<String, String>
            }
            val text = parcel.readString()
            val type = parcel.readString()
            val options: List<String>? = parcel.createStringArrayList()
            val enableUserText = parcel.readInt() != 0
            val subType = parcel.readString()
            val visible = parcel.readInt() != 0
            val back = parcel.readInt() != 0
            val front = parcel.readInt() != 0
            val side = parcel.readInt() != 0
            val min = parcel.readString()
            val max = parcel.readString()
            val step = parcel.readInt()
            return Question(
                id, obRefId, optional, locals, text, type, options, enableUserText, subType,
                visible, back, front, side, min, max, step
            )
        }

        /**
         * Android calls this when it unparcels arrays of questions.
         */
        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }
}
