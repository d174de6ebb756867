/*
 * openAndShareDocument starts a DownloadFile task. The task shows a dialog and copies the response
 * body into a file named after the URL's last path segment. Back on the main thread, it dismisses
 * the dialog and either reports failure or hands the file to openOrShare. openOrShare wraps the
 * file in a FileProvider URI whose authority is the package name plus ".provider", and starts a
 * chooser. The context must be able to show dialogs and start activities.
 */
package in.ixdatix.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a document or image into the app's folder (Webservice.createFolders with the given
 * type, "i" for images, "d" for documents) with a progress dialog, then opens it (action 0) or
 * shares it (action 1).
 */
public class ExcelDownloadDialog {
    private Context context;

    public ExcelDownloadDialog(Context context) {
        this.context = context;
    }

    public void openAndShareDocument(String url, int action, String type) {
        // THREAD_POOL_EXECUTOR lets several downloads run at once instead of queueing behind other
        // AsyncTasks.
        new DownloadFile(action, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Does exactly what openAndShareDocument does.
     */
    public void openShare(String url, int action, String type) {
        openAndShareDocument(url, action, type);
    }

    private void openOrShare(File file, int action) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        // The extension comes from the file's name: report.pdf gives pdf and its MIME type. An
        // unknown extension yields null, hence the fallback below.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Intent intent;
        // Action 1 shares; every other value, not only 0, opens.
        if (action == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
        }
        // Without this grant the chosen app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    private class DownloadFile extends AsyncTask<String, Void, File> {
        private int action;
        private String type;
        private ProgressDialog pDialog;

        DownloadFile(int action, String type) {
            this.action = action;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Downloading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected File doInBackground(String... urls) {
            try {
                // The name is the URL's last segment, so ".../notes/a.pdf" saves as a.pdf, and
                // downloading the same URL again overwrites that file.
                String name = Uri.parse(urls[0]).getLastPathSegment();
                File file = new File(Webservice.createFolders(context, type), name);
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Any status other than 200 counts as a failure, and no file has been opened yet.
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                // try-with-resources closes both streams whether the copy finishes or throws.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns -1 at the end of the stream; only the bytes read in each pass
                    // are written, so a short last chunk adds nothing stale from the buffer.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the main thread, so the dialog and the toasts can be touched here.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (file == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
            openOrShare(file, action);
        }
    }
}
