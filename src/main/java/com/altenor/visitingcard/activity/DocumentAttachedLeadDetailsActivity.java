/*
 * Shows a grid of attached document images that can be shared one at a time or checked and shared
 * as a batch. createRecyclerRow wires each row's share tap to download for that one URL. Its check
 * tap toggles the model's isCheck and shows the header share button while any item is checked.
 * That button starts DownloadTask, which calls download for every checked item that has a URL.
 * Each download's listener sets fileToDownload and calls onResponse, which saves the bytes, wraps
 * them in a FileProvider URI and opens a chooser, so N successful downloads open N choosers.
 */
package com.altenor.visitingcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.adapter.RDRecyclerAdapter;
import com.altenor.visitingcard.application.VCApplicationHelper;
import com.altenor.visitingcard.constant.ConstantURL;
import com.altenor.visitingcard.entity.AttachedDocumentModel;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.util.AppUtil;
import com.altenor.visitingcard.util.InputStreamVolleyRequest;
import com.altenor.visitingcard.util.StringUtil;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as row creator, click listener, and Volley success and error listener for
 * every request it starts.
 */
public class DocumentAttachedLeadDetailsActivity extends AppCompatActivity implements RDRecyclerAdapter.RDRecyclerRowCreator, View.OnClickListener, com.android.volley.Response.Listener<byte[]>, com.android.volley.Response.ErrorListener {

