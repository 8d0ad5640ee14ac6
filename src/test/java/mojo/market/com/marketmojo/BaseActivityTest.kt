/*
 * Checks BaseActivity's save-to-device path. setValue names the file to copy,
 * selectExternalStorageFolder opens a picker for result, and the picker's result decides whether
 * the copy happens. The destination URI is backed by a ByteArrayOutputStream registered on the
 * shadow ContentResolver, so the written bytes can be compared directly.
 */
package mojo.market.com.marketmojo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    /**
     * JUnit builds one instance per test, so each test gets its own three-byte temp file and its
     * own empty output stream.
     */
    private val source = File.createTempFile("report", ".pdf").apply { writeBytes(byteArrayOf(1, 2, 3)) }
    private val destination = Uri.parse("content://documents/saved.pdf")
    /**
     * Anything opened for writing at destination lands in written, which stays empty if nothing is
     * copied.
     */
    private val written = ByteArrayOutputStream().also { shadowOf(activity.contentResolver).registerOutputStream(destination, it) }

    @Test
    fun pickerResultCopiesTheGivenFileToTheChosenDestination() {
        activity.setValue(source.path)
        activity.selectExternalStorageFolder("report.pdf")
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(activity.FILE_PICKER_REQUEST, picker.requestCode)

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(destination))

        assertArrayEquals(byteArrayOf(1, 2, 3), written.toByteArray())
    }

    @Test
    fun otherRequestCodeOrACancelledPickerLeavesTheDestinationAlone() {
        activity.setValue(source.path)
        activity.selectExternalStorageFolder("report.pdf")
        // The cancelled result still carries a destination, so only the result code can be what
        // stops the copy.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent,
            Activity.RESULT_CANCELED, Intent().setData(destination))

        val other = Intent(Intent.ACTION_GET_CONTENT)
        // A request code other than FILE_PICKER_REQUEST, whose OK result must not trigger a copy
        // either.
        activity.startActivityForResult(other, 7)

        shadowOf(activity).receiveResult(other, Activity.RESULT_OK, Intent().setData(destination))

        assertEquals(0, written.size())
    }
}
