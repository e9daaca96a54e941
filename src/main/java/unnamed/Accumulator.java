package unnamed;

/**
 * A double sum that lambdas can change.
 */
public class Accumulator {

    /**
     * Lambdas can only capture effectively final locals; this holder lets them update a sum
     * anyway.
     */
    private double value;

    public Accumulator(double value) {
        this.value = value;
    }

    public double get() {
        return value;
    }

    public void set(double value) {
        this.value = value;
    }
}
