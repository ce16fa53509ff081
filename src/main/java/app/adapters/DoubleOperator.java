/*
 * It has a single abstract method, so a lambda can implement it.
 */
package app.adapters;

/**
 * A function of one double, as the colour-space transfer functions are.
 */
public interface DoubleOperator {
    double applyAsDouble(double value);
}
