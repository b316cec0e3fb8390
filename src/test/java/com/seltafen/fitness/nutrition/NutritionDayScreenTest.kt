/*
 * Exercises the nutrition day screen, its food picker and the screens they start, under
 * Robolectric with the shared test store. Each test reaches the day through openDay, which moves
 * the member's plan to start today and taps the dashboard's nutrition card. Foods are added
 * through the picker, search, barcode entry or recipe detail. The tests then check both the stored
 * daywise document and the rows the diary shows. Tests that rewrite the plan's week write it back
 * before ending, because the store outlives each test. The row helper finds list rows by their
 * text across whichever lists are shown.
 */
package com.seltafen.fitness.nutrition

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.DocumentReference
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.grocery.GroceryActivity
import com.seltafen.fitness.mlkit.BarcodeActivity
import com.seltafen.fitness.nutrition.activities.FoodDetailActivity
import com.seltafen.fitness.nutrition.activities.NutritionCategoryActivity
import com.seltafen.fitness.nutrition.activities.NutritionDayActivity
import com.seltafen.fitness.nutrition.fragments.FoodListFragment
import com.seltafen.fitness.nutrition.vms.SECTION
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.cardView.HomeFragment
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.roundToInt

/**
 * A 411dp by 1600dp screen; the tall window lets lists lay out more rows at once.
 */
@Config(qualifiers = "w411dp-h1600dp")
class NutritionDayScreenTest : AppTestBase() {

    /**
     * Today's day id, fixed when the test instance is created; openDay moves the plan and the
     * member's period to start on it.
     */
    private val today = DateHelper.getTodayId()
    /**
     * The plan's first week; the supplement and alternates tests rewrite its "data.d1" entry.
     */
    private val week = "user_profiles/northside-fit:ava/plans/plan-ava/weeks/w1"
    /**
     * Set by openDay to today's dashboard page and read after returning from the day, so any use
     * must follow an openDay call.
     */
    private lateinit var dashboard: HomeFragment

    @Test
    fun theNutritionCardOpensTheDayWhereTwoFoodsPickedForLunchAreLogged() {
        val day = openDay()
        val picker = openPicker(day, "Lunch")
        assertEquals(listOf("Meal plan", "Recent", "My foods"), texts(picker.findViewById<View>(R.id.tabLayout)!!))
        // Tapping a row's add button selects that food, and the badge counts the selections, here
        // 2.
        listOf("Chicken breast", "Brown rice").forEach { row(picker.window.decorView, it).findViewById<View>(R.id.ivAdd)!!.performClick() }
        val badge = picker.findViewById<View>(R.id.badgeContainer)!!
        waitFor { texts(badge) == listOf("2") }
        assertEquals(listOf("2"), texts(badge))
        // Saving with selections finishes the picker at once.
        picker.findViewById<View>(R.id.saveFoodItems)!!.performClick()
        assertTrue(picker.isFinishing)

        // Today's daywise document holds one group per logged meal; here a single lunch group
        // totals 554 calories for the two foods.
        val lunch = stored("user_profiles/northside-fit:ava/daywise/$today")["groups"] as List<*>
        assertEquals(554.0, (lunch.single() as Map<*, *>)["calories"])
        val diary = day.findViewById<RecyclerView>(R.id.listSuggestedMeal)!!
        waitFor { texts(diary.laidOut()).contains("Brown rice") }
        val shown = texts(diary)
        // In the diary, a meal's calorie total sits just before its name, and its foods follow.
        assertEquals(listOf("554", "Lunch", "Chicken breast"), shown.subList(shown.indexOf("Lunch") - 1, shown.indexOf("Lunch") + 2))

        // back on the dashboard, the nutrition card counts what was eaten
        day.onBackPressed()
        // Back on the dashboard, the card shows logged over target calories: 554 of 1390.
        waitFor { texts(dashboard.requireView().laidOut()).contains("554 / 1390 cals") }
        assertTrue(texts(dashboard.requireView()).contains("554 / 1390 cals"))
    }

