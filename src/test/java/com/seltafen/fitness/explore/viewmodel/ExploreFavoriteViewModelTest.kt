/*
 * Tests the favourites view model. Two workout ids are stored as favourites, and the favourites
 * feed is passed into the view model, whose cells carry the matching workout titles from the
 * catalog. Taking a bookmark out through toggleBookmark must rewrite the stored list. This must
 * hold both normally and after the feed has reported an error.
 */
package com.seltafen.fitness.explore.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class ExploreFavoriteViewModelTest : AppTestBase() {

    @Test
    fun bookmarkedWorkoutsAreListedFromTheCatalogAndUnbookmarkingIsStored() {
        val viewModel = bookmarksListed()
        val cells = viewModel.mCellListLive.value!!
        // The flag is cleared first, so the cell reaches toggleBookmark already marked as not
        // bookmarked.
        cells.first().isBookmarked = false
        viewModel.toggleBookmark(cells.first())
        val path = AppInfoRepository.appInfoPath("favorites")
        // Polls the favorites document until only the second id remains.
        waitFor { store.document(path).get().result?.data?.get("workouts") == listOf("wo-lower") }
        assertEquals(listOf("wo-lower"), store.document(path).get().result.data!!["workouts"])
    }

    @Test
    fun aFailedFavoritesUpdateKeepsTheOtherBookmarksWhenOneIsTakenOut() {
        val viewModel = bookmarksListed()
        val cells = viewModel.mCellListLive.value!!

        // the favorites listener reports an error, as when the connection drops
        viewModel.onFavoritesObserved(Resource.error(Exception("offline")))
        cells.first().isBookmarked = false
        viewModel.toggleBookmark(cells.first())
        val path = AppInfoRepository.appInfoPath("favorites")
        // Waits for any change from the original two ids, then asserts the exact list. A write
        // that dropped every id would therefore fail the assertion rather than time out.
        waitFor { store.document(path).get().result?.data?.get("workouts") != listOf("wo-upper", "wo-lower") }
        assertEquals(listOf("wo-lower"), store.document(path).get().result.data!!["workouts"])
    }

    /** Two workouts bookmarked, listed by the favorites screen's view model. */
    private fun bookmarksListed(): ExploreFavoriteViewModel {
        UserRepository.getCurrent()
        // Idles so the current-user request completes before favourites are written.
        idle()
        AppInfoRepository.update(FavoriteInfoWrap.makeWrap(mapOf("workouts" to listOf("wo-upper", "wo-lower"))))
        val viewModel = koin.get<ExploreFavoriteViewModel>()
        // Each update of the favourites feed is handed to the view model; observeForever needs no
        // lifecycle owner.
        AppInfoRepository.observeFavoritesInfo().observeForever { viewModel.onFavoritesObserved(it) }
        waitFor { !viewModel.mCellListLive.value.isNullOrEmpty() }
        // Cells follow the stored order of ids: upper body first, then lower body.
        assertEquals(listOf("Upper body strength", "Lower body power"), viewModel.mCellListLive.value!!.map { it.title })
        return viewModel
    }
}
