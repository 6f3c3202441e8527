package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Environment
import android.os.Parcel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * SaveSettings manages all settings to save the resulting
 * image- / video file.
 */
abstract class SaveSettings @JvmOverloads constructor(source: Parcel? = null) : ImglySettings(source) {

    var outputFolder: String? by value<String?>(null)
    var outputName: String? by value<String?>(null)

    /**
     * Assigning a new value fires Event.OUTPUT_URI; only setters in this class can change it.
     */
    var outputUri: Uri? by value<Uri?>(null, callOnChange = Event.OUTPUT_URI)
        private set

    /**
     * Defines the output mode of the export.
     */
    var outputMode: OutputMode = OutputMode.EXPORT_ALWAYS

    /**
     * Defines the export format for the scene.
     *
     * @see ExportFormat
     */
    var exportFormat: ExportFormat by value(ExportFormat.AUTO)
        protected set

    private var outputTypeValue: OutputType by value(OutputType.TEMP)

    @JvmOverloads
    fun setOutputToGallery(folder: String = Environment.DIRECTORY_DCIM, fileNamePattern: String? = null) {
        outputFolder = folder
        outputName = fileNamePattern
                ?: if (product == IMGLYProduct.VESDK) "vid_<yyyy_MM_dd_HH_mm_ss>" else "img_<yyyy_MM_dd_HH_mm_ss>"
        outputTypeValue = OutputType.GALLERY_URI
        // The uri is cleared because a gallery target has no uri until one is created for it.
        outputUri = null
    }

    fun setOutputToTemp() {
        outputTypeValue = OutputType.TEMP
        // The uri is cleared so a uri set earlier by the user is not reused for a temporary
        // export.
        outputUri = null
    }

    /**
     * Always reports no non-default values, whatever output has been configured.
     */
    override fun hasNonDefaults(): Boolean {
        return false
    }

    @ImglyEvents
    object Event {
        private const val CLASS = "AbstractSaveSettings"

        /**
         * Event fired when the output uri changes.
         */
        const val OUTPUT_URI = "$CLASS.OUTPUT_URI"

        /**
         * Event for the jpeg quality.
         */
        const val JPEG_QUALITY = "$CLASS.JPEG_QUALITY"
    }

    /**
     * Sets where the resulting image should be saved to.
     *
     * @param outputUri the uri to file where the image should be saved to.
     * @see outputUri
     *
     * @see getOutputType
     */
    fun setOutputToUri(outputUri: Uri) {
        outputTypeValue = OutputType.USER_URI
        this.outputUri = outputUri
    }

    /**
     * Holds the information if the result is exported to the gallery, was defined by the user or just a
     * temporary exported file.
     *
     * @see OutputType
     *
     * @see outputUri
     *
     * @see setOutputToUri
     */
    fun getOutputType(): OutputType {
        return outputTypeValue
    }

    companion object {

        /**
         * The default conversion below uses Locale.US directly and does not read this property.
         */
        @JvmStatic
        var locale: Locale = Locale.US

        /**
         * Converts the file name to a given format
         * By default equivalents to SimpleDateFormat(fileNamePattern, Locale.US)
         * But you can overwrite that
         */
        @JvmStatic
        var convertFileName: (fileNamePattern: String) -> String = { fileNamePattern ->
            SimpleDateFormat(fileNamePattern, Locale.US).format(Date())
        }
    }

}