    @Test
    fun savingThePickerWithNothingAddedSaysSoAndStays() {
        val picker = openPicker(openDay(), "Lunch")
        assertFalse(picker.findViewById<View>(R.id.tvBadgeText)!!.isShown)
        picker.findViewById<View>(R.id.saveFoodItems)!!.performClick()
        // With nothing selected, saving shows a toast and the picker stays open.
        assertEquals("No Items added", ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isFinishing)
    }

    @Test
    fun aDayShowingSeveralMealsOffersAnotherMealOnceAtTheEnd() {
        val diary = openDay().findViewById<RecyclerView>(R.id.listSuggestedMeal)!!
        val shown = texts(diary.laidOut(8000))
        assertTrue(shown.toString(), shown.containsAll(listOf("Breakfast", "Lunch", "Snack")))
        // "Add another meal" appears exactly once, as the last text, after the shown meals.
        assertEquals(listOf("Add another meal"), shown.filter { it == "Add another meal" })
        assertEquals("Add another meal", shown.last())
    }

    @Test
    fun anotherMealIsPickedBeforeItsFoodPickerOpens() {
        val day = openDay()
        row(day.window.decorView, "Add another meal").performClick()
        val meals = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The meal dialog lists the four meals in a fixed order.
        assertEquals(listOf("Breakfast", "Lunch", "Dinner", "Snack"), (0 until meals.count).map { meals.getItemAtPosition(it).toString() })
        // Position 2 is Dinner, and the picker it starts carries the meal's lowercase name as its
        // "tag" extra.
        meals.performItemClick(null, 2, 2)
        assertEquals("dinner", shadowOf(day).nextStartedActivity.getStringExtra("tag"))
    }

    @Test
    fun theMealPlansAlternatesSheetListsEachAlternate() {
        // today's lunch offers the chicken or a banana, beside the rice
        val ref = { id: String -> store.document("companies/northside-fit/foodRecipes/$id") }
        // The seeded week is kept so it can be written back at the end.
        val seeded = store.document(week).get().result.data!!
        // Replaces the lunch of the "meal-balanced" copy in "data.d1" with one item holding two
        // alternatives and one plain item.
        store.document(week).update("data.d1.copy.meal-balanced.groups", listOf(mapOf("type" to "lunch", "food_items" to listOf(
            mapOf("alternatives" to listOf(mapOf("ref" to ref("food-chicken"), "quantity" to 1.0), mapOf("ref" to ref("food-banana"), "quantity" to 1.0))),
            mapOf("ref" to ref("food-rice"), "quantity" to 1.0)))))
        val day = openDay()
        day.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        idle()
        row(day.window.decorView, "Chicken breast").findViewById<View>(R.id.ivAlternates)!!.performClick()
        idle()

        // The alternates sheet is a dialog fragment held by a child fragment manager, so the
        // search goes one level down; single fails if more than one is open.
        val sheet = day.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().single()
        val alternates = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { texts(alternates.laidOut()).contains("Banana") }
        assertTrue(texts(alternates).containsAll(listOf("Chicken breast", "Banana")))
        // the store and the repositories' copies outlive the test: later tests read the seeded week
        store.document(week).set(seeded)
        idle()
    }

