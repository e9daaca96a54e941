package bench;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class BenchmarkTest {

    @Test
    void benchmarkStopsAtItsHiddenLogNameAndFindsNoDeviceHere() {
        // The log file name is a hidden string (null): main stops on its first line.
        assertThrows(NullPointerException.class, () -> Benchmark.main(new String[0]));
        // The step after it: this machine has no OpenCL platform, so the device does not open and main
        // would log it and return.
        assertFalse(OpenClContext.create().initialize());
    }
}
