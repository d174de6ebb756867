/*
 * Downloads a PDF from the URL passed in the launching intent and shows it page by page, with
 * swiping and previous and next buttons. RetrievePDFStream fetches the stream off the main thread
 * behind a progress dialog, stores it in inputStream1 and calls setPdfView, whose load callback
 * sets pageCount. current_page is shared by the buttons, the page picker dialog and the viewer's
 * page callbacks, and each of them finishes by calling displayPageCount so the "current / total"
 * label follows it. An isDownload extra of "true" turns the selection icon into a download action
 * instead of the page picker.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import in.ixdatix.action.ExcelDownloadDialog;
import in.ixdatix.adapter.PdfPageSelectionAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PDFActivity extends AppCompatActivity {


    private Activity activity = PDFActivity.this;

    private ImageView ivBack;
    private TextView tvTitle;
    private PDFView pdfView;
    private InputStream inputStream1;
    private LinearLayout lnrPrevious, lnrNext;
    private TextView tvDisplayPageCount;

    /**
     * Stays 0 until loadComplete reports the document's page count, so before loading ends the
     * next button does nothing and the page picker lists no pages.
     */
    private int pageCount = 0;
    private int current_page = 0;

    private ImageView ivImageSelection,ivDownload;
    private Dialog dialogBuilder;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdfactivity);

        initView();

        setListners();

    }

    private void setListners() {

        tvTitle.setText(getIntent().getStringExtra("title"));

        RetrievePDFStream retrievePDFStream = new RetrievePDFStream();
        // Running on the thread pool executor keeps the download from waiting behind other
        // AsyncTasks queued on the default serial executor.
        retrievePDFStream.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getIntent().getStringExtra("url"));

        if (getIntent().hasExtra("isDownload"))
        {
            // The extra is compared as a string, ignoring case, so "TRUE" also selects the
            // download icon; any other value, or no extra, keeps the book icon.
            if(getIntent().getStringExtra("isDownload").equalsIgnoreCase("true"))
                ivImageSelection.setImageResource(R.drawable.ic_download_white);
            else
                ivImageSelection.setImageResource(R.drawable.book1);
        }
        else
        {
            ivImageSelection.setImageResource(R.drawable.book1);
        }

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The download button opens and shares the same URL the viewer loads, whatever the
                // isDownload extra says.
                new ExcelDownloadDialog(activity).openAndShareDocument(getIntent().getStringExtra("url"), 0, "d");
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lnrNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With pageCount 5, current_page can rise to at most 4; while pageCount is 0 the
                // test fails and nothing happens.
                if (current_page < pageCount - 1) {
                    current_page = current_page + 1;
                    finalRenderingPage();
                }
            }
        });

        lnrPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current_page > 0) {
                    current_page = current_page - 1;
                    finalRenderingPage();
                }
            }
        });


        ivImageSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (getIntent().hasExtra("isDownload") && getIntent().getStringExtra("isDownload").equalsIgnoreCase("true"))
                {
                    new ExcelDownloadDialog(activity).openAndShareDocument(getIntent().getStringExtra("url"), 0, "d");
                }
                else
                {
                    choosePageNumber();
                }
            }
        });
    }

    private void choosePageNumber() {

        dialogBuilder = new Dialog(activity, R.style.MyAlertDialog);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_pdf_page_selection, null);
        dialogBuilder.setContentView(dialogView);

        RecyclerView rvData = dialogView.findViewById(R.id.rvData);

        ArrayList<String> pages_text = new ArrayList<>();

        // Labels run from "1" to pageCount, so page index 0 appears as "1"; with pageCount 0 the
        // list is empty.
        for (int i = 1; i <= pageCount ; i++)
        {
            pages_text.add(""+i);
        }

        PdfPageSelectionAdapter adapter = new PdfPageSelectionAdapter(activity, pages_text);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(adapter);

        dialogBuilder.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_round));
        dialogBuilder.show();
    }

    public void displayPageCount() {
        // Shows the one-based page over the total: current_page 2 with pageCount 10 gives "3 /
        // 10", and before any load it reads "1 / 0".
        tvDisplayPageCount.setText((current_page + 1) + " / " + pageCount);
    }

    public void finalRenderingPage() {
        displayPageCount();
        pdfView.jumpTo(current_page);
    }

    /**
     * Takes a one-based label as built in choosePageNumber and dismisses the picker held in
     * dialogBuilder; the label "3" sets current_page to 2 before rendering.
     */
    public void getSelectedPage(String text)
    {
        dialogBuilder.dismiss();
        current_page = Integer.parseInt(text)-1;
        finalRenderingPage();
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Asks the runtime for a garbage collection on each resume; the runtime is free to
            // ignore the request.
            System.gc();
        } catch (Exception ex) {
        }
    }

    public void setPdfView()
    {
        // Reads the stream from inputStream1, so it has to run after onPostExecute has stored a
        // non-null stream there.
        pdfView.fromStream(inputStream1).onLoad(new OnLoadCompleteListener() {
            @Override
            public void loadComplete(int nbPages) {
                // The only place the pageCount field is set; the pageCount parameter of
                // onPageChanged below shadows the field and is never stored.
                pageCount = nbPages;
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        }).enableAnnotationRendering(true)
                .swipeHorizontal(true).enableSwipe(true)
                .defaultPage(current_page).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                // Swipes and scrolls both write current_page, so the previous and next buttons
                // step from the page the user actually reached.
                current_page = page;
                displayPageCount();
            }
        }).onPageScroll(new OnPageScrollListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset) {
                current_page = page;
                displayPageCount();
            }
        }).load();
        // Runs before loading finishes, so on the first load the label reads with pageCount still
        // 0.
        displayPageCount();

    }

    private void initView()
    {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        pdfView = findViewById(R.id.pdfView);
        lnrPrevious = findViewById(R.id.lnrPrevious);
        lnrNext = findViewById(R.id.lnrNext);
        tvDisplayPageCount = findViewById(R.id.tvDisplayPageCount);
        ivImageSelection = findViewById(R.id.ivImageSelection);
        ivDownload = findViewById(R.id.ivDownload);
    }



    /**
     * The progress dialog is created before the download starts and is dismissed in
     * loadComplete, or in onPostExecute when no stream was retrieved.
     */
    private class RetrievePDFStream extends AsyncTask<String, Void, InputStream>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PDFActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.show();
        }

        @Override
        protected InputStream doInBackground(String... strings) {
            // Stays null for any status other than 200, and an IOException also returns null, so
            // both cases reach the failure branch of onPostExecute.
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the main thread; the field is set even when the stream is null.
            inputStream1 = inputStream;
            if (inputStream == null) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // On failure the progress dialog is closed and the label is refreshed, which shows
                // "1 / 0" when nothing was loaded.
                Toast.makeText(PDFActivity.this, "Unable to load PDF", Toast.LENGTH_SHORT).show();
                displayPageCount();
                return;
            }
            setPdfView();
        }
    }
}
