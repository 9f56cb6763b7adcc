package app.dispatch

import app.dispatch.internal.ArrayQueue

/**
 * A dispatcher that keeps a queue of [DispatchedTask]s and counts its users.
 */
public abstract class EventLoop : CoroutineDispatcher() {
    /**
     * A number of users of this loop: every unconfined user counts `1L shl 32`, every other user counts `1`.
     */
    private var useCount = 0L

    private var shutdownRequested = false

    private var queue: ArrayQueue<DispatchedTask<*>>? = null

    internal fun incrementUseCount(unconfined: Boolean = false) {
        useCount += useCountDelta(unconfined)
        // Only a non-unconfined user arms the shutdown; unconfined users alone never make
        // decrementUseCount call shutdown.
        if (!unconfined) shutdownRequested = true
    }

    /**
     * Called by [decrementUseCount] once no users are left and a shutdown was requested; does nothing by default.
     */
    public open fun shutdown() { }

    internal fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= useCountDelta(unconfined)
        // Any user left, of either kind, keeps the loop alive.
        if (useCount > 0) return
        // Shutdown the loop when there is nothing left.
        if (shutdownRequested) shutdown()
    }

    fun useCountDelta(unconfined: Boolean) = if (unconfined) {
        1L shl 32
    } else {
        1L
    }

    /**
     * True only while at least one unconfined user is counted, because other users together stay
     * below 1L shl 32.
     */
    internal fun isUnconfinedLoopActive(): Boolean = useCount >= useCountDelta(true)

    internal fun processNextTask(): Boolean {
        val queue = queue ?: return false
        var task: DispatchedTask<*>? = null
        val head = queue.head
        // head == tail means empty, because enqueue grows the buffer before tail can catch up with
        // head.
        if (head != queue.tail) {
            // Take the oldest element out of the ring buffer
            val array = queue.array
            val element = array[head]
            // Clearing the slot drops the buffer's reference to the task once it is taken.
            array[head] = null
            // The mask wraps the index, which needs array.size to be a power of two; doubling
            // keeps it one.
            queue.head = (head + 1) and (array.size - 1)
            task = element as DispatchedTask<*>
        }
        return if (task != null) {
            task.run()
            true
        } else {
            false
        }
    }

    internal fun enqueue(task: DispatchedTask<*>) {
        val queue = queue ?: ArrayQueue<DispatchedTask<*>>().also { this.queue = it }
        val array = queue.array
        val tail = queue.tail
        array[tail] = task
        queue.tail = (tail + 1) and (array.size - 1)
        // Ring buffer is full: double it, oldest element first
        if (queue.tail == queue.head) {
            val size = array.size
            val copy = arrayOfNulls<Any>(size shl 1)
            // This copies head..end to the front, then 0..head after it. For example, size 4 and
            // head 2 give copy = [a2, a3, a0, a1, -, -, -, -] with head 0 and tail 4.
            array.copyInto(copy, 0, queue.head)
            queue.array.copyInto(copy, queue.array.size - queue.head, 0, queue.head)
            queue.array = copy
            queue.head = 0
            queue.tail = size
        }
    }
}
