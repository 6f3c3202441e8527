/*
 * Posts runnables to the main looper; each call makes a new Handler and returns post's result.
 */
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    fun runOnMainThread(runnable: MainThreadRunnable) = Handler(Looper.getMainLooper()).post(runnable)

    abstract class MainThreadRunnable : Runnable
}
