/*
 * Picks an export destination from the save settings, then renders the result on a background
 * thread and reports back on the main thread. saveResult resolves outputUri and sets
 * isInExportMode before it starts the worker, which reads both. The worker either reuses the
 * state's settings handler or builds its own from the settings holder, and it releases only a
 * handler it built.
 */
package ly.img.android.pesdk.backend.model.state

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.utils.ThreadUtils

class EditorSaveState : ImglyState() {
    var exportOperatorClasses: Array<Class<*>> = emptyArray()
    var isInExportMode = false
    var outputUri: Uri? = null

    fun saveResult(context: Context, onResultSaveProgress: ProgressState.OnResultSaveProgress?, callback: OnResultSaved?) {
        val saveSettings = settingsHolder!![SaveSettings::class]
        // USER_URI keeps the uri passed to setOutputToUri. TEMP creates a new cache file with the
        // prefix export. GALLERY_URI builds a file in the public folder, named from outputName.
        outputUri = when (saveSettings.getOutputType()) {
            OutputType.USER_URI -> saveSettings.outputUri
            OutputType.TEMP -> Uri.fromFile(File.createTempFile("export", null, context.cacheDir))
            // Each <...> section of outputName is replaced by convertFileName applied to its inner
            // text, and text outside the brackets is kept. So by default img_<yyyy> becomes img_
            // followed by the current year.
            OutputType.GALLERY_URI -> Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(saveSettings.outputFolder),
                    Regex("<(.*?)>").replace(saveSettings.outputName!!) { SaveSettings.convertFileName(it.groupValues[1]) }))
        }
        // This is set before the thread starts, so the render loop below keeps running while it
        // stays true.
        isInExportMode = true
        Thread(EditorSaveStateSaveResult(this, context, onResultSaveProgress, callback)).start()
    }

    fun interface OnResultSaved {
        fun onResultSaved(source: Uri?, output: Uri?)
    }
}

/**
 * This is the helper class which start render and saving the result.
 */
private class EditorSaveStateSaveResult(
        private val state: EditorSaveState,
        private val context: Context,
        private val onResultSaveProgress: ProgressState.OnResultSaveProgress?,
        private val callback: EditorSaveState.OnResultSaved?
) : Runnable {

    override fun run() {
        // Only a handler created here is released afterwards, and a shared one is left untouched.
        val ownHandler = state.settingsHandler == null
        val settings = state.settingsHandler ?: StateHandler(context, state.settingsHolder as SettingsList)

        // Load source info
        settings[LoadState::class].loadSourceInfo()

        // Use a fixed preview size for the export
        settings[EditorShowState::class].setPreviewSize(0, 0, 1000, 1000)

        // Start the export
        val operator = RoxOperator(settings, true)
        operator.setExportOperations(*state.exportOperatorClasses)

        onResultSaveProgress?.let {
            settings[ProgressState::class].setOnResultSaveProgressCallback(it)
        }
        settings[ProgressState::class].notifyExportStart()

        // The loop renders at least once and repeats until isInExportMode becomes false.
        do {
            operator.render(false)
        } while (state.isInExportMode)

        // The source and output are read on this thread, before the handler is released on the
        // main thread.
        val source = settings[LoadSettings::class].source
        val output = state.outputUri

        // Post back the result
        ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadRunnable() {
            override fun run() {
                // A handler built here is released on the main thread before the callback runs, so
                // the callback must not rely on its settings.
                if (ownHandler) settings.release()

                callback?.onResultSaved(source, output)
            }
        })
    }

}
