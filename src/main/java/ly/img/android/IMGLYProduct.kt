/*
 * Names the products a SettingsList can be built for; PESDK is the default.
 */
package ly.img.android

enum class IMGLYProduct { PESDK, VESDK }
