/*
 * Checks the undispatched-start helpers startCoroutineUndispatched and startUndispatchedOrSuspend.
 * The block must run at once on the calling thread with the completion's context installed, and
 * the tests check how results, failures and suspension come back. The file suppression lets the
 * tests build the internal ScopeCoroutine of kotlinx.coroutines directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CoroutineIntrinsicsTest {
    /**
     * Set only through the context element, so its value shows whether the completion's context
     * was installed while the block ran.
     */
    private val name = ThreadLocal<String>()

    @Test fun startCoroutineUndispatchedRunsHereAndResumesTheCompletion() {
        val results = mutableListOf<Result<Int>>()
        // The completion's dispatcher is not used to start the block.
        val completion = Continuation<Int>(Dispatchers.Default + name.asContextElement("quiz")) { results += it }
        var ranOn: Thread? = null
        var nameInBlock: String? = null
        val block: suspend String.() -> Int = { ranOn = Thread.currentThread(); nameInBlock = name.get(); length }
        // Runs with "漢字" as the receiver, whose length 2 is the expected result.
        block.startCoroutineUndispatched("漢字", completion)
        assertSame(Thread.currentThread(), ranOn)
        assertEquals("quiz", nameInBlock)
        assertEquals(listOf(Result.success(2)), results)

        val failure = IllegalStateException("no kanji")
        val failing: suspend String.() -> Int = { throw failure }
        failing.startCoroutineUndispatched("", completion)
        assertEquals(Result.failure<Int>(failure), results.last())
        // The element's value is removed again once the block has finished.
        assertNull(name.get())
    }

    @Test fun suspendedBlockResumesTheCompletionOnceWhenItIsResumed() {
        val results = mutableListOf<Result<Int>>()
        var resumeBlock: Continuation<Unit>? = null
        val block: suspend Unit.() -> Int = { suspendCoroutine<Unit> { resumeBlock = it }; 7 }
        // The block parks its continuation in resumeBlock, so nothing reaches the completion until
        // resume is called.
        block.startCoroutineUndispatched(Unit, Continuation(EmptyCoroutineContext) { results += it })
        assertEquals(emptyList<Result<Int>>(), results)
        resumeBlock!!.resume(Unit)
        assertEquals(listOf(Result.success(7)), results)
    }

    /**
     * A fresh scope for each call, with a completion that ignores its result.
     */
    private fun scope() = ScopeCoroutine(EmptyCoroutineContext, Continuation<Int>(EmptyCoroutineContext) {})

    @Test fun startUndispatchedOrSuspendReturnsTheResultOrSuspended() {
        // The block finishes without suspending, so its value 21 * 2 = 42 is returned directly.
        assertEquals(42, scope().startUndispatchedOrSuspend(21) { this * 2 })
        assertSame(COROUTINE_SUSPENDED, scope().startUndispatchedOrSuspend(Unit) { suspendCoroutine<Int> {} })
        // A child still running keeps the scope from completing.
        val waiting = scope()
        assertSame(COROUTINE_SUSPENDED, waiting.startUndispatchedOrSuspend(waiting) { launch { awaitCancellation() }; 1 })
        (waiting as Job).cancel()
        val failure = IllegalStateException("no kanji")
        // A failure thrown before any suspension comes back as the same exception instance, not
        // wrapped.
        assertSame(failure, assertThrows(IllegalStateException::class.java) { scope().startUndispatchedOrSuspend(Unit) { throw failure } })
    }
}
