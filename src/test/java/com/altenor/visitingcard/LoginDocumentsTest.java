/*
 * Runs login and document sharing against a local AppServer on port 18089, which serves files from
 * stubs/appserver. The server is started before each test and stopped after it. setUp also turns
 * on automatic time, clears FileProvider's cached roots, points external storage at
 * target/external, and empties its Visiting Card folder so earlier downloads do not linger. await
 * polls a condition while draining the main looper, because network replies arrive on other
 * threads. assertShared gathers chooser intents and checks that together they share every expected
 * file through the provider, each holding the server's bytes.
 */
package com.altenor.visitingcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.visitingcard.activity.*;
import com.altenor.visitingcard.util.VCSharedPreference;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginDocumentsTest {
    private static final String NO_NET = "Cannot connect to Internet...Please check your connection!";
    private static final String FIRST = "1549699826_cropped4345539241220000935.jpg";
    /**
     * The Visiting Card folder under the external storage root that setUp installs.
     */
    private static final File SHARED = new File("target/external/Visiting Card").getAbsoluteFile();
    private AppServer server;

    /** FileProvider keeps the roots it first sees in a static cache, while each test has its own folders. */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, so reflection is the only way to clear it between tests.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        server = new AppServer(18089, Paths.get("stubs/appserver"));
        server.start();
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        forgetFileProviderRoots();
        // The parent of SHARED becomes the external storage directory, so downloads made while
        // storage is mounted land in SHARED.
        ShadowEnvironment.setExternalStorageDirectory(SHARED.getParentFile().toPath());
        File[] old = SHARED.listFiles();
        // listFiles returns null when the folder does not exist yet, which the loop guard allows
        // for.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s. The final assertTrue fails if the condition is
        // still false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks the target class first, so a launch of the wrong screen fails with a clear
        // message instead of a cast error.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Activity submit(String user, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(pass);
        // Returns right after the tap, because the server's answer arrives later.
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static void tap(Activity a, int row, int id) {
        // Drains the looper first so the list has bound its rows before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(id).performClick();
    }

    private static SelectionAttendanceActivity loginAsDemo() throws InterruptedException {
        Activity login = submit("demo", "demo123");
        // A successful login finishes the login screen, which marks the moment its next intent is
        // ready.
        await(login::isFinishing);
        return open(SelectionAttendanceActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private static DocumentAttachedLeadDetailsActivity leadDocuments() {
        ExistingLeadMangerActivity leads = Robolectric.buildActivity(ExistingLeadMangerActivity.class).setup().get();
        tap(leads, 0, R.id.document_icon);
        return open(DocumentAttachedLeadDetailsActivity.class, shadowOf(leads).getNextStartedActivity());
    }

    // A chooser per file, in any order (downloads run in parallel), each sharing its file through the
    // FileProvider; each file holds the server's bytes.
    private static void assertShared(Activity a, File... files) throws Exception {
        List<Intent> started = new ArrayList<>();
        await(() -> {
            // Drains every intent on each poll, since getNextStartedActivity removes what it
            // returns and the downloads finish at different times.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) started.add(i);
            return started.size() >= files.length;
        });
        Set<Uri> shared = new HashSet<>(), expected = new HashSet<>();
        for (int i = 0; i < files.length; i++) {
            // Intents are taken in arrival order here. Uris are compared as sets afterwards, so
            // the order of files does not matter.
            assertEquals(Intent.ACTION_CHOOSER, started.get(i).getAction());
            shared.add(started.get(i).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
            expected.add(FileProvider.getUriForFile(a, "com.altenor.visitingcard.provider", files[i]));
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/appserver/document.jpg")), Files.readAllBytes(files[i].toPath()));
        }
        assertEquals(expected, shared);
    }

    // Where a downloaded file goes when external storage is not mounted, the host's default.
    private static File inFiles(Activity a, String name) {
        // A name such as x.jpg maps to filesDir/x.jpg.pdf/x.jpg.
        return new File(a.getFilesDir(), name + ".pdf/" + name);
    }

    @Test
    public void loginRefusesBadInputThenOpensHome() throws Exception {
        // An empty password is rejected at once, without asking the server.
        Activity login = submit("demo", "");
        assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());
        login = submit("demo", "wrong");
        // A wrong password needs the server's reply, so the test waits for the toast; the form
        // stays open.
        await(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        loginAsDemo();
        // A successful login stores user id 7 in the shared preferences.
        assertEquals(7, VCSharedPreference.getUserID());
    }

    @Test
    public void secondStartSkipsForm() throws Exception {
        loginAsDemo();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the logged-in flag still set, a new login screen finishes at once and opens home.
        assertTrue(again.isFinishing());
        open(SelectionAttendanceActivity.class, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToForm() throws Exception {
        SelectionAttendanceActivity home = loginAsDemo();
        home.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(home).getNextStartedActivity());
        // After logout the form stays open instead of skipping to home.
        assertFalse(login.isFinishing());
    }

    @Test
    public void shareOneDocument() throws Exception {
        FollowUpsActivity followUps = Robolectric.buildActivity(FollowUpsActivity.class).setup().get();
        tap(followUps, 0, R.id.document_icon);
        DocumentAttachedFollowupActivity docs = open(DocumentAttachedFollowupActivity.class, shadowOf(followUps).getNextStartedActivity());
        // External storage is not mounted on the host: the file goes under the app's own files.
        tap(docs, 0, R.id.share);
        assertShared(docs, inFiles(docs, FIRST));
        // Once storage reports mounted, the same share downloads into the shared external folder
        // instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(docs, 0, R.id.share);
        assertShared(docs, new File(SHARED, FIRST));
    }

    @Test
    public void headerShareDownloadsCheckedRows() throws Exception {
        DocumentAttachedLeadDetailsActivity docs = leadDocuments();
        View share = docs.findViewById(R.id.share);
        // Checking a row shows the header share button, and unchecking the only checked row hides
        // it again.
        tap(docs, 0, R.id.check);
        assertEquals(View.VISIBLE, share.getVisibility());
        tap(docs, 0, R.id.check);
        assertEquals(View.GONE, share.getVisibility());
        tap(docs, 0, R.id.check);
        tap(docs, 1, R.id.check);
        // The header share downloads every checked row, here the first two.
        share.performClick();
        assertShared(docs, inFiles(docs, FIRST), inFiles(docs, "1549949091_cropped1683114228888173897.jpg"));
    }

    @Test
    public void serverStoppedShowsConnectionToast() throws Exception {
        // Stopping the server first makes the login request fail with the connection toast.
        server.stop();
        submit("demo", "demo123");
        await(() -> NO_NET.equals(ShadowToast.getTextOfLatestToast()));
        DocumentAttachedLeadDetailsActivity docs = leadDocuments();
        tap(docs, 1, R.id.share);
        // Resets the toasts so the wait needs a new one from the share, not the earlier one from
        // login.
        ShadowToast.reset();
        await(() -> NO_NET.equals(ShadowToast.getTextOfLatestToast()));
    }
}
