package unnamed;

import java.io.IOException;

public class CubicSolver {
    private static final String[] labels;
    public static double[] solveCubic(double a, double b, double c, double d) {
        double[] x = null;
        double shift = -b / 3.0 / a;
        Diagnostics[] state = PlaneFitter.getState();
        double P = c / a - b * b / 3.0 / a / a;
        double Q = b * b * b / a / a / a / 13.5 + d / a - b * c / 3.0 / a / a;
        if (Math.abs(P) < 1e-14) P = 0; // rounding error
        if (Math.abs(Q) < 1e-14) Q = 0; // rounding error
        double D2 = Q*Q/4.0 + P*P*P/27.0; // polynomial discriminant
        if (Math.abs(D2) < 1e-14) D2 = 0; // rounding error
        if (D2 <= 0) { // three real roots
            double theta;
            double sqrtP;
            double area;
            x = new double[3];
            if (P != 0) {
                area = -Q/2.0/Math.sqrt(-P*P*P/27.0);
                sqrtP = Math.sqrt(-P/3.0);
                if (state == null) {
                    area = 0;
                    sqrtP = 0;
                }
            } else {
                area = 0;
                sqrtP = 0;
            }
            if (Math.abs(Math.abs(area) - 1.0) < 1e-14) { // rounding error
                theta = -Math.PI*(area-1.0)/2.0;
                if (state == null) theta = Math.acos(area);
            } else theta = Math.acos(area);
            for (int k = 0; k <= 2; k++)
                x[k] = round10(2 * sqrtP * Math.cos( (theta + k * 2 * Math.PI)/3 ) + shift);
        } else { // one real root, two complex roots
            x = new double[1];
            x[0] = round10(cubeRootTerm(1.0, D2, Q) + cubeRootTerm(-1.0, D2, Q) + shift);
        }
        if (Checks2.getFlags() == null) PlaneFitter.setState(new Diagnostics[2]);
        return x;
    }
    public static double cubeRootTerm(double T, double D, double R) {
        double w = -R/2.0 + T*Math.sqrt(D);
        return sign(w)*Math.pow(Math.abs(w), 1.0 / 3.0);
    }
    public static int sign(double x) {
        return (int)Math.signum(x);
    }
    public static double round10(double value){
        return (double)(sign(value)*Math.floor(Math.abs(value)*10000000000d+0.5))/10000000000d;
    }
    public static void main(String[] args) throws IOException{
        Diagnostics[] state = PlaneFitter.getState();
        double a = 1.0e8;
        double b = 2.9998e8;
        double c = -59999.0;
        double d = 1.0;
        double[] result = solveCubic(a, b, c, d);
        if (result == null) {
            System.out.println(labels[0]);
            if (state != null) return;
        }
        System.out.println(result.length + labels[1]);
        for (int i = 0; i < result.length; i++) System.out.println(labels[2] + result[i]);
    }
    // decodes the obfuscated string table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u000f';
        int pos = -1;
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int mask = 60;
            int n = 0;
            do {
                char key;
                switch (n % 7) {
                    case 0: {
                        key = 'N';
                        break;
                    }
                    case 1: {
                        key = 'x';
                        break;
                    }
                    case 2: {
                        key = '`';
                        break;
                    }
                    case 3: {
                        key = 'p';
                        break;
                    }
                    case 4: {
                        key = 'r';
                        break;
                    }
                    case 5: {
                        key = '\u000f';
                        break;
                    }
                    default: {
                        key = '$';
                        break;
                    }
                }
                chars[n] = (char)(chars[n] ^ (mask ^ key));
                ++n;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
            } else break;
        }
        labels = decoded;
    }
}
