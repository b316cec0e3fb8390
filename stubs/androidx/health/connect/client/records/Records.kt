// Stand-in for the Health Connect records whose totals the app reads
// (androidx.health.connect:connect-client, not served by any registry here).
package androidx.health.connect.client.records

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length

/**
 * Holds only its metric; the library's StepsRecord also carries start and end times, the count and
 * metadata.
 */
class StepsRecord {
    companion object {
        @JvmField val COUNT_TOTAL = AggregateMetric<Long>("Steps_count_total")
    }
}

class FloorsClimbedRecord {
    companion object {
        @JvmField val FLOORS_CLIMBED_TOTAL = AggregateMetric<Double>("FloorsClimbed_floors_total")
    }
}

class ActiveCaloriesBurnedRecord {
    companion object {
        @JvmField val ACTIVE_CALORIES_TOTAL = AggregateMetric<Energy>("ActiveCaloriesBurned_energy_total")
    }
}

class DistanceRecord {
    companion object {
        @JvmField val DISTANCE_TOTAL = AggregateMetric<Length>("Distance_total")
    }
}

class HeartRateRecord {
    companion object {
        @JvmField val BPM_MIN = AggregateMetric<Long>("HeartRateSeries_bpm_min")
        @JvmField val BPM_MAX = AggregateMetric<Long>("HeartRateSeries_bpm_max")
        @JvmField val BPM_AVG = AggregateMetric<Long>("HeartRateSeries_bpm_avg")
    }
}
