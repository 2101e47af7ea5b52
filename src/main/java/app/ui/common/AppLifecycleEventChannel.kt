/*
 * Publishes app start and stop as Unit events on one-slot channels, sending from GlobalScope
 * coroutines so callers never wait when a buffer is full.
 */
package app.ui.common

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

class AppLifecycleEventChannel {

    val startEvents = Channel<Unit>(1)
    val stopEvents = Channel<Unit>(1)

    fun onAppStart() {
        GlobalScope.launch {
            startEvents.send(Unit)
        }
    }

    fun onAppStop() {
        GlobalScope.launch {
            stopEvents.send(Unit)
        }
    }

}
