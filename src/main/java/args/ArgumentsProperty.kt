/*
 * Passes activity arguments through an intent extra keyed by a property's name. putArguments
 * stores the value under that name, and the ArgumentsProperty delegate reads it back, so both
 * sides must refer to the same property.
 */
package args

import android.app.Activity
import android.content.Intent
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

/**
 * Reads the activity's arguments from the intent extra named after the property.
 */
class ArgumentsProperty<T : java.io.Serializable> : ReadOnlyProperty<Activity, T> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T =
        thisRef.intent.getSerializableExtra(property.name) as T
}

/**
 * Puts the arguments under the name of the target activity's arguments property.
 */
fun <T : java.io.Serializable> Intent.putArguments(property: KProperty1<*, T>, value: T) {
    putExtra(property.name, value)
}
