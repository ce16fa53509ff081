/*
 * Takes the power-th root of a value (2 on 9 gives 3), clamping negative inputs to zero so the
 * fractional exponent never produces NaN.
 */
package app.adapters;

public final class PowerRootFunction implements DoubleOperator {
    public final double power;

    public PowerRootFunction(double power) {
        this.power = power;
    }

    @Override
    public double applyAsDouble(double value) {
        if (value < 0.0d) {
            value = 0.0d;
        }
        return Math.pow(value, 1.0d / this.power);
    }
}
