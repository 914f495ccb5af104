/*
 * Robolectric tests that drive the lead and follow-up screens end to end. A list screen's fab
 * starts a form for result; the test fills and saves that form, feeds the form's result code and
 * intent back to the list and then checks the rows. Automatic time is switched on before each
 * test, and the main looper is idled after clicks so posted work runs before the asserts. The
 * tests expect four rows after one add, with the added row at position 3.
 */
package com.altenor.visitingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.visitingcard.activity.AddFollowUpActivity;
import com.altenor.visitingcard.activity.AddLeadManagerActivity;
import com.altenor.visitingcard.activity.ExistingLeadMangerActivity;
import com.altenor.visitingcard.activity.FollowUpsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddLeadFollowUpTest {

    @Before
    public void autoTime() {
        // A value of 1 makes AppUtil.isTimeAutomatic return true for the whole test.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    private static void idle() {
        // Runs every task due on the main looper now, including ones posted by the clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the list's fab, fills the started form and hands its result back; returns the rows. */
    private static RecyclerView add(Activity list, Class<? extends Activity> form, String... values) {
        list.findViewById(R.id.fab).performClick();
        // Taking the recorded start removes it, so each add sees only the form its own fab click
        // started.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        // Built from the started intent, so the form receives whatever extras the list put in it.
        Activity f = Robolectric.buildActivity(form, started).setup().get();
        fill(f, values);
        ShadowActivity sf = shadowOf(f);
        // Delivers the form's result to the list as the system would after the form finishes; the
        // form itself is not finished here.
        shadowOf(list).receiveResult(started, sf.getResultCode(), sf.getResultIntent());
        idle();
        return list.findViewById(R.id.recyclerView);
    }

    private static void fill(Activity form, String... values) {
        // Field ids follow the form type, and values are given in the same order; fewer than three
        // values throws ArrayIndexOutOfBoundsException.
        int[] ids = form instanceof AddLeadManagerActivity
                ? new int[]{R.id.companyName, R.id.contactPersonName, R.id.followUpDate}
                : new int[]{R.id.date, R.id.nextFollowUpDate, R.id.remark};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        // Idling after save lets the toast or setResult the save causes happen before the caller
        // reads them.
        form.findViewById(R.id.save).performClick();
        idle();
    }

    @Test
    public void addedLeadShowsOverdueAndIsFoundBySearch() throws Exception {
        ExistingLeadMangerActivity list = Robolectric.buildActivity(ExistingLeadMangerActivity.class).setup().get();
        // A follow-up date of 01-01-2000 is in the past, so this lead should show as overdue.
        RecyclerView rv = add(list, AddLeadManagerActivity.class, "Acme Works", "Priya", "01-01-2000");
        assertEquals(4, rv.getAdapter().getItemCount());
        TextView icon = rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.followup_icon);
        // An overdue lead's icon text should use md_red_700.
        assertEquals(list.getResources().getColor(R.color.md_red_700), icon.getCurrentTextColor());

        SearchView search = list.findViewById(R.id.search);
        // The lowercase query against the contact "Priya" means the screen's search is expected to
        // ignore case; false only changes the text without submitting.
        search.setQuery("priya", false);
        // Polls up to 200 times with 50 ms sleeps, about ten seconds, while the count stays 4, so
        // a result produced off the main thread has time to arrive and be delivered by idle.
        for (int i = 0; i < 200 && rv.getAdapter().getItemCount() == 4; i++) { idle(); Thread.sleep(50); }
        assertEquals(1, rv.getAdapter().getItemCount());
        // Clearing the search rebuilds the samples; the added lead stays.
        search.setQuery("", false);
        idle();
        // Unlike the query above, clearing needs only one idle before the count is back to 4.
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void addedFollowUpShowsDatesAndRemark() {
        FollowUpsActivity list = Robolectric.buildActivity(FollowUpsActivity.class).setup().get();
        RecyclerView rv = add(list, AddFollowUpActivity.class, "01-01-2000", "15-01-2000", "Call after lunch");
        assertEquals(4, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(3).itemView;
        TextView date = row.findViewById(R.id.date);
        assertEquals("01-01-2000", date.getText().toString());
        assertEquals("15-01-2000", ((TextView) row.findViewById(R.id.next_follow_up_date)).getText().toString());
        // A follow-up's date text should use md_teal_300.
        assertEquals(list.getResources().getColor(R.color.md_teal_300), date.getCurrentTextColor());
        // Clicking the remark should open a dialog whose R.id.message holds the full remark.
        row.findViewById(R.id.remark).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Call after lunch", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void formsRejectMissingNamesAndBadDates() {
        Activity lead = Robolectric.buildActivity(AddLeadManagerActivity.class).setup().get();
        // An empty company name is rejected even though the contact and date are valid.
        fill(lead, "", "Priya", "01-01-2000");
        assertEquals("Please enter company and contact person name", ShadowToast.getTextOfLatestToast());
        // The same activity is filled again, overwriting all three fields; yyyy-MM-dd is rejected
        // because dd-MM-yyyy is required.
        fill(lead, "Acme", "Priya", "2000-01-01");
        assertEquals("Please enter follow up date as dd-MM-yyyy", ShadowToast.getTextOfLatestToast());
        // After both rejections the form stays open.
        assertFalse(lead.isFinishing());

        Activity followUp = Robolectric.buildActivity(AddFollowUpActivity.class).setup().get();
        fill(followUp, "", "15-01-2000", "x");
        assertEquals("Please enter both dates as dd-MM-yyyy", ShadowToast.getTextOfLatestToast());
        assertFalse(followUp.isFinishing());
        // RESULT_CANCELED is the code when setResult was never called, so this shows the rejected
        // save set no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(followUp).getResultCode());
    }
}
