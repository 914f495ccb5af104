/*
 * Manages the current user's saved card images: the list comes from
 * SqLiteDatabaseController.getAllDocument for the stored user id and is rebuilt by setOnData after
 * every add, rename or delete. Adding runs picker, onActivityResult, nameDialog and addCard, which
 * copies the image into the app's cards folder and inserts a row; renaming reuses nameDialog with
 * the existing card and updates its row; deleting removes the row and then the copied file.
 * RDRecyclerAdapter calls back createRecyclerRow to fill each row.
 */
package com.altenor.visitingcard.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.adapter.RDRecyclerAdapter;
import com.altenor.visitingcard.application.VCApplicationHelper;
import com.altenor.visitingcard.database.SqLiteDatabaseController;
import com.altenor.visitingcard.entity.DocumentViewModel;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.util.AppUtil;
import com.altenor.visitingcard.util.VCSharedPreference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lists the user's visiting-card images from the document table, newest first. The add button
 * picks an image, asks its name and copies it into getFilesDir()/cards; each row can be renamed
 * or deleted.
 */
public class VisitingCardManagerActivity extends AppCompatActivity implements RDRecyclerAdapter.RDRecyclerRowCreator, View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    private static final int PICK_IMAGE = 1;

    private TextView header_text;
    private FNFontViewField back_icon;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private SqLiteDatabaseController databaseController;
    /**
     * The stored user id as text, used both to filter documents and to stamp new cards.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiting_card_manager);
        VCApplicationHelper.application().setActivity(this);

        header_text = findViewById(R.id.header_text);
        header_text.setText("Visiting Card Manager");
        back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setVisibility(View.VISIBLE);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        databaseController = SqLiteDatabaseController.getInstance(getApplicationContext());
        // Read once here; every query and new card on this screen uses this value.
        userId = String.valueOf(VCSharedPreference.getUserID());
        setOnData();
    }

    private void setOnData() {
        // A new adapter is built on each call, so the whole list is reloaded from the database
        // instead of being patched.
        recyclerView.setAdapter(new RDRecyclerAdapter(this, databaseController.getAllDocument(userId), R.layout.visiting_card_row, this));
    }

    /**
     * Called by the adapter for each row with its item; the cast requires the list passed in
     * setOnData to hold DocumentViewModel items.
     */
    @Override
    public <T> void createRecyclerRow(View view, T object, int position) {
        final DocumentViewModel card = (DocumentViewModel) object;
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView name = view.findViewById(R.id.name);
        name.setText(card.docName);
        // Picasso loads the copied file off the main thread; fit waits for the ImageView to be
        // measured and centerCrop fills it, trimming the overflow.
        Picasso.with(this).load(new File(card.docPath)).fit().centerCrop().into(imageView);

        // Listeners capture this row's card, and they are set again on every bind, so a reused row
        // always acts on its current item.
        view.findViewById(R.id.rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null uri with a card puts nameDialog into rename mode.
                nameDialog(null, card);
            }
        });
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog(card);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.fab:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a uri, does nothing; otherwise the name is asked before
        // anything is copied.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            nameDialog(data.getData(), null);
        }
    }

    /**
     * Asks a card's name: with a picked uri it adds a new card, with a card it renames that card.
     */
    private void nameDialog(final Uri uri, final DocumentViewModel card) {
        // Inflated with a null parent because the dialog supplies its own container.
        View promptsView = LayoutInflater.from(this).inflate(R.layout.name_dialog, null);
        final EditText nameInput = promptsView.findViewById(R.id.name_input);
        // Renaming prefills the current name; a new card starts with an empty field.
        if (card != null) {
            nameInput.setText(card.docName);
        }
        new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                .setTitle("Card name")
                .setView(promptsView)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameInput.getText().toString().trim();
                        // An empty name only shows a toast, and the positive button still
                        // dismisses the dialog, so the user must start over.
                        if (name.isEmpty()) {
                            AppUtil.showToast("Please enter a name");
                        } else if (card == null) {
                            addCard(uri, name);
                        } else {
                            // The card is changed in place, written back with updateDocument, and
                            // the list reloaded to show the new name.
                            card.docName = name;
                            databaseController.updateDocument(card);
                            setOnData();
                        }
                    }
                })
                .show();
    }

    /**
     * The copy's file name comes from the picked uri, so picking the same file again gives the
     * same path and is refused.
     */
    private void addCard(Uri uri, String name) {
        // mkdirs returns false when the folder already exists; the result is ignored.
        File dir = new File(getFilesDir(), "cards");
        dir.mkdirs();
        DocumentViewModel card = new DocumentViewModel();
        card.userId = userId;
        card.docName = name;
        // The name is the uri text's hashCode in hex plus .jpg, e.g. a hash of 255 gives ff.jpg;
        // toHexString treats the int as unsigned, so a hash of -1 gives ffffffff.jpg.
        card.docPath = new File(dir, Integer.toHexString(uri.toString().hashCode()) + ".jpg").getPath();
        // This check runs before any copying, so a refused card writes nothing to disk.
        if (databaseController.isExistDocument(card)) {
            AppUtil.showToast("This card is already saved");
            return;
        }
        // Both streams close whatever the outcome; the output file is created before reading
        // begins.
        try (InputStream input = getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(card.docPath)) {
            byte[] data = new byte[1024];
            int count;
            // Copies the bytes unchanged, 1024 at a time, so the .jpg name does not mean the data
            // was converted.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } catch (IOException e) {
            // A read or write failure stops here, before any database row is added.
            AppUtil.showToast("Could not read the image");
            return;
        }
        // The row is added only after the copy finished without an error.
        databaseController.addDocument(card);
        setOnData();
    }

    private void deleteDialog(final DocumentViewModel card) {
        // A custom layout with its own ok and cancel buttons, so the dialog is created first and
        // each listener dismisses it by hand.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        View promptsView = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
        builder.setView(promptsView);
        Button ok = promptsView.findViewById(R.id.ok);
        final AlertDialog alertDialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row goes first, then the file; File.delete returns false instead of throwing
                // when the file is missing, and that result is ignored.
                databaseController.deleteDocument(card);
                new File(card.docPath).delete();
                // The list is reloaded before the dialog closes, so the deleted card is already
                // gone from view.
                setOnData();
                alertDialog.dismiss();
            }
        });
        promptsView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
