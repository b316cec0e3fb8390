package com.seltafen.repository.data

/**
 * The trainer's own app: its package and the text and link used to share it.
 */
data class App(
    var androidPackage: String? = null,
    var redir: String? = null,
    var shareText: String? = null
)
