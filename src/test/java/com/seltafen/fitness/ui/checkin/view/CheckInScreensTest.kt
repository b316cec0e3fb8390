/*
 * Drives the check-in screens end to end: the Progress tab's add form, the body-fat calculator,
 * unit conversion after switching to imperial units, photo capture through the camera screen, the
 * comparison and share flow, and editing measurement logs, stored check-ins and targets. Before
 * each test the profile tracks weight and body fat with a target weight, the company config marks
 * weight optional, and a trainer user is loaded. Each test types into form rows, taps save and
 * reads back what the store holds. Results land in the profile's checkins collection, its
 * aggregate measurements document keyed by day id, or the profile itself.
 */
package com.seltafen.fitness.ui.checkin.view

import com.seltafen.fitness.AppTestBase
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.modules.progress.cell.GraphLogCell
import com.seltafen.fitness.ui.userprofile.trackmeasurements.MeasurementTargetFragment
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.HomeActivity
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.ui.progress.camera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CheckInScreensTest : AppTestBase() {

    /**
     * Profile document path shared by the seed, the stored check-ins and the aggregate; the part
     * before the colon matches the company document written below.
     */
    private val user = "user_profiles/northside-fit:ava"
    @Before
    fun trackWeightAndBodyFat() {
        // Merged, so the profile's other fields stay; the priorities match the order the form
        // lists the rows in.
        store.document(user).set(
            mapOf("measurements" to mapOf(
                "weight" to mapOf("tracking" to true, "priority" to 1, "target" to 70.0),
                "body_fat" to mapOf("tracking" to true, "priority" to 2)
            )), SetOptions.merge()
        )
        // Merged, so only the check-in config of the company document changes.
        store.document("companies/northside-fit").set(
            mapOf("checkin_config" to mapOf("measurements" to mapOf("weight" to mapOf("optional" to true)))), SetOptions.merge()
        )
        // Loaded after both writes are issued, so the screens opened later start from this seeded
        // state.
        loadUser(trainer = true)
    }

    /**
     * Hosts a lone fragment in the test activity's content area on the back stack, and idles so
     * its view exists before the test reads it.
     */
    private fun open(fragment: Fragment): TestActivity {
        val activity = open(TestActivity::class.java).get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        idle()
        return activity
    }

    /**
     * Collects the value field of every form row that has one, in row order; rows without one are
     * skipped by mapNotNull.
     */
    private fun Fragment.inputs(): List<EditText> {
        return requireView().findViewById<RecyclerView>(R.id.rvFormCells)!!.rows().mapNotNull { it.findViewById<EditText>(R.id.etValue) }
    }

    // the one the test adds, beside the seed's first check-in
    private fun todaysCheckIn() = store.collection("$user/checkins").get().result.documents.single { it.id != "checkin-start" }.data!!

    /** The units shown beside the form's values, row by row. */
    private fun Fragment.units() = requireView().findViewById<RecyclerView>(R.id.rvFormCells)!!.rows()
        .mapNotNull { it.findViewById<TextView>(R.id.tvUnit)?.takeIf { unit -> unit.isShown }?.text?.toString() }

    /** The launcher's Progress tab, tapped in the bottom bar, and the check-in form its Add check-in opens. */
    private fun openCheckInForm(activity: HomeActivity = openHome()): Pair<HomeActivity, AddCheckInFragment> {
        // The bottom bar item is tapped by its label, and the Progress tab's Add check-in button
        // must be shown before it is clicked.
        tap(activity.findViewById(R.id.bnv_navigation)!!, "Progress")
        val add = activity.findViewById<View>(R.id.btnAddCheckIn)!!
        assertTrue(add.isShown)
        add.performClick()
        idle()
        // The cast fails the test if anything other than the check-in form opened in the overlay
        // container.
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as AddCheckInFragment
    }

    /**
     * Idles after the click so the store write and the navigation settle before any assertion.
     */
    private fun Fragment.save() {
        requireView().findViewById<android.view.View>(R.id.btnFormSave)!!.performClick()
        idle()
    }

    @Test
    fun aCheckInFromTheProgressTabTakesTheTypedWeightAndTheBodyFatOfTheCalculator() {
        val (activity, form) = openCheckInForm()
        // The first three inputs are weight, body fat and waist in that order; body fat is left
        // for the calculator to fill.
        val (weight, _, waist) = form.inputs()
        weight.setText("64")
        waist.setText("80")
        // Keeps the rows that carry a calculate link; of these, only the body-fat row shows it.
        val rows = form.requireView().findViewById<RecyclerView>(R.id.rvFormCells)!!.rows().filter { it.findViewById<View>(R.id.tvCalculate) != null }
        assertEquals(listOf(false, true, false), rows.map { it.findViewById<View>(R.id.tvCalculate)!!.isShown })
        assertEquals(listOf("Weight", "Body fat", "Waist"), rows.map { it.findViewById<TextView>(R.id.tvKey)!!.text.toString() })
        assertEquals(listOf("kg", "%", "cm"), form.units())
        // Opens the calculator for the body-fat row in the overlay container, over the form.
        rows[1].findViewById<View>(R.id.tvCalculate)!!.performClick()
        idle()

        // the calculator asks a woman's height (from her profile), waist (from the form), hip and neck
        val calculator = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay)!!
        val fields = calculator.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.rows()
        val inputs = fields.mapNotNull { it.findViewById<EditText>(R.id.etValue) }
        // Height comes from the profile and waist from the value typed in the form; hip and neck
        // start empty.
        assertEquals(listOf("168", "80", "", ""), inputs.map { it.text.toString() })
        inputs[2].setText("100")
        // The calculate action sits in the last row of the calculator's list.
        val calculate = fields.last().findViewById<View>(R.id.btnAction)!!
        assertTrue(calculate.isShown)
        // a blank neck is refused, and the calculator stays open
        calculate.performClick()
        idle()
        assertEquals("Please enter a value for each tracker", ShadowToast.getTextOfLatestToast())
        // The calculator is still on top, so the refusal did not close it.
        assertEquals(calculator, activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay))
        inputs[3].setText("34")
        calculate.performClick()
        idle()

        // On success the calculator closes, the form returns and its body-fat field holds the
        // computed value.
        assertEquals(form, activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay))
        assertEquals("30.6", form.inputs()[1].text.toString())
        activity.findViewById<View>(R.id.btnFormSave)!!.performClick()
        idle()
        val stored = todaysCheckIn()
        // Whole numbers typed in the form are stored as doubles, and body fat holds the
        // calculator's result.
        assertEquals(mapOf("weight" to 64.0, "waist" to 80.0, "body_fat" to 30.6), stored["measurements"])
    }

    @Test
    fun aCheckInTypedAfterTheSettingsUnitSystemTurnsImperialUsIsStoredInKilogramsAndCentimetres() {
        val profile = openProfile()
        val home = profile.requireActivity() as HomeActivity
        tap(profile.requireView(), "Settings")
        tap(profile.parentFragmentManager.fragments.last().requireView(), "Unit system")
        val units = profile.parentFragmentManager.fragments.last().requireView()
        tap(units, "Metric (kg, cm)")
        // The unit picker opens as a popup list, read through the shadow application's latest
        // popup window.
        val systems = shadowOf(app).latestPopupWindow.contentView as ListView
        assertTrue(systems.isShown)
        // Item index 2 is the imperial US entry, as the label check below confirms.
        systems.performItemClick(null, 2, 0)
        idle()
        assertEquals("Imperial US (lbs, ft)", texts(units)[2])
        // back from the unit system, the settings and the profile to the launcher
        repeat(3) { home.onBackPressedDispatcher.onBackPressed(); idle() }
        // An empty overlay container shows that every pushed screen is gone and the launcher is
        // back at its tabs.
        assertEquals(null, home.supportFragmentManager.findFragmentById(R.id.fl_content_overlay))

        val (activity, form) = openCheckInForm(home)
        // The units now read pounds and inches, while body fat keeps its percent sign.
        assertEquals(listOf("lbs", "%", "in"), form.units())
        val (weight, _, waist) = form.inputs()
        weight.setText("152")
        waist.setText("33")
        val save = activity.findViewById<View>(R.id.btnFormSave)!!
        assertTrue(save.isShown)
        save.performClick()
        idle()
        val stored = todaysCheckIn()["measurements"] as Map<*, *>
        // Only the two filled values are stored; the blank body fat is left out rather than saved
        // as zero.
        assertEquals(listOf("waist", "weight"), stored.keys.map { it.toString() }.sorted())
        // 152 lbs at 0.45359 kg per pound is about 68.95 kg; the 0.01 tolerance allows for
        // rounding in the conversion.
        assertEquals(68.95, stored["weight"] as Double, 0.01)
        // 33 in at 2.54 cm per inch is 83.82 cm.
        assertEquals(83.82, stored["waist"] as Double, 0.01)
    }

    @Test
    fun aCheckInFromTheProgressTabSavesABackPhotoPickedFromTheCamerasGallery() {
        val (activity, form) = openCheckInForm()
        form.inputs()[0].setText("64")
        // The photo slot is picked by its title, so the test does not depend on the slot's
        // position.
        val back = form.requireView().findViewById<RecyclerView>(R.id.rvFormPhotos)!!.rows()
            .single { it.findViewById<TextView>(R.id.tvPhotoTitle)!!.text == "Back" }
        // The tap starts the camera for a result; the request is taken from the launcher's shadow
        // just below.
        back.findViewById<View>(R.id.ivPhoto)!!.performClick()

        // the camera stand-in shows the back page with a woman's outline; its gallery gives the picture
        val toCamera = shadowOf(activity).nextStartedActivityForResult
        // The camera screen is launched by hand with that request, so its result can be fed back
        // to the launcher.
        val camera = open(CameraActivity::class.java, toCamera.intent).get()
        idle()
        // The back page's guide image is checked by its drawable resource id.
        assertEquals(R.drawable.women_back, shadowOf(camera.findViewById<ImageView>(R.id.backImage)!!.drawable).createdFromResId)
        camera.findViewById<View>(R.id.btnCameraGallery)!!.performClick()
        // A small real PNG in the cache directory gives the gallery result a readable file.
        val photo = java.io.File(app.cacheDir, "back.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Answering the camera's pending gallery request with the file's URI makes the camera
        // finish with a result.
        shadowOf(camera).receiveResult(shadowOf(camera).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertTrue(camera.isFinishing)
        // The camera's result code and intent are replayed to the launcher against the original
        // request, as the system would do.
        shadowOf(activity).receiveResult(toCamera.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        idle()
        // A shown delete link on the back slot means the picture reached the form.
        assertTrue(back.findViewById<View>(R.id.tvPhotoDelete)!!.isShown)

        activity.findViewById<View>(R.id.btnFormSave)!!.performClick()
        idle()
        val stored = todaysCheckIn()
        val photos = stored["photos"] as Map<*, *>
        val identifier = (photos["back"] as Map<*, *>)["identifier"] as String
        // The photos map holds exactly these three keys.
        assertEquals(listOf("aspect", "back", "identifier"), photos.keys.map { it.toString() }.sorted())
        // uploaded where the app keeps check-in pictures (its storage outlives a test)
        val uploaded = ImageReferenceUtils.getUploadStorageRef(UploadFileSource.CHECK_IN, "back_" + identifier.removeSuffix(".jpg"))
        // The upload finishes asynchronously, so the test waits until the download URL task
        // succeeds.
        waitFor { uploaded.downloadUrl.isSuccessful }
        assertTrue(uploaded.downloadUrl.isSuccessful)
    }

    @Test
    fun todaysCheckInIsComparedWithTheFirstAndShared() {
        val today = DateHelper.getTodayId()
        // a member, so the check-in's measurements are logged for the day too
        becomeMember()
        val (activity, form) = openCheckInForm()
        val (weight, _, waist) = form.inputs()
        weight.setText("64")
        waist.setText("80")
        activity.findViewById<View>(R.id.btnFormSave)!!.performClick()
        idle()

        // the Progress tab compares the first check-in (the seed's, on the plan's first day) with today's
        val first = store.collection("$user/checkins").document("checkin-start").get().result.getString("date")!!
        // Turns a compact day id into the label the screens show: a two-digit day, a short month
        // name and a four-digit year.
        fun day(id: String) = DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy", id)!!
        // The comparison card appears once the check-ins load, so await retries until exactly one
        // row exists.
        val card = await { activity.findViewById<RecyclerView>(R.id.rvProgressComparison)!!.rows().singleOrNull() }
        card.performClick()
        idle()
        fun overlayRows() = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay)!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)!!.rows()
        val picker = overlayRows()
        // Both check-ins are listed as radio buttons and both are preselected, the first one
        // before today's.
        assertEquals(listOf(day(first) to true, day(today) to true), picker.mapNotNull { it as? RadioButton }.map { it.text.toString() to it.isChecked })
        picker.last().findViewById<View>(R.id.btnAction)!!.performClick()
        idle()

        // The cast fails the test if the picker's action opened anything else.
        val comparison = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as CheckInComparisonFragment
        assertEquals("${day(first)} - ${day(today)}", texts(comparison.requireView()).first())
        val cards = comparison.requireView().findViewById<RecyclerView>(R.id.rvComparison)!!.rows()
        // Each card shows the name, the first value and unit, today's value and unit, then the
        // change: 64 minus 66 gives -2.
        assertEquals(listOf("Weight", "66", "kg", "64", "kg", "-2"), texts(cards[0]))
        // 80 minus 84 gives -4.
        assertEquals(listOf("Waist", "84", "cm", "80", "cm", "-4"), texts(cards[1]))
        // Tapping the weight card opens its log list in the overlay, with one row for today.
        cards[0].performClick()
        idle()
        // The log list fills asynchronously.
        waitFor { overlayRows().isNotEmpty() }
        assertEquals(listOf(day(today), "64 kg"), texts(overlayRows().single()))
        // Back closes the log, so the comparison is on top again.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        comparison.requireView().findViewById<View>(R.id.btnComparisonShare)!!.performClick()
        idle()
        val share = overlayRows()
        // The last row holds the action button, so it is dropped before reading the first text of
        // each row.
        assertEquals(listOf("Measurement overlays", "None", "Weight"), share.dropLast(1).map { texts(it).first() })
        share.last().findViewById<View>(R.id.btnAction)!!.performClick()
        // The share goes through a chooser, so the text is read from the intent wrapped in the
        // chooser's EXTRA_INTENT.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the date range, then a weight line from the first value to today's.
        assertEquals("${day(first)} - ${day(today)}\nWeight: 66 → 64 kg", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aMeasurementLogIsChangedOnItsOwnDay() {
        // Opened for a weight log row, the fragment prefills the row's number without its unit.
        val fragment = AddMeasurementFragment.newInstance("weight", GraphLogCell("01 Jan 2024", "70 kg"))
        open(fragment)
        val input = fragment.inputs().single()
        assertEquals("70", input.text.toString())
        input.setText("68.5")
        fragment.save()

        // The edit lands in the aggregate measurements document under the log row's day id.
        val stored = store.document("$user/aggregate/measurements").get().result.data!!
        assertEquals(mapOf("weight" to 68.5), stored["20240101"])
    }

    @Test
    fun aStoredCheckInsMeasurementsAreEditedInTheCheckInAndItsDay() {
        val checkIn = store.collection("$user/checkins").document("chk-1")
        // The check-in is written straight to the store, with the date and tag set to the same day
        // id.
        checkIn.set(mapOf("date" to "20240105", "tag" to "20240105", "measurements" to mapOf("weight" to 70.0)))
        val fragment = EditCheckInFragment.newInstance("chk-1")
        open(fragment)
        val weight = fragment.inputs()[0]
        assertEquals("70", weight.text.toString())
        weight.setText("69")
        fragment.save()

        // One save updates both the check-in and the aggregate entry for its day.
        assertEquals(mapOf("weight" to 69.0), checkIn.get().result.data!!["measurements"])
        assertEquals(mapOf("weight" to 69.0), store.document("$user/aggregate/measurements").get().result.data!!["20240105"])
    }

    @Test
    fun aNewMeasurementTargetIsSavedToTheProfile() {
        val fragment = MeasurementTargetFragment.getInstance()
        open(fragment)
        val target = fragment.inputs()[0]
        // The field is prefilled with the seeded target weight.
        assertEquals("70", target.text.toString())
        target.setText("65")
        fragment.save()

        val measurements = store.document(user).get().result.data!!["measurements"] as Map<*, *>
        // The new target is stored as a double inside the weight entry of the profile's
        // measurements map.
        assertEquals(65.0, (measurements["weight"] as Map<*, *>)["target"])
    }
}
