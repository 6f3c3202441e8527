// Stand-in for the renderer: an export copies the source file to the output.
package ly.img.android.pesdk.backend.operator.rox

import java.io.File
import ly.img.android.pesdk.backend.model.state.*
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class RoxOperator(private val stateHandler: StateHandler, private val isExport: Boolean) {
    fun setExportOperations(vararg operations: Class<*>) {}

    fun render(preview: Boolean) {
        val state = stateHandler[EditorSaveState::class]
        if (isExport && state.isInExportMode) {
            File(stateHandler[LoadSettings::class].source!!.path!!).copyTo(File(state.outputUri!!.path!!), true)
            stateHandler[ProgressState::class].notifyExportFinish()
            state.isInExportMode = false
        }
    }
}
