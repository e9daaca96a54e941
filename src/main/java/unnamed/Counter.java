package unnamed;

/**
 * An int counter that lambdas can change.
 */
public class Counter {

    private int value;

    public Counter(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void increment() {
        // A plain int with no synchronization: use it from one thread.
        value++;
    }

    public void setCount(int count) {
        value = count;
    }
}
