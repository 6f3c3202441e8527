/*
 * Settings that hold the image source Uri, null until set, and restore it when built from a
 * Parcel.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class LoadSettings(source: Parcel? = null) : ImglySettings(source) {
    var source: Uri? by value<Uri?>(null)
}
