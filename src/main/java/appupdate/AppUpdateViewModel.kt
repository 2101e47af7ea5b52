/*
 * Backs an update screen with LiveData built from AppUpdateArguments. Each button first emits
 * buttonSound; the update button then emits the url on openUri, and the close button emits
 * openTop.
 */
package appupdate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prirazo.kanji.constant.AppUpdateType
import util.LiveEvent
import util.send

class AppUpdateViewModel(private val arguments: AppUpdateArguments) : ViewModel() {

    val title = MutableLiveData(arguments.message)
    val message = MutableLiveData(arguments.buttonTitle)
    // Only an optional update can be closed.
    val closeButtonVisible = MutableLiveData(arguments.type == AppUpdateType.OPTIONAL)
    val openUri = LiveEvent<String>()
    val openTop = LiveEvent<Unit>()
    val buttonSound = LiveEvent<Unit>()

    fun onUpdateClick() {
        buttonSound.send()
        openUri.value = arguments.url
    }

    fun onCloseClick() {
        buttonSound.send()
        openTop.send()
    }
}
