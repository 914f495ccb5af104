package com.altenor.visitingcard.calculatorPresenter;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.operator.Operator;

import java.math.BigDecimal;

/**
 * Keeps the expression as typed (with the displayed ×, ÷, − signs) and evaluates it with exp4j.
 */
public class CalculatorPresenter implements CalculatorContract.Presenter {

    // % is a postfix percent that divides the number before it by 100: 50% = 0.5, 200×10% = 20.
    private static final Operator PERCENT = new Operator("%", 1, true, Operator.PRECEDENCE_POWER + 1) {
        @Override
        public double apply(double... args) {
            return args[0] / 100;
        }
    };

    private final CalculatorContract.View view;
    private String expression = "";

    public CalculatorPresenter(CalculatorContract.View view) {
        this.view = view;
    }

    @Override
    public void onClearExpression() {
        expression = "";
        view.updateCurrentExpression(expression);
        view.showResult("");
    }

    @Override
    public void onCalculateResult() {
        try {
            double result = new ExpressionBuilder(expression.replace("×", "*").replace("÷", "/").replace("−", "-"))
                    .operator(PERCENT).build().evaluate();
            // stripTrailingZeros drops the ".0" of whole numbers: 4.0 shows 4, 26.5 stays 26.5.
            view.showResult(BigDecimal.valueOf(result).stripTrailingZeros().toPlainString());
        } catch (IllegalArgumentException | ArithmeticException e) {
            // exp4j throws these for an incomplete expression or a division by zero.
            view.showInvalidExpressionMessage();
        }
    }

    @Override
    public void onOperatorAdd(String operator) {
        expression += operator;
        view.updateCurrentExpression(expression);
    }

    @Override
    public void onExpressionSignChange() {
        if (expression.isEmpty()) {
            return;
        }
        // Negates the whole expression by wrapping it in −( ); the next press unwraps it.
        if (expression.startsWith("−(") && expression.endsWith(")")) {
            expression = expression.substring(2, expression.length() - 1);
        } else {
            expression = "−(" + expression + ")";
        }
        view.updateCurrentExpression(expression);
    }
}
