package com.altenor.visitingcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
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
    private static final File SHARED = new File("target/external/Visiting Card").getAbsoluteFile();
    private AppServer server;

    /** FileProvider keeps the roots it first sees in a static cache, while each test has its own folders. */
    static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        server = new AppServer(18089, Paths.get("stubs/appserver"));
        server.start();
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        forgetFileProviderRoots();
        ShadowEnvironment.setExternalStorageDirectory(SHARED.getParentFile().toPath());
        File[] old = SHARED.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Activity submit(String user, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(pass);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static void tap(Activity a, int row, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(id).performClick();
    }

    private static SelectionAttendanceActivity loginAsDemo() throws InterruptedException {
        Activity login = submit("demo", "demo123");
        await(login::isFinishing);
        return open(SelectionAttendanceActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private static DocumentAttachedLeadDetailsActivity leadDocuments() {
        ExistingLeadMangerActivity leads = Robolectric.buildActivity(ExistingLeadMangerActivity.class).setup().get();
        tap(leads, 0, R.id.document_icon);
        return open(DocumentAttachedLeadDetailsActivity.class, shadowOf(leads).getNextStartedActivity());
    }

    // A chooser per name (FileProvider accepted the file), each file holding the server's bytes.
    private static void assertShared(Activity a, String... names) throws Exception {
        List<Intent> started = new ArrayList<>();
        await(() -> {
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) started.add(i);
            return started.size() >= names.length;
        });
        for (int i = 0; i < names.length; i++) {
            assertEquals(Intent.ACTION_CHOOSER, started.get(i).getAction());
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/appserver/document.jpg")), Files.readAllBytes(new File(SHARED, names[i]).toPath()));
        }
    }

    @Test
    public void loginRefusesBadInputThenOpensHome() throws Exception {
        Activity login = submit("demo", "");
        assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());
        login = submit("demo", "wrong");
        await(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        loginAsDemo();
        assertEquals(7, VCSharedPreference.getUserID());
    }

    @Test
    public void secondStartSkipsForm() throws Exception {
        loginAsDemo();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        open(SelectionAttendanceActivity.class, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToForm() throws Exception {
        SelectionAttendanceActivity home = loginAsDemo();
        home.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(home).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void shareOneDocument() throws Exception {
        FollowUpsActivity followUps = Robolectric.buildActivity(FollowUpsActivity.class).setup().get();
        tap(followUps, 0, R.id.document_icon);
        DocumentAttachedFollowupActivity docs = open(DocumentAttachedFollowupActivity.class, shadowOf(followUps).getNextStartedActivity());
        tap(docs, 0, R.id.share);
        assertShared(docs, "1549699826_cropped4345539241220000935.jpg");
    }

    @Test
    public void headerShareDownloadsCheckedRows() throws Exception {
        DocumentAttachedLeadDetailsActivity docs = leadDocuments();
        View share = docs.findViewById(R.id.share);
        tap(docs, 0, R.id.check);
        assertEquals(View.VISIBLE, share.getVisibility());
        tap(docs, 0, R.id.check);
        assertEquals(View.GONE, share.getVisibility());
        tap(docs, 0, R.id.check);
        tap(docs, 1, R.id.check);
        share.performClick();
        assertShared(docs, "1549699826_cropped4345539241220000935.jpg", "1549949091_cropped1683114228888173897.jpg");
    }

    @Test
    public void serverStoppedShowsConnectionToast() throws Exception {
        server.stop();
        submit("demo", "demo123");
        await(() -> NO_NET.equals(ShadowToast.getTextOfLatestToast()));
        DocumentAttachedLeadDetailsActivity docs = leadDocuments();
        tap(docs, 1, R.id.share);
        ShadowToast.reset();
        await(() -> NO_NET.equals(ShadowToast.getTextOfLatestToast()));
    }
}
