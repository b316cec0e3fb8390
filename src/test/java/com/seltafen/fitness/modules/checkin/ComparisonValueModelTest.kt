/*
 * Round-trips a comparison model through a real Android Parcel under Robolectric. It shows that a
 * model with several null fields reads back equal to the original.
 */
package com.seltafen.fitness.modules.checkin

import android.os.Parcel
import com.seltafen.fitness.modules.checkin.models.ComparisonValueModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComparisonValueModelTest {

    private fun roundTrip(model: ComparisonValueModel): ComparisonValueModel {
        val parcel = Parcel.obtain()
        model.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it must be rewound to 0 before reading.
        parcel.setDataPosition(0)
        return ComparisonValueModel.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun comparisonSurvivesParcelWithMissingValues() {
        val model = ComparisonValueModel("weight", null, 72.5, null, "kg", null, 0xFF00FF)
        assertEquals(model, roundTrip(model))
    }
}
