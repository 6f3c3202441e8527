/*
 * Holds the on-screen preview area as one mutable Rect.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Rect
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class EditorShowState : ImglyState() {
    val previewRect = Rect()

    /**
     * Turns origin plus size into edges: (10, 20, 100, 50) gives right 110, bottom 70.
     */
    fun setPreviewSize(x: Int, y: Int, width: Int, height: Int) = previewRect.set(x, y, x + width, y + height)
}
