/*
 * Raises a value to a fixed power, clamping negative inputs to zero so Math.pow never receives a
 * negative base, which would give NaN for fractional powers.
 */
package app.adapters;

public final class PowerFunction implements DoubleOperator {
    public final double power;

    public PowerFunction(double power) {
        this.power = power;
    }

    @Override
    public double applyAsDouble(double value) {
        if (value < 0.0d) {
            value = 0.0d;
        }
        return Math.pow(value, this.power);
    }
}
