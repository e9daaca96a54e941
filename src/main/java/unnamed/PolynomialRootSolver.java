package unnamed;

import java.io.IOException;

import org.apache.commons.math3.analysis.solvers.LaguerreSolver;
import org.apache.commons.math3.complex.Complex;

public class PolynomialRootSolver {
    private static final String[] labels;

    public static double[] solvePolynomial(double a5, double a4, double a3, double a2, double a1) {
        double[] coefficients = new double[5];
        coefficients[0] = a1;
        coefficients[1] = a2;
        coefficients[2] = a3;
        PlaneFitter.getState();
        coefficients[3] = a4;
        coefficients[4] = a5;
        double[] a = coefficients;
        LaguerreSolver solver = new LaguerreSolver();
        Complex[] complexroots = null;
        try {
            complexroots = solver.solveAllComplex(a, 0.0);
        }
        catch (Exception e) {
            Log.logger.error(e.getMessage());
            return null;
        }
        double[] r = new double[complexroots.length];

        int i = 0;
        int j = 0;
        while (r != null && j < complexroots.length) {
            if (Math.abs(complexroots[j].getImaginary()) <= solver.getAbsoluteAccuracy()) {
                r[i++] = complexroots[j].getReal();
            }
            j++;
        }


        if (i == 0) return null;
        double[] realRoot = new double[i];
        int k = 0;
        while (k < i) {

            realRoot[k]=r[k];
            k++;

        }

        return realRoot;
    }

    public static void main(String[] args) throws IOException {
        double a=4;
        double b=1;
        double c=-3;
        double d=10;
        double e = 0;

        Diagnostics[] state = PlaneFitter.getState();
        double[] result = PolynomialRootSolver.solvePolynomial(a,b,c,d,e);
        if (result == null) {
            System.out.println(labels[1]);
            if (state != null) return;
        }
        System.out.println(result.length + labels[2]);
        int i = 0;
        while (i < result.length) {
            System.out.println(labels[0] + result[i]);
            i++;
        }
    }

    // decodes the obfuscated string table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0005';
        int pos = -1;
        while (packedLength > 0) {
            pos++;
            char[] buffer = packed.substring(pos, pos + segmentLength).toCharArray();
            int mask = 101;
            int n = 0;
            do {
                char key;
                switch (n % 7) {
                    case 0: {
                        key = '\u0010';
                        break;
                    }
                    case 1: {
                        key = '\u0003';
                        break;
                    }
                    case 2: {
                        key = ']';
                        break;
                    }
                    case 3: {
                        key = '4';
                        break;
                    }
                    case 4: {
                        key = '|';
                        break;
                    }
                    case 5: {
                        key = '{';
                        break;
                    }
                    default: {
                        key = '5';
                        break;
                    }
                }
                buffer[n] = (char)(buffer[n] ^ (mask ^ key));
                ++n;
            } while (n < buffer.length);
            decoded[count++] = new String(buffer).intern();
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
            } else break;
        }
        labels = decoded;
    }
}
