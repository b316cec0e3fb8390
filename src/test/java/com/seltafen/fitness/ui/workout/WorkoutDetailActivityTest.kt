package com.seltafen.fitness.ui.workout

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.core.WorkoutRepository
import com.seltafen.repository.data.WorkoutPassableBundle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WorkoutDetailActivityTest {

    private lateinit var controller: ActivityController<WorkoutDetailActivity>

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Before
    fun setUp() {
        listOf(UserRepository, TrainerRepository, PlanRepository, WorkoutRepository, WorkoutDayWiseRepository,
            ExerciseRepository, AppInfoRepository, AggregateRepository).forEach { it.removeAllObservers() }
        WorkoutDayWiseRepository.localCopy = null
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        UserRepository.getCurrent()
        idle()
        val bundle = WorkoutPassableBundle("wo-upper", "20261214", woType = "workout", selectedDate = "20261214")
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkoutDetailActivity::class.java)
            .putExtra("workoutPassable", bundle)
        controller = Robolectric.buildActivity(WorkoutDetailActivity::class.java, intent).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        idle()
    }

    private fun listedExercises(): List<String> {
        val list = controller.get().findViewById<RecyclerView>(R.id.rvWorkoutDetail)!!
        var names = emptyList<String>()
        for (i in 0 until 50) {
            idle(100)
            names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvExerciseName) }
                .map { it.text.toString() }
            if (names.size == 3) break
            Thread.sleep(100)
        }
        return names
    }

    @Test
    fun theDetailScreenListsTheWorkoutsExercises() {
        assertEquals(listOf("Push-up", "Dumbbell row", "Plank"), listedExercises())
    }
}
