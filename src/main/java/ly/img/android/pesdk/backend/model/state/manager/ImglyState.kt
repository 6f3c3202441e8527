/*
 * Base for every state. It has back-references to the owning SettingsList and to the StateHandler
 * that last fetched it; both stay null until set.
 */
package ly.img.android.pesdk.backend.model.state.manager

open class ImglyState {
    var settingsHolder: SettingsList? = null
    var settingsHandler: StateHandler? = null
}