    @Test
    fun theDaysGroceryListShowsThePlannedFoodsOfTheWeek() {
        val day = openDay()
        val grocery = day.findViewById<View>(R.id.addMealBtn)!!
        waitFor { grocery.isShown }
        assertTrue(grocery.isShown)
        grocery.performClick()
        // The grocery list is opened from the intent the day screen started.
        val list = open(GroceryActivity::class.java, shadowOf(day).nextStartedActivity).get()
        waitFor { texts(list.window.decorView.laidOut()).containsAll(listOf("Banana", "Brown rice", "Chicken breast")) }
        val shown = texts(list.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Banana", "Brown rice", "Chicken breast")))
        // a banana a day, as 200 g of chicken a day: the week's bananas are summed on one row
        val days = shown[shown.indexOf("Chicken breast") + 1].removeSuffix(" g").replace(",", "").toInt() / 200
        assertEquals(1, shown.count { it == "Banana" })
        assertEquals("$days piece", shown[shown.indexOf("Banana") + 1])
    }

    @Test
    fun aRecipeFromBrowseRecipesIsLoggedUnderTheMealPicked() {
        val day = openDay()
        val tabs = day.findViewById<TabLayout>(R.id.tabLayout)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Browse recipes" }.select()
        row(day.window.decorView, "Overnight oats").performClick()
        addToMeal(day, "Dinner")

        assertEquals("Overnight oats added to Dinner", ShadowToast.getTextOfLatestToast())
        val dinner = (stored("user_profiles/northside-fit:ava/daywise/$today")["groups"] as List<*>).single() as Map<*, *>
        val recipe = (dinner["food_items"] as List<*>).single() as Map<*, *>
        // The logged item refers to the trainer's recipe document in foodRecipes, and the dinner
        // group takes the recipe's 420 calories.
        assertEquals(listOf("dinner", "companies/northside-fit/foodRecipes/recipe-overnight-oats", 420.0),
            listOf(dinner["type"], (recipe["ref"] as DocumentReference).path, dinner["calories"]))
    }

    @Test
    fun aCoachsFoodOpenedFromTheSearchResultsLeavesTheResultsInTheirSearchSection() {
        val picker = openPicker(openDay(), "Lunch")
        searchAndOpen(picker, "Chicken", "Chicken breast")
        // The results fragment is the one whose view is still shown after the detail is started.
        val results = picker.supportFragmentManager.fragments.filterIsInstance<FoodListFragment>().single { it.requireView().isShown }
        // The detail is started for a result in trainer-food mode, while the results fragment
        // keeps its search-mode argument.
        assertEquals(SECTION.TRAINER_FOOD.ordinal, shadowOf(picker).nextStartedActivityForResult.intent.getIntExtra(FoodListFragment.KEY_MODE, -1))
        assertEquals(SECTION.SEARCH.ordinal, results.requireArguments().getInt(FoodListFragment.KEY_MODE))
    }

    @Test
    fun aSupplementWhoseFoodTheTrainerRemovesNoLongerShowsItsName() {
        // openSupplements records the seeded week first, so restoreWeek can write it back.
        val list = openSupplements("Fish oil")
        // Deleting the trainer's food document drops its name from the list without reopening the
        // day.
        store.document("companies/northside-fit/foodRecipes/supp-fish-oil").delete()
        waitFor { !texts(list.laidOut()).contains("Fish oil") }
        assertFalse(texts(list).contains("Fish oil"))
        restoreWeek()
    }

    @Test
    fun aSupplementTheTrainerSwapsIsListedInsteadOfTheOldOne() {
        val list = openSupplements("Fish oil")
        // Replacing today's supplement with another trainer food updates the shown list in place.
        planSupplement("Vitamin D")
        waitFor { texts(list.laidOut()).contains("Vitamin D") }
        assertFalse(texts(list).contains("Fish oil"))
        restoreWeek()
    }

    @Test
    fun foodsFoundBySearchAndByBarcodeAreListedUnderTheirMealAndUnderRecentAndRemovedFromTheLog() {
        val day = openDay()
        val picker = openPicker(day, "Snack")
        searchAndOpen(picker, "Almonds", "Almonds")
        // The almonds are added at 1.5 of the "oz (23 nuts)" serving, and the 500 ms idle lets
        // delayed work on the main looper run.
        addToMeal(picker, null, "oz (23 nuts)", "1.5")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val scan = picker.findViewById<View>(R.id.ivScan)!!
        assertTrue(scan.isShown)
        scan.performClick()
        // The scanner is started for a result, and its intent is kept so the result can be paired
        // with it.
        val started = shadowOf(picker).nextStartedActivityForResult
        val scanner = open(BarcodeActivity::class.java, started.intent).get()
        // A code typed into the scanner's field stands in for a camera scan.
        scanner.findViewById<EditText>(R.id.etCode)!!.setText("0036632026163")
        scanner.findViewById<View>(R.id.btnDone)!!.performClick()
        waitFor { scanner.isFinishing }
        assertTrue(scanner.isFinishing)
        // The scanner's result intent is handed back to the picker as the result of that request.
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val save = picker.findViewById<View>(R.id.saveFoodItems)!!
        assertTrue(save.isShown)
        save.performClick()

        val diary = day.findViewById<RecyclerView>(R.id.listSuggestedMeal)!!
        waitFor { texts(diary.laidOut()).containsAll(listOf("Almonds", "Greek yogurt, plain, nonfat")) }
        val shown = texts(diary).let { it.subList(it.indexOf("Snack"), it.indexOf("Snack") + 5) }
        // Runs of spaces are collapsed before comparing. Example: 1.5 oz at 28.35 g each is 42.525
        // g, shown as 42.5 g.
        assertEquals(listOf("Snack", "Almonds", "1.5 oz (23 nuts) • 42.5 g • 246 cals", "Greek yogurt, plain, nonfat", "1 serving • 100 g • 59 cals"), shown.map { it.replace(Regex(" +"), " ") })

        // A logged food's add button in the diary removes it; afterwards the snack group keeps a
        // single reference, foodItems/171284.
        val almonds = row(day.window.decorView, "Almonds").findViewById<View>(R.id.ivAdd)!!
        assertTrue(almonds.isShown)
        almonds.performClick()
        idle()
        val snack = (stored("user_profiles/northside-fit:ava/daywise/$today")["groups"] as List<*>).single() as Map<*, *>
        assertEquals(listOf("user_profiles/northside-fit:ava/foodItems/171284"), (snack["food_items"] as List<*>).map { ((it as Map<*, *>)["ref"] as DocumentReference).path })

        // the meal's picker opened again lists both foods under Recent, the almonds at their serving
        val add = diary.laidOut().findViewById<View>(R.id.btnAddNewItem)!!
        assertTrue(add.isShown)
        // The meal's add button reopens the picker for that meal.
        add.performClick()
        val again = open(NutritionCategoryActivity::class.java, shadowOf(day).nextStartedActivity).get().also { idle() }
        val tabs = again.findViewById<TabLayout>(R.id.tabLayout)!!
        // The Recent tab is found by its text among the tab views, not by index.
        val recentTab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.view }.single { texts(it) == listOf("Recent") }
        assertTrue(recentTab.isShown)
        recentTab.performClick()
        // ViewPager2's fragment adapter tags each page "f" followed by its item id, so the current
        // page is looked up from the pager's current item.
        val page = { again.supportFragmentManager.findFragmentByTag("f${again.findViewById<ViewPager2>(R.id.pager)!!.currentItem}")?.view?.laidOut() }
        waitFor { page()?.let { texts(it).contains("Greek yogurt, plain, nonfat") } == true }
        val recent = texts(page()!!).map { it.replace(Regex(" +"), " ") }
        // Recent lists both foods at the serving they were logged with, the almonds at 1.5 oz.
        assertEquals(listOf("Almonds", "1.5 oz (23 nuts) • 42.5 g • 246 cals", "Greek yogurt, plain, nonfat", "1 serving • 100 g • 59 cals"), recent)
    }

