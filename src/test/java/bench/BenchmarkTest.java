package bench;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BenchmarkTest {

    @Test
    void benchmarkStopsAtItsHiddenLogNameAndOpensTheDeviceHere() {
        // The log file name is a hidden string (null): main stops on its first line.
        assertThrows(NullPointerException.class, () -> Benchmark.main(new String[0]));
        // The step after it: the OpenCL platform (pocl, on the CPU) opens a device with compute units;
        // main would then stop at its hidden benchmark mode.
        OpenClContext device = OpenClContext.create();
        // Initialisation must succeed and report at least one compute unit before the device is
        // released.
        assertTrue(device.initialize());
        assertTrue(device.getCount() > 0);
        // Released at the end so that the device is not held after the test.
        device.release();
    }
}
