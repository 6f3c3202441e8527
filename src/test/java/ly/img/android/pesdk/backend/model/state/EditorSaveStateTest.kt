/*
 * Robolectric tests that export a file through EditorSaveState to a user Uri, the gallery and the
 * cache, and check the events and progress heard. They also check that SaveSettings survives a
 * Parcel round trip.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Environment
import android.os.Parcel
import java.io.File
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EditorSaveStateTest {
    /**
     * Registered before any SaveSettings lookup, so the subclass-matching lookup finds this
     * concrete class.
     */
    class TestSaveSettings(source: Parcel? = null) : SaveSettings(source)

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The source contents are checked against each output, since the export copies this file.
     */
    private val source = Uri.fromFile(File(context.cacheDir, "in").apply { writeText("pixels") })
    /**
     * Collects event names and progress floats together, in arrival order.
     */
    private val heard = ArrayList<Any>()

    private fun export(state: EditorSaveState): File {
        var result: List<Any?>? = null
        // The progress callback appends to heard. The result callback records the source, the
        // output and the thread it ran on.
        state.saveResult(context, { heard += it }) { source, output -> result = listOf(source, output, Thread.currentThread()) }
        // Idles the main looper up to 500 times with 10 ms pauses, about 5 seconds, until the
        // result callback has run.
        for (i in 1..500) if (result == null) ShadowLooper.idleMainLooper().also { Thread.sleep(10) }
        // Equal threads mean the result came back through the main looper, which runs on the test
        // thread under Robolectric.
        assertEquals(listOf(source, state.outputUri, Thread.currentThread()), result)
        return File(state.outputUri!!.path!!).also { assertEquals("pixels", it.readText()) }
    }

    @Test
    fun exportsThroughStateHandlerToUserUri() {
        val handler = StateHandler(context, SettingsList().add(TestSaveSettings()))
        handler.addEventListener { heard += it }
        // Setting the source fires no event, because the test only expects OUTPUT_URI before
        // progress.
        handler[LoadSettings::class].source = source
        val output = File(context.cacheDir, "out")
        handler[SaveSettings::class].setOutputToUri(Uri.fromFile(output))
        assertEquals(output, export(handler[EditorSaveState::class]))
        handler.dispatchEvent("live")
        // OUTPUT_URI comes from setOutputToUri while attached to the handler, and 0 and 1 from the
        // export. The last entry shows the listener still works after the export.
        assertEquals(listOf(SaveSettings.Event.OUTPUT_URI, 0f, 1f, "live"), heard)
    }

    @Test
    fun exportsThroughSettingsListToGalleryAndTemp() {
        // With no StateHandler, no settings events are dispatched in this test.
        val list = SettingsList(IMGLYProduct.VESDK).add(TestSaveSettings())
        list[LoadSettings::class].source = source
        list[SaveSettings::class].setOutputToGallery()
        val gallery = export(list[EditorSaveState::class])
        assertEquals(Environment.DIRECTORY_DCIM, gallery.parentFile!!.name)
        // The VESDK gallery name is vid_ followed by 19 digits or underscores.
        assertTrue(gallery.name.matches(Regex("vid_[\\d_]{19}")))
        list[SaveSettings::class].setOutputToTemp()
        assertEquals(context.cacheDir, export(list[EditorSaveState::class]).parentFile)
    }

    @Test
    fun parcelRoundTrip() {
        val parcel = Parcel.obtain()
        TestSaveSettings().apply { setOutputToUri(source) }.writeToParcel(parcel, 0)
        // The parcel is rewound first, so the constructor reads the list from the start.
        val copy = TestSaveSettings(parcel.apply { setDataPosition(0) })
        assertEquals(listOf(source, OutputType.USER_URI), listOf(copy.outputUri, copy.getOutputType()))
    }
}