    private TextView header_text;
    /**
     * share is the header button for batch sharing; back_icon closes the screen.
     */
    private FNFontViewField back_icon, share;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<AttachedDocumentModel> attachedDocumentModelList = new ArrayList<>();
    private RDRecyclerAdapter rdRecyclerAdapter;
    /**
     * Set by a row's share tap, and by each batch download just before its bytes reach onResponse,
     * which names the saved file from it, since the response carries only bytes.
     */
    private String fileToDownload = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_attached_lead_details);
        // Hands this activity to the application-wide helper as its current activity.
        VCApplicationHelper.application().setActivity(this);

        header_text = findViewById(R.id.header_text);
        header_text.setText("Document");
        back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setVisibility(View.VISIBLE);
        share = findViewById(R.id.share);
        share.setOnClickListener(this);
        // Hidden at start; only a row's check tap can show it.
        share.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        recyclerView = findViewById(R.id.recyclerView);
        int numberOfColumn = 2;
        // Two columns, so the four items lay out as two rows of two.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, numberOfColumn);
        recyclerView.setLayoutManager(mLayoutManager);
        setOnData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh only waits 5000 ms, stops the spinner and warns when offline; the
                // list is not reloaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        swipeRefreshLayout.setRefreshing(false);
                        if (!AppUtil.isNetworkAvailable()) {
                            AppUtil.showToast("No Network Available");
                        }
                    }
                }, 5000);
            }
        });
    }

    private void setOnData() {
        // Clearing first keeps the list at four items if this method runs again.
        attachedDocumentModelList.clear();
        AttachedDocumentModel documentModel = new AttachedDocumentModel();
        // Fixed URLs; the last three items share one image, so checking all four downloads that
        // image three times into the same file name.
        documentModel.image = "http://files.example/vcard/uploads/1549699826_cropped4345539241220000935.jpg";
        attachedDocumentModelList.add(documentModel);

        AttachedDocumentModel documentModel2 = new AttachedDocumentModel();
        documentModel2.image = "http://files.example/vcard/uploads/1549949091_cropped1683114228888173897.jpg";
        attachedDocumentModelList.add(documentModel2);

        AttachedDocumentModel documentModel3 = new AttachedDocumentModel();
        documentModel3.image = "http://files.example/vcard/uploads/1549949091_cropped1683114228888173897.jpg";
        attachedDocumentModelList.add(documentModel3);

        AttachedDocumentModel documentModel4 = new AttachedDocumentModel();
        documentModel4.image = "http://files.example/vcard/uploads/1549949091_cropped1683114228888173897.jpg";
        attachedDocumentModelList.add(documentModel4);

        // The adapter gets this activity as row creator, so createRecyclerRow binds each row to
        // its model.
        rdRecyclerAdapter = new RDRecyclerAdapter(this, attachedDocumentModelList, R.layout.attached_document_row, this);
        recyclerView.setAdapter(rdRecyclerAdapter);
        rdRecyclerAdapter.notifyDataSetChanged();

    }

    @Override
    public <T> void createRecyclerRow(View view, final T model, final int position) {
        final AttachedDocumentModel attachedDocumentModel = (AttachedDocumentModel) model;

        ImageView imageView = view.findViewById(R.id.imageView);
        // Declared final so the click listeners below can use them.
        final FNFontViewField share_field = view.findViewById(R.id.share);
        final FNFontViewField check_field = view.findViewById(R.id.check);

        // A row with an empty URL starts no image request and leaves the ImageView as it is.
        if (StringUtil.isNonEmptyStr(attachedDocumentModel.image)) {
            Picasso.with(this)
                    .load(attachedDocumentModel.image)
                    .placeholder(R.drawable.loading_aa) // optional
                    .fit()
                    .into(imageView);
        }

        share_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL is ignored: no toast, no download.
                if (StringUtil.isNonEmptyStr(attachedDocumentModel.image)) {
                    Toast.makeText(DocumentAttachedLeadDetailsActivity.this, "We are preparing your file to share please wait.", Toast.LENGTH_SHORT).show();
                    download(attachedDocumentModel.image);
                }
            }
        });
        check_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this item, then rebuilds the button's state from the whole list: it is
                // hidden first and shown again if any item is checked. With two items checked,
                // unchecking one leaves it visible; unchecking both hides it.
                attachedDocumentModel.isCheck = !attachedDocumentModel.isCheck;
                share.setVisibility(View.GONE);
                for (AttachedDocumentModel m : attachedDocumentModelList) if (m.isCheck) share.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Queues one document on the app's one request queue, which runs downloads in parallel, so
     * they can finish in any order. Each response keeps its own URL, so two downloads don't swap
     * their files; it comes back on the main thread to onResponse or onErrorResponse below.
     */
    private void download(final String image) {
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, image, new com.android.volley.Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                fileToDownload = image;
                DocumentAttachedLeadDetailsActivity.this.onResponse(response);
            }
        }, this, null);
        VCApplicationHelper.application().getRequestQueue().add(request);
    }

    @Override
    public void onClick(View view) {

        // The back icon and the header share button register this listener.
        switch (view.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.share:
                // A new task is made on each tap, because an AsyncTask instance can be executed
                // only once.
                new DownloadTask(this).execute();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // AppUtil reports the Volley failure to the user.
        AppUtil.showVolleyError(error);
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            // A null body skips saving and sharing with no message.
            if (response != null) {

                if (ConstantURL.DEBUG) {
                    Log.e("file_name", URLUtil.guessFileName(fileToDownload, null, null));
                }

                // With no content disposition or MIME type given, guessFileName takes the last
                // path segment, so a URL ending in /uploads/photo.jpg gives photo.jpg.
                final String fileNameFinal = URLUtil.guessFileName(fileToDownload, null, null);
                try {
                    File mediaStorageDir = null;

                    // With external storage mounted, files go into an app-named folder at the
                    // storage root. A failed mkdirs is only logged; the FileOutputStream below
                    // then throws an IOException into the inner catch.
                    if (android.os.Environment.MEDIA_MOUNTED
                            .equals(android.os.Environment.getExternalStorageState())) {
                        mediaStorageDir = new File(
                                android.os.Environment
                                        .getExternalStorageDirectory(),
                                getResources().getString(R.string.app_name));
                        // Create the storage directory if it does not exist
                        if (!mediaStorageDir.exists()) {
                            if (!mediaStorageDir.mkdirs()) {
                                if (ConstantURL.DEBUG) {
                                    Log.e("DocumentAttachedLeadDetailsActivity", "Failed to create directory");
                                }
                            }
                        }
                        mediaStorageDir = new File(
                                mediaStorageDir.getPath());
                    } else {
                        // Otherwise the target is a directory in app-private storage named after
                        // the file plus .pdf, with the file inside it, for example
                        // files/photo.jpg.pdf/photo.jpg.
                        mediaStorageDir = new File(getFilesDir(), fileNameFinal + ".pdf");
                        mediaStorageDir.mkdirs();
                    }

                    if (ConstantURL.DEBUG) {
                        Log.e("lengthoffile", String.valueOf(response.length));
                    }
                    // convert response to input stream
                    InputStream input = new ByteArrayInputStream(response);
                    // A file with the same name is overwritten, so repeated URLs in a batch end up
                    // in one path.
                    File file = new File(mediaStorageDir, fileNameFinal);
                    BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file));
                    byte data[] = new byte[1024];
                    int count;
                    // Copies in 1024-byte chunks. A 2500-byte response writes 1024, 1024 and 452
                    // bytes, then read returns -1.
                    while ((count = input.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();

                    String shareBody = "";
                    // The extension comes from the URL, so jpg maps to image/jpeg. An unknown
                    // extension gives a null MIME type, and the type falls back to image/png.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(fileToDownload);
                    String mimeType = "";
                    if (extension != null) {
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }
                    // The authority must match the provider declared in the manifest, and the file
                    // must lie in a path that provider exposes. Otherwise getUriForFile throws
                    // IllegalArgumentException, which the outer catch logs and reports.
                    Uri uri = FileProvider.getUriForFile(this, "com.altenor.visitingcard.provider", file);
                    final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    shareIntent.setType(mimeType != null ? mimeType : "image/png");
                    // Each successful download reaches this line on its own, so a batch opens one
                    // chooser per file.
                    startActivity(Intent.createChooser(shareIntent, "Share with"));
                } catch (IOException e) {
                    // Write failures are handled here with their own message and do not reach the
                    // outer catch.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to save the file to share. Please try again!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            // Any other failure, including one from FileProvider, ends here with a log entry and
            // a message to the user.
            Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to share the file. Please try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner class, so it reads this activity's list and calls its download method directly.
     */
    class DownloadTask extends AsyncTask<Void, Void, Void> {
        Context context;


        public DownloadTask(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before any request is queued.
            Toast.makeText(DocumentAttachedLeadDetailsActivity.this, "We are preparing your file to share please wait.", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on a background thread and only queues requests, so it returns once every
            // checked item with a non-empty URL is queued. Unchecked items are skipped, and the
            // downloads finish later.
            for (AttachedDocumentModel model : attachedDocumentModelList) {
                if (StringUtil.isNonEmptyStr(model.image) && model.isCheck) {
                    if (ConstantURL.DEBUG) {
                        Log.e("file_name", model.image);
                    }
                    download(model.image);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            // Runs when queuing is done, not when the downloads finish, so it only logs.
            super.onPostExecute(res);
            if (ConstantURL.DEBUG) {
                Log.e("inside", "onPostExecute");
            }
        }
    }
}