    @Test
    fun aPlanFoodChosenInItsDetailIsLoggedAndListedAtTheQuantityEntered() {
        val day = openDay()
        val picker = openPicker(day, "Lunch")
        searchAndOpen(picker, "Chicken", "Chicken breast")
        addToMeal(picker, null, quantity = "1.75")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val save = picker.findViewById<View>(R.id.saveFoodItems)!!
        assertTrue(save.isShown)
        save.performClick()

        val lunch = (stored("user_profiles/northside-fit:ava/daywise/$today")["groups"] as List<*>).single() as Map<*, *>
        val chicken = (lunch["food_items"] as List<*>).single() as Map<*, *>
        // Example: one 100 g serving holds 165 calories, so 1.75 servings store 175 g and 165 ×
        // 1.75 = 288.75 calories.
        assertEquals(listOf(1.75, 175.0, 288.75), listOf(chicken["quantity"], chicken["servingSize"], lunch["calories"]))
        val diary = day.findViewById<RecyclerView>(R.id.listSuggestedMeal)!!
        waitFor { texts(diary.laidOut()).contains("Chicken breast") }
        val shown = texts(diary).map { it.replace(Regex(" +"), " ") }
        // The diary rounds the 288.75 calories to 289.
        assertEquals("1.75 serving • 175 g • 289 cals", shown[shown.indexOf("Chicken breast") + 1])
    }

