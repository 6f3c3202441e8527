/*
 * Lists export choices; OutputType picks the result's target: cache, gallery or a given Uri.
 */
package ly.img.android.pesdk.backend.model.constant

enum class ExportFormat { AUTO }

enum class OutputMode { EXPORT_ALWAYS }

enum class OutputType { TEMP, GALLERY_URI, USER_URI }
