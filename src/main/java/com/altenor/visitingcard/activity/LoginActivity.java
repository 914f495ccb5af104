/*
 * Acts as the entry screen: onCreate goes straight to SelectionAttendanceActivity when the stored
 * login flag is set, and otherwise shows the form. onClick checks both fields are filled and calls
 * login, which posts them through the shared Volley queue; the response listener parses JSON and,
 * on hpStatus "1", stores the user id and the logged-in flag before openHome moves on. openHome
 * finishes this activity in both paths.
 */
package com.altenor.visitingcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.application.VCApplicationHelper;
import com.altenor.visitingcard.constant.ConstantURL;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.util.StringUtil;
import com.altenor.visitingcard.util.VCSharedPreference;
import com.altenor.visitingcard.util.AppUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Launcher screen: a logged-in user goes straight on to the home screen, anyone else signs in here
 * against the server's login.php.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag the login request is added to the shared queue under.
     */
    private static final String TAG_LOGIN = "login";
    private TextView header_text;
    private FNFontViewField back_icon;
    private EditText user_name, password;
    private Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCApplicationHelper.application().setActivity(this);
        // Checked before setContentView, so a logged-in user never sees the form; the return skips
        // all view setup.
        if (VCSharedPreference.isLoggedIn()) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        header_text = findViewById(R.id.header_text);
        header_text.setText("Login");
        header_text.setGravity(Gravity.CENTER);
        back_icon = findViewById(R.id.back_icon);
        // The back icon is hidden because this is the first screen.
        back_icon.setVisibility(View.GONE);

        user_name = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login) {
            // Text is sent as typed, without trimming.
            String userName = user_name.getText().toString();
            String pass = password.getText().toString();
            if (!StringUtil.isNonEmptyStr(userName) || !StringUtil.isNonEmptyStr(pass)) {
                Toast.makeText(this, "Please enter user name and password", Toast.LENGTH_SHORT).show();
            } else {
                login(userName, pass);
            }
        }
    }

    private void openHome() {
        // finish drops the login screen, so pressing back on the next screen does not return here.
        startActivity(new Intent(LoginActivity.this, SelectionAttendanceActivity.class));
        finish();
    }

    private void login(final String userName, final String pass) {

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, ConstantURL.LoginUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The raw response is logged only when ConstantURL.DEBUG is true.
                        if (ConstantURL.DEBUG) Log.e("Response:", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Compared as text; Android's getString turns a numeric 1 into "1", so
                            // either form in the JSON counts as success.
                            if ("1".equals(jsonObject.getString("hpStatus"))) {
                                // getInt throws JSONException if UserId is missing or not a
                                // number, before anything is stored, so the user stays on the
                                // form.
                                VCSharedPreference.setUserID(jsonObject.getInt("UserId"));
                                VCSharedPreference.setIsLoggedIn(true);
                                openHome();
                            } else {
                                // optString gives empty text when message is absent, so the toast
                                // can be blank.
                                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks hpStatus, ends here with only a
                            // stack trace; nothing is stored and the form stays open.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors go to the shared Volley error handler.
                        AppUtil.showVolleyError(error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as a form-encoded POST body, built from the final values
                // captured when login was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserName", userName);
                params.put("Password", pass);
                return params;
            }

        };
        VCApplicationHelper.application().addToRequestQueue(stringRequest, TAG_LOGIN);
    }
}
