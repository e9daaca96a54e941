/*
 * Finds Harris corners in a grayscale image held as a row-major int array. Sobel gradients feed a
 * Gaussian-weighted structure tensor per pixel, whose Harris response is log-compressed into a
 * map; detect keeps strict 8-neighbour maxima above a small threshold and then thins corners that
 * lie closer than a distance limit. accumulateTensor must run before any response is read, which
 * detect ensures by calling it first. markedPixels then draws crosses on a dimmed copy, and main
 * wires this to reading, optional downscaling and writing an image file.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CornerDetector {

    int width, height;
    private int[] pixels;
    /**
     * Per-pixel Gaussian-weighted sums of Ix², IxIy and Iy², indexed x + y*width; null until
     * accumulateTensor runs.
     */
    private float[] sumIxx, sumIxy, sumIyy;
    /**
     * Grows with each detect call and is replaced by the thinned list at the end of detect.
     */
    List<Corner> corners = new ArrayList<>();


    public CornerDetector(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }


    /**
     * 2D normal density with standard deviation s; at the centre with s = 1.2 it gives 1/(2π·1.44)
     * ≈ 0.11, and the truncated kernel built from it is not renormalised.
     */
    private double gaussian(double dx, double dy, double s) {
        double s2 = s * s;

        return 1.0 / (2.0 * Math.PI * s2) * Math.exp(-(dx * dx + dy * dy) / (2.0 * s2));
    }


    /**
     * Sobel gradient at (x, y), reading out-of-range neighbours from the nearest edge row or
     * column. Dividing by 1020, the largest Sobel sum for 0..255 inputs (255 + 2·255 + 255), maps
     * each component into -1..1 when pixels lie in that range.
     */
    private float[] sobelGradient(int x, int y) {
        int P1 = 0, P2 = 0, P3 = 0, P4 = 0, P5 = 0, P6 = 0, P7 = 0, P8 = 0;

        int r1x = x - 1, r2x = x, r3x = x + 1,
                r1y = y - 1, r2y = y, r3y = y + 1;

        // Clamping only the outer offsets is enough because x and y themselves are already inside
        // the image.
        if (r1x < 0) r1x = 0;
        if (r1y < 0) r1y = 0;
        if (r3x >= width) r3x = width-1;
        if (r3y >= height) r3y = height-1;

        int p1 = pixels[r1x + r1y * width], p2 = pixels[r2x + r1y * width], p3 = pixels[r3x + r1y * width],
                p4 = pixels[r1x + r2y * width], p5 = pixels[r3x + r2y * width],
                p6 = pixels[r1x + r3y * width], p7 = pixels[r2x + r3y * width], p8 = pixels[r3x + r3y * width];

        P1 += p1; P2 += p2; P3 += p3;
        P4 += p4; P5 += p5;
        P6 += p6; P7 += p7; P8 += p8;

        float dx = (P3 + 2 * P5 + P8) - (P1 + 2 * P4 + P6),
                dy = (P6 + 2 * P7 + P8) - (P1 + 2 * P2 + P3);

        return new float[] { dx / 1020.0f, dy / 1020.0f };
    }


    private void accumulateTensor(double s) {
        sumIxx = new float[width * height];
        sumIyy = new float[width * height];
        sumIxy = new float[width * height];

        // Gradients are computed once up front, since each pixel's gradient is reused by every
        // window that covers it.
        float[][][] gradient = new float[width][height][];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                gradient[x][y] = sobelGradient(x, y);
            }
        }

        // The window spans ±2s, truncated to an integer: s = 1.2 gives radius 2 and a 5×5 kernel.
        int radius = (int) (s * 2.0);
        float[][] smooth = new float[radius * 2 + 1][radius * 2 + 1];

        for (int y = -radius; y <= radius; y++) {
            for (int x = -radius; x <= radius; x++) {
                smooth[x + radius][y + radius] = (float) gaussian(x, y, s);
            }
        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = x + y * width;
                for (int my = -radius; my <= radius; my++) {
                    for (int mx = -radius; mx <= radius; mx++) {
                        int cx = x + mx, cy = y + my;
                        // Taps that fall off the image are skipped rather than clamped, so pixels
                        // near the border collect smaller sums.
                        if (cx < 0 || cx >= width || cy < 0 || cy >= height) continue;
                        double f = smooth[mx + radius][my + radius];
                        sumIxx[i] += f * gradient[cx][cy][0] * gradient[cx][cy][0];
                        sumIyy[i] += f * gradient[cx][cy][1] * gradient[cx][cy][1];
                        sumIxy[i] += f * gradient[cx][cy][0] * gradient[cx][cy][1];
                    }
                }
            }
        }
    }


    /**
     * Harris measure det(M) − k·trace(M)² of the 2×2 tensor [[xx, xy], [xy, yy]]; it is positive
     * at corners and negative along edges.
     */
    private float harrisResponse(int x, int y, float k) {
        int i = x + y * width;

        float xx = sumIxx[i], xy = sumIxy[i],
                yx = sumIxy[i], yy = sumIyy[i];

        return xx * yy - xy * yx - k * (xx + yy) * (xx + yy);
    }


    /**
     * True only if (x, y) is strictly greater than all eight neighbours, so a plateau of equal
     * values yields no corner. Callers must keep x and y off the image border, as detect does, so
     * that every neighbour index stays inside the array.
     */
    private boolean isLocalMax(float[] harrisMap, int x, int y) {
        final int n = 8;
        int[] dx = {-1, 0, 1, 1, 1, 0, -1, -1};
        int[] dy = {-1,-1,-1, 0, 1, 1,  1,  0};

        double v = harrisMap[x + y * width];

        for (int i = 0; i < n; i++) {
            int nx = x + dx[i], ny = y + dy[i];
            if (harrisMap[nx + ny * width] >= v) return false;
        }

        return true;
    }


    /**
     * Non-positive responses stay 0; positive ones are mapped through 255·log(1+r)/log 256, so r =
     * 255 maps to 255 and small r maps near 0, compressing the wide range of tensor products.
     */
    private float[] responseMap(double k) {
        float[] harrisMap = new float[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double r = harrisResponse(x, y, (float) k);
                if (r <= 0.0) continue;

                double norm = 255.0 * Math.log(1.0 + r) / Math.log(256.0);
                harrisMap[x + y * width] = (float) norm;
            }
        }

        return harrisMap;
    }


    /**
     * Order matters: the tensor is built first, then the response map, then the candidate corners,
     * then the distance thinning.
     */
    public void detect(double s, double k, int distThresh) {
        Checks2[] currentChecks = getChecks();
        accumulateTensor(s);

        float[] harrisMap = responseMap(k);
        if (currentChecks != null) Checks2.setFlags(new String[5]);
        double threshold = 0.001;
        // Border rows and columns are skipped so isLocalMax can read all eight neighbours.
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                float r = harrisMap[x + y * width];
                if (r <= threshold) continue;
                if (isLocalMax(harrisMap, x, y)) corners.add(new Corner(this, x, y, r));
            }
        }

        System.out.println(corners.size() + MSG[3]);

        // ignore[i] marks corners dropped by the distance thinning, indexed in the same order as
        // corners.
        boolean[] ignore = new boolean[corners.size()];


        int i = 0;
        // Corner a is dropped if some other corner that has not yet been dropped lies within
        // distThresh and is at least as strong. With equal strengths, the earlier corner in scan
        // order falls first and the later one then survives, since its rival is already ignored.
        // Example: (10,10) and (14,13) are 5 apart, within a threshold of 8.
        for (Corner a : corners) {
            int j = 0;
            for (Corner b : corners) {
                if (!ignore[j] && b != a) {
                    // The distance is truncated to a whole number, so 8.9 counts as 8 and passes a
                    // threshold of 8.
                    double dist = (int) Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
                    if (dist <= distThresh) {
                        if (!(b.strength < a.strength)) {
                            ignore[i] = true;
                            break;   // Corner a has been eliminated
                        }
                    }
                }
                j++;
            }
            i++;
        }

        List<Corner> list = new ArrayList<>();
        for (int j = 0; j < corners.size(); j++) {
            if (!ignore[j]) list.add(corners.get(j));
        }

        corners = list;

        System.out.println(corners.size() + MSG[2]);
    }


    /**
     * Returns a copy of the input dimmed to 75%, with a 7-pixel horizontal and vertical bar of
     * value 0xff through each corner, clipped at the image edges. Call it after detect; otherwise
     * only the dimmed image results.
     */
    public int[] markedPixels() {
        int[] markedPixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = x + y * width;
                markedPixels[i] = (int) (pixels[i] * 0.75);
            }
        }

        for (Corner c : corners) {
            for (int m = -3; m <= 3; m++) {
                if (c.x + m >= 0 && c.x + m < width) markedPixels[(c.x + m) + c.y * width] = 0xff;
                if (c.y + m >= 0 && c.y + m < height) markedPixels[c.x + (c.y + m) * width] = 0xff;
            }
        }

        if (Checks2.getFlags() == null) {
            setChecks(new Checks2[4]);
        }

        return markedPixels;
    }


    /**
     * Expects the image path as the first argument; the marked result is written into that file's
     * folder.
     */
    public static void main(String[] args) {
        Path sampleImage = Paths.get(args[0]);

        System.out.println(MSG[6]);
        BufferedImage image = ImageWriter.readImage(sampleImage);

        if (image == null) return;

        int width = image.getWidth();
        int height = image.getHeight();

        // Images wider or taller than 8192 are scaled down with their aspect kept: 16384×4096
        // gives scale 0.5 and becomes 8192×2048.
        final int MAX_RES = 8192;
        float scale = Math.min((float) MAX_RES / (float) width,
                (float) MAX_RES / (float) height);
        if (scale < 1.0f) {
            System.out.println(MSG[0] );
            int newWidth  = (int) (width * scale);
            int newHeight = (int) (height * scale);
            image = ImageWriter.resize(image, newWidth, newHeight);
            width = image.getWidth();
            height = image.getHeight();
        }

        System.out.println(MSG[1]);
        // Pixels are stored row-major at x + y*width, the layout every detector method indexes by.
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                Color c = new Color(image.getRGB(x, y));
                pixels[x + y * width] = ImageWriter.luminance(c.getRed(), c.getGreen(), c.getBlue());
            }
        }

        System.out.println(MSG[4]);
        // s sets the Gaussian window (radius 2), k the Harris trace penalty, and distThreshold the
        // thinning radius in pixels.
        double s = 1.2, k = 0.06;
        int distThreshold = 8;

        CornerDetector detector = new CornerDetector(pixels, width, height);
        detector.detect(s, k, distThreshold);

        System.out.println(MSG[5]);
        int[] markedPixels = detector.markedPixels();

        // Single-band gray raster; the values from markedPixels are written as band-0 samples.
        BufferedImage markedImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                markedImage.getRaster().setSample(x, y, 0, markedPixels[x + y * width]);
            }
        }
        ImageWriter.writeImage(markedImage, sampleImage.toAbsolutePath().getParent().resolve(MSG[7]).toFile());
    }


    private static Checks2[] checks;
    /**
     * MSG holds the console messages printed by main and detect and, at index 7, the output file
     * name.
     */
    private static final String[] MSG;

    // Decodes the message table from its encoded parts
    static {
        String[] decoded = new String[8];
        int count = 0;
        setChecks(null);
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0015';
        int pos = -1;
        int key = 7;
        boolean lastPart = false;
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                case 0: mask = 81; break;
                case 1: mask = 124; break;
                case 2: mask = 12; break;
                case 3: mask = 39; break;
                case 4: mask = 83; break;
                case 5: mask = 43; break;
                default: mask = 54;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastPart) break;
            data = "";
            dataLength = "".length();
            partLength = '\u0011';
            pos = -1;
            key = 3;
            lastPart = true;
        }
        MSG = decoded;
    }

    /**
     * checks is static, so a single array is shared by every CornerDetector.
     */
    public static void setChecks(Checks2[] b) {
        checks = b;
    }

    public static Checks2[] getChecks() {
        return checks;
    }

}
