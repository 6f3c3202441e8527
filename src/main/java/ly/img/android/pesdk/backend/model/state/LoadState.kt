/*
 * Reads the pixel size of the source named in LoadSettings without decoding the image, and keeps
 * it for other code to read.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.BitmapFactory
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class LoadState : ImglyState() {
    var sourceWidth = 0
    var sourceHeight = 0

    fun loadSourceInfo() {
        // The handler is only set once this state is fetched through a StateHandler, so a state
        // reached only through SettingsList returns here and keeps 0 x 0.
        val handler = settingsHandler ?: return
        val source = handler[LoadSettings::class].source ?: return
        // With this flag, decodeStream only fills outWidth and outHeight and allocates no pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        handler.context.contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, options) }
        sourceWidth = options.outWidth
        sourceHeight = options.outHeight
    }
}
