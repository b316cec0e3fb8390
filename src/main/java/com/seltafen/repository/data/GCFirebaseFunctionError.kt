/*
 * Lists the error codes a Firebase function call can report, pairing each enum constant with the
 * exact string code it stands for.
 */
package com.seltafen.repository.data

/**
 * Matching a received code must compare it against value rather than the constant name, since the
 * two spellings differ.
 */
enum class GCFirebaseFunctionError(val value: String) {

  VALIDATION_FAILED("validation.failed"),
  SERVER_ERROR("server.error"),
  CLASS_NOT_FOUND("class.not_found"),
  CLASS_CANCELLED("class.cancelled"),
  CLASS_PAST_EVENT("class.past_event"),
  CLASS_NO_VACANCY("class.no_vacancy"),
  USER_ALREADY_REGISTERED("user.already_registered"),
  USER_KICKED("user.kicked"),
  PURCHASE_REQUIRED("purchase.required"),
  /**
   * This value has no dotted prefix, unlike the other codes.
   */
  FULLY_BOOKED("fullyBooked"),
  CLASS_BOOKING_WINDOW_NOT_OPEN("class.booking_window_not_open"),
  CLASS_BOOKING_WINDOW_CLOSED("class.booking_window_closed"),
  USER_UNREGISTERED("user.unregistered"),
  BOOKING_MISSING("booking.missing"),
  BOOKING_MINDBODY_VISIT_ID_MISSING("booking.mindbody_visit_id_missing"),
  CHALLENGE_CONFLICT("conflict.challenge")

}
