/*
 * Passes export start and finish to one registered callback as progress 0 and 1.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class ProgressState : ImglyState() {
    /**
     * Only one callback is held, and each call to the setter replaces it.
     */
    private var callback: OnResultSaveProgress? = null

    fun setOnResultSaveProgressCallback(callback: OnResultSaveProgress) {
        this.callback = callback
    }

    /**
     * Without a registered callback this call does nothing and returns null.
     */
    fun notifyExportStart() = callback?.onResultSaveProgress(0f)

    fun notifyExportFinish() = callback?.onResultSaveProgress(1f)

    fun interface OnResultSaveProgress {
        fun onResultSaveProgress(progress: Float)
    }
}
