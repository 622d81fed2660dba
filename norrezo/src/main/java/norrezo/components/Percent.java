/*
 * Wraps an int percentage so that values compare and hash by number and print with a percent sign,
 * for example 75 as "75%". The value is not range-checked.
 */
package norrezo.components;

/**
 * A utilisation value in percent, equal by its value.
 */
public class Percent {
    private final int value;

    public Percent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Percent && ((Percent) obj).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return value + "%";
    }
}
