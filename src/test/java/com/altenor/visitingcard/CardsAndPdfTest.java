package com.altenor.visitingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.visitingcard.activity.SelectionActivity;
import com.altenor.visitingcard.database.SqLiteDatabaseController;
import com.altenor.visitingcard.entity.DocumentViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardsAndPdfTest {

    /** Opens the tool behind a Utilities tile the way a tap does. */
    private Activity open(int tile) throws Exception {
        SelectionActivity home = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        home.findViewById(tile).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** A copy of the stand-in JPEG, as a file:// Uri. */
    private Uri jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.copy(Paths.get("stubs/appserver/document.jpg"), file.toPath());
        return Uri.fromFile(file);
    }

    private void pick(Activity activity, int button, Uri uri) {
        activity.findViewById(button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private void name(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_input)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowName(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    private List<DocumentViewModel> table() {
        return SqLiteDatabaseController.getInstance(RuntimeEnvironment.getApplication()).getAllDocument("0");
    }

    @Test
    public void addTwoCardsRefuseRepeatNewestFirst() throws Exception {
        Activity cards = open(R.id.document_tile);
        assertEquals("Visiting Card Manager", ((TextView) cards.findViewById(R.id.header_text)).getText().toString());
        // The controller is a process-wide singleton, so rows from earlier tests may remain.
        int before = table().size();
        Uri first = jpeg("a.jpg");
        pick(cards, R.id.fab, first);
        name("Alice");
        pick(cards, R.id.fab, jpeg("b.jpg"));
        name("Bob");
        pick(cards, R.id.fab, first);
        name("Again");
        assertEquals("This card is already saved", ShadowToast.getTextOfLatestToast());
        pick(cards, R.id.fab, jpeg("c.jpg"));
        name("  ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

        RecyclerView list = cards.findViewById(R.id.recyclerView);
        assertEquals(before + 2, list.getAdapter().getItemCount());
        assertEquals("Bob", rowName(list, 0));
        assertEquals("Alice", rowName(list, 1));
        assertEquals(692, new File(table().get(1).docPath).length());
    }

    @Test
    public void renameAndDeleteACard() throws Exception {
        File copy = new File(jpeg("d.jpg").getPath());
        DocumentViewModel card = new DocumentViewModel();
        card.userId = "0";
        card.docName = "Dave";
        card.docPath = copy.getPath();
        SqLiteDatabaseController.getInstance(RuntimeEnvironment.getApplication()).addDocument(card);
        Activity cards = open(R.id.document_tile);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        int count = list.getAdapter().getItemCount();
        assertEquals("Dave", rowName(list, 0));

        list.getChildAt(0).findViewById(R.id.rename).performClick();
        idle();
        name("Carol");
        assertEquals("Carol", rowName(list, 0));
        assertEquals("Carol", table().get(0).docName);

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        assertEquals(count - 1, list.getAdapter().getItemCount());
        assertEquals(count - 1, table().size());
        assertFalse(table().stream().anyMatch(d -> d.docPath.equals(copy.getPath())));
        assertFalse(copy.exists());
    }

    @Test
    public void pickedImageBecomesASharedPdf() throws Exception {
        LoginDocumentsTest.forgetFileProviderRoots();
        Activity scanner = open(R.id.generate_pdf_tile);
        assertEquals("Document Scanner", ((TextView) scanner.findViewById(R.id.header_text)).getText().toString());
        pick(scanner, R.id.pick_image, jpeg("page.jpg"));

        Intent chooser = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File[] files = new File(scanner.getFilesDir(), "pdf").listFiles();
        assertEquals("content://com.altenor.visitingcard.provider/files/pdf/" + files[0].getName(), pdf.toString());
        assertEquals("%PDF", new String(Files.readAllBytes(files[0].toPath()), 0, 4, "US-ASCII"));
        try (com.tom_roush.pdfbox.pdmodel.PDDocument doc = com.tom_roush.pdfbox.pdmodel.PDDocument.load(files[0])) {
            assertEquals(1, doc.getNumberOfPages());
        }
    }
}
