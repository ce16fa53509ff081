/*
 * Pairs a transfer curve with the bounds min and max. The fields are final, so they are never
 * reassigned after construction.
 */
package app.adapters;

/**
 * An RGB colour space's transfer function and the range its values are clamped to.
 */
public final class RgbColorSpace {
    public final DoubleOperator transfer;
    public final double min;
    public final double max;

    public RgbColorSpace(DoubleOperator transfer, double min, double max) {
        this.transfer = transfer;
        this.min = min;
        this.max = max;
    }
}
