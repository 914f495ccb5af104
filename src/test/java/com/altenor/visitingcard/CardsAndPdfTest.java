/*
 * Tests the card manager and the document scanner, both reached from Utilities tiles. open follows
 * a tile tap to the activity that tap starts. jpeg copies the sample JPEG from stubs/appserver
 * into the app cache. pick answers the screen's image request with a Uri, and name fills and
 * confirms the latest naming dialog. The card tests check the RecyclerView against rows read back
 * through the SQLite controller singleton. assertPdfOf opens the shared PDF with PdfBox and
 * inspects its single page and embedded image.
 */
package com.altenor.visitingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.visitingcard.activity.SelectionActivity;
import com.altenor.visitingcard.database.SqLiteDatabaseController;
import com.altenor.visitingcard.entity.DocumentViewModel;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CardsAndPdfTest {

    /** Opens the tool behind a Utilities tile the way a tap does. */
    private Activity open(int tile) throws Exception {
        SelectionActivity home = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        home.findViewById(tile).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Loads the activity class named by the started intent's component and builds it with that
        // same intent, so the caller gets whichever screen the tile launches.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** A copy of the stand-in JPEG, as a file:// Uri. */
    private Uri jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Files.copy without REPLACE_EXISTING throws if the target already exists, so each call
        // within a test uses its own name.
        Files.copy(Paths.get("stubs/appserver/document.jpg"), file.toPath());
        return Uri.fromFile(file);
    }

    private void pick(Activity activity, int button, Uri uri) {
        activity.findViewById(button).performClick();
        // Checks that the started-for-result intent is an image pick before faking its RESULT_OK
        // answer with the Uri as data.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Lets the result handling, such as showing the naming dialog, run before the caller looks
        // for that dialog.
        idle();
    }

    private void name(String name) {
        // Relies on the pick having just shown an AlertDialog that contains a name_input field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_input)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowName(RecyclerView list, int position) {
        // A fixed measure and layout makes the RecyclerView create child views; without them
        // getChildAt returns null. The position is a child index, which matches the adapter
        // position while the list is laid out from its top.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    private List<DocumentViewModel> table() {
        // Every card in these tests is stored under user id "0".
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
        // Picking the first Uri again offers the same image, which the screen refuses with a
        // toast.
        pick(cards, R.id.fab, first);
        name("Again");
        assertEquals("This card is already saved", ShadowToast.getTextOfLatestToast());
        pick(cards, R.id.fab, jpeg("c.jpg"));
        // A name made only of spaces is rejected like an empty one.
        name("  ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

        RecyclerView list = cards.findViewById(R.id.recyclerView);
        // Only Alice and Bob add rows; the repeat and the blank name add nothing.
        assertEquals(before + 2, list.getAdapter().getItemCount());
        // The newest card is shown first, so Bob comes before Alice.
        assertEquals("Bob", rowName(list, 0));
        assertEquals("Alice", rowName(list, 1));
        // Index 1 is Alice's row when the table, like the list, puts the newest first. File.length
        // returns 0 for a missing file, so this also proves the stored path names a written file.
        assertEquals(692, new File(table().get(1).docPath).length());
    }

    @Test
    public void renameAndDeleteACard() throws Exception {
        // The card is inserted straight into the database before the screen opens, so it is the
        // newest row and appears at position 0.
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

        // Rename opens the same naming dialog that adding uses, so the name helper fills it in.
        list.getChildAt(0).findViewById(R.id.rename).performClick();
        idle();
        name("Carol");
        assertEquals("Carol", rowName(list, 0));
        // The new name must reach the table as well as the visible row.
        assertEquals("Carol", table().get(0).docName);

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        idle();
        // Delete asks for confirmation first; tapping ok carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        assertEquals(count - 1, list.getAdapter().getItemCount());
        assertEquals(count - 1, table().size());
        // Deleting removes both the table row and the image file on disk.
        assertFalse(table().stream().anyMatch(d -> d.docPath.equals(copy.getPath())));
        assertFalse(copy.exists());
    }

    @Test
    public void pickedImagesBecomeSharedPdfs() throws Exception {
        // The scanner shares its PDFs through FileProvider, whose cached roots may point at
        // another test's folders.
        LoginDocumentsTest.forgetFileProviderRoots();
        Activity scanner = open(R.id.generate_pdf_tile);
        assertEquals("Document Scanner", ((TextView) scanner.findViewById(R.id.header_text)).getText().toString());
        // The sample JPEG must come out as a 64-wide page whose image decodes to 64 by 64.
        assertPdfOf(scanner, jpeg("page.jpg"), 64, 64);
        File png = new File(scanner.getCacheDir(), "page.png");
        // A blank 64 by 40 ARGB PNG written with ImageIO checks that non-JPEG input also ends up
        // embedded as a JPEG stream.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_ARGB), "png", png);
        assertPdfOf(scanner, Uri.fromFile(png), 64, 40);

        File text = new File(scanner.getCacheDir(), "notes.txt");
        // A plain text file under an image Uri must fail conversion cleanly.
        Files.write(text.toPath(), "not an image".getBytes("US-ASCII"));
        pick(scanner, R.id.pick_image, Uri.fromFile(text));
        assertEquals("Could not make the PDF, please pick an image", ShadowToast.getTextOfLatestToast());
        // The latest started intent is still the pick: no chooser followed it.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(scanner).getNextStartedActivity().getAction());
    }

    /** Picks the image and checks the shared PDF: one page of the picture's size, its image decoding to that size. */
    private void assertPdfOf(Activity scanner, Uri picture, int width, int height) throws Exception {
        pick(scanner, R.id.pick_image, picture);
        // The PDF is shared through a chooser that wraps the actual share intent.
        Intent chooser = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        // Without the read grant, the receiving app could not open the content Uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Maps the Uri's last segment back to the pdf folder under getFilesDir. The next check
        // confirms the Uri uses the provider authority with a files/pdf path.
        File file = new File(scanner.getFilesDir(), "pdf/" + pdf.getLastPathSegment());
        assertEquals("content://com.altenor.visitingcard.provider/files/pdf/" + file.getName(), pdf.toString());
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals(1, doc.getNumberOfPages());
            // The page width must equal the picture width exactly, with a delta of 0 for the float
            // compare. Height is checked on the decoded bitmap instead.
            assertEquals(width, doc.getPage(0).getMediaBox().getWidth(), 0);
            PDResources resources = doc.getPage(0).getResources();
            // Takes the first XObject on the page, so the page is expected to hold just the one
            // image.
            PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
            Bitmap bitmap = image.getImage();
            assertEquals(width, bitmap.getWidth());
            assertEquals(height, bitmap.getHeight());
            // Its filter has PDF readers take the stream as JPEG, which starts with FF D8.
            assertEquals("jpg", image.getSuffix());
            try (InputStream raw = image.getCOSObject().createRawInputStream()) {
                // Reads two bytes big-endian into one int: the first byte shifted left by 8, OR
                // the second.
                assertEquals(0xFFD8, raw.read() << 8 | raw.read());
            }
        }
    }
}