    @Test
    fun aSnackLoggedInAnEarlierSessionIsCountedInTheOverviewAndKeptWhenLunchIsSaved() {
        val ava = "user_profiles/northside-fit:ava"
        // The entry's macros are for 1.5 oz; the food item below keeps per-100 g values, and 579 ×
        // 0.42525 ≈ 246 calories.
        val macro = mapOf("calories" to 246.0, "carbs" to 9.2, "fat" to 21.2, "protein" to 9.0)
        // Seeds the member's own food item, carrying the serving it was last consumed at.
        store.document("$ava/foodItems/170567").set(mapOf("title" to "Almonds", "ref_name" to "Almonds", "type" to "library", "fdcId" to "170567",
            "serving" to "serving", "serving_id" to "serving", "serving_size" to 100.0, "serving_unit" to "g", "serving_type" to "g", "quantity" to 1.0,
            "macros" to mapOf("calories" to 579.0, "carbs" to 21.6, "fat" to 49.9, "protein" to 21.2), "last_cat" to "snack",
            "consumed_qty" to 1.5, "consumed_serving" to "oz (23 nuts)", "consumed_serving_id" to "oz", "consumed_serving_size" to 42.525))
        // Seeds today's daywise document with one snack group pointing at that food item.
        store.document("$ava/daywise/$today").set(mapOf("macro" to macro, "groups" to listOf(mapOf("type" to "snack", "calories" to 246.0, "food_items" to listOf(
            mapOf("ref" to store.document("$ava/foodItems/170567"), "macro" to macro, "quantity" to 1.5, "serving" to "oz (23 nuts)", "servingId" to "oz",
                "servingSize" to 42.525, "servingUnit" to "g", "servingType" to "g", "selectedType" to "serving"))))))
        val day = openDay("246 / 1390 cals")
        val diary = day.findViewById<RecyclerView>(R.id.listSuggestedMeal)!!
        waitFor { texts(diary.laidOut()).contains("Almonds") }
        val shown = texts(diary).map { it.replace(Regex(" +"), " ") }
        // The overview's Calories shows what is left, 1390 − 246 = 1144, then the target.
        assertEquals(listOf("Calories", "1144", "1390"), shown.subList(shown.indexOf("Calories"), shown.indexOf("Calories") + 3))
        assertEquals(listOf("Snack", "Almonds", "1.5 oz (23 nuts) • 42.5 g • 246 cals"), shown.subList(shown.indexOf("Snack"), shown.indexOf("Snack") + 3))

        val picker = openPicker(day, "Lunch")
        val rice = row(picker.window.decorView, "Brown rice").findViewById<View>(R.id.ivAdd)!!
        assertTrue(rice.isShown)
        rice.performClick()
        val badge = picker.findViewById<View>(R.id.badgeContainer)!!
        waitFor { texts(badge) == listOf("1") }
        assertEquals(listOf("1"), texts(badge))
        val save = picker.findViewById<View>(R.id.saveFoodItems)!!
        assertTrue(save.isShown)
        save.performClick()
        val groups = stored("$ava/daywise/$today")["groups"] as List<*>
        // Saving lunch adds its group after the stored snack instead of replacing it; the rounded
        // totals are 246 and 224.
        assertEquals(listOf("snack" to 246, "lunch" to 224), groups.map { (it as Map<*, *>)["type"] to (it["calories"] as Double).roundToInt() })
    }

