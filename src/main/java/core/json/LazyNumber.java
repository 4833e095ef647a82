/*
 * Holds the literal number text and parses it again on each conversion, choosing a parser for each
 * target type.
 */
package core.json;

import java.math.BigDecimal;

/**
 * Number kept as its string form and parsed each time a value is requested.
 */
public final class LazyNumber extends Number {
    
    private final String value;

    public LazyNumber(String value) {
        this.value = value;
    }

    @Override
    public double doubleValue() {
        // Text that is not a valid double throws NumberFormatException.
        return Double.parseDouble(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof LazyNumber) {
            LazyNumber actual = (LazyNumber) o;
            // Equality is by exact text, so "1.0" and "1" are not equal even though their numeric
            // values are the same. hashCode agrees with this because it hashes the same string.
            return this.value == actual.value || this.value.equals(actual.value);
        }
        return false;
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int intValue() {
        // This tries int first, then long narrowed to int, then BigDecimal for decimals and
        // exponents. For example, "2.9" fails both integer parses and BigDecimal gives 2.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        try {
            // The narrowing cast keeps the low 32 bits, so 4294967297 becomes 1.
            return (int) Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return new BigDecimal(value).intValue();
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return new BigDecimal(value).longValue();
    }

    @Override
    public String toString() {
        return value;
    }
}
