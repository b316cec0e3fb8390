// Plain stand-in for the camera barcode scanner (a device, not rebuilt here): the code is typed in
// instead of read by the camera, then handled as a scanned code. A playback code goes back as
// "key_scanned_code"; a food barcode is looked up in the food search and the first food found goes
// back as "key_food_item".
package com.seltafen.fitness.mlkit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import com.google.android.gms.tasks.Tasks
import com.seltafen.fitness.R
import com.seltafen.repository.api.SearchApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * The key_scan_type extra picks the path. Only PLAYBACK's ref skips the lookup, so a missing or
 * unknown type is handled as a food scan.
 */
class BarcodeActivity : AppCompatActivity() {

    private val searchApi: SearchApi by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode)
        // Both views must exist in activity_barcode; otherwise the !! throws when the screen
        // opens.
        val etCode = findViewById<EditText>(R.id.etCode)!!
        findViewById<Button>(R.id.btnDone)!!.setOnClickListener {
            // Input made only of spaces is ignored, so Done does nothing.
            val code = etCode.text.toString().trim()
            if (code.isNotEmpty()) onScanned(code)
        }
    }

    private fun onScanned(code: String) {
        if (intent.getStringExtra("key_scan_type") == ScanType.PLAYBACK.ref) {
            setResult(Activity.RESULT_OK, Intent().putExtra("key_scanned_code", code))
            finish()
            return
        }
        // The lookup runs in lifecycleScope and is cancelled if the activity is destroyed, in
        // which case no result is set.
        lifecycleScope.launch {
            val food = try {
                withContext(Dispatchers.IO) {
                    // The ID token is awaited blocking, which is why this runs on Dispatchers.IO.
                    // With no signed-in user, no token is fetched.
                    val token = FirebaseAuth.getInstance().currentUser?.let { Tasks.await(it.getIdToken(false)).token } ?: ""
                    val body = JSONObject().put("upc", code).toString()
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    // Only the first food item is kept; a null body or an empty list gives null.
                    searchApi.queryAsync(token, body).await().body()?.foodItems?.firstOrNull()
                }
            } catch (e: Exception) {
                // Any failure, whether token, network or parsing, ends up here as null, so the
                // user sees the same no-results toast as for an empty search.
                null
            }
            if (food == null) {
                Toast.makeText(this@BarcodeActivity, R.string.noSearchResultsTitle, Toast.LENGTH_SHORT).show()
                // The activity stays open so another code can be typed.
                return@launch
            }
            food.rectify()
            food.updateItem()
            // putExtras copies every extra of the starting intent, key_scan_type included, into
            // the result next to the food.
            setResult(Activity.RESULT_OK, Intent().putExtras(intent).putExtra("key_food_item", food))
            finish()
        }
    }
}