    @Test
    fun aPlanFoodLoggedInAnEarlierSessionShowsAsAddedInItsMealsPicker() {
        val ava = "user_profiles/northside-fit:ava"
        val macro = mapOf("calories" to 165.0, "carbs" to 0.0, "fat" to 3.6, "protein" to 31.0)
        // Seeds a lunch entry that refers directly to the trainer's chicken recipe document.
        store.document("$ava/daywise/$today").set(mapOf("macro" to macro, "groups" to listOf(mapOf("type" to "lunch", "calories" to 165.0, "food_items" to listOf(
            mapOf("ref" to store.document("companies/northside-fit/foodRecipes/food-chicken"), "macro" to macro, "quantity" to 1.0, "serving" to "serving",
                "servingId" to "serving", "servingSize" to 100.0, "servingUnit" to "g", "servingType" to "g", "selectedType" to "serving"))))))
        val picker = openPicker(openDay("165 / 1390 cals"), "Lunch")
        val chicken = row(picker.window.decorView, "Chicken breast").findViewById<ImageView>(R.id.ivAdd)!!
        assertTrue(chicken.isShown)
        // A food already logged in that meal shows the selected drawable on its add button.
        assertEquals(R.drawable.ic_food_selected, shadowOf(chicken.drawable).createdFromResId)
    }

    @Test
    fun aSearchTypedWithCapitalsListsThePlansMatchingFood() {
        val picker = openPicker(openDay(), "Lunch")
        picker.findViewById<EditText>(R.id.etSearch)!!.setText("Chicken")
        idle()
        val results = picker.findViewById<View>(R.id.localSearchContainer)!!
        waitFor { texts(picker.window.decorView.laidOut()).contains("Search the food library for Chicken") }
        val shown = texts(results)
        assertTrue(shown.toString(), shown.contains("Search the food library for Chicken"))
        // The local results keep only the plan's foods matching the query, so the chicken shows
        // and the rice does not.
        assertTrue(shown.toString(), shown.contains("Chicken breast") && !shown.contains("Brown rice"))
    }

    @Test
    fun aLibraryFoodsDetailOffersEachOfItsServingsOnce() {
        val picker = openPicker(openDay(), "Snack")
        searchAndOpen(picker, "Apple", "Apple, raw, with skin")
        val detail = open(FoodDetailActivity::class.java, shadowOf(picker).nextStartedActivityForResult.intent).get()
        // The spinner is read only once it is shown and holds "medium apple", so a spinner whose
        // servings have not loaded is never read.
        val servings = await { detail.window.decorView.laidOut().findViewById<Spinner>(R.id.spServing)?.takeIf { s -> s.isShown && (0 until s.count).any { s.getItemAtPosition(it) == "medium apple" } } }
        // Three distinct servings, each listed once, in this order.
        assertEquals(listOf("medium apple", "serving", "g"), (0 until servings.count).map { servings.getItemAtPosition(it).toString() })
    }

    /** Ava's plan starts today and is paid until day 28; from the launcher her dashboard's nutrition card, reading [card], opens today. */
    private fun openDay(card: String = "0 / 1390 cals"): NutritionDayActivity {
        val user = "user_profiles/northside-fit:ava"
        // The member's period starts today and ends 27 days later, covering days 0 to 27, that is
        // 28 days.
        store.document(user).update(mapOf("startDate" to today, "endDate" to DateHelper.getDayId(DateHelper.addDays(today, 27))))
        // Moving the plan to today as well makes the seeded week's days begin today.
        store.document("$user/plans/plan-ava").update("startDate", today)
        // Reloads the current user with the new dates before the home screen opens.
        UserRepository.getCurrent()
        idle()
        val pager = openHome().supportFragmentManager.findFragmentById(R.id.fl_content)!!
        // The home pager holds a HomeFragment per day; the one whose "dayId" argument is today is
        // kept.
        dashboard = pager.childFragmentManager.fragments.filterIsInstance<HomeFragment>().first { it.requireArguments().getString("dayId") == today }
        // Finds the single view showing the card text; single fails if the text is missing or
        // repeated.
        var card = ArrayList<View>().also { dashboard.requireView().laidOut().findViewsWithText(it, card, View.FIND_VIEWS_WITH_TEXT) }.single()
        // The text view itself may have no click listener, so the search climbs its parents until
        // one has.
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        // The day screen is opened from the intent the dashboard's activity started, then idled so
        // its lists load.
        return open(NutritionDayActivity::class.java, shadowOf(dashboard.requireActivity()).nextStartedActivity).get().also { idle() }
    }

