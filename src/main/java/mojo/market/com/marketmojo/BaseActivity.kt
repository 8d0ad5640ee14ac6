package mojo.market.com.marketmojo

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.IOException

open class BaseActivity : AppCompatActivity() {


    // Define a request code for the file picker intent
    val FILE_PICKER_REQUEST = 20001

    /**
     * Path of the downloaded file to copy; it must be set through setValue before the picker result arrives.
     */
    var mUrl = "";

    fun setValue(pUrl: String) {
        mUrl = pUrl;
    }

    fun selectExternalStorageFolder(fileName: String) {
        // Create an intent to open the Storage Access Framework file picker
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // Any MIME type is accepted; EXTRA_TITLE pre-fills the suggested file name.
            type = "*/*"
            putExtra(Intent.EXTRA_TITLE, fileName)
        }

        // Start the file picker activity
        startActivityForResult(intent, FILE_PICKER_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for other request codes are left to the superclass call above.
        if (requestCode == FILE_PICKER_REQUEST) {
            // The picker's result data is the destination URI the user chose; a cancelled picker
            // copies nothing.
            if (resultCode != RESULT_OK) return
            val uri = data?.data ?: return

            // Copy the downloaded file to the destination
            copyFileToExternalStorage(uri)

            return
        }
    }

    private fun copyFileToExternalStorage(destination: Uri) {
        try {
            val sourceFile = File(mUrl) // The downloaded file to copy, as given to setValue
            // If the resolver cannot open the destination, the copy is skipped without error.
            val outputStream = contentResolver.openOutputStream(destination) ?: return

            // The stream is closed even when reading or writing fails.
            outputStream.use {
                val bytes = sourceFile.readBytes()
                it.write(bytes)
            }
        } catch (e: IOException) {
            // Handle any exceptions that may occur during file copying
            e.printStackTrace()
        }
    }
}
