/*
 * Saves and restores per-thread state for every ThreadContextElement in a coroutine context.
 * initThreadState folds the context into 0, a single element or a count. updateThreadContext picks
 * its path from that and returns what restoreThreadContext later needs. restoreThreadContext must
 * get the same context and that returned value.
 */
package app.dispatch.internal

import app.dispatch.ThreadContextElement
import kotlin.coroutines.CoroutineContext

// Saves the thread state of the context's ThreadContextElements; oldState is an element count, a single element or null
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A caller may pass an earlier initThreadState result here to skip counting again.
    val state = oldState ?: initThreadState(context)
    return when {
        state === 0 -> NO_THREAD_ELEMENTS
        // No elements gives NO_THREAD_ELEMENTS, and one element returns that element's own update
        // result. Three elements give a ThreadState built with count 3, which ThreadStateUpdater
        // fills in fold order.
        state is Int -> context.fold(ThreadState(context, state), ThreadStateUpdater)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadState) {
        // Elements are restored from last to first, the reverse of the order in which they were
        // updated.
        var i = oldState.elements.size - 1
        if (i >= 0) {
            while (true) {
                oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
                if (i-- <= 0) return
            }
        }
    } else {
        // Single element: find it in the context and restore it
        val element = context.fold<ThreadContextElement<*>?>(null, ThreadElementFinder) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

internal fun initThreadState(context: CoroutineContext): Any {
    return context.fold<Any?>(0, ThreadStateCounter)!!
}

// Shared object for a stateless coroutine context with no elements
@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

private val ThreadStateCounter: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
    if (element is ThreadContextElement<*>) {
        // The accumulator goes 0, then the first element itself, then 2, 3 and so on. When it
        // holds an element the cast yields null and count becomes 1, so the second element gives
        // 2.
        val count = countOrElement as? Int ?: 1
        if (count == 0) element else count + 1
    } else {
        countOrElement
    }
}

private val ThreadStateUpdater: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
    if (element is ThreadContextElement<*>) {
        val threadElement = element as ThreadContextElement<Any?>
        state.values[state.index] = threadElement.updateThreadContext(state.context)
        state.elements[state.index++] = threadElement
    }
    state
}

/**
 * Keeps the first ThreadContextElement met in fold order, which is the only one when the
 * single-element path was taken.
 */
private val ThreadElementFinder: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? = { previousElement, element ->
    previousElement ?: (element as? ThreadContextElement<*>)
}