    /**
     * The week as seeded, set by openSupplements and read by restoreWeek, so restoreWeek must
     * follow openSupplements.
     */
    private lateinit var seededWeek: Map<String, Any>

    /** The trainer's food [name], taken as today's only supplement. */
    private fun planSupplement(name: String) {
        // Example: "Vitamin D" becomes "supp-vitamin-d" and "Fish oil" becomes "supp-fish-oil",
        // the document the deletion test removes.
        val food = store.document("companies/northside-fit/foodRecipes/supp-" + name.lowercase().replace(" ", "-"))
        food.set(mapOf("type" to "library", "name" to name, "serving" to "piece"))
        // Points today's "sa" entry at "supp-day" and writes that copy with one morning group
        // holding only this food, replacing any earlier supplement.
        store.document(week).update(mapOf("data.d1.sa" to mapOf("single" to "supp-day"), "data.d1.copy.supp-day" to mapOf("name" to "Supplements",
            "groups" to listOf(mapOf("type" to "morning", "supplements" to listOf(mapOf("ref" to food, "quantity" to 1.0)))))))
        idle()
    }

    /** Today's day, planned with the supplement [name], opened on its Supplements tab; the tab's list once it shows [name]. */
    private fun openSupplements(name: String): RecyclerView {
        // Taken before planSupplement changes the week.
        seededWeek = store.document(week).get().result.data!!
        planSupplement(name)
        val day = openDay()
        val tabs = day.findViewById<TabLayout>(R.id.tabLayout)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Supplements" }.select()
        idle()
        // The row's parent is the supplements list itself.
        return row(day.window.decorView, name).parent as RecyclerView
    }

    /** The store and the repositories' copies outlive the test: later tests read the seeded week. */
    private fun restoreWeek() {
        store.document(week).set(seededWeek)
        idle()
    }

    /** The food picker of the diary's [meal]. */
    private fun openPicker(day: NutritionDayActivity, meal: String): NutritionCategoryActivity {
        // Each meal header has its own add text, which starts the picker for that meal.
        row(day.window.decorView, meal).findViewById<View>(R.id.addText)!!.performClick()
        return open(NutritionCategoryActivity::class.java, shadowOf(day).nextStartedActivity).get().also { idle() }
    }

    /** Searches the food library from [picker] for [query] and opens the found [food] (a row with no add button of its own). */
    private fun searchAndOpen(picker: NutritionCategoryActivity, query: String, food: String) {
        picker.findViewById<EditText>(R.id.etSearch)!!.setText(query)
        idle()
        // The library search is offered as a row among the local results, and tapping it runs the
        // search.
        tapRow(picker.window.decorView.laidOut(), "Search the food library for $query")
        // Gives the library search 300 ms of main-looper time to deliver its results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val found = row(picker.window.decorView, food)
        // Library results show no add button, so the food is opened by tapping the row.
        assertFalse(found.findViewById<View>(R.id.ivAdd)!!.isShown)
        found.performClick()
    }

    /** The shown list row under [root] that shows [text]. */
    private fun row(root: View, text: String): View {
        // Collects the innermost shown lists. A hidden view or a non-group yields none, and a
        // RecyclerView counts only when none of its children holds a shown list; otherwise the
        // search goes deeper.
        fun lists(view: View): List<RecyclerView> = when {
            !view.isShown || view !is ViewGroup -> emptyList()
            view is RecyclerView && (0 until view.childCount).none { lists(view.getChildAt(it)).isNotEmpty() } -> listOf(view)
            else -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        }
        // Takes the first row across those lists whose texts include the text, retried by await
        // until one is found.
        return await { lists(root.laidOut()).flatMap { it.rows() }.firstOrNull { texts(it).contains(text) } }
    }
}
