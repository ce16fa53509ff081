/*
 * Carries the seven curve parameters as final doubles, set once by the constructor in the order a
 * to g. The constructor checks none of them, so any limit on their values is left to the caller.
 */
package app.adapters;

/**
 * The parameters of a colour-space transfer curve: exponent a, scale b, offset c, linear slope d,
 * threshold e, and the offsets f and g of the power and linear branches.
 */
public final class TransferParameters {
    public final double a;
    public final double b;
    public final double c;
    public final double d;
    public final double e;
    public final double f;
    public final double g;

    public TransferParameters(double a, double b, double c, double d, double e, double f, double g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
