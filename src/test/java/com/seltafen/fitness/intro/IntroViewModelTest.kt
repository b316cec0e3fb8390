/*
 * Checks that the intro view model turns a trainer's stored home template into ordered cells, and
 * builds FAQ cells only on request. The test writes one about-me section and one FAQ section. The
 * FAQ section holds an answered and an unanswered question. Observing the cells LiveData forever
 * keeps it active until the about-me cell arrives. The FAQ list appears only after faqCells() is
 * called and pending work is drained.
 */
package com.seltafen.fitness.intro

import com.seltafen.fitness.AppTestBase
import com.seltafen.repository.core.TrainerRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class IntroViewModelTest : AppTestBase() {

    @Test
    fun theIntroHomeShowsTheTrainersTemplateSectionsAndItsAnsweredQuestions() {
        waitFor { TrainerRepository.getTrainer() != null }
        store.collection(TrainerRepository.getTrainer()!!.getHomeTemplatePath()).document("home").set(
            mapOf("templateLayouts" to listOf(
                mapOf("type" to "about_me", "enabled" to true, "name" to "Maya", "sub_heading" to "I coach strength."),
                mapOf("type" to "faq", "enabled" to true, "items" to listOf(
                    mapOf("enabled" to true, "question" to "How long is a program?", "answer" to "Six weeks."),
                    mapOf("enabled" to true, "question" to "Unanswered?")
                ))
            ))
        )
        val viewModel = koin.get<IntroViewModel>()
        val cellsLD = viewModel.getCells()
        cellsLD.observeForever { }
        waitFor { cellsLD.value?.any { it is IntroAboutMeCell } == true }

        val cells = cellsLD.value!!
        // Comparing the list with a sorted copy of itself proves the cells already come out in
        // ascending order.
        assertEquals(cells.sortedBy { it.order }, cells)
        val aboutMe = cells.filterIsInstance<IntroAboutMeCell>().single()
        assertEquals(listOf("Maya", "I coach strength."), listOf(aboutMe.name, aboutMe.about))
        assertEquals(IntroType.FAQ, cells.filterIsInstance<IntroItemCell>().single { it.order == IntroCardOrder.FAQ.order }.type)
        assertEquals("More", cells.filterIsInstance<IntroTitleCell>().single { it.order == IntroCardOrder.MORE_TITLE.order }.title)

        viewModel.faqCells()
        idle()
        // The second item has no "answer", so only the first question is expected among the FAQ
        // cells.
        assertEquals(listOf("How long is a program?"), viewModel.faqCells.value!!.map { (it as FAQItemCell).question })
    }
}
