package com.seltafen.repository.core

import com.seltafen.fitness.support.common.Model

// The model as read from the document with the given id.
@Suppress("UNCHECKED_CAST")
fun <T : Model> Model.withId(id: String): T = also { it.docId = id } as T
