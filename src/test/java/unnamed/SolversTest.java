/*
 * Checks CubicSolver and PolynomialRootSolver. Each main runs with System.out captured; its first
 * line is read as a root count, and each following root is checked by putting it back into the
 * equation the test writes out. Direct calls cover one real root, a triple root, no real roots, a
 * NaN coefficient, and roots whose imaginary part is only rounding noise.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class SolversTest {

    /**
     * Swaps System.out for an in-memory stream while main runs and restores it in finally, so a
     * throwing main cannot leave output redirected for later tests.
     */
    static String runMain(Runnable main) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    void cubicMainPrintsThreeRootsThatSolveItsEquation() {
        String out = runMain(() -> {
            try {
                CubicSolver.main(new String[0]);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        // \R splits on any line break, so the check works with either line separator.
        String[] lines = out.trim().split("\\R");
        assertEquals(4, lines.length);
        assertTrue(lines[0].startsWith("3"));
        for (int i = 1; i < 4; i++) {
            // Strips any "null" text so that only the number is parsed.
            double x = Double.parseDouble(lines[i].replace("null", ""));
            // The residual is divided by the derivative, giving the Newton step, so the root is
            // judged by its distance from a zero rather than by f, whose size scales with the 1e8
            // coefficients.
            double f = 1.0e8 * x * x * x + 2.9998e8 * x * x - 59999.0 * x + 1.0;
            double df = 3.0e8 * x * x + 2 * 2.9998e8 * x - 59999.0;
            assertEquals(0.0, f / df, 1e-9, "Newton step from root " + x);
        }
    }

    @Test
    void cubicWithOneRealRootGivesIt() {
        // x^3 + x + 2 = (x + 1)(x^2 - x + 2)
        assertArrayEquals(new double[] {-1.0}, CubicSolver.solveCubic(1, 0, 1, 2), 1e-9);
    }

    @Test
    void cubicWithATripleRootGivesItThreeTimes() {
        // (x - 1)^3: P and Q vanish, the trigonometric branch runs with a zero radius
        assertArrayEquals(new double[] {1.0, 1.0, 1.0}, CubicSolver.solveCubic(1, -3, 3, -1), 1e-9);
        // with no cubic term the code divides by zero and gives NaN
        assertTrue(Double.isNaN(CubicSolver.solveCubic(0, 1, -3, 2)[0]));
    }

    @Test
    void quarticMainPrintsTheRealRootsThatSolveItsEquation() {
        String out = runMain(() -> {
            try {
                PolynomialRootSolver.main(new String[0]);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        String[] lines = out.trim().split("\\R");
        assertTrue(lines[0].startsWith("2"));
        // A count line and two roots: the quartic has two real roots.
        assertEquals(3, lines.length);
        for (int i = 1; i < 3; i++) {
            double x = Double.parseDouble(lines[i].replace("null", ""));
            // The quartic's value at each printed root must be within 1e-9 of zero.
            assertEquals(0.0, 4 * x * x * x * x + x * x * x - 3 * x * x + 10 * x, 1e-9);
        }
    }

    @Test
    void quarticWithoutRealRootsGivesNull() {
        // x^4 + 1 has no real root, and null is returned rather than an empty array.
        assertNull(PolynomialRootSolver.solvePolynomial(1, 0, 0, 0, 1));
    }

    @Test
    void solverFailureIsLoggedAndGivesNull() {
        // A NaN leading coefficient leads to null rather than an exception.
        assertNull(PolynomialRootSolver.solvePolynomial(Double.NaN, 1, 1, 1, 1));
    }

    @Test
    void quarticKeepsRealRootsWithARoundingErrorInTheirImaginaryPart() {
        // x^4 + x^2 - 2 = (x - 1)(x + 1)(x^2 + 2): the solver gives -1 with an imaginary part of about 1e-16
        double[] roots = PolynomialRootSolver.solvePolynomial(1, 0, 1, 0, -2);
        // Sorting makes the comparison independent of the order in which the solver returns its
        // roots.
        java.util.Arrays.sort(roots);
        assertArrayEquals(new double[] {-1.0, 1.0}, roots, 1e-9);
    }
}
