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
        UserRepository.getCurrent()
        idle()
        AppInfoRepository.update(FavoriteInfoWrap.makeWrap(mapOf("workouts" to listOf("wo-upper", "wo-lower"))))
        val viewModel = koin.get<ExploreFavoriteViewModel>()
        AppInfoRepository.observeFavoritesInfo().observeForever { viewModel.onFavoritesObserved(it) }
        waitFor { !viewModel.mCellListLive.value.isNullOrEmpty() }

        val cells = viewModel.mCellListLive.value!!
        assertEquals(listOf("Upper body strength", "Lower body power"), cells.map { it.title })

        cells.first().isBookmarked = false
        viewModel.toggleBookmark(cells.first())
        val path = AppInfoRepository.appInfoPath("favorites")
        waitFor { store.document(path).get().result?.data?.get("workouts") == listOf("wo-lower") }
        assertEquals(listOf("wo-lower"), store.document(path).get().result.data!!["workouts"])
    }

    @Test
    fun aFailedFavoritesUpdateKeepsTheOtherBookmarksWhenOneIsTakenOut() {
        UserRepository.getCurrent()
        idle()
        AppInfoRepository.update(FavoriteInfoWrap.makeWrap(mapOf("workouts" to listOf("wo-upper", "wo-lower"))))
        val viewModel = koin.get<ExploreFavoriteViewModel>()
        AppInfoRepository.observeFavoritesInfo().observeForever { viewModel.onFavoritesObserved(it) }
        waitFor { !viewModel.mCellListLive.value.isNullOrEmpty() }
        val cells = viewModel.mCellListLive.value!!
        assertEquals(listOf("Upper body strength", "Lower body power"), cells.map { it.title })

        // the favorites listener reports an error, as when the connection drops
        viewModel.onFavoritesObserved(Resource.error(Exception("offline")))
        cells.first().isBookmarked = false
        viewModel.toggleBookmark(cells.first())
        val path = AppInfoRepository.appInfoPath("favorites")
        waitFor { store.document(path).get().result?.data?.get("workouts") != listOf("wo-upper", "wo-lower") }
        assertEquals(listOf("wo-lower"), store.document(path).get().result.data!!["workouts"])
    }
}
