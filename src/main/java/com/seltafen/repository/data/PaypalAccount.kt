/*
 * Declares PaypalAccount as a type with no members.
 */
package com.seltafen.repository.data

class PaypalAccount
