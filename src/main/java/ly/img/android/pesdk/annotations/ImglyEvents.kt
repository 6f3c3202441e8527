/*
 * Declares a marker annotation with no parameters.
 */
package ly.img.android.pesdk.annotations

annotation class ImglyEvents
