/*
 * Pairs a SettingsList with a Context and a string event bus. States fetched through it get this
 * handler attached, which lets them reach the Context and dispatch events.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import kotlin.reflect.KClass

class StateHandler(val context: Context, private val settingsList: SettingsList) {
    private val listeners = ArrayList<(String) -> Unit>()

    /**
     * Each lookup attaches this handler, even when the state was created earlier through the
     * SettingsList.
     */
    operator fun <T : ImglyState> get(type: KClass<T>): T = settingsList[type].also { it.settingsHandler = this }

    /**
     * The same listener can be added twice, and it is then called twice per event.
     */
    fun addEventListener(listener: (String) -> Unit) = listeners.add(listener)

    /**
     * Listeners run at once on the calling thread, in the order they were added.
     */
    fun dispatchEvent(event: String) = listeners.forEach { it(event) }

    /**
     * Clears the listeners and only detaches states still pointing at this handler, so a state
     * taken over by another handler keeps it.
     */
    fun release() {
        listeners.clear()
        settingsList.states.forEach { if (it.settingsHandler == this) it.settingsHandler = null }
    }
}
