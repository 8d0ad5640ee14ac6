/*
 * Checks that PdfDownloader.downloadPdf enqueues a DownloadManager request with the file name as
 * its title and a fixed description, by querying Robolectric's download manager afterwards.
 */
package mojo.market.com.marketmojo

import android.app.DownloadManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PdfDownloaderTest {
    @Test
    fun downloadPdfEnqueuesTitledRequest() {
        val context = RuntimeEnvironment.getApplication()
        PdfDownloader.downloadPdf(context, "https://files.example/report.pdf", "report.pdf")

        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The query has no filter; the first row is this request because nothing else was enqueued
        // in this test's fresh application.
        manager.query(DownloadManager.Query()).use { cursor ->
            assertTrue(cursor.moveToFirst())
            assertEquals("report.pdf", cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)))
            assertEquals("Downloading PDF...", cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION)))
        }
    }
}
