package com.altenor.visitingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altenor.visitingcard.activity.CalculatorActivity;
import com.altenor.visitingcard.activity.GeneratePdfActivity;
import com.altenor.visitingcard.activity.LoginActivity;
import com.altenor.visitingcard.activity.SelectionActivity;
import com.altenor.visitingcard.activity.ShareLocationActivity;
import com.altenor.visitingcard.activity.VisitingCardManagerActivity;
import com.altenor.visitingcard.activity.WhatsAppMessageActivity;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesScreenTest {

    private SelectionActivity utilities;

    @Before
    public void setUp() {
        utilities = Robolectric.buildActivity(SelectionActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        MaterialBarcodeScanner.setValueInFrontOfCamera(null);
    }

    private Intent click(int tileId) {
        utilities.findViewById(tileId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(utilities).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsTool() {
        int[] tiles = {R.id.document_tile, R.id.location_share_tile, R.id.calculator_tile, R.id.generate_pdf_tile, R.id.whatsapp_DM_tile};
        Class<?>[] tools = {VisitingCardManagerActivity.class, ShareLocationActivity.class, CalculatorActivity.class,
                GeneratePdfActivity.class, WhatsAppMessageActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(tools[i].getName(), click(tiles[i]).getComponent().getClassName());
        }
        Intent event = click(R.id.calender_tile);
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("FREQ=YEARLY", event.getStringExtra("rrule"));
    }

    private Dialog scan(String value) {
        MaterialBarcodeScanner.setValueInFrontOfCamera(value);
        click(R.id.qr_code_tile);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(value, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void scannedLinkCanBeCopiedAndOpened() {
        Dialog dialog = scan("https://example.org/card");
        dialog.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) utilities.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/card", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        dialog.findViewById(R.id.ok).performClick();
        Intent open = shadowOf(utilities).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/card", open.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void scannedPlainTextHasNoOpenButton() {
        assertEquals(View.GONE, scan("INV-2020-42").findViewById(R.id.ok).getVisibility());
        assertEquals(View.GONE, scan("see http notes").findViewById(R.id.ok).getVisibility());
    }

    @Test
    public void logoutAndDoubleBack() {
        utilities.onBackPressed();
        assertFalse(utilities.isFinishing());
        utilities.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(utilities).getNextStartedActivity().getComponent().getClassName());
        assertTrue(utilities.isFinishing());
    }
}
