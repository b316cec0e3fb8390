// Part of the local REST backend stand-in (see LocalApiServer): reads and writes the documents of the
// Firestore stand-in, and turns their values into JSON (a timestamp becomes its UTC ISO-8601 text, a
// document reference its path).
package localbackend

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object Store {
    private val firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    fun doc(path: String): Map<String, Any?>? = firestore.document(path).get().result.data

    fun docs(collection: String): List<Pair<String, Map<String, Any?>>> =
        firestore.collection(collection).get().result.documents.map { it.id to it.data!! }

    fun merge(path: String, data: Map<String, Any?>) {
        firestore.document(path).set(data + ("_uat" to FieldValue.serverTimestamp()), SetOptions.merge())
    }

    fun newId(collection: String): String = firestore.collection(collection).document().id

    @Suppress("UNCHECKED_CAST")
    fun Any?.at(vararg keys: String): Any? =
        keys.fold(this) { value, key -> (value as? Map<String, Any?>)?.get(key) }

    fun isoUtc(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    /** Reads the ISO-8601 forms the app sends ("...Z", "...+0000", with or without milliseconds). */
    fun parseIso(text: String): Date {
        val normalized = text.replace(Regex("Z$"), "+0000").replace(Regex("([+-]\\d\\d):(\\d\\d)$"), "$1$2")
        for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd")) {
            runCatching { return SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(normalized)!! }
        }
        throw IllegalArgumentException("Not an ISO-8601 date: $text")
    }

    fun toJson(value: Any?): Any? = when (value) {
        is Timestamp -> isoUtc(value.toDate())
        is DocumentReference -> value.path
        is Map<*, *> -> value.entries.associate { it.key.toString() to toJson(it.value) }
        is List<*> -> value.map { toJson(it) }
        else -> value
    }
}
