/*
 * Lets the user pick an image through the system picker, draws it as a one-page PDF with the
 * PDFBox port, saves it under the app's files and offers it to other apps through a FileProvider
 * uri. onClick starts the picker, onActivityResult passes the chosen uri to createPdf, and
 * createPdf opens the share chooser only after the save succeeds.
 */
package com.altenor.visitingcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.application.VCApplicationHelper;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.util.AppUtil;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a picked image (JPEG, PNG or any other that BitmapFactory decodes) into a one-page PDF in
 * getFilesDir()/pdf and opens the share chooser for it.
 */
public class GeneratePdfActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    private static final int PICK_IMAGE = 1;

    private TextView header_text;
    private FNFontViewField back_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_pdf);
        VCApplicationHelper.application().setActivity(this);

        header_text = findViewById(R.id.header_text);
        header_text.setText("Document Scanner");
        back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setVisibility(View.VISIBLE);
        findViewById(R.id.pick_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.pick_image:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a uri, does nothing.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            createPdf(data.getData());
        }
    }

    /**
     * Runs on the main thread. The page takes the image's size, so the image fills it.
     */
    private void createPdf(Uri uri) {
        File dir = new File(getFilesDir(), "pdf");
        // mkdirs returns false when the folder already exists and the result is ignored; a real
        // failure shows up later as an IOException from save.
        dir.mkdirs();
        // A millisecond timestamp names each file, so every pick writes a new PDF and earlier ones
        // stay in place.
        File file = new File(dir, System.currentTimeMillis() + ".pdf");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // try-with-resources closes the stream and the document on success and on failure alike,
        // after save has run.
        try (InputStream input = getContentResolver().openInputStream(uri);
             PDDocument document = new PDDocument()) {
            // The full-size bitmap is decoded in memory; options is filled with the detected type
            // as it decodes.
            Bitmap picture = BitmapFactory.decodeStream(input, null, options);
            // outMimeType is null when nothing decodes, as for a picked file that is not an image.
            if (picture == null || options.outMimeType == null) {
                throw new IOException("Not an image: " + uri);
            }
            // The bitmap is stored as a JPEG image object in the document, whatever format the
            // picked file had.
            PDImageXObject image = JPEGFactory.createFromImage(document, picture);
            // Page size equals the image's pixel size in points, e.g. a 1200 by 1600 image gives a
            // 1200 by 1600 point page, so drawing at 0,0 fills it exactly.
            PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
            document.addPage(page);
            PDPageContentStream contentStream = new PDPageContentStream(document, page);
            contentStream.drawImage(image, 0, 0);
            // The content stream must be closed before save so its drawing commands are written
            // into the page.
            contentStream.close();
            document.save(file);
        } catch (IOException e) {
            // Any read, decode or write failure ends here, and no share is offered.
            AppUtil.showToast("Could not make the PDF, please pick an image");
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        // The authority must match a provider declared for the app whose paths cover files/pdf, or
        // getUriForFile throws IllegalArgumentException.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.altenor.visitingcard.provider", file));
        // Lets the receiving app read just this uri without needing access to the app's files.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share PDF"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
