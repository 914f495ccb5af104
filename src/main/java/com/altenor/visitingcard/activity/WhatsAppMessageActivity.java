/*
 * Shows a form with a mobile number and a message, and on send opens a WhatsApp chat link through
 * an ACTION_VIEW intent. onCreate looks up the views, sets the header text and registers the
 * activity itself as click listener of the back icon and the send button. onClick tells the two
 * apart by view id and builds the link from both fields.
 */
package com.altenor.visitingcard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.ui.FNFontViewField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens a WhatsApp chat with a number that is not in the contacts, with the message filled in.
 */
public class WhatsAppMessageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate; onClick reads et_mobile and et_message, so it relies on onCreate having run
     * first.
     */
    private TextView header_text;
    private FNFontViewField back_icon;
    private EditText et_mobile, et_message;
    private Button btn_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null for these ids.
        setContentView(R.layout.activity_whatsapp_message);

        header_text = findViewById(R.id.header_text);
        header_text.setText("WhatsApp Message");

        back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setVisibility(View.VISIBLE);

        et_mobile = findViewById(R.id.et_mobile);
        et_message = findViewById(R.id.et_message);
        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.btn_send:
                // Trimming makes a number of only spaces count as empty, so it is rejected like a
                // blank field.
                String number = et_mobile.getText().toString().trim();
                if (number.isEmpty()) {
                    Toast.makeText(this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                    // Leaves the switch without building a link, so the user stays on this screen
                    // to correct the number.
                    break;
                }
                try {
                    // The number must carry its country code, e.g. 919876543210.
                    String url = "https://api.whatsapp.com/send?phone=" + number + "&text="
                            + URLEncoder.encode(et_message.getText().toString(), "UTF-8");
                    // The number goes into the link as typed, while the message is form-encoded,
                    // e.g. "Hi there" becomes "Hi+there".
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run.
                    e.printStackTrace();
                }
                break;
        }
    }
}
