/*
 * Creates Android Handlers for a Looper, asynchronous ones when asked for, and on first use tries
 * to build a main-thread HandlerContext, keeping null if that throws.
 */
package app.dispatch.android

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object AndroidHandlers {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Main-thread dispatcher, null when it can't be created
        val mainDispatcher: HandlerDispatcher? = runCatching {
            HandlerContext(createHandler(Looper.getMainLooper(), true), null, false)
        }.getOrNull()
    }

    fun createHandler(looper: Looper, async: Boolean): Handler {
        // On API 28 and later, Handler.createAsync is called by reflection. Below that, the
        // constructor with a boolean async flag is tried, and if it is missing a plain Handler is
        // returned, so the result is not always asynchronous.
        return if (async) {
            if (Build.VERSION.SDK_INT >= 28) {
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                method.invoke(null, looper) as Handler
            } else {
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
                    constructor.newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // Async constructor is hidden, fall back to default one
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
    }
}
