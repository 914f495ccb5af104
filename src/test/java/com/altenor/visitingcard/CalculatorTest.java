/*
 * Exercises the calculator screen under Robolectric, both through its buttons and by driving a
 * CalculatorPresenter directly against the activity. press clicks views one at a time and drains
 * the main looper after each click, so queued UI work finishes before the next key or assertion.
 * type builds a presenter bound to the shared activity field and feeds it one key label per
 * character. Each test must assign that field before calling text, press or type, because all
 * three read it.
 */
package com.altenor.visitingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altenor.visitingcard.activity.CalculatorActivity;
import com.altenor.visitingcard.activity.SelectionActivity;
import com.altenor.visitingcard.calculatorPresenter.CalculatorPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Activity under test; it stays null until a test builds one.
     */
    private CalculatorActivity a;

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void press(int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
            // Drains the main looper after every click, so work a key posts runs before the next
            // key is pressed.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A presenter with the calculator screen as its View, fed one key label per character. */
    private CalculatorPresenter type(String keys) {
        // Each call builds a fresh presenter, so expressions typed in earlier calls are not
        // continued: "9÷2−1" evaluates to 3.5 on its own.
        CalculatorPresenter p = new CalculatorPresenter(a);
        for (char c : keys.toCharArray()) {
            p.onOperatorAdd(String.valueOf(c));
        }
        return p;
    }

    @Test
    public void calculatorTileOpensWorkingCalculator() {
        SelectionActivity home = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        home.findViewById(R.id.calculator_tile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), next.getComponent().getClassName());
        a = Robolectric.buildActivity(CalculatorActivity.class, next).setup().get();
        assertEquals("Calculator", text(R.id.header_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.back_icon).getVisibility());

        // The keys spell 12,5+7×2. The comma button shows as "." in the field, and multiplication
        // binds first: 12.5 + 14 = 26.5.
        press(R.id.one_button, R.id.two_button, R.id.comma_button, R.id.five_button, R.id.plus_button,
                R.id.seven_button, R.id.multiply_button, R.id.two_button, R.id.equals_button);
        assertEquals("12.5+7×2", text(R.id.expression_field));
        assertEquals("26.5", text(R.id.expression_result));
        // Changing the sign wraps the whole expression in parentheses behind a "−" sign rather
        // than negating a single term.
        press(R.id.value_switch_button);
        assertEquals("−(12.5+7×2)", text(R.id.expression_field));
        press(R.id.ac_button);
        assertEquals("", text(R.id.expression_field));
        assertEquals("", text(R.id.expression_result));
    }

    @Test
    public void presenterEvaluatesDisplayedOperatorsPercentAndSign() {
        a = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // The percent turns 10 into 0.1, so 200 × 0.1 = 20.
        type("200×10%").onCalculateResult();
        assertEquals("20", text(R.id.expression_result));
        type("9÷2−1").onCalculateResult();
        assertEquals("3.5", text(R.id.expression_result));
        // The presenter is kept so both sign changes act on the same expression. −(5−3) evaluates
        // to -2, and the result uses an ASCII hyphen where the field uses "−". The second change
        // restores the plain "5−3".
        CalculatorPresenter p = type("5−3");
        p.onExpressionSignChange();
        p.onCalculateResult();
        assertEquals("-2", text(R.id.expression_result));
        p.onExpressionSignChange();
        assertEquals("5−3", text(R.id.expression_field));
    }

    @Test
    public void invalidExpressionShowsMessageAndKeepsRunning() {
        a = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // The three malformed inputs are a trailing operator, division by zero, and a percent
        // followed by a digit. Each one must raise its own toast, which gives the count of 3.
        type("5×").onCalculateResult();
        type("1÷0").onCalculateResult();
        type("50%3").onCalculateResult();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Invalid expression", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.expression_result));
        // A bad expression leaves the result empty but does not close the screen.
        assertFalse(a.isFinishing());
    }
}
