// Stand-in for Health Connect's aggregation types (androidx.health.connect:connect-client, not
// served by any registry here). Health Connect is a device service that is not rebuilt: nothing
// produces readings on this machine, so these classes only carry what a result would hold.
package androidx.health.connect.client.aggregate

class AggregateMetric<T : Any> internal constructor(val name: String)

class AggregationResult(private val values: Map<AggregateMetric<*>, Any>) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any> get(metric: AggregateMetric<T>): T? = values[metric] as T?
}
