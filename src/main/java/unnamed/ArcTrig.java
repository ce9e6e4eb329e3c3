/*
 * Computes arc-cosine in software as the constant 1.5707963267948966 minus an arc-sine, and the
 * arc-sine as the arc-tangent of value / sqrt(1 - value²). The arc-tangent reads the high word of
 * the IEEE-754 bit pattern to pick a range. It then reduces the argument into a small interval,
 * evaluates a polynomial from coefficients, and adds back the matching entry of angles with its
 * angleErrors correction.
 */
package unnamed;

/**
 * Minimal arc-cosine implementation built on an arc-tangent routine.
 */
public final class ArcTrig {
    public static final double[] angles = new double[] {
        0.4636476090008061,
        0.7853981633974483,
        0.982793723247329,
        1.5707963267948966
    };

    public static final double[] angleErrors = new double[] {
        2.2698777452961687e-17,
        3.061616997868383e-17,
        1.3903311031230998e-17,
        6.123233995736766e-17
    };

    public static final double[] coefficients = new double[] {
        0.3333333333333293,
        -0.19999999999876483,
        0.14285714272503466,
        -0.11111110405462356,
        0.09090887133436507,
        -0.0769187620504483,
        0.06661073137387531,
        -0.058335701337905735,
        0.049768779946159324,
        -0.036531572744216916,
        0.016285820115365782
    };

    /**
     * Worked cases: acos(1.0) is 0 and acos(-1.0) is twice 1.5707963267948966. acos(0.0) is
     * 1.5707963267948966, because asin(0.0) reaches atan(0.0), which returns 0 through the
     * small-value shortcut.
     */
    public static double acos(double value) {
        return 1.5707963267948966 - asin(value);
    }

    private static double asin(double value) {
        // Inputs outside [-1, 1] give NaN. The two endpoints are returned directly because the
        // square root below would be zero there.
        if (value < -1.0 || value > 1.0) {
            return Double.NaN;
        }

        if (value == -1.0) {
            return -1.5707963267948966;
        }

        if (value == 1.0) {
            return 1.5707963267948966;
        }

        return atan(value / Math.sqrt(1.0 - value * value));
    }

    private static double atan(double sourceValue) {
        double value = sourceValue;
        long rawBits = Double.doubleToLongBits(value);
        int highBits = (int)(rawBits >> 32);
        int lowBits = (int)rawBits;
        int sign = highBits;

        highBits &= 0x7FFFFFFF;

        // Magnitudes at or above this high-word threshold skip the polynomial. NaN inputs
        // propagate through value + value, and every other input returns angles[3] plus its error
        // term, signed like the input.
        if (highBits >= 1141899264) {
            if (highBits > 2146435072 || (highBits == 2146435072 && lowBits != 0)) {
                return value + value;
            }

            return sign > 0 ? angles[3] + angleErrors[3] : -angles[3] - angleErrors[3];
        }

        int segment;
        double numerator;
        double denominator;

        // Below this threshold the argument is used unreduced as segment -1, and the tiniest
        // magnitudes return the input itself.
        if (highBits < 1071382528) {
            if (highBits < 1042284544 && 1.0E300 + value > 1.0) {
                return value;
            }

            segment = -1;
        } else {
            // Larger inputs work on the absolute value, and each segment rewrites it as numerator
            // / denominator so the polynomial sees a small argument. The sign is restored at the
            // end.
            value = Math.abs(value);

            if (highBits < 1072889856) {
                if (highBits < 1072037888) {
                    segment = 0;
                    numerator = 2.0 * value - 1.0;
                    denominator = 2.0 + value;
                } else {
                    segment = 1;
                    numerator = value - 1.0;
                    denominator = value + 1.0;
                }
            } else if (highBits < 1073971200) {
                segment = 2;
                numerator = value - 1.5;
                denominator = 1.0 + 1.5 * value;
            } else {
                segment = 3;
                numerator = -1.0;
                denominator = value;
            }

            value = numerator / denominator;
        }

        double valueSquared = value * value;
        double powered = valueSquared * valueSquared;
        // The even-indexed and odd-indexed coefficients form two Horner chains in powered (value
        // to the fourth), which together make the series correction.
        double highOrder = valueSquared * (coefficients[0] + powered * (coefficients[2] + powered * (coefficients[4] + powered * (coefficients[6] + powered * (coefficients[8] + powered * coefficients[10])))));
        double lowOrder = powered * (coefficients[1] + powered * (coefficients[3] + powered * (coefficients[5] + powered * (coefficients[7] + powered * coefficients[9]))));

        if (segment < 0) {
            return value - value * (highOrder + lowOrder);
        }

        double result = angles[segment] - (value * (highOrder + lowOrder) - angleErrors[segment] - value);
        return sign < 0 ? -result : result;
    }
}
