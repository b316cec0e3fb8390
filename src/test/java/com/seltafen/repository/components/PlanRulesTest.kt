/*
 * Pins plan date rules. A plan's end dates and day indexes come from its start date, duration and
 * grace. wom maps schedule ids to day ranges that decide what a date shows. A subscription is
 * overdue once past its end unless cancelled, and the user's plan state follows from the stored
 * plan and profile documents. dayFromToday builds day ids relative to the run date, so the overdue
 * and state tests hold on any day.
 */
package com.seltafen.repository.components

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Plan
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.Range
import com.seltafen.repository.data.User
import com.seltafen.repository.data.UserSubscription
import com.seltafen.repository.data.isSubscriptionOverdue
import com.seltafen.repository.data.pageableDuration
import com.seltafen.repository.data.planEndDate
import com.seltafen.repository.data.planLoggableEndDate
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** How a plan's dates give its days, its end, the content of a date and the user's plan state. */
class PlanRulesTest : AppTestBase() {

    /**
     * Parses a yyyyMMdd day id into a Date.
     */
    private fun date(dayId: String) = DateHelper.parse("yyyyMMdd", dayId)

    private fun dayFromToday(days: Int) = DateHelper.getDayId(DateHelper.addDaysToDate(Date(), days))

    @Test
    fun aPlanRunsItsDurationFromItsStartDate() {
        // The start is day 0, so 28 days end on the 28th. The loggable end adds 3 grace days,
        // giving the 31st.
        val plan = Plan(startDate = "20240101", planDuration = 28, graceDuration = 3)
        assertEquals(28, plan.pageableDuration())
        assertEquals("20240128", plan.planEndDate())
        assertEquals("20240131", plan.planLoggableEndDate())
        // Without a start date, planEndDate gives null.
        assertNull(Plan(planDuration = 28).planEndDate())

        val wrap = PlanWrap("p1", "user_profiles/u/plans/p1", plan)
        // Indexes count days from the start, so the 18th is index 17. Dates before the start or
        // past day 27 give null, unless allowPostExpiryIndex lets the day after the end through as
        // 28.
        assertEquals(0, wrap.getDayIndexForDate(date("20240101")))
        assertEquals(17, wrap.getDayIndexForDate(date("20240118")))
        assertNull(wrap.getDayIndexForDate(date("20231231")))
        assertNull(wrap.getDayIndexForDate(date("20240129")))
        assertEquals(28, wrap.getDayIndexForDate(date("20240129"), allowPostExpiryIndex = true))
    }

    @Test
    fun aDateGetsTheScheduleDayOfTheMastersRunningThen() {
        // Day 10 falls in sch-a's range from s = 7, and its index is 10 − 7 + o = 10 − 7 + 2 = 5.
        // Day 2 falls only in sch-b's range of 7 days from 0, and that range carries slot b.
        val plan = Plan(
            startDate = "20240101", planDuration = 28,
            wom = hashMapOf("sch-a" to listOf(Range(s = 7, d = 7, o = 2)), "sch-b" to listOf(Range(s = 0, d = 7, slot = "b")))
        )
        val wrap = PlanWrap("p1", "user_profiles/u/plans/p1", plan)
        val onDay10 = wrap.getMasterInfoForDate(date("20240111"))!!
        assertEquals(listOf("sch-a"), onDay10.map { it.id })
        assertEquals(5, onDay10.single().dayIndex)
        assertEquals(listOf("b" to "sch-b"), wrap.getMasterInfoForDate(date("20240103"))!!.map { it.slot to it.id })
        // A date past the plan's 28 days gives null rather than an empty list.
        assertNull(wrap.getMasterInfoForDate(date("20240201")))
    }

    @Test
    fun aSubscriptionIsOverdueOncePastItsEndUnlessCancelled() {
        // Started 40 days ago, a 28-day plan ended 13 days ago.
        val ended = Plan(startDate = dayFromToday(-40), planDuration = 28)
        assertTrue(ended.isSubscriptionOverdue(User(subscription = UserSubscription("active"))))
        assertFalse(ended.isSubscriptionOverdue(User(subscription = UserSubscription("cancelled"))))
        assertFalse(Plan(startDate = dayFromToday(-3), planDuration = 28).isSubscriptionOverdue(User(subscription = UserSubscription("active"))))
    }

    @Test
    fun planStateComesFromTheAssignmentDatesAndTheTrainersGrace() {
        val userPath = "user_profiles/northside-fit:ava"
        // The company's plan grace period of 3 days decides how long an ended plan counts as in
        // grace.
        store.document("companies/northside-fit").set(mapOf("app_config" to mapOf("plan_grace_period" to 3)))
        // assign rewrites the plan and profile documents, reloads the user and trainer, and
        // returns the user's plan state. endDate is stored as null when userEnd is null.
        fun assign(planStart: Int, planState: String, userEnd: Int?): PlanState? {
            store.document("$userPath/plans/p1").set(mapOf("startDate" to dayFromToday(planStart), "duration" to 28, "plan_state" to planState))
            store.document(userPath).set(mapOf("uid" to "ava", "aplan" to "p1", "current_plan_status" to "activated", "endDate" to userEnd?.let { dayFromToday(it) }))
            UserRepository.getCurrent()
            TrainerRepository.getCurrent()
            idle()
            assertEquals("p1", PlanRepository.getActivePlan()?.id)
            return UserRepository.getCurrentUser()?.planState()
        }
        assertEquals(PlanState.Activated, assign(-3, "activated", 25))
        // Here the 28-day plan ended two days ago, within the 3-day grace. In the next case it
        // ended 13 days ago, past the grace.
        assertEquals(PlanState.InGrace, assign(-29, "activated", -1))
        assertEquals(PlanState.Expired, assign(-40, "activated", -12))
        // A plan_state of inactive gives Inactive even with dates that give Activated above.
        assertEquals(PlanState.Inactive, assign(-3, "inactive", 25))

        // A profile with no aplan or plan status gives ShouldPurchase.
        store.document(userPath).set(mapOf("uid" to "ava"))
        idle()
        assertEquals(PlanState.ShouldPurchase, UserRepository.getCurrentUser()?.planState())
    }
}
