/*
 * setValue raises a shared pending flag before storing the value, and each observeEvent wrapper
 * claims that flag atomically before calling its callback. EventHelper.send and the send extension
 * push Unit through the same path.
 */
package util

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-shot events: observeEvent delivers each value once, to one observer.
 * Setting the value off the main thread posts it instead.
 */
open class LiveEvent<T> : MutableLiveData<T>() {
    /**
     * Raised by every main-thread setValue and cleared by the first observeEvent callback that
     * claims it; later callbacks, including re-delivery when an owner restarts, see false and
     * skip.
     */
    private val pending = AtomicBoolean(false)

    override fun setValue(value: T?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // postValue comes back to setValue on the main thread.
            postValue(value)
            return
        }
        pending.set(true)
        super.setValue(value)
    }

    fun observeEvent(owner: LifecycleOwner, observer: (T & Any) -> Unit) {
        observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                value?.let(observer)
            }
        }
    }
}

object EventHelper {
    @JvmStatic
    fun send(event: LiveEvent<in Unit>) {
        event.setValue(Unit)
    }
}

fun LiveEvent<in Unit>.send() = EventHelper.send(this)
