/*
 * Registry of states looked up by class. A missing state is created through its no-argument
 * constructor and added on first request.
 */
package ly.img.android.pesdk.backend.model.state.manager

import kotlin.reflect.KClass
import ly.img.android.IMGLYProduct

class SettingsList(val product: IMGLYProduct = IMGLYProduct.PESDK) {
    val states = ArrayList<ImglyState>()

    /**
     * Returns the first state that is an instance of the type, subclasses included, so a
     * TestSaveSettings added up front answers a SaveSettings lookup. An abstract type with nothing
     * registered cannot be instantiated.
     */
    operator fun <T : ImglyState> get(type: KClass<T>): T = type.java.cast(
            states.firstOrNull { type.java.isInstance(it) } ?: type.java.getDeclaredConstructor().newInstance().also { add(it) })

    /**
     * Adds without checking for duplicates and returns the list, so calls can be chained.
     */
    fun add(state: ImglyState) = apply {
        state.settingsHolder = this
        states += state
    }
}
