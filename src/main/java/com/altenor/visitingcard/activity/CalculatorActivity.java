/*
 * Acts as the view side of a calculator presenter contract: key presses are sent to
 * CalculatorPresenter, which calls back showResult, updateCurrentExpression or
 * showInvalidExpressionMessage to change the screen. The activity keeps no expression state of its
 * own; it only forwards keys and shows what the presenter hands back.
 */
package com.altenor.visitingcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.calculatorPresenter.CalculatorContract;
import com.altenor.visitingcard.calculatorPresenter.CalculatorPresenter;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.util.AppUtil;

import butterknife.ButterKnife;

public class CalculatorActivity extends AppCompatActivity implements CalculatorContract.View {
    /**
     * Assigned by the ButterKnife binding instead of findViewById, so their ids must match the
     * layout; they stay non-private so the generated binder can write them.
     */
    RelativeLayout ac_button, percentage_button, value_switch_button, divide_button, seven_button, eight_button,
            nine_button, multiply_button, four_button, five_button, six_button, plus_button, one_button, two_button,
            three_button, minus_button, zero_button, comma_button, equals_button;
    TextView expression_field, expression_result, header_text;
    FNFontViewField back_icon;

    private CalculatorContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        // Finds CalculatorActivity_ViewBinding, which sets the fields above and wires every key to buttonClicked.
        ButterKnife.bind(this);

        header_text.setText("Calculator");
        back_icon.setVisibility(View.VISIBLE);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Built last, after binding, because its callbacks write into expression_field and
        // expression_result.
        presenter = new CalculatorPresenter(this);
    }

    /**
     * Kept non-private so the binder can call it; sign change, clear and equals each have their
     * own presenter call.
     */
    void buttonClicked(View view) {
        switch (view.getId()) {
            case R.id.value_switch_button:
                presenter.onExpressionSignChange();
                break;
            case R.id.ac_button:
                presenter.onClearExpression();
                break;
            case R.id.equals_button:
                presenter.onCalculateResult();
                break;
            default:
                // Digits, the decimal point and + − × ÷ % add their key's label to the expression.
                presenter.onOperatorAdd(((TextView) ((RelativeLayout) view).getChildAt(0)).getText().toString());
                break;
        }
    }

    @Override
    public void showResult(String result) {
        // Called by the presenter with the evaluated value for the lower field.
        expression_result.setText(result);
    }

    @Override
    public void updateCurrentExpression(String expression) {
        // Called by the presenter whenever the typed expression changes.
        expression_field.setText(expression);
    }

    @Override
    public void showInvalidExpressionMessage() {
        // Called by the presenter when the expression cannot be evaluated.
        AppUtil.showToast("Invalid expression");
    }
}
