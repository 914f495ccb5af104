/*
 * Wires CalculatorActivity to its layout. The constructor looks up 23 required views under a root
 * view, stores each one in the activity's matching field, and gives 19 RelativeLayout buttons a
 * debounced click listener that forwards the clicked view to target.buttonClicked. The binding
 * keeps its own reference to each clickable view so that unbind can later detach those listeners.
 * unbind clears every field and listener and may run only once per binding; a second call throws.
 */
package com.altenor.visitingcard.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.ui.FNFontViewField;

public class CalculatorActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private CalculatorActivity target;

  /**
   * Each of these view fields exists only so unbind can remove the click listener it set. The four
   * non-clickable views get no such field.
   */
  private View acButtonView;

  private View percentageButtonView;

  private View valueSwitchButtonView;

  private View divideButtonView;

  private View sevenButtonView;

  private View eightButtonView;

  private View nineButtonView;

  private View multiplyButtonView;

  private View fourButtonView;

  private View fiveButtonView;

  private View sixButtonView;

  private View plusButtonView;

  private View oneButtonView;

  private View twoButtonView;

  private View threeButtonView;

  private View minusButtonView;

  private View zeroButtonView;

  private View commaButtonView;

  private View equalsButtonView;

  /**
   * Uses the window's decor view as the search root, so every lookup spans the whole window. The
   * content view must already be set, or the required lookups fail.
   */
  @UiThread
  public CalculatorActivity_ViewBinding(CalculatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalculatorActivity_ViewBinding(final CalculatorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException when the id is absent. The description
    // passed in names both the field and the click method, so the error points to the missing
    // binding.
    view = Utils.findRequiredView(source, R.id.ac_button, "field 'ac_button' and method 'buttonClicked'");
    // castView throws if the found view is not a RelativeLayout, so a layout that changes the
    // container type fails at bind time, not later in the activity.
    target.ac_button = Utils.castView(view, R.id.ac_button, "field 'ac_button'", RelativeLayout.class);
    // The same view is kept here so unbind can clear its listener without reading the activity's
    // field, which unbind has already nulled by then.
    acButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the main thread, so a rapid double tap reaches buttonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button forwards the view it received, so one buttonClicked method serves all 19
        // buttons and must tell them apart by that view.
        target.buttonClicked(p0);
      }
    });
    // Each remaining button repeats the same steps in the same order: lookup with a description,
    // typed cast into the activity field, keep the view, then attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.percentage_button, "field 'percentage_button' and method 'buttonClicked'");
    target.percentage_button = Utils.castView(view, R.id.percentage_button, "field 'percentage_button'", RelativeLayout.class);
    percentageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.value_switch_button, "field 'value_switch_button' and method 'buttonClicked'");
    target.value_switch_button = Utils.castView(view, R.id.value_switch_button, "field 'value_switch_button'", RelativeLayout.class);
    valueSwitchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.divide_button, "field 'divide_button' and method 'buttonClicked'");
    target.divide_button = Utils.castView(view, R.id.divide_button, "field 'divide_button'", RelativeLayout.class);
    divideButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seven_button, "field 'seven_button' and method 'buttonClicked'");
    target.seven_button = Utils.castView(view, R.id.seven_button, "field 'seven_button'", RelativeLayout.class);
    sevenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eight_button, "field 'eight_button' and method 'buttonClicked'");
    target.eight_button = Utils.castView(view, R.id.eight_button, "field 'eight_button'", RelativeLayout.class);
    eightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nine_button, "field 'nine_button' and method 'buttonClicked'");
    target.nine_button = Utils.castView(view, R.id.nine_button, "field 'nine_button'", RelativeLayout.class);
    nineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.multiply_button, "field 'multiply_button' and method 'buttonClicked'");
    target.multiply_button = Utils.castView(view, R.id.multiply_button, "field 'multiply_button'", RelativeLayout.class);
    multiplyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.four_button, "field 'four_button' and method 'buttonClicked'");
    target.four_button = Utils.castView(view, R.id.four_button, "field 'four_button'", RelativeLayout.class);
    fourButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.five_button, "field 'five_button' and method 'buttonClicked'");
    target.five_button = Utils.castView(view, R.id.five_button, "field 'five_button'", RelativeLayout.class);
    fiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_button, "field 'six_button' and method 'buttonClicked'");
    target.six_button = Utils.castView(view, R.id.six_button, "field 'six_button'", RelativeLayout.class);
    sixButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_button, "field 'plus_button' and method 'buttonClicked'");
    target.plus_button = Utils.castView(view, R.id.plus_button, "field 'plus_button'", RelativeLayout.class);
    plusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_button, "field 'one_button' and method 'buttonClicked'");
    target.one_button = Utils.castView(view, R.id.one_button, "field 'one_button'", RelativeLayout.class);
    oneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_button, "field 'two_button' and method 'buttonClicked'");
    target.two_button = Utils.castView(view, R.id.two_button, "field 'two_button'", RelativeLayout.class);
    twoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_button, "field 'three_button' and method 'buttonClicked'");
    target.three_button = Utils.castView(view, R.id.three_button, "field 'three_button'", RelativeLayout.class);
    threeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minus_button, "field 'minus_button' and method 'buttonClicked'");
    target.minus_button = Utils.castView(view, R.id.minus_button, "field 'minus_button'", RelativeLayout.class);
    minusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zero_button, "field 'zero_button' and method 'buttonClicked'");
    target.zero_button = Utils.castView(view, R.id.zero_button, "field 'zero_button'", RelativeLayout.class);
    zeroButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    // The comma button is bound like the digits and operators; what it enters is decided in
    // buttonClicked, not here.
    view = Utils.findRequiredView(source, R.id.comma_button, "field 'comma_button' and method 'buttonClicked'");
    target.comma_button = Utils.castView(view, R.id.comma_button, "field 'comma_button'", RelativeLayout.class);
    commaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    // The equals button is the last clickable binding. Any new clickable view needs its own field
    // above and matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.equals_button, "field 'equals_button' and method 'buttonClicked'");
    target.equals_button = Utils.castView(view, R.id.equals_button, "field 'equals_button'", RelativeLayout.class);
    equalsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast. These four views get no listener
    // and no kept reference, so unbind only nulls their activity fields.
    target.expression_field = Utils.findRequiredViewAsType(source, R.id.expression_field, "field 'expression_field'", TextView.class);
    target.expression_result = Utils.findRequiredViewAsType(source, R.id.expression_result, "field 'expression_result'", TextView.class);
    target.header_text = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'header_text'", TextView.class);
    target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", FNFontViewField.class);
  }

  /**
   * Must be called at most once. It first clears the activity's view fields, then detaches
   * listeners and releases the binding's own view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    CalculatorActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of hitting null view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so a failure later in this method still leaves
    // the binding marked as unbound.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding; code in the
    // activity that reads them afterwards will see null.
    target.ac_button = null;
    target.percentage_button = null;
    target.value_switch_button = null;
    target.divide_button = null;
    target.seven_button = null;
    target.eight_button = null;
    target.nine_button = null;
    target.multiply_button = null;
    target.four_button = null;
    target.five_button = null;
    target.six_button = null;
    target.plus_button = null;
    target.one_button = null;
    target.two_button = null;
    target.three_button = null;
    target.minus_button = null;
    target.zero_button = null;
    target.comma_button = null;
    target.equals_button = null;
    target.expression_field = null;
    target.expression_result = null;
    target.header_text = null;
    target.back_icon = null;

    // The listeners capture the activity, so detaching them stops the views from keeping it
    // reachable. The binding's view fields are then cleared too.
    acButtonView.setOnClickListener(null);
    acButtonView = null;
    percentageButtonView.setOnClickListener(null);
    percentageButtonView = null;
    valueSwitchButtonView.setOnClickListener(null);
    valueSwitchButtonView = null;
    divideButtonView.setOnClickListener(null);
    divideButtonView = null;
    sevenButtonView.setOnClickListener(null);
    sevenButtonView = null;
    eightButtonView.setOnClickListener(null);
    eightButtonView = null;
    nineButtonView.setOnClickListener(null);
    nineButtonView = null;
    multiplyButtonView.setOnClickListener(null);
    multiplyButtonView = null;
    fourButtonView.setOnClickListener(null);
    fourButtonView = null;
    fiveButtonView.setOnClickListener(null);
    fiveButtonView = null;
    sixButtonView.setOnClickListener(null);
    sixButtonView = null;
    plusButtonView.setOnClickListener(null);
    plusButtonView = null;
    oneButtonView.setOnClickListener(null);
    oneButtonView = null;
    twoButtonView.setOnClickListener(null);
    twoButtonView = null;
    threeButtonView.setOnClickListener(null);
    threeButtonView = null;
    minusButtonView.setOnClickListener(null);
    minusButtonView = null;
    zeroButtonView.setOnClickListener(null);
    zeroButtonView = null;
    commaButtonView.setOnClickListener(null);
    commaButtonView = null;
    equalsButtonView.setOnClickListener(null);
    equalsButtonView = null;
  }
}
