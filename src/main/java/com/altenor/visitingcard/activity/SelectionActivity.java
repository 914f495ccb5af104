/*
 * Builds a home screen of seven feature tiles, and each tile opens its feature, possibly after a
 * full-screen ad. onCreate configures the tiles, creates one interstitial ad per tile and starts
 * loading each. Each ad's close listener runs the same action the tile runs when no ad is ready,
 * so the user reaches the feature either way. onClick dispatches on the clicked view's id: it
 * shows that tile's ad if it has loaded, otherwise it acts at once. Back needs two presses within
 * two seconds. The logout dialog clears the logged-in flag, and a finished QR or barcode scan
 * shows its text in a dialog with copy and, for web links, open actions.
 */
package com.altenor.visitingcard.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.application.VCApplicationHelper;
import com.altenor.visitingcard.ui.CustomTileView;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.ui.View.FNAltaDrawable;
import com.altenor.visitingcard.util.AppUtil;
import com.altenor.visitingcard.util.StringUtil;
import com.altenor.visitingcard.util.VCSharedPreference;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

/**
 * Acts as the click listener for every tile and for the header icons, so one switch in onClick
 * routes all taps.
 */
public class SelectionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tiles in the activity_selection layout, looked up once in onCreate; calender_tile is also
     * passed to calendarEvent from two places.
     */
    private CustomTileView document_tile, location_share_tile, qr_code_tile, calculator_tile, calender_tile, generate_pdf_tile, whatsapp_DM_tile;
    private TextView header_text;
    /**
     * Header icons; logout is made visible and back_icon hidden in onCreate.
     */
    private FNFontViewField back_icon, logout;

    private NativeExpressAdView nativeExpressAdView;

    //Ads Variables
    private InterstitialAd interstitialAdVisitingCard, interstitialAdShareMyLocation, interstitialAdScanQRCode,
            interstitialAdCalculator, interstitialAdAddEvent, interstitialAdScanner,interstitialAdWhatsApp;


    /**
     * Views must be looked up after setContentView, and tiles configured before the ads are
     * created, because the ad close listeners refer to these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        VCApplicationHelper.application().setActivity(this);
        back_icon = findViewById(R.id.back_icon);
        header_text = findViewById(R.id.header_text);
        header_text.setText("E Manager");
        document_tile = findViewById(R.id.document_tile);
        location_share_tile = findViewById(R.id.location_share_tile);
        qr_code_tile = findViewById(R.id.qr_code_tile);
        calculator_tile = findViewById(R.id.calculator_tile);
        calender_tile = findViewById(R.id.calender_tile);
        generate_pdf_tile = findViewById(R.id.generate_pdf_tile);
        whatsapp_DM_tile = findViewById(R.id.whatsapp_DM_tile);
        logout = findViewById(R.id.logout);

        // Every tile registers this activity as its listener and hides its count field; the
        // document tile is the only one that keeps an image instead of a font glyph.
        document_tile.setOnClickListener(this);
        document_tile.setTitle("Visiting Card Manager");
        document_tile.hideCountField();
        document_tile.setImageDrawable(FNAltaDrawable.getDrawable(R.drawable.visitingsplash));

        location_share_tile.setOnClickListener(this);
        location_share_tile.setTitle("Share my location");
        location_share_tile.hideCountField();
        // Font-icon tiles hide the image and draw a glyph from a string resource, tinted with a
        // colour resource; only some of them also override the icon and title text sizes.
        location_share_tile.hideImage();
        location_share_tile.setFontIcon(R.string.icon_share);
        location_share_tile.setFontIconColor(R.color.blueDark);
        location_share_tile.setFontIconSize(R.dimen._30ssp);
        location_share_tile.setTitleTextFontSize(R.dimen._11ssp);


        qr_code_tile.setOnClickListener(this);
        qr_code_tile.setTitle("Scan QRCode/BarCode");
        qr_code_tile.hideCountField();
        qr_code_tile.hideImage();
        qr_code_tile.setFontIcon(R.string.icon_qr_code);
        qr_code_tile.setFontIconColor(R.color.cyan);

        calculator_tile.setOnClickListener(this);
        calculator_tile.setTitle("Calculator");
        calculator_tile.hideCountField();
        calculator_tile.hideImage();
        calculator_tile.setFontIcon(R.string.icon_calculator);
        calculator_tile.setFontIconColor(R.color.md_cyan_900);
        calculator_tile.setFontIconSize(R.dimen._30ssp);
        calculator_tile.setTitleTextFontSize(R.dimen._11ssp);

        calender_tile.setOnClickListener(this);
        calender_tile.setTitle("Add Event");
        calender_tile.hideCountField();
        calender_tile.hideImage();
        calender_tile.setFontIcon(R.string.icon_calendar);
        calender_tile.setFontIconColor(R.color.md_black_1000);
        calender_tile.setFontIconSize(R.dimen._30ssp);
        calender_tile.setTitleTextFontSize(R.dimen._11ssp);

        generate_pdf_tile.setOnClickListener(this);
        generate_pdf_tile.setTitle("Document Scanner");
        generate_pdf_tile.hideCountField();
        generate_pdf_tile.hideImage();
        generate_pdf_tile.setFontIcon(R.string.icon_file_pdf);
        generate_pdf_tile.setFontIconColor(R.color.md_red_600);

        whatsapp_DM_tile.setOnClickListener(this);
        whatsapp_DM_tile.setTitle("Send whatsApp without saving number");
        whatsapp_DM_tile.hideCountField();
        whatsapp_DM_tile.hideImage();
        whatsapp_DM_tile.setFontIcon(R.string.icon_whatapp);
        whatsapp_DM_tile.setFontIconColor(R.color.md_teal_A700);

        logout.setVisibility(View.VISIBLE);
        back_icon.setVisibility(View.GONE);
        back_icon.setOnClickListener(this);
        logout.setOnClickListener(this);

        // All seven interstitials share one ad unit id and one pattern: the loaded and failed
        // callbacks do nothing, so a failed load just leaves isLoaded false and onClick falls back
        // to direct navigation.
        interstitialAdVisitingCard = new InterstitialAd(this);
        interstitialAdVisitingCard.setAdUnitId(StringUtil.getString(R.string.adsUnitId));
        interstitialAdVisitingCard.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(SelectionActivity.this,VisitingCardManagerActivity.class));
            }
        });
        // On a newly created ad both checks are false, so a load request always starts here; the
        // guard only matters if this block runs on an ad that is already loading or loaded.
        if (!interstitialAdVisitingCard.isLoading() && !interstitialAdVisitingCard.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdVisitingCard.loadAd(adRequest);
        }


        interstitialAdShareMyLocation = new InterstitialAd(this);
        interstitialAdShareMyLocation.setAdUnitId(StringUtil.getString(R.string.adsUnitId));
        interstitialAdShareMyLocation.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(SelectionActivity.this, ShareLocationActivity.class));
            }
        });
        if (!interstitialAdShareMyLocation.isLoading() && !interstitialAdShareMyLocation.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdShareMyLocation.loadAd(adRequest);
        }

        interstitialAdScanQRCode = new InterstitialAd(this);
        interstitialAdScanQRCode.setAdUnitId(StringUtil.getString(R.string.adsUnitId));
        interstitialAdScanQRCode.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // The scan starts only once the ad is closed, so the camera screen does not open
                // beneath the ad.
                scanQRCodeAndBarCode();
            }
        });
        if (!interstitialAdScanQRCode.isLoading() && !interstitialAdScanQRCode.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdScanQRCode.loadAd(adRequest);
        }

        interstitialAdCalculator = new InterstitialAd(this);
        interstitialAdCalculator.setAdUnitId(StringUtil.getString(R.string.adsUnitId));
        interstitialAdCalculator.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(SelectionActivity.this, CalculatorActivity.class));
            }
        });
        if (!interstitialAdCalculator.isLoading() && !interstitialAdCalculator.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdCalculator.loadAd(adRequest);
        }

        interstitialAdAddEvent = new InterstitialAd(this);
        interstitialAdAddEvent.setAdUnitId(StringUtil.getString(R.string.adsUnitId));
        interstitialAdAddEvent.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Same entry point as the no-ad branch in onClick, so both paths build the
                // identical calendar intent.
                calendarEvent(calender_tile);
            }
        });
        if (!interstitialAdAddEvent.isLoading() && !interstitialAdAddEvent.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdAddEvent.loadAd(adRequest);
        }


        interstitialAdScanner = new InterstitialAd(this);
        interstitialAdScanner.setAdUnitId(StringUtil.getString(R.string.adsUnitId));
        interstitialAdScanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(SelectionActivity.this, GeneratePdfActivity.class));
            }
        });
        if (!interstitialAdScanner.isLoading() && !interstitialAdScanner.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdScanner.loadAd(adRequest);
        }

        interstitialAdWhatsApp = new InterstitialAd(this);
        interstitialAdWhatsApp.setAdUnitId(StringUtil.getString(R.string.adsUnitId));
        interstitialAdWhatsApp.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(SelectionActivity.this, WhatsAppMessageActivity.class));
            }
        });
        if (!interstitialAdWhatsApp.isLoading() && !interstitialAdWhatsApp.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdWhatsApp.loadAd(adRequest);
        }


        //this will load and init ads
        MobileAds.initialize(this);
        // The banner in the layout gets its own request, separate from the seven interstitials.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * Each tile case follows the same rule: show the tile's ad if loaded and let its close
     * listener act, otherwise act at once, so one tap never does both.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qr_code_tile:
                // isLoaded is false while a load is still pending or after it failed; in both
                // cases the user goes straight to the feature.
                if (interstitialAdScanQRCode.isLoaded()) {
                    interstitialAdScanQRCode.show();
                } else {
                    scanQRCodeAndBarCode();
                }
                break;

            case R.id.document_tile:
                if (interstitialAdVisitingCard.isLoaded()) {
                    interstitialAdVisitingCard.show();
                } else {
                    startActivity(new Intent(this, VisitingCardManagerActivity.class));
                }
                break;

            case R.id.location_share_tile:
                if (interstitialAdShareMyLocation.isLoaded()) {
                    interstitialAdShareMyLocation.show();
                } else {
                    startActivity(new Intent(this, ShareLocationActivity.class));
                }
                break;

            case R.id.calculator_tile:
                if (interstitialAdCalculator.isLoaded()) {
                    interstitialAdCalculator.show();
                } else {
                    startActivity(new Intent(this, CalculatorActivity.class));
                }
                break;
            case R.id.calender_tile:
                if (interstitialAdAddEvent.isLoaded()) {
                    interstitialAdAddEvent.show();
                } else {
                    calendarEvent(calender_tile);
                }

                break;
            case R.id.generate_pdf_tile:
                if (interstitialAdScanner.isLoaded()) {
                    interstitialAdScanner.show();
                } else {
                    startActivity(new Intent(this, GeneratePdfActivity.class));
                }

                break;
            case R.id.whatsapp_DM_tile:
                // A new load request is issued on every tap; because loading is asynchronous, the
                // isLoaded check that follows reflects an ad loaded earlier, by onCreate or a
                // previous tap.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAdWhatsApp.loadAd(adRequest);
                if (interstitialAdWhatsApp.isLoaded()) {
                    interstitialAdWhatsApp.show();
                } else {
                    startActivity(new Intent(this, WhatsAppMessageActivity.class));
                }

                break;
            // Opens a confirm dialog rather than logging out directly; only its Logout button
            // clears the session flag.
            case R.id.logout:
                logoutDialog();
                break;
            // Routes through onBackPressed, so the two-press rule applies, then finishes the
            // activity.
            case R.id.back_icon:
                onBackPressed();
                finish();
                break;
        }

    }

    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a second press
     * while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * For example, presses at 0 s and 1.5 s exit on the second press, while presses at 0 s and 2.5
     * s each show the snackbar because the flag was reset at 2 s.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // The second press returns before posting a new reset task, and the slide-out
            // animation replaces the default transition.
            super.onBackPressed();
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            return;
        } else {
            doubleBackToExitPressedOnce = true;
            Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit.", Snackbar.LENGTH_SHORT).show();
        }
        // Posted only on a first press, so each snackbar is paired with exactly one reset 2000 ms
        // later; the Handler is created on the main thread and runs the reset there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;

            }
        }, 2000);
    }


    /**
     * Reuses the delete_dialog layout, replacing its message and button text, so the two-button
     * confirm dialog looks the same as delete prompts.
     */
    private void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptsView = inflater.inflate(R.layout.delete_dialog, null);
        builder.setView(promptsView);
        TextView message = promptsView.findViewById(R.id.message);
        message.setText("Do you want to logout?");
        Button ok = promptsView.findViewById(R.id.ok);
        ok.setText("Logout");
        // The dialog is created before the button listeners are set so that both can capture it as
        // a final local and dismiss it.
        final AlertDialog alertDialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before starting LoginActivity, and this activity finishes so
                // back from the login screen does not return here.
                VCSharedPreference.setIsLoggedIn(false);
                startActivity(new Intent(SelectionActivity.this, LoginActivity.class));
                finish();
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

    //method to scan QRCode and BarCode both
    private void scanQRCodeAndBarCode() {

        // Uses the back camera with autofocus and a beep, and shows the result in a dialog only
        // once a code has been read.
        new MaterialBarcodeScannerBuilder()
                .withActivity(this)
                .withEnableAutoFocus(true)
                .withBleepEnabled(true)
                .withBackfacingCamera()
                .withText("Scanning...")
                .withResultListener(new MaterialBarcodeScanner.OnResultListener() {
                    @Override
                    public void onResult(final Barcode result) {

                        // The result dialog holds the raw value, a copy button, an open button and
                        // a cancel button.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SelectionActivity.this, R.style.CustomAlertDialog);
                        LayoutInflater inflater = LayoutInflater.from(SelectionActivity.this);
                        View promptsView = inflater.inflate(R.layout.visit_dialog, null);
                        builder.setView(promptsView);
                        final TextView message = promptsView.findViewById(R.id.message);
                        // The raw value is shown as it was read; the copy handler later reads it
                        // back from this TextView.
                        message.setText(result.rawValue);
                        Button copy = promptsView.findViewById(R.id.copy);
                        Button ok = promptsView.findViewById(R.id.ok);
                        // Only a value that starts with an http or https scheme is a link that
                        // the open button can view; text such as "see http notes" is not.
                        if (StringUtil.isNonEmptyStr(result.rawValue)
                                && (result.rawValue.startsWith("http://") || result.rawValue.startsWith("https://"))) {
                            ok.setVisibility(View.VISIBLE);
                        } else {
                            ok.setVisibility(View.GONE);
                        }
                        // Created after the open button's visibility is set, and before the
                        // listeners, which capture it to dismiss it.
                        final AlertDialog alertDialog = builder.create();
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Parses the raw value as a URI and starts a view intent; the
                                // button is shown only for http or https values, so this opens the
                                // link.
                                if (StringUtil.isNonEmptyStr(result.rawValue)) {
                                    Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(result.rawValue));
                                    startActivity(openUrl);
                                }
                                alertDialog.dismiss();
                            }
                        });
                        promptsView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        // An empty value is skipped, so no clip or "Copied" toast appears when the
                        // scan text is blank.
                        copy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String msg = message.getText().toString();
                                if (StringUtil.isNonEmptyStr(msg)) {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    // The clip is stored as plain text under the label "text",
                                    // replacing whatever was on the clipboard.
                                    ClipData clip = ClipData.newPlainText("text", msg);
                                    clipboard.setPrimaryClip(clip);
                                    AppUtil.showToast("Copied");
                                }
                            }
                        });
                        alertDialog.show();
                    }
                }).build().startScan();
    }

    /**
     * Opens the device calendar's event editor prefilled from the current time; the view argument
     * is not read.
     */
    public void calendarEvent(View view) {
        Calendar calendar = Calendar.getInstance();
        // ACTION_EDIT with the calendar event item MIME type asks a calendar app to open its edit
        // screen rather than save silently.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", calendar.getTimeInMillis());
        // The end time is one hour after the start: 60 * 60 * 1000 = 3,600,000 ms, so a start of
        // 10:00 gives an end of 11:00, though allDay makes the editor treat it as a whole-day
        // event.
        intent.putExtra("endTime", (calendar.getTimeInMillis() + 60 * 60 * 1000));
        intent.putExtra("allDay", true);
        // The recurrence rule makes the event repeat every year on the same date, and the empty
        // title leaves the user to type it.
        intent.putExtra("rrule", "FREQ=YEARLY");
        intent.putExtra("title", "");
        startActivity(intent);
    }

}
