/*
 * Settings base class whose properties are delegates made by value(). Each delegate is recorded in
 * a list, and writeToParcel stores their current values as one list. When the settings are built
 * from a Parcel, the n-th delegate takes the n-th stored element. Setting a property can fire a
 * named event through the attached StateHandler.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ly.img.android.IMGLYProduct

// Values are kept, parcelled and restored in declaration order.
abstract class ImglySettings(source: Parcel?) : ImglyState(), Parcelable {
    /**
     * Runs in the base constructor, before any subclass property delegate is built, so restored
     * and values already exist when value() is first called.
     */
    @Suppress("DEPRECATION")
    private val restored = source?.readArrayList(javaClass.classLoader)
    private val values = ArrayList<Value<*>>()

    val product get() = settingsHolder?.product ?: IMGLYProduct.PESDK

    /**
     * values.size is this delegate's index: the third value() call reads restored[2]. The Parcel
     * must come from a class declaring the same values in the same order, and the cast is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> value(default: T, callOnChange: String? = null): ReadWriteProperty<Any?, T> =
            Value(default, callOnChange, if (restored != null) restored[values.size] as T else default).also { values += it }

    /**
     * Compares with equals, so a value set back to its default counts as default again.
     */
    open fun hasNonDefaults() = values.any { it.value != it.default }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeList(values.map { it.value })

    private inner class Value<T>(val default: T, val callOnChange: String?, var value: T) : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = value

        // An event fires on every assignment, even an unchanged one, but only while a StateHandler
        // is attached; settings reached only through SettingsList dispatch nothing.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
            callOnChange?.let { settingsHandler?.dispatchEvent(it) }
        }
    }
}
