/*
 * Declares Feedback as a type with no members.
 */
package com.seltafen.repository.data

class Feedback
