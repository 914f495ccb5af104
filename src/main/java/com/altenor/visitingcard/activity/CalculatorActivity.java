package com.altenor.visitingcard.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altenor.visitingcard.ui.FNFontViewField;

public class CalculatorActivity extends AppCompatActivity {
    RelativeLayout ac_button, percentage_button, value_switch_button, divide_button, seven_button, eight_button,
            nine_button, multiply_button, four_button, five_button, six_button, plus_button, one_button, two_button,
            three_button, minus_button, zero_button, comma_button, equals_button;
    TextView expression_field, expression_result, header_text;
    FNFontViewField back_icon;

    void buttonClicked(View view) {
    }
}
