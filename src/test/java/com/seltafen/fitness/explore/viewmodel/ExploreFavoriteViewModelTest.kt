package com.seltafen.fitness.explore.viewmodel

import android.os.Looper
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExploreFavoriteViewModelTest {

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun bookmarkedWorkoutsAreListedFromTheCatalogAndUnbookmarkingIsStored() {
        AppInfoRepository.removeAllObservers()
        UserRepository.getCurrent()
        shadowOf(Looper.getMainLooper()).idle()
        AppInfoRepository.update(FavoriteInfoWrap.makeWrap(mapOf("workouts" to listOf("wo-upper", "wo-lower"))))
        val viewModel = GlobalContext.get().get<ExploreFavoriteViewModel>()
        AppInfoRepository.observeFavoritesInfo().observeForever { viewModel.onFavoritesObserved(it) }
        waitFor { !viewModel.mCellListLive.value.isNullOrEmpty() }

        val cells = viewModel.mCellListLive.value!!
        assertEquals(listOf("Upper body strength", "Lower body power"), cells.map { it.title })

        cells.first().isBookmarked = false
        viewModel.toggleBookmark(cells.first())
        val path = AppInfoRepository.appInfoPath("favorites")
        waitFor { FirebaseFirestore.getInstance().document(path).get().result?.data?.get("workouts") == listOf("wo-lower") }
        assertEquals(listOf("wo-lower"), FirebaseFirestore.getInstance().document(path).get().result.data!!["workouts"])
    }
}
