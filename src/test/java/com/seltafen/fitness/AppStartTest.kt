/*
 * Checks that the app's Koin graph can build every definition registered in its root scope without
 * throwing.
 */
package com.seltafen.fitness

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

/** The start: the app's Koin creates every part that its modules register. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @OptIn(KoinInternal::class)
    @Test
    fun theAppCreatesEveryPartItRegisters() {
        val koin = GlobalContext.get()
        // Reads Koin's internal definition list, hence the opt-in.
        val definitions = koin.scopeRegistry.rootScope._scopeDefinition.definitions
        // Requiring more than twenty definitions keeps the test from passing on an empty or barely
        // loaded graph.
        assertTrue(definitions.size > 20)
        // Each definition is fetched by its primary type and qualifier; a constructor that throws
        // fails the test.
        definitions.forEach { @Suppress("UNCHECKED_CAST") koin.get(it.primaryType as KClass<Any>, it.qualifier, null) }
    }
}
