/*
 * Exception thrown for work attempted without a network, carrying a fixed message.
 */
package com.seltafen.repository.util

class NoInternetException : Exception("No internet connection")
