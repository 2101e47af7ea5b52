/*
 * Starts a suspend block directly on the calling thread instead of through a dispatcher, in two
 * forms. One form reports the outcome to a completion continuation; the other hands it back to a
 * ScopeCoroutine as a return value. Both treat a COROUTINE_SUSPENDED result as not done yet and
 * leave the later resumption to the block. The suppression lets this code reach kotlinx.coroutines
 * internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.internal.recoverStackTrace

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.unboxState

// Runs the block in the current thread under the completion's thread context and resumes the completion with its result.
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    // The continuation returned here is both passed to the block and resumed below, so every
    // outcome reaches the same object.
    val cont = probeCoroutineCreated(completion)
    val result: Any? = try {
        val context = completion.context
        // The context is installed before the block runs and restored in finally, so the thread is
        // reset even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, cont)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw from the block goes to the completion as a failure, not to the caller; returning
        // here keeps the completion from being resumed twice.
        cont.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the completion itself later.
    if (result == COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST")
    cont.resumeWith(Result.success(result as T))
}

// Runs the block in the current thread and returns its final state, or COROUTINE_SUSPENDED if it is not complete yet.
internal fun <T, R> ScopeCoroutine<in T>.startUndispatchedOrSuspend(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Exceptions become a completed-exceptionally state so they pass through
        // makeCompletingOnce like any other result.
        CompletedExceptionally(e)
    }
    if (result == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // makeCompletingOnce settles the scope with the block's result. While children are still
    // running it reports COMPLETING_WAITING_CHILDREN, and the caller is told to suspend instead.
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val exception = state.cause
        val continuation = uCont
        // When stack-trace recovery is on and the caller's continuation is a stack frame, the
        // exception is rebuilt to include the caller's frames before it is thrown.
        throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) recoverStackTrace(exception, continuation) else exception
    }
    return state.unboxState()
}
