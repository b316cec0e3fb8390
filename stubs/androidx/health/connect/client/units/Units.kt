// Stand-in for Health Connect's units (androidx.health.connect:connect-client, not served by any
// registry here).
package androidx.health.connect.client.units

class Energy private constructor(val inKilocalories: Double) {
    companion object {
        fun kilocalories(value: Double) = Energy(value)
    }
}

class Length private constructor(val inMeters: Double) {
    val inKilometers: Double
        get() = inMeters / 1000

    companion object {
        fun meters(value: Double) = Length(value)
    }
}
