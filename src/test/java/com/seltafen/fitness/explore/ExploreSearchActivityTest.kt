/*
 * Drives the Explore search screen under Robolectric against seeded store documents. The screen is
 * opened with a query and an optional type in its intent, and the titles bound into its list rows
 * are read back. Each search must return its exact set of matches; then a nonsense query sent
 * through the keyboard's search action must empty the list and show the empty state. A second test
 * bookmarks rows in the search and checks that the favourites screen lists them, so bookmarks made
 * in one activity are read back by another.
 */
package com.seltafen.fitness.explore

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.databinding.ItemExploreFavoriteCellBinding
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class ExploreSearchActivityTest : AppTestBase() {

    /**
     * Binds each row view with the favourite cell's binding and reads its title text, so only rows
     * the list has already created are seen.
     */
    private fun RecyclerView.titles() = rows().map { ItemExploreFavoriteCellBinding.bind(it).tvTitle.text.toString() }

    /**
     * Asks for the current user and polls until it is set, since the screens below expect a
     * signed-in user.
     */
    private fun signIn() {
        UserRepository.getCurrent()
        waitFor { UserRepository.currentUser != null }
    }

    /**
     * The type extra may be null; the first search passes null and gets workouts back.
     */
    private fun open(type: String?, query: String) = open(ExploreSearchActivity::class.java,
        intent(ExploreSearchActivity::class.java, ExploreSearchActivity.KEY_SEARCH_QUERY to query).putExtra(ExploreSearchActivity.KEY_SEARCH_TYPE, type)
    ).get()

    @Test
    fun eachSearchListsItsMatchesForTheQueryAndAnEmptyStateForNone() {
        signIn()
        // Seeds one recipe and three resources under the company. The FAQ resource has no "guide"
        // in its title, so the resources search below returns only two.
        store.document("companies/northside-fit/foodRecipes/recipe-oat-pancakes").set(mapOf("name" to "Oat pancakes", "type" to "recipe"))
        store.document("companies/northside-fit/resources/r-sleep").set(mapOf("title" to "Sleep guide", "url" to "https://example.com/sleep"))
        store.document("companies/northside-fit/resources/r-travel").set(mapOf("title" to "Travel guide", "url" to "https://example.com/travel"))
        store.document("companies/northside-fit/resources/r-faq").set(mapOf("title" to "FAQ", "url" to "https://example.com/faq"))
        // Each triple is type, query and expected titles. " body " has spaces on both sides and
        // still matches the two workouts. "oat" finds both "Overnight oats" and the seeded "Oat
        // pancakes", so that matching ignores case.
        val searches = listOf(
            Triple(null, " body ", setOf("Upper body strength", "Lower body power")),
            Triple("exercises", "u", setOf("Goblet squat", "Push-up", "Dumbbell row", "Reverse lunge")),
            Triple("nutrition", "oat", setOf("Overnight oats", "Oat pancakes")),
            Triple("resources", "guide", setOf("Sleep guide", "Travel guide"))
        )
        for ((type, query, expected) in searches) {
            val activity = open(type, query)
            val binding = activity.get_binding()!!
            // Results arrive asynchronously, so the adapter is polled until it holds exactly as
            // many rows as expected.
            waitFor { binding.rv.adapter!!.itemCount == expected.size }
            // The type is the assertion message, which names the search that failed.
            assertEquals(type, expected, binding.rv.titles().toSet())
            assertEquals(View.GONE, binding.tvEmpty.visibility)

            binding.etSearch.setText("zzz")
            // Setting the text alone does not search; the editor action with IME_ACTION_SEARCH
            // sends "zzz", which matches nothing.
            binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitFor { binding.tvEmpty.visibility == View.VISIBLE }
            assertEquals(type, View.VISIBLE, binding.tvEmpty.visibility)
            assertEquals(0, binding.rv.adapter!!.itemCount)
            // Finished before the next search opens its own activity.
            activity.finish()
        }
    }

    @Test
    fun workoutsBookmarkedInTheSearchAreListedInTheFavourites() {
        signIn()
        val search = open(null, "body")
        val rv = search.get_binding()!!.rv
        waitFor { rv.adapter!!.itemCount == 2 }
        rv.titles()
        (0 until 2).forEach { ItemExploreFavoriteCellBinding.bind(rv.getChildAt(it)).ivBookmark.performClick() }
        // Lets the two bookmark writes run before the search closes.
        idle()
        search.finish()

        val favourites = open(ExploreFavoriteActivity::class.java).get()
        val list = favourites.get_binding()!!.rv
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(setOf("Upper body strength", "Lower body power"), list.titles().toSet())
    }
}
