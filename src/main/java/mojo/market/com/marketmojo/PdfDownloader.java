/*
 * Hands a PDF URL to the system download service, which fetches it in the background over Wi-Fi or
 * mobile data and shows a notification that remains after completion.
 */
package mojo.market.com.marketmojo;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class PdfDownloader {

    // Method to download the PDF file
    public static void downloadPdf(Context context, String pdfUrl, String fileName) {

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(pdfUrl);

        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        // fileName is only the notification title; no destination is set, so the download manager
        // saves to its default location.
        request.setTitle(fileName);

        request.setDescription("Downloading PDF...");

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Enqueue the download request
        downloadManager.enqueue(request);
    }
}
