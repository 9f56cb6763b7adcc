@file:OptIn(ExperimentalStdlibApi::class)

package app.dispatch

import app.dispatch.internal.DispatchedContinuation
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.getPolymorphicElement
import kotlin.coroutines.minusPolymorphicKey

/**
 * Base class to be extended by all coroutine dispatcher implementations.
 */
public abstract class CoroutineDispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    /**
     * Every intercepted continuation is wrapped, which the cast in releaseInterceptedContinuation
     * depends on; this method is final so subclasses cannot break that.
     */
    public final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        // Unconditional cast is safe here, we know that interceptContinuation always returns DispatchedContinuation
        (continuation as DispatchedContinuation<*>).release()
    }

    /**
     * Polymorphic lookup lets a key of a dispatcher subclass find this element as well as the
     * ContinuationInterceptor key.
     */
    public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        getPolymorphicElement(key)

    /**
     * Removal by a subclass key also removes this element when the key matches.
     */
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        minusPolymorphicKey(key)

    /**
     * Returns `true` if the execution of the coroutine should be performed with [dispatch] method.
     * Returns `true` by default.
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    /**
     * Dispatches execution of a runnable [block] in the given [context], defined by
     * the implementation of this class.
     */
    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * The identity hash tells apart dispatchers of the same class in logs.
     */
    override fun toString() = "${javaClass.simpleName}@${ObjectIdentity.hexAddress(this)}"

    /**
     * This key is tied to ContinuationInterceptor. Its safe cast yields null when the interceptor
     * in a context is not a CoroutineDispatcher.
     */
    companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, CoroutineDispatcher>(
        ContinuationInterceptor, { it as? CoroutineDispatcher }
    )
}
