/*
 * Checks the cells built for the trainer's about page: the name cell, a header with about text and
 * title, one cell per named social link, and the legal footer. The company profile is merged with
 * links and legal URLs. The view model then loads the profile, and its success state is read.
 */
package com.seltafen.fitness.profile

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.profile.cell.UserProfileFooter
import com.seltafen.fitness.modules.profile.cell.aboutTrainerCell.SocialItemCell
import com.seltafen.fitness.support.model.DataState
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test

class AboutTrainerViewModelTest : AppTestBase() {

    @Test
    fun theTrainersProfileShowsNameAboutLinksWithNameAndUrlAndTheLegalFooter() {
        // The merge keeps the company's other fields, which supply the name and header texts
        // asserted below.
        store.document("companies/northside-fit").set(
            mapOf("profile" to mapOf(
                "social_links" to listOf(
                    mapOf("name" to "Instagram", "link" to "https://instagram.example/maya"),
                    mapOf("name" to "YouTube", "link" to "https://youtube.example/maya"),
                    mapOf("name" to "", "link" to "https://blank.example")
                ),
                "terms_conditions" to "https://northside.example/terms",
                "privacy_policy" to ""
            )),
            SetOptions.merge()
        )
        val viewModel = koin.get<AboutTrainerViewModel>()
        viewModel.trainerProfileCellList.observeForever { }
        viewModel.getTrainerProfile(false)
        idle()

        // The list is read from the Success state; any other state fails the cast.
        val cells = (viewModel.trainerProfileCellList.value as DataState.Success).data
        assertEquals(TrainerNameCell("Maya Brooks"), cells[0])
        assertEquals(TrainerHeaderCell("Strength coach helping busy people train well.", "Northside Fitness head coach"), cells[1])
        // The link with a blank name yields no cell, so only two social cells are expected.
        assertEquals(
            listOf(SocialItemCell("Instagram", "https://instagram.example/maya"), SocialItemCell("YouTube", "https://youtube.example/maya")),
            cells.filterIsInstance<SocialItemCell>()
        )
        val footer = (cells.last() as UserProfileFooter).profileFooter
        // Only the terms URL is set, so the footer's left side carries it. The empty privacy
        // policy leaves the right text null.
        assertEquals(listOf("Terms and conditions", "https://northside.example/terms", null), listOf(footer.leftText, footer.leftLink, footer.rightText))
    }
}
