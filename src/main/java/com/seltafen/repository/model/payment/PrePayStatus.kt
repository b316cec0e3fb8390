/*
 * The code values a pre-pay check reply may carry, as their wire strings.
 */
package com.seltafen.repository.model.payment

enum class PrePayStatus(val value: String) {
    OK("ok"),
    SUBSCRIPTION("subscription"),
    EXTEND("extend"),
    CONFLICT("conflict"),
    ABORT("abort")
}
