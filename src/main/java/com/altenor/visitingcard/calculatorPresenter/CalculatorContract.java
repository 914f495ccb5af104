/*
 * Contract between the calculator screen and its presenter: the presenter receives user actions,
 * and the view displays the expression, the result or an invalid-expression message.
 */
package com.altenor.visitingcard.calculatorPresenter;

public interface CalculatorContract {
    interface View {

        void showResult(String result);

        void updateCurrentExpression(String expression);

        void showInvalidExpressionMessage();
    }

    interface Presenter {
        void onClearExpression();

        void onCalculateResult();

        void onOperatorAdd(String operator);

        void onExpressionSignChange();
    }
}
