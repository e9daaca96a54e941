package unnamed;

import geometry.Point3;
import geometry.Point33;
import geometry.PointTuple;
import geometry.Surface;
import geometry.Vector3;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jogamp.vecmath.Tuple3d;

public class ContourFitter {
    private static final String[] strings;

    static {
        // 解码字符串表：每段按长度前缀切分，再按位异或
        String[] table = new String[107];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        int key = 121;
        boolean secondPart = false;
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 73;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000f';
            position = -1;
            key = 123;
            secondPart = true;
        }
        strings = table;
    }

    public static CurveItem buildCurve(List<ModelSource> shapeSources, CurveItem source, Vector3 start, Project project,
            boolean isNotModal, int notModalFlag, boolean useLimits, double lowLimit, double highLimit, boolean refineEnds,
            Project debugProject, DocumentView owner, int addFlags) {
        FitOptions options = new FitOptions(useLimits, lowLimit, highLimit);
        options.setSource(start, project);
        options.anchor = null;
        options.refineEnds = refineEnds;
        options.setShapeSources(shapeSources);
        options.debugPath = FeatureFlag.DebugMode.isEnabled() ? Paths.get(debugProject.getStore().getPath()) : null;
        Map<Defaults, Defaults> featureCache = new HashMap<>();
        CurveItem fitted = fitShape(source, options, null, isNotModal, notModalFlag, source != null, owner, featureCache,
                addFlags, true, source != null ? source.isMirrored() : false, source != null ? source.isClamped() : false,
                source != null ? source.isSmooth() : false);
        // 释放拟合过程中缓存的特征
        for (Map.Entry<Defaults, Defaults> entry : featureCache.entrySet()) {
            Defaults info = entry.getValue();
            if (info != null) {
                info.release();
            }
        }
        return fitted;
    }

    public static FitResult2 fitPath(FitOptions opt, List<Filter> filters, boolean isNotModal, int notModalFlag,
            DocumentView owner, double searchLength, double probeHeight, double probeWidth, double span,
            Map<Defaults, Defaults> featureCache, int addFlags) {
        // 起点到拟合轴线的容忍度
        double tolerance = 0.01;
        Project project = owner != null ? owner.getProject() : null;
        EntityStore store = project != null ? project.getStore() : null;
        Notifier notifier = project != null ? project.getNotifier() : null;
        boolean hasVPoints = opt.from != null && opt.to != null;
        Ruler ruler = null;
        Point3[] fixedAxes = null;
        if (opt.axis != null) {
            Point3 axis = App3.resolve(opt.axis, opt.axisOffset, project);
            GeometryUtil.isUnit(axis);
            fixedAxes = new Point3[1];
            fixedAxes[0] = axis;
        }
        Vector3[] expandedStarts = null;
        Vector3 origin = hasVPoints ? App3.resolve(opt.from, opt.fromOffset, project) : null;
        Vector3 endPoint = hasVPoints ? App3.resolve(opt.to, opt.toOffset, project) : null;
        Point3 dirBetweenVs = hasVPoints ? GeometryUtil.vectorBetween(origin, endPoint) : null;
        if (opt.getSource() == null) {
            if (hasVPoints) {
                if (dirBetweenVs != null) {
                    // 在两端点之间均匀取样作为探针起点
                    double dist = GeometryUtil.distance(origin, endPoint);
                    int numSamples = Math.min(1 + (int) ((float) dist / span), Settings4.maxCandidates);
                    double step = numSamples == 1 ? 0.0 : dist / (numSamples - 1);
                    expandedStarts = new Vector3[numSamples];
                    for (int i = 0; i < numSamples; i++) {
                        expandedStarts[i] = GeometryUtil.offsetPoint(origin, dirBetweenVs, i * step);
                    }
                } else {
                    expandedStarts = new Vector3[1];
                    expandedStarts[0] = origin;
                }
            }
        } else {
            expandedStarts = new Vector3[1];
            expandedStarts[0] = App3.resolve(opt.getSource(), opt.getSourceOffset(), project);
        }
        if (expandedStarts == null) {
            Log.logger.debug(strings[52]);
            return null;
        }
        Vector3 prevCenter = null;
        Vector3 center = null;
        Point3 dir = null;
        double bestScore = 0.0;
        if (opt.debugPath != null) {
            Checks.ensureDir(opt.debugPath, strings[76], true);
        }
        Log.logger.debug(new StringBuilder(strings[89]).append(expandedStarts.length).append("").toString());
        Candidate[] results = new Candidate[expandedStarts.length];
        // 遍历每个 start 进行探针
        for (int i = 0; i < expandedStarts.length; i++) {
            if (CancelToken.isCancelled(opt.progress)) {
                return null;
            }
            results[i] = ProbeRunner.run(expandedStarts[i], fixedAxes, searchLength, probeHeight, probeWidth,
                    opt.radiusLimits, project, opt.getShapeSources(), filters, isNotModal, notModalFlag, opt.debugPath,
                    new StringBuilder(strings[76]).append(i).toString(), true, featureCache, addFlags);
        }
        List indices = ClusterUtil.group(results);
        if (!Checks.isEmpty((Collection) indices)) {
            int bestIdx = (Integer) indices.get(0);
            Candidate best = results[bestIdx];
            if (best == null) {
                Log.logger.error(strings[100]);
                return null;
            }
            center = new Vector3(best.getX(), best.getY(), best.getZ());
            bestScore = best.score;
            prevCenter = expandedStarts[bestIdx];
            if (indices.size() == 1) {
                Log.logger.debug(strings[31]);
                dir = new Point3(best.getFrame().getAxis());
                dir.normalize();
            } else {
                Candidate worst = results[((Integer) indices.get(indices.size() - 1)).intValue()];
                Vector3 worstCenter = new Vector3(worst.getX(), worst.getY(), worst.getZ());
                dir = GeometryUtil.vectorBetween(center, worstCenter);
                if (hasVPoints) {
                    Vector3 a = center;
                    Vector3 b = worstCenter;
                    double avgScore = 0.0;
                    for (Object idx : indices) {
                        avgScore += results[((Integer) idx).intValue()].score;
                    }
                    FitResult2 fitResult = fitSegment(a, b, avgScore / indices.size(), project, opt.getShapeSources(),
                            filters, isNotModal, notModalFlag, featureCache, addFlags);
                    if (fitResult != null) {
                        fitResult.ruler = ruler;
                        return fitResult;
                    }
                }
            }
        }
        Vector3 walkStart = null;
        Vector3 walkEnd = null;
        double minError = 0.0;
        double probeSize = 0.2 * searchLength;
        SceneItem ctrl;
        if (center != null && dir != null && prevCenter != null) {
            Log.logger.debug(strings[44]);
            Log.logger.debug(new StringBuilder(strings[4]).append(center).toString());
            Log.logger.debug(new StringBuilder(strings[19]).append(dir).toString());
            Log.logger.debug(new StringBuilder(strings[5]).append(bestScore).toString());
            walkStart = GeometryUtil.offsetPoint(center, dir, -span / 2.0);
            walkEnd = GeometryUtil.offsetPoint(center, dir, span / 2.0);
            minError = bestScore;
            ctrl = new CurveItem(null, project);
            Vector3 guideSrc;
            Vector3 guideDst;
            if (hasVPoints) {
                double s = GeometryUtil.dot(GeometryUtil.difference(center, origin), dir);
                double e = GeometryUtil.dot(GeometryUtil.difference(center, endPoint), dir);
                guideSrc = GeometryUtil.offsetPoint(center, dir, s);
                guideDst = GeometryUtil.offsetPoint(center, dir, e);
            } else {
                guideSrc = GeometryUtil.offsetPoint(center, dir, -searchLength / 2.0);
                guideDst = GeometryUtil.offsetPoint(center, dir, searchLength / 2.0);
            }
            ((CurveItem) ctrl).setEndpoints(guideSrc, guideDst, 1.2 * bestScore);
        } else {
            Log.logger.debug(new StringBuilder(strings[26]).append(probeSize).append("").toString());
            prevCenter = expandedStarts[0];
            ctrl = new Sphere(null, project);
            ((Sphere) ctrl).place(prevCenter, project, false);
            ((Sphere) ctrl).setSize(0.5 * probeSize, false);
        }
        if (ctrl == null) {
            return null;
        }
        ctrl.finish();
        ctrl.setText(strings[72], false);
        List constraints = new ArrayList<>();
        constraints.add(new Constraint(ctrl));
        List candidates = Optimizer.optimize(constraints, opt.getShapeSources(), filters, project, addFlags, isNotModal,
                notModalFlag, null, 0, SurfacePoint::new, featureCache);
        Log.logger.debug(new StringBuilder(strings[87]).append(candidates != null ? candidates.size() : 0).toString());
        if (Checks.isEmpty((Collection) candidates)) {
            Log.logger.debug(strings[36]);
            return null;
        }
        double shootRadius = 0.5 * probeSize;
        Intersector intersector = new Intersector(100, 0.009999999776482582, candidates, project);
        Hit startHit = intersector.intersect(prevCenter.x, prevCenter.y, prevCenter.z, shootRadius);
        if (startHit == null) {
            Log.logger.debug(strings[84]);
            return null;
        }
        Walker walker = new Walker(intersector, startHit);
        FitResult2 fitResult = new FitResult2();
        Vector3 bestStart = null;
        Vector3 bestEnd = null;
        SearchResult firstSolution = null;
        SearchResult bestSolution = null;
        int bestRound = 0;
        int pointCount = 0;
        boolean stopped = false;
        boolean isDone = false;
        Orientation orientation = new Orientation();
        List batchTotal = new ArrayList<>();
        List batchTemp = new ArrayList<>();
        List itemsPoolTotal = new ArrayList<>();
        int currentRound = 0;
        // 沿网格逐批行走，每攒够一批点就重新拟合一次
        while (!isDone) {
            if (CancelToken.isCancelled(opt.progress)) {
                return null;
            }
            List currentList = walker.walk(Settings4.walkStep);
            if (walker.isDone()) {
                isDone = true;
                break;
            }
            if (currentList != null) {
                itemsPoolTotal.addAll(currentList);
                for (Object hit : currentList) {
                    List currentPoints = ((Hit) hit).getPoints();
                    if (currentPoints != null) {
                        batchTemp.addAll(currentPoints);
                    }
                }
            }
            int totalBatchCount = pointCount + batchTemp.size();
            if (totalBatchCount > pointCount + Settings4.batchSize) {
                pointCount = totalBatchCount;
                batchTotal.addAll(batchTemp);
                orientation.add(batchTemp);
                batchTemp.clear();
                currentRound++;
                FitResult2 fitResultTemp = fitBetween(batchTotal, orientation, walkStart, walkEnd, minError,
                        opt.radiusLimits.getLow(), opt.radiusLimits.getHigh(), span, fitResult);
                if (fitResultTemp == null) {
                    continue;
                }
                SearchResult currentSolution = fitResultTemp.solution;
                bestStart = fitResultTemp.start;
                bestEnd = fitResultTemp.end;
                fitResult = fitResultTemp;
                if (firstSolution == null) {
                    firstSolution = currentSolution;
                    bestSolution = firstSolution;
                    bestRound = currentRound;
                } else if (currentSolution.getError() < bestSolution.getError()) {
                    bestSolution = currentSolution;
                }
                walkStart = bestStart;
                walkEnd = bestEnd;
                minError = (float) currentSolution.getParams()[4];
                if (currentRound > bestRound + Settings4.stallRounds || currentRound >= Settings4.maxRounds) {
                    stopped = true;
                    isDone = true;
                    break;
                }
            }
            if (!stopped && currentRound <= Settings4.maxRounds) {
                continue;
            }
            isDone = true;
        }
        // 行走中没有得到解时，用全部候选点重新求解
        if (bestSolution == null && walkStart != null && walkEnd != null) {
            batchTotal = candidates;
            bestStart = new Vector3(walkStart);
            bestEnd = new Vector3(walkEnd);
            bestSolution = new ParamSolver();
            bestSolution.setParams(ParamSolver.initial(bestStart, bestEnd, minError));
            Point3 initialDirection = GeometryUtil.vectorBetween(bestStart, bestEnd);
            double length = GeometryUtil.distance(bestStart, bestEnd);
            short[] initialWeights = new short[batchTotal.size()];
            for (int itemIndex = 0; itemIndex < batchTotal.size(); itemIndex++) {
                Point33 pos = ((Item) batchTotal.get(itemIndex)).getPosition();
                double proj = GeometryUtil.dot(pos.x - walkStart.x, pos.y - walkStart.y, pos.z - walkStart.z,
                        initialDirection.x, initialDirection.y, initialDirection.z);
                initialWeights[itemIndex] = proj > 0.0 && proj < length ? (short) 1 : (short) 0;
            }
            double[] residuals = new double[batchTotal.size()];
            bestSolution.solve(batchTotal, initialWeights);
            if (Double.isNaN(bestSolution.getError())) {
                Log.logger.debug(new StringBuilder(strings[14]).append(bestSolution.getError()).toString());
                return null;
            }
            Log.logger.debug(strings[94]);
        }
        if (bestStart != null && bestEnd != null) {
            CurveItem curve = new CurveItem(null, project);
            double[] params = bestSolution.getParams();
            curve.setEndpoints(bestStart, bestEnd, (float) params[4]);
            curve.setFromParams(params, bestStart, bestEnd);
            Vector3 end0 = curve.getPoint(0, false);
            Vector3 end1 = curve.getPoint(1, false);
            double rad = 0.5 * curve.getWidth(false);
            double minCoverage = 0.05;
            double unitSize = Settings4.ringWidth * Settings4.ringWidth;
            int totalPoints = (int) (6.283185307179586 * rad * curve.getLength(false) / unitSize);
            int correctPoints = 0;
            for (Object item : batchTotal) {
                if (Math.abs(curve.signedDistance(((Item) item).getDirection())) < Settings4.tolerance) {
                    correctPoints++;
                }
            }
            // 落在曲面上的点太少则放弃
            if ((double) correctPoints / totalPoints < minCoverage) {
                Log.logger.debug(strings[33]);
                return null;
            }
            for (Vector3 sample : expandedStarts) {
                double offset = ParamSolver.distance(sample.x, sample.y, sample.z, end0.x, end0.y, end0.z, end1.x,
                        end1.y, end1.z, rad);
                if (Math.abs(offset) > tolerance) {
                    Log.logger.debug(new StringBuilder(strings[91]).append(offset).append(strings[38]).toString());
                    return null;
                }
            }
            double radius = bestSolution.getParams()[4];
            Log.logger.debug(new StringBuilder(strings[35]).append((float) radius).append(strings[102])
                    .append(bestSolution.getError()).toString());
            Point3 axisDir = curve.getDirection(false);
            Log.logger.debug(new StringBuilder(strings[22]).append(axisDir).toString());
            if (GeometryUtil.isUnit(axisDir) && !Checks.isEmpty((Collection) batchTotal)) {
                Log.logger.debug(new StringBuilder(strings[11]).append(axisDir).append(strings[75])
                        .append(bestSolution.getError()).toString());
                Vector3 axisEnd = GeometryUtil.offsetPoint(bestStart, axisDir, curve.getLength(false));
                bestSolution.getError();
                bestSolution = evaluateFit(bestStart, axisEnd, 0.5F * curve.getWidth(false), batchTotal, false);
                double refinedRadius = bestSolution.getParams()[4];
                if (bestSolution != null && bestSolution.getError() < Settings4.maxError
                        && opt.radiusLimits.accepts(refinedRadius)) {
                    curve.setFromParams(bestSolution.getParams(), bestStart, bestEnd);
                    Log.logger.debug(new StringBuilder(strings[6]).append(bestSolution.getError()).toString());
                }
            }
            curve.finish();
            FitResult2 result = new FitResult2();
            result.start = bestStart;
            result.end = bestEnd;
            result.curve = curve;
            result.ruler = ruler;
            result.solution = bestSolution;
            return result;
        }
        return null;
    }

    public static FitResult2 fitSegment(Vector3 start, Vector3 end, double height, Project project,
            List<ModelSource> shapeSources, List<Filter> filters, boolean isNotModal, int notModalFlag,
            Map<Defaults, Defaults> featureCache, int addFlags) {
        CurveItem ctrl = new CurveItem(null, project);
        ctrl.setEndpoints(start, end, 1.1 * height);
        ctrl.finish();
        ctrl.setText(strings[72], false);
        Point3 initialDirection = GeometryUtil.vectorBetween(start, end);
        List constraints = new ArrayList<>();
        constraints.add(new Constraint(ctrl));
        List candidates = Optimizer.optimize(constraints, shapeSources, filters, project, addFlags, isNotModal,
                notModalFlag, null, 0, SurfacePoint::new, featureCache);
        if (Checks.isEmpty((Collection) candidates)) {
            return null;
        }
        double[] initialParams = ParamSolver.initial(start, end, height);
        SearchResult solution = new ParamSolver();
        solution.setParams(initialParams);
        double length = GeometryUtil.distance(start, end);
        short[] weights = new short[candidates.size()];
        for (int idx = 0; idx < candidates.size(); idx++) {
            Item item = (Item) candidates.get(idx);
            double localProjection = GeometryUtil.dot(item.getX() - start.x, item.getY() - start.y,
                    item.getZ() - start.z, initialDirection.x, initialDirection.y, initialDirection.z);
            weights[idx] = localProjection > 0.0 && localProjection < length ? (short) 1 : (short) 0;
        }
        solution.solve(candidates, weights, new double[candidates.size()]);
        double[] params = solution.getParams();
        double finalError = solution.getError();
        if (!Double.isNaN(finalError) && !(finalError > Settings4.maxError)) {
            double radius = params[4];
            CurveItem resultCurve = new CurveItem(null, project);
            resultCurve.setEndpoints(start, end, (float) radius);
            Point3 dirVector = resultCurve.getDirection(false);
            Log.logger.debug(new StringBuilder(strings[22]).append(dirVector).toString());
            Log.logger.debug(new StringBuilder(strings[56]).append(finalError).toString());
            resultCurve.finish();
            FitResult2 result = new FitResult2();
            result.start = start;
            result.end = end;
            result.curve = resultCurve;
            result.solution = solution;
            return result;
        }
        return null;
    }

    private static FitResult2 fitAlongAxis(List<Item> items, Point3 axisDir, double radius, double minElevation,
            FitResult2 curve) {
        if (Checks.isEmpty((Collection) items)) {
            return null;
        }
        if (axisDir != null && axisDir.lengthSquared() != 0.0) {
            Point3 dir = new Point3(axisDir);
            dir.normalize();
            Camera coordSystem = new Camera();
            coordSystem.orient((Surface) dir, false);
            Orientation orientation = new Orientation(coordSystem);
            orientation.add(items);
            double maxWidth = orientation.getWidth();
            double maxHeight = orientation.getHeight();
            if (orientation.getDepth() < minElevation) {
                return null;
            }
            double maxElevation = 0.5 * Math.max(maxWidth, maxHeight);
            double minX = orientation.getMin().x;
            double minY = orientation.getMin().y;
            double minZ = orientation.getMin().z;
            double maxZ = orientation.getMax().z;
            Vector3 start = new Vector3(coordSystem.toWorld(minX + maxElevation, minY + maxElevation, minZ));
            Vector3 end = new Vector3(coordSystem.toWorld(minX + maxElevation, minY + maxElevation, maxZ));
            Solution currentEval = curve != null ? curve.solution : null;
            SearchResult newEval = evaluateFit(start, end, maxElevation, items, false);
            if (newEval != null && !(newEval.getError() > Settings4.maxError) && !(newEval.getParams()[4] > radius)) {
                if (currentEval != null && newEval.getError() > currentEval.getError()) {
                    return null;
                }
                FitResult2 result = new FitResult2();
                result.solution = newEval;
                result.start = start;
                result.end = end;
                return result;
            }
            return null;
        }
        return null;
    }

    private static FitResult2 fitBetween(List<Item> items, Orientation orientation, Vector3 start, Vector3 end,
            double baseRadius, double minRadius, double maxRadius, double span, FitResult2 previous) {
        if (Checks.isEmpty((Collection) items)) {
            return null;
        }
        FitResult2 result = null;
        SearchResult currentSolution = previous != null ? previous.solution : null;
        Vector3 currentStart = previous != null ? previous.start : null;
        Vector3 currentEnd = previous != null ? previous.end : null;
        FitResult2 best = previous;
        if (start == null || end == null || baseRadius == 0.0) {
            // 没有初始轴线时，依次尝试预设方向
            Iterator iterator = ProbeRunner.directions.iterator();
            while (iterator.hasNext()) {
                FitResult2 candidate = fitAlongAxis(items, (Point3) iterator.next(), maxRadius, span, best);
                if (candidate != null) {
                    best = candidate;
                    result = candidate;
                }
            }
            return result;
        }
        SearchResult eval = evaluateFit(start, end, baseRadius, items, false);
        if (eval != null && eval.getError() < Settings4.maxError && eval.getParams()[4] < maxRadius
                && eval.getParams()[4] > minRadius && (currentSolution == null || eval.getError() < currentSolution.getError())) {
            Point3 segmentDir = GeometryUtil.vectorBetween(start, end);
            Point3 normal = ParamSolver.normalOf(eval.getParams());
            if (GeometryUtil.dot(normal, segmentDir) < 0.0) {
                normal.negate();
            }
            // 求点集在轴向上的投影范围
            double minDist = Double.POSITIVE_INFINITY;
            double maxDist = Double.NEGATIVE_INFINITY;
            Point33[] points = orientation.getCorners(false);
            for (Point33 point : points) {
                double distance = GeometryUtil.dot(point.x, point.y, point.z, normal.x, normal.y, normal.z);
                if (distance < minDist) {
                    minDist = distance;
                }
                if (distance > maxDist) {
                    maxDist = distance;
                }
            }
            double extent = maxDist - minDist;
            Vector3 midPoint = GeometryUtil.midPoint(start, end);
            Vector3 startPoint = GeometryUtil.offsetPoint(midPoint, normal, -0.5 * extent);
            Vector3 endPoint = GeometryUtil.offsetPoint(midPoint, normal, 0.5 * extent);
            result = new FitResult2();
            result.solution = eval;
            result.start = startPoint;
            result.end = endPoint;
            return result;
        }
        return result;
    }

    public static String renderJob(JobRequest request, int index, Map<Defaults, Defaults> featureCache, int addFlags) {
        List shapeSources = request.shapeSources;
        Vector3 start = request.start;
        Project project = request.project;
        boolean isNotModal = request.isNotModal;
        int notModalFlag = request.notModalFlag;
        String locKey = request.debugPath;
        Object resId = request.parameters;
        DocumentView owner = request.owner;
        boolean useLimits = Settings4.useLimits;
        double lowLimit = Settings4.lowLimit;
        double highLimit = Settings4.highLimit;
        FitOptions options = new FitOptions(useLimits, lowLimit, highLimit);
        options.setSource(start, project);
        options.setShapeSources(shapeSources);
        options.debugPath = locKey != null ? Paths.get(locKey) : null;
        options.reference = null;
        options.interactive = true;
        options.progress = AppContext3.current() != null ? AppContext3.current().getProgress() : null;
        CancelToken.start(options.progress, Messages.format(strings[82], new Object[0]));
        options.scale = 100.0F;
        if (options.progress != null) {
            options.progress.setIndeterminate(true);
        }
        String labelText = new StringBuilder(strings[23]).append(index).toString();
        options.reference = null;
        options.refineEnds = false;
        options.makeBody = false;
        boolean returnMessage = false;
        boolean addWhileFitting = false;
        boolean selectAdded = true;
        boolean mirrored = true;
        boolean clamped = true;
        boolean smooth = false;
        boolean addToApp = false;
        if (resId instanceof String) {
            Properties2 properties = Parser.parse((String) resId);
            if (properties != null) {
                Iterator iterator = properties.entries().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    String lowerKey = key.toLowerCase();
                    // 参数名为空值时即视为开关打开
                    switch (lowerKey.hashCode()) {
                        case -1857729960:
                            if (lowerKey.equals(strings[67])) {
                                smooth = value == null || "".equals(value);
                            }
                            break;
                        case -1107236262:
                            if (lowerKey.equals(strings[57])) {
                                clamped = value == null || "".equals(value);
                            }
                            break;
                        case -1049725750:
                            if (lowerKey.equals(strings[51])) {
                                addWhileFitting = value == null || "".equals(value);
                            }
                            break;
                        case -906021636:
                            if (lowerKey.equals(strings[63])) {
                                addToApp = value == null || "".equals(value);
                            }
                            break;
                        case -338201869:
                            if (lowerKey.equals(strings[93])) {
                                mirrored = value == null || "".equals(value);
                            }
                            break;
                        case 3504050:
                            if (lowerKey.equals(strings[49])) {
                                useLimits = true;
                                highLimit = Double.parseDouble(value.trim());
                            }
                            break;
                        case 3504288:
                            if (lowerKey.equals(strings[34])) {
                                useLimits = true;
                                lowLimit = Double.parseDouble(value.trim());
                            }
                            break;
                        case 176597199:
                            if (lowerKey.equals(strings[39])) {
                                options.refineEnds = value == null || "".equals(value);
                            }
                            break;
                        case 351107458:
                            if (lowerKey.equals(strings[70])) {
                                returnMessage = value == null || "".equals(value);
                            }
                            break;
                        case 1777905267:
                            if (lowerKey.equals(strings[21])) {
                                options.makeBody = value == null || "".equals(value);
                                if (options.makeBody) {
                                    options.refineEnds = true;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            if (useLimits) {
                options.radiusLimits.configure(useLimits, lowLimit, highLimit);
            }
        }
        JobStatus status = new JobStatus();
        status.setStatus(CheckType.DETECT);
        status.setPhase(CheckState.ONGOING);
        Dispatcher.post(new JobEvent(status));
        SceneItem created = createItem(options, null, isNotModal, notModalFlag, owner, featureCache, addFlags,
                addWhileFitting, selectAdded, mirrored, clamped, smooth);
        JobStatus result = new JobStatus();
        result.setStatus(CheckType.DETECT);
        String resultMsg;
        if (created == null) {
            result.setPhase(CheckState.DONE_FAIL);
            resultMsg = strings[43];
        } else {
            if (!Checks.isBlank(request.label)) {
                labelText = request.label;
            }
            if (created instanceof CurveItem) {
                float width = ((CurveItem) created).getWidth(false);
                Conversion conversion = new Conversion<>(LengthUnit.METRE, width);
                labelText = MessageFormat.format(request.label != null ? request.label : "",
                        conversion.convertTo(LengthUnit.INCH).valueAt(1));
            }
            created.setText(labelText, true);
            if (created.getDocument() != null && created.getDocument().getNotifier() != null) {
                created.getDocument().getNotifier().notify(ChangeKind.GROUP_MODIFIED, owner, false);
            }
            if (addToApp) {
                App2.getInstance().addItem(created);
            }
            result.setPhase(CheckState.DONE_SUCCESS);
            double length = created instanceof BodyItem ? ((BodyItem) created).getMeasure()
                    : ((CurveItem) created).getLength(false);
            int count = created instanceof BodyItem ? ((BodyItem) created).getSegmentCount() - 1 : 1;
            result.setCost(length);
            result.setCount(count);
            result.setItem(created);
            resultMsg = strings[2];
        }
        CancelToken.close(options.progress);
        Dispatcher.post(new JobEvent(result));
        Log.logger.debug(new StringBuilder(strings[73]).append(resultMsg).toString());
        return returnMessage ? resultMsg : null;
    }

    public static SceneItem createItem(FitOptions options, List<Filter> filters, boolean isNotModal, int notModalFlag,
            DocumentView owner, Map<Defaults, Defaults> featureCache, int addFlags, boolean addWhileFitting,
            boolean selectAdded, boolean mirrored, boolean clamped, boolean smooth) {
        DocumentView targetView = owner;
        if (targetView == null) {
            Workspace workspace = App2.getWorkspace();
            EntityStore store = workspace != null ? workspace.getStore() : null;
            targetView = store != null && store.getRoot() != null ? store.getRoot().getView() : null;
        }
        Project project = targetView != null ? targetView.getProject() : null;
        CurveItem created = fitShape(null, options, filters, isNotModal, notModalFlag, addWhileFitting, targetView,
                featureCache, addFlags, selectAdded, mirrored, clamped, smooth);
        if (created == null) {
            return null;
        }
        if (!addWhileFitting && project != null && project.getStore() != null && project.getNotifier() != null) {
            project.getStore().add(created, targetView, new ViewOptions(mirrored, clamped, smooth), selectAdded, -1, null);
            project.getNotifier().notify(ChangeKind.ITEM_ADDED, owner, false, created);
        }
        if (!options.makeBody) {
            return created;
        }
        BodyItem bodyItem = convertToBody(created, options, filters, isNotModal, notModalFlag, featureCache, addFlags,
                selectAdded);
        if (bodyItem == null) {
            return null;
        }
        bodyItem.setDirty(false);
        bodyItem.applyChange(ChangeKind.RECALCULATE_SHAPE, false);
        return bodyItem;
    }

    public static BodyItem convertToBody(CurveItem ctrl, FitOptions options, List<Filter> filters, boolean isNotModal,
            int notModalFlag, Map<Defaults, Defaults> featureCache, int addFlags, boolean selectAdded) {
        if (ctrl == null) {
            return null;
        }
        Project project = ctrl.getDocument();
        EntryRef parent = ctrl.getParent();
        DocumentView owner = parent != null ? parent.getView() : null;
        BodyItem body = new BodyItem(null, ctrl.getDocument());
        List locs = new ArrayList<>();
        locs.add(ctrl.getPoint(0, false));
        locs.add(ctrl.getPoint(1, false));
        body.setPath(locs, 0.5F * ctrl.getWidth(false));
        body.finish();
        List removed = new ArrayList<>();
        removed.add(ctrl);
        if (AppContext3.current() != null) {
            AppContext3.current().record(Command.DELETE_ITEMS, removed);
        }
        if (project != null && owner != null && project.getStore() != null && project.getNotifier() != null) {
            boolean mirrored = ctrl.isMirrored();
            boolean clamped = ctrl.isClamped();
            boolean smooth = ctrl.isSmooth();
            project.getStore().add(body, owner, new ViewOptions(mirrored, clamped, smooth), selectAdded, -1, null);
            project.getNotifier().notify(ChangeKind.GROUP_MODIFIED, owner, false);
        }
        if (Joiner.join(body, filters, options.getShapeSources(), isNotModal, notModalFlag, options.debugPath,
                options.radiusLimits, featureCache, addFlags, true, true, true, options.progress) == -1) {
            List failed = new ArrayList<>();
            failed.add(body);
            if (AppContext3.current() != null) {
                AppContext3.current().record(Command.DELETE_ITEMS, failed);
            }
            return null;
        }
        return body;
    }

    public static CurveItem fitShape(CurveItem ctrl, FitOptions opt, List<Filter> filters, boolean isNotModal,
            int notModalFlag, boolean addWhileFitting, DocumentView owner, Map<Defaults, Defaults> featureCache,
            int addFlags, boolean selectAdded, boolean mirrored, boolean clamped, boolean smooth) {
        DocumentView targetView = owner;
        if (targetView == null) {
            if (ctrl != null && ctrl.getParent() != null) {
                targetView = ctrl.getParent().getView();
            } else {
                Workspace workspace = App2.getWorkspace();
                if (workspace != null) {
                    EntityStore store = workspace.getStore();
                    targetView = store != null && store.getRoot() != null ? store.getRoot().getView() : null;
                }
            }
        }
        Project project = targetView != null ? targetView.getProject() : null;
        if (ctrl != null && ctrl.getDocument() != project) {
            Log.logger.error(strings[28]);
            return null;
        }
        FitResult2 result = fitPathAlternate(opt, filters, isNotModal, notModalFlag, targetView, Settings4.searchLength,
                Settings4.probeHeight, Settings4.probeWidth, Settings4.span, featureCache, addFlags);
        if (result == null) {
            return null;
        }
        CurveItem fitted = result.curve;
        SearchResult eval = result.solution;
        if (fitted != null && eval != null) {
            fitted.setProperty(strings[81], eval.toString(), false);
            fitted.setProperty(strings[69], Double.valueOf(eval.getError()), false);
            boolean refineEnds = opt.refineEnds;
            boolean hasVPoints = opt.from != null && opt.to != null;
            Vector3 from = hasVPoints ? App3.resolve(opt.from, opt.fromOffset, project) : null;
            Vector3 to = hasVPoints ? App3.resolve(opt.to, opt.toOffset, project) : null;
            Point3 vDiff = hasVPoints ? GeometryUtil.vectorBetween(from, to) : null;
            if (hasVPoints && !refineEnds) {
                // 把端点投影到拟合轴线上
                Vector3 pos = fitted.getPoint(0, false);
                Point3 dir = fitted.getDirection(false);
                Camera coordSystem = new Camera();
                coordSystem.setOrigin((Tuple3d) pos);
                coordSystem.orient((Surface) dir, false);
                double s0 = coordSystem.project(from.x, from.y, from.z);
                double e0 = coordSystem.project(to.x, to.y, to.z);
                fitted.setEndpoints(coordSystem.toWorld(0.0, 0.0, s0), coordSystem.toWorld(0.0, 0.0, e0),
                        0.5 * fitted.getWidth(false));
                fitted.update();
            }
            if (CancelToken.isCancelled(opt.progress)) {
                return null;
            }
            if (ctrl != null) {
                ctrl.setEndpoints(fitted.getPoint(0, false), fitted.getPoint(1, false), 0.5 * fitted.getWidth(false));
                ctrl.update();
                ctrl.refresh();
                ctrl.setProperty(strings[10], eval.toString(), false);
                ctrl.setProperty(strings[8], Double.valueOf(eval.getError()), false);
                if (addWhileFitting) {
                    ctrl.applyChange(ChangeKind.RECALCULATE_SHAPE, false);
                    ctrl.applyChange(ChangeKind.STRUCTURE_MODIFIED, false);
                }
            } else if (addWhileFitting && project != null && project.getStore() != null && project.getNotifier() != null) {
                project.getStore().add(fitted, targetView, new ViewOptions(mirrored, clamped, smooth), selectAdded, -1,
                        null);
                project.getNotifier().notify(ChangeKind.ITEM_ADDED, targetView, false, fitted);
            }
            CurveItem target = ctrl != null ? ctrl : fitted;
            if (!refineEnds) {
                return target;
            }
            SearchResult refineEval = refineShape(target, filters, opt.getShapeSources(), opt.radiusLimits, isNotModal,
                    notModalFlag, addWhileFitting, featureCache, addFlags, opt.progress);
            if (refineEval == null) {
                return null;
            }
            target.setProperty(strings[10], refineEval.toString(), false);
            target.setProperty(strings[8], Double.valueOf(refineEval.getError()), false);
            return target;
        }
        return null;
    }

    public static SearchResult evaluateFit(Vector3 start, Vector3 end, double radius, List<Item> items, boolean masked) {
        if (start != null && end != null && !Checks.isEmpty((Collection) items)) {
            Point3 direction = GeometryUtil.vectorBetween(start, end);
            if (direction == null) {
                return null;
            }
            double length = GeometryUtil.distance(start, end);
            short[] mask = null;
            // 只保留投影落在线段内的点
            if (masked) {
                mask = new short[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    Item item = items.get(i);
                    double dot = GeometryUtil.dot(item.getCenterX() - start.x, item.getCenterY() - start.y,
                            item.getCenterZ() - start.z, direction.x, direction.y, direction.z);
                    mask[i] = dot > 0.0 && dot < length ? (short) 1 : (short) 0;
                }
            }
            return evaluateFitMask(start, end, radius, items, mask);
        }
        return null;
    }

    public static SearchResult evaluateFitMask(Vector3 start, Vector3 end, double radius, List<Item> items,
            short[] mask) {
        if (start != null && end != null && !Checks.isEmpty((Collection) items)) {
            double[] params = ParamSolver.initial(start, end, radius);
            double[] errors = new double[items.size()];
            SearchResult ev = new ParamSolver();
            ev.setParams(params);
            ev.solve(items, mask, errors);
            return ev;
        }
        return null;
    }

    public static SearchResult refineFromView(CurveItem ctrl, SectionView view, Limiter limits, boolean isNotModal,
            Map<Defaults, Defaults> featureCache, int addFlags, CancelToken cancel) {
        if (view != null && view.getItem() != null && view.getItem().getShape() != null) {
            List shapeSources = new ArrayList<>();
            shapeSources.add(view.getItem().getShape());
            return refineShape(ctrl, view.getList(), shapeSources, limits, false, 0, isNotModal, featureCache, addFlags,
                    cancel);
        }
        return null;
    }

    public static SearchResult refineShapeAlternate(CurveItem ctrl, List<Filter> filters, List<ModelSource> shapeSources,
            Limiter limits, boolean isNotModal, int notModalFlag, boolean refresh, Map<Defaults, Defaults> featureCache,
            int addFlags, CancelToken cancel) {
        if (ctrl == null) {
            Log.logger.error(strings[101]);
            return null;
        }
        Project project = ctrl.getDocument();
        // 两端是否已确定
        boolean[] endpointSolved = new boolean[2];
        while (!(endpointSolved[0] && endpointSolved[1])) {
            for (int i = 0; i < 2; i++) {
                if (CancelToken.isCancelled(cancel)) {
                    return null;
                }
                if (endpointSolved[i]) {
                    continue;
                }
                Vector3 start = ctrl.getPoint(0, false);
                Vector3 end = ctrl.getPoint(1, false);
                double radius = 0.5 * ctrl.getWidth(false);
                Point3 direction = ctrl.getDirection(false);
                Vector3 anchor = i == 0 ? start : end;
                Point3 scanDir = i == 0 ? new Point3(-direction.x, -direction.y, -direction.z) : new Point3(direction);
                double probeRadius = radius * Settings4.clearanceScale;
                Camera camera = new Camera();
                camera.setOrigin((Tuple3d) anchor);
                camera.orient((Surface) scanDir, false);
                Vector3 probeEnd = GeometryUtil.offsetPoint(anchor, scanDir, Settings4.lateralMargin + Settings4.minExtension);
                CurveItem probe = new CurveItem(null, project);
                probe.setEndpoints(anchor, probeEnd, probeRadius);
                probe.finish();
                List constraints = new ArrayList<>();
                constraints.add(new Constraint(probe, probe.getDocument(), ConstraintMode.ISOLATE, 0.0F));
                List candidates = Optimizer.optimize(constraints, shapeSources, filters, project, addFlags, isNotModal,
                        notModalFlag, null, 0, SurfacePoint::new, featureCache);
                if (Checks.isEmpty((Collection) candidates)) {
                    endpointSolved[i] = true;
                    continue;
                }
                List localPoints = new ArrayList<>();
                Orientation bounds = new Orientation();
                for (Object candidate : candidates) {
                    Point33 local = camera.toLocal(((Item) candidate).getPosition());
                    localPoints.add(new ItemWrapper(local.x, local.y, local.z));
                    bounds.add((PointTuple) local);
                }
                float extent = bounds.getSize().z;
                if (extent < Settings4.minExtension) {
                    endpointSolved[i] = true;
                    continue;
                }
                int binCount = (int) (extent / (float) Settings4.binSize);
                Histogram inner = new Histogram(binCount, Settings4.binSize, 0.0);
                Histogram shell = new Histogram(binCount, Settings4.binSize, 0.0);
                double[] offsets = ParamSolver.residuals(localPoints, 0.0, 0.0, 0.0, 0.0, 0.0, Settings4.lateralMargin,
                        radius);
                double cutoff = Settings4.shellTolerance * radius;
                // 按沿轴位置统计管内点和管壁点
                for (int k = 0; k < localPoints.size(); k++) {
                    Item point = (Item) localPoints.get(k);
                    double offset = offsets[k];
                    if (offset < -cutoff) {
                        inner.add(point.getCenterZ());
                    } else if (offset < cutoff) {
                        shell.add(point.getCenterZ());
                    }
                }
                int binTotal = Math.max(inner.size(), shell.size());
                if (binTotal < Settings4.windowBins) {
                    endpointSolved[i] = true;
                    continue;
                }
                int stopBin = -1;
                int[] limitsPerWindow = FitOptions.pointLimits(radius, 3.0 * Settings4.ringWidth);
                int minShell = limitsPerWindow[0];
                int maxInner = limitsPerWindow[1];
                for (int off = 0; off < binTotal - Settings4.windowBins; off++) {
                    int innerCount = 0;
                    int shellCount = 0;
                    for (int j = 0; j < Settings4.windowBins; j++) {
                        innerCount += off + j < inner.size() ? inner.get(off + j) : 0;
                        shellCount += off + j < shell.size() ? shell.get(off + j) : 0;
                    }
                    if (innerCount > maxInner) {
                        Log.logger.debug(new StringBuilder(strings[40]).append(i).append(strings[99]).append(off)
                                .append(strings[64]).append(innerCount).append(strings[16]).append(maxInner).append("")
                                .toString());
                        stopBin = off;
                        break;
                    }
                    if (shellCount < minShell) {
                        Log.logger.debug(new StringBuilder(strings[66]).append(i).append(strings[54]).append(off)
                                .append(strings[42]).append(shellCount).append(strings[90]).append(minShell).append("")
                                .toString());
                        stopBin = off;
                        break;
                    }
                }
                boolean snap = false;
                int bin = stopBin;
                if (bin == -1) {
                    bin = binTotal - 1;
                    snap = true;
                } else {
                    endpointSolved[i] = true;
                }
                Vector3 moved = GeometryUtil.offsetPoint(i == 0 ? start : end, scanDir, bin * Settings4.binSize);
                if (snap) {
                    Camera frame = new Camera();
                    frame.setOrigin((Tuple3d) moved);
                    frame.orient((Surface) scanDir, false);
                    Candidate hit = ProbeRunner.run(frame, 2.0 * probeRadius, 2.0 * probeRadius, null, project,
                            candidates, limits, null, null, true, Settings4.probeHeight, Settings4.probeWidth,
                            Settings4.probeTolerance, 0.0, Double.POSITIVE_INFINITY, Settings4.probeMode);
                    if (hit != null && ProbeRunner.accepts(hit.score, radius)) {
                        moved = new Vector3(hit.getX(), hit.getY(), hit.getZ());
                        Log.logger.debug(strings[78]);
                    }
                }
                ctrl.setEndpoint(i, moved);
                ctrl.update();
                if (refresh) {
                    ctrl.refresh();
                    ctrl.applyChange(ChangeKind.RECALCULATE_SHAPE, false);
                    ctrl.setDirty(false);
                }
            }
        }
        return ctrl == null ? null : ctrl.evaluate(shapeSources, filters, isNotModal, notModalFlag, featureCache, addFlags);
    }

    public static void main(String[] args) {
        double spacing = 1.0;
        double columns = 4.0;
        double rows = 4.0;
        double heightFactor = 4.0;
        double minRadius = 0.02;
        double maxRadius = 0.4;
        double pointSpacing = 0.003;
        double radialNoise = 0.001;
        Path path = Paths.get(strings[50], strings[37], strings[9]);
        DebugFlags.prepare(path);
        Random random = new Random(0L);
        Project project = null;
        Log.logger.debug(strings[85]);
        List cloud = new ArrayList<>();
        Point3 upVector = new Point3(0.0, 0.0, 1.0);
        // 生成一组随机半径的竖直圆柱点云
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                Vector3 basePoint = new Vector3(x * spacing, y * spacing, 0.0);
                Vector3 topPoint = new Vector3(x * spacing, y * spacing, heightFactor * spacing);
                double varRadius = minRadius + random.nextDouble() * (maxRadius - minRadius);
                Log.logger.debug(new StringBuilder(strings[27]).append(basePoint).append(strings[17]).append(topPoint)
                        .append(strings[45]).append(varRadius).toString());
                List measurementCloud = new ArrayList<>();
                Camera localCamera = new Camera();
                localCamera.orient((Surface) upVector, false);
                localCamera.setOrigin((Tuple3d) GeometryUtil.midPoint(basePoint, topPoint));
                double localDepth = GeometryUtil.distance(basePoint, topPoint);
                int pointCount = (int) (6.283185307179586 * varRadius * localDepth / (pointSpacing * pointSpacing));
                for (int p = 0; p < pointCount; p++) {
                    double angle = random.nextDouble() * 2.0 * 3.141592653589793;
                    double depth = (random.nextDouble() - 0.5) * localDepth;
                    double currentRadius = varRadius + (random.nextDouble() - 0.5) * radialNoise;
                    double cosV = Math.cos(angle);
                    double sinV = Math.sin(angle);
                    double localXOffset = currentRadius * cosV;
                    double localYOffset = currentRadius * sinV;
                    double localZOffset = depth;
                    double worldX = localCamera.toWorldX(localXOffset, localYOffset, localZOffset);
                    double worldY = localCamera.toWorldY(localXOffset, localYOffset, localZOffset);
                    double worldZ = localCamera.toWorldZ(localXOffset, localYOffset, localZOffset);
                    measurementCloud.add(new ItemWrapper(worldX, worldY, worldZ));
                }
                if (!Checks.isEmpty((Collection) measurementCloud)) {
                    cloud.addAll(measurementCloud);
                }
            }
        }
        Log.logger.debug(new StringBuilder(strings[88]).append(cloud.size()).toString());
        Log.logger.debug(strings[48]);
        double driftThreshold = 0.1;
        double minRinRadius = 0.1;
        double seedTolerance = 5.0 * minRinRadius;
        double enterLowerLimit = 0.003;
        double enterUpperLimit = 0.01;
        double arcAdvanceStepMm = 1.0;
        Orientation orientation = new Orientation();
        orientation.add(cloud);
        int countX = (int) (orientation.getWidth() / minRinRadius);
        int countY = (int) (orientation.getHeight() / minRinRadius);
        int countZ = (int) (orientation.getDepth() / minRinRadius);
        if (countX > 1 && countY > 1 && countZ > 1) {
            Vector3 centre = orientation.getCenter();
            new Vector3();
            Vector3[] origins = new Vector3[3];
            origins[0] = new Vector3(orientation.getMin().x, centre.y, centre.z);
            origins[1] = new Vector3(centre.x, orientation.getMin().y, centre.z);
            origins[2] = new Vector3(centre.x, centre.y, orientation.getMin().z);
            int[] dimensions = new int[3];
            dimensions[0] = countX;
            dimensions[1] = countY;
            dimensions[2] = countZ;
            Point3[] normals = new Point3[3];
            normals[0] = GeometryUtil.axisX();
            normals[1] = GeometryUtil.axisY();
            normals[2] = GeometryUtil.axisZ();
            Point3[] ups = new Point3[3];
            ups[0] = GeometryUtil.axisY();
            ups[1] = GeometryUtil.axisZ();
            ups[2] = GeometryUtil.axisX();
            Point3[] steps = new Point3[3];
            steps[0] = GeometryUtil.axisZ();
            steps[1] = GeometryUtil.axisX();
            steps[2] = GeometryUtil.axisY();
            Point3[] sizes = new Point3[3];
            sizes[0] = new Point3(orientation.getHeight(), orientation.getDepth(), driftThreshold);
            sizes[1] = new Point3(orientation.getDepth(), orientation.getWidth(), driftThreshold);
            sizes[2] = new Point3(orientation.getWidth(), orientation.getHeight(), driftThreshold);
            String[] names = new String[3];
            names[0] = strings[71];
            names[1] = strings[0];
            names[2] = strings[3];
            new HashMap<>();
            List curves = new ArrayList<>();
            for (int axis = 0; axis < 3; axis++) {
                if (axis != 2) {
                    continue;
                }
                Point3 stepDir = steps[axis];
                List sliceHits = new ArrayList<>();
                // 逐层切片，收集每层的圆截面
                for (int k = 0; k < dimensions[axis]; k++) {
                    Vector3 sliceOrigin = GeometryUtil.offsetPoint(origins[axis], stepDir, k * minRinRadius);
                    Camera frame = new Camera();
                    frame.setOrigin((Tuple3d) sliceOrigin);
                    frame.setAxes(normals[axis], ups[axis], false, false);
                    double halfWidth = 0.6 * sizes[axis].x;
                    double halfHeight = 0.6 * sizes[axis].y;
                    double halfDepth = 0.5 * sizes[axis].z;
                    String sliceName = new StringBuilder(String.valueOf(names[axis])).append(k + 1).toString();
                    ClusterUtil slice = ClusterUtil.trace(frame, 2.0 * halfWidth, 2.0 * halfHeight, project, cloud,
                            Settings4.probeTolerance, 0.0, 0.0, path, sliceName, true, null, enterLowerLimit,
                            driftThreshold, enterUpperLimit, arcAdvanceStepMm, Settings4.probeMode);
                    if (slice != null && !Checks.isEmpty((Collection) slice.candidates)) {
                        sliceHits.add(slice.candidates);
                    }
                }
                List lines = ClusterUtil.groupLines(sliceHits, Settings4.clusterSize, seedTolerance, true, true);
                if (!Checks.isEmpty((Collection) lines)) {
                    Log.logger.debug(new StringBuilder(String.valueOf(names[axis])).append(strings[65])
                            .append(lines.size()).append(strings[47]).toString());
                    int lineIndex = 0;
                    for (Object line : lines) {
                        List hits = (List) line;
                        lineIndex++;
                        Candidate first = (Candidate) hits.get(0);
                        Candidate last = (Candidate) hits.get(hits.size() - 1);
                        CurveItem curve = new CurveItem(null, project);
                        curve.setText(new StringBuilder(String.valueOf(names[axis])).append(lineIndex).toString(), false);
                        Vector3 startPoint = new Vector3(first.getX(), first.getY(), first.getZ());
                        Vector3 endPoint = new Vector3(last.getX(), last.getY(), last.getZ());
                        double initialRadius = 0.5 * (first.score + last.score);
                        curve.setEndpoints(startPoint, endPoint, initialRadius);
                        curve.finish();
                        curves.add(curve);
                        Log.logger.debug(new StringBuilder(strings[62])
                                .append(Checks.formatPoint(startPoint.x, startPoint.y, startPoint.z, strings[29]))
                                .append(strings[74])
                                .append(Checks.formatPoint(endPoint.x, endPoint.y, endPoint.z, strings[41]))
                                .append(strings[96]).append(Checks.format(Double.valueOf(initialRadius))).toString());
                    }
                }
            }
            Log.logger.debug(strings[32]);
            return;
        }
        Log.logger.error(strings[53]);
    }

    public static FitResult2 fitPathAlternate(FitOptions opt, List<Filter> filters, boolean isNotModal,
            int notModalFlag, DocumentView owner, double searchLength, double probeHeight, double probeWidth,
            double span, Map<Defaults, Defaults> featureCache, int addFlags) {
        double tolerance = 0.01;
        Project project = owner != null ? owner.getProject() : null;
        EntityStore store = project != null ? project.getStore() : null;
        Notifier notifier = project != null ? project.getNotifier() : null;
        boolean hasVPoints = opt.from != null && opt.to != null;
        Ruler ruler = null;
        Point3[] fixedAxes = null;
        if (opt.axis != null) {
            Point3 axis = App3.resolve(opt.axis, opt.axisOffset, project);
            GeometryUtil.isUnit(axis);
            fixedAxes = new Point3[1];
            fixedAxes[0] = axis;
        }
        Vector3[] expandedStarts = null;
        Vector3 origin = hasVPoints ? App3.resolve(opt.from, opt.fromOffset, project) : null;
        Vector3 endPoint = hasVPoints ? App3.resolve(opt.to, opt.toOffset, project) : null;
        Point3 dirBetweenVs = hasVPoints ? GeometryUtil.vectorBetween(origin, endPoint) : null;
        if (opt.getSource() == null) {
            if (hasVPoints) {
                if (dirBetweenVs != null) {
                    double dist = GeometryUtil.distance(origin, endPoint);
                    int numSamples = Math.min(1 + (int) ((float) dist / span), Settings4.maxCandidates);
                    double step = numSamples == 1 ? 0.0 : dist / (numSamples - 1);
                    expandedStarts = new Vector3[numSamples];
                    for (int i = 0; i < numSamples; i++) {
                        expandedStarts[i] = GeometryUtil.offsetPoint(origin, dirBetweenVs, i * step);
                    }
                } else {
                    expandedStarts = new Vector3[1];
                    expandedStarts[0] = origin;
                }
            }
        } else {
            expandedStarts = new Vector3[1];
            expandedStarts[0] = App3.resolve(opt.getSource(), opt.getSourceOffset(), project);
        }
        if (expandedStarts == null) {
            Log.logger.debug(strings[25]);
            return null;
        }
        Vector3 prevCenter = null;
        Vector3 center = null;
        Point3 dir = null;
        double bestScore = 0.0;
        if (opt.debugPath != null) {
            Checks.ensureDir(opt.debugPath, strings[58], true);
        }
        Log.logger.debug(new StringBuilder(strings[79]).append(expandedStarts.length).append("").toString());
        Candidate[] results = new Candidate[expandedStarts.length];
        // 遍历每个 start 进行探针
        for (int i = 0; i < expandedStarts.length; i++) {
            if (CancelToken.isCancelled(opt.progress)) {
                return null;
            }
            results[i] = ProbeRunner.run(expandedStarts[i], fixedAxes, searchLength, probeHeight, probeWidth,
                    opt.radiusLimits, project, opt.getShapeSources(), filters, isNotModal, notModalFlag, opt.debugPath,
                    new StringBuilder(strings[76]).append(i).toString(), true, featureCache, addFlags);
        }
        List indices = ClusterUtil.group(results);
        if (!Checks.isEmpty((Collection) indices)) {
            int bestIdx = (Integer) indices.get(0);
            Candidate best = results[bestIdx];
            if (best == null) {
                Log.logger.error(strings[80]);
                return null;
            }
            center = new Vector3(best.getX(), best.getY(), best.getZ());
            bestScore = best.score;
            prevCenter = expandedStarts[bestIdx];
            if (indices.size() == 1) {
                Log.logger.debug(strings[106]);
                dir = new Point3(best.getFrame().getAxis());
                dir.normalize();
            } else {
                Candidate worst = results[((Integer) indices.get(indices.size() - 1)).intValue()];
                Vector3 worstCenter = new Vector3(worst.getX(), worst.getY(), worst.getZ());
                dir = GeometryUtil.vectorBetween(center, worstCenter);
                if (hasVPoints) {
                    Vector3 a = center;
                    Vector3 b = worstCenter;
                    double avgScore = 0.0;
                    for (Object idx : indices) {
                        avgScore += results[((Integer) idx).intValue()].score;
                    }
                    FitResult2 fitResult = fitSegment(a, b, avgScore / indices.size(), project, opt.getShapeSources(),
                            filters, isNotModal, notModalFlag, featureCache, addFlags);
                    if (fitResult != null) {
                        fitResult.ruler = ruler;
                        return fitResult;
                    }
                }
            }
        }
        Vector3 walkStart = null;
        Vector3 walkEnd = null;
        double minError = 0.0;
        double probeSize = 0.2 * searchLength;
        SceneItem ctrl;
        if (center != null && dir != null && prevCenter != null) {
            Log.logger.debug(strings[77]);
            Log.logger.debug(new StringBuilder(strings[12]).append(center).toString());
            Log.logger.debug(new StringBuilder(strings[55]).append(dir).toString());
            Log.logger.debug(new StringBuilder(strings[86]).append(bestScore).toString());
            walkStart = GeometryUtil.offsetPoint(center, dir, -span / 2.0);
            walkEnd = GeometryUtil.offsetPoint(center, dir, span / 2.0);
            minError = bestScore;
            ctrl = new CurveItem(null, project);
            Vector3 guideSrc;
            Vector3 guideDst;
            if (hasVPoints) {
                double s = GeometryUtil.dot(GeometryUtil.difference(center, origin), dir);
                double e = GeometryUtil.dot(GeometryUtil.difference(center, endPoint), dir);
                guideSrc = GeometryUtil.offsetPoint(center, dir, s);
                guideDst = GeometryUtil.offsetPoint(center, dir, e);
            } else {
                guideSrc = GeometryUtil.offsetPoint(center, dir, -searchLength / 2.0);
                guideDst = GeometryUtil.offsetPoint(center, dir, searchLength / 2.0);
            }
            ((CurveItem) ctrl).setEndpoints(guideSrc, guideDst, 1.2 * bestScore);
        } else {
            Log.logger.debug(new StringBuilder(strings[92]).append(probeSize).append("").toString());
            prevCenter = expandedStarts[0];
            ctrl = new Sphere(null, project);
            ((Sphere) ctrl).place(prevCenter, project, false);
            ((Sphere) ctrl).setSize(0.5 * probeSize, false);
        }
        if (ctrl == null) {
            return null;
        }
        ctrl.finish();
        ctrl.setText(strings[105], false);
        List constraints = new ArrayList<>();
        constraints.add(new Constraint(ctrl));
        List candidates = Optimizer.optimize(constraints, opt.getShapeSources(), filters, project, addFlags, isNotModal,
                notModalFlag, null, 0, SurfacePoint::new, featureCache);
        Log.logger.debug(new StringBuilder(strings[20]).append(candidates != null ? candidates.size() : 0).toString());
        if (Checks.isEmpty((Collection) candidates)) {
            Log.logger.debug(strings[95]);
            return null;
        }
        double shootRadius = 0.5 * probeSize;
        Intersector intersector = new Intersector(100, 0.009999999776482582, candidates, project);
        Hit startHit = intersector.intersect(prevCenter.x, prevCenter.y, prevCenter.z, shootRadius);
        if (startHit == null) {
            Log.logger.debug(strings[59]);
            return null;
        }
        Walker walker = new Walker(intersector, startHit);
        FitResult2 fitResult = new FitResult2();
        Vector3 bestStart = null;
        Vector3 bestEnd = null;
        SearchResult firstSolution = null;
        SearchResult bestSolution = null;
        int bestRound = 0;
        int pointCount = 0;
        boolean stopped = false;
        boolean isDone = false;
        Orientation orientation = new Orientation();
        List batchTotal = new ArrayList<>();
        List batchTemp = new ArrayList<>();
        List itemsPoolTotal = new ArrayList<>();
        int currentRound = 0;
        // 沿网格逐批行走，每攒够一批点就重新拟合一次
        while (!isDone) {
            if (CancelToken.isCancelled(opt.progress)) {
                return null;
            }
            List currentList = walker.walk(Settings4.walkStep);
            if (walker.isDone()) {
                isDone = true;
                break;
            }
            if (currentList != null) {
                itemsPoolTotal.addAll(currentList);
                for (Object hit : currentList) {
                    List currentPoints = ((Hit) hit).getPoints();
                    if (currentPoints != null) {
                        batchTemp.addAll(currentPoints);
                    }
                }
            }
            int totalBatchCount = pointCount + batchTemp.size();
            if (totalBatchCount > pointCount + Settings4.batchSize) {
                pointCount = totalBatchCount;
                batchTotal.addAll(batchTemp);
                orientation.add(batchTemp);
                batchTemp.clear();
                currentRound++;
                FitResult2 fitResultTemp = fitBetween(batchTotal, orientation, walkStart, walkEnd, minError,
                        opt.radiusLimits.getLow(), opt.radiusLimits.getHigh(), span, fitResult);
                if (fitResultTemp == null) {
                    continue;
                }
                SearchResult currentSolution = fitResultTemp.solution;
                bestStart = fitResultTemp.start;
                bestEnd = fitResultTemp.end;
                fitResult = fitResultTemp;
                if (firstSolution == null) {
                    firstSolution = currentSolution;
                    bestSolution = firstSolution;
                    bestRound = currentRound;
                } else if (currentSolution.getError() < bestSolution.getError()) {
                    bestSolution = currentSolution;
                }
                walkStart = bestStart;
                walkEnd = bestEnd;
                minError = (float) currentSolution.getParams()[4];
                if (currentRound > bestRound + Settings4.stallRounds || currentRound >= Settings4.maxRounds) {
                    stopped = true;
                    isDone = true;
                    break;
                }
            }
            if (!stopped && currentRound <= Settings4.maxRounds) {
                continue;
            }
            isDone = true;
        }
        // 行走中没有得到解时，用全部候选点重新求解
        if (bestSolution == null && walkStart != null && walkEnd != null) {
            batchTotal = candidates;
            bestStart = new Vector3(walkStart);
            bestEnd = new Vector3(walkEnd);
            bestSolution = new ParamSolver();
            bestSolution.setParams(ParamSolver.initial(bestStart, bestEnd, minError));
            Point3 initialDirection = GeometryUtil.vectorBetween(bestStart, bestEnd);
            double length = GeometryUtil.distance(bestStart, bestEnd);
            short[] initialWeights = new short[batchTotal.size()];
            for (int itemIndex = 0; itemIndex < batchTotal.size(); itemIndex++) {
                Point33 pos = ((Item) batchTotal.get(itemIndex)).getPosition();
                double proj = GeometryUtil.dot(pos.x - walkStart.x, pos.y - walkStart.y, pos.z - walkStart.z,
                        initialDirection.x, initialDirection.y, initialDirection.z);
                initialWeights[itemIndex] = proj > 0.0 && proj < length ? (short) 1 : (short) 0;
            }
            double[] residuals = new double[batchTotal.size()];
            bestSolution.solve(batchTotal, initialWeights);
            if (Double.isNaN(bestSolution.getError())) {
                Log.logger.debug(new StringBuilder(strings[13]).append(bestSolution.getError()).toString());
                return null;
            }
            Log.logger.debug(strings[46]);
        }
        if (bestStart != null && bestEnd != null) {
            CurveItem curve = new CurveItem(null, project);
            double[] params = bestSolution.getParams();
            curve.setEndpoints(bestStart, bestEnd, (float) params[4]);
            curve.setFromParams(params, bestStart, bestEnd);
            Vector3 end0 = curve.getPoint(0, false);
            Vector3 end1 = curve.getPoint(1, false);
            double rad = 0.5 * curve.getWidth(false);
            double minCoverage = 0.05;
            double unitSize = Settings4.ringWidth * Settings4.ringWidth;
            int totalPoints = (int) (6.283185307179586 * rad * curve.getLength(false) / unitSize);
            int correctPoints = 0;
            for (Object item : batchTotal) {
                if (Math.abs(curve.signedDistance(((Item) item).getDirection())) < Settings4.tolerance) {
                    correctPoints++;
                }
            }
            double ratio = (double) correctPoints / totalPoints;
            for (Vector3 sample : expandedStarts) {
                double offset = ParamSolver.distance(sample.x, sample.y, sample.z, end0.x, end0.y, end0.z, end1.x,
                        end1.y, end1.z, rad);
                if (Math.abs(offset) > tolerance) {
                    Log.logger.debug(new StringBuilder(strings[97]).append(offset).append(strings[60]).toString());
                    return null;
                }
            }
            double radius = bestSolution.getParams()[4];
            Log.logger.debug(new StringBuilder(strings[24]).append((float) radius).append(strings[30])
                    .append(bestSolution.getError()).toString());
            Point3 axisDir = curve.getDirection(false);
            Log.logger.debug(new StringBuilder(strings[61]).append(axisDir).toString());
            if (GeometryUtil.isUnit(axisDir) && !Checks.isEmpty((Collection) batchTotal)) {
                Log.logger.debug(new StringBuilder(strings[1]).append(axisDir).append(strings[98])
                        .append(bestSolution.getError()).toString());
                Vector3 axisEnd = GeometryUtil.offsetPoint(bestStart, axisDir, curve.getLength(false));
                bestSolution.getError();
                bestSolution = evaluateFit(bestStart, axisEnd, 0.5F * curve.getWidth(false), batchTotal, false);
                double refinedRadius = bestSolution.getParams()[4];
                if (bestSolution != null && bestSolution.getError() < Settings4.maxError
                        && opt.radiusLimits.accepts(refinedRadius)) {
                    curve.setFromParams(bestSolution.getParams(), bestStart, bestEnd);
                    Log.logger.debug(new StringBuilder(strings[15]).append(bestSolution.getError()).toString());
                }
            }
            curve.finish();
            FitResult2 result = new FitResult2();
            result.start = bestStart;
            result.end = bestEnd;
            result.curve = curve;
            result.ruler = ruler;
            result.solution = bestSolution;
            return result;
        }
        return null;
    }

    public static SearchResult refineShape(CurveItem ctrl, List<Filter> filters, List<ModelSource> shapeSources,
            Limiter limits, boolean isNotModal, int notModalFlag, boolean refresh, Map<Defaults, Defaults> featureCache,
            int addFlags, CancelToken cancel) {
        if (ctrl == null) {
            Log.logger.error(strings[83]);
            return null;
        }
        Project project = ctrl.getDocument();
        // 两端是否已确定
        boolean[] endpointSolved = new boolean[2];
        while (!(endpointSolved[0] && endpointSolved[1])) {
            for (int i = 0; i < 2; i++) {
                if (CancelToken.isCancelled(cancel)) {
                    return null;
                }
                if (endpointSolved[i]) {
                    continue;
                }
                Vector3 start = ctrl.getPoint(0, false);
                Vector3 end = ctrl.getPoint(1, false);
                double radius = 0.5 * ctrl.getWidth(false);
                Point3 direction = ctrl.getDirection(false);
                Vector3 anchor = i == 0 ? start : end;
                Point3 scanDir = i == 0 ? new Point3(-direction.x, -direction.y, -direction.z) : new Point3(direction);
                double probeRadius = radius * Settings4.clearanceScale;
                Camera camera = new Camera();
                camera.setOrigin((Tuple3d) anchor);
                camera.orient((Surface) scanDir, false);
                double maxDist = Settings4.lateralMargin + Settings4.binSize * Settings4.windowBins;
                Vector3 probeEnd = GeometryUtil.offsetPoint(anchor, scanDir, maxDist);
                CurveItem probe = new CurveItem(null, project);
                probe.setEndpoints(anchor, probeEnd, probeRadius);
                probe.finish();
                List constraints = new ArrayList<>();
                constraints.add(new Constraint(probe));
                List candidates = Optimizer.optimize(constraints, shapeSources, filters, project, addFlags, isNotModal,
                        notModalFlag, null, 0, SurfacePoint::new, featureCache);
                if (Checks.isEmpty((Collection) candidates)) {
                    endpointSolved[i] = true;
                    continue;
                }
                double cutoff = Settings4.shellTolerance * radius;
                double binSize = Settings4.binSize;
                int maxBins = (int) (maxDist / binSize);
                Histogram inner = new Histogram(maxBins, binSize, 0.0);
                Histogram shell = new Histogram(maxBins, binSize, 0.0);
                // 按沿轴位置统计管内点和管壁点
                for (Object candidate : candidates) {
                    Vector3 point = ((Item) candidate).getDirection();
                    double dx = camera.localX(point);
                    double dy = camera.localY(point);
                    double dz = camera.localZ(point);
                    double dist = Math.sqrt(dx * dx + dy * dy) - radius;
                    if (dist < -cutoff) {
                        inner.add(dz);
                    } else if (dist < cutoff) {
                        shell.add(dz);
                    }
                }
                int bestStep = -1;
                double threshold = binSize / 0.01 * (2.0 * radius / 0.1) * 100.0;
                int maxQuietWindows = 5;
                int quietWindows = 0;
                int lastSuitableStep = -1;
                int windowBins = Settings4.windowBins;
                int lastOffset = maxBins - windowBins;
                for (int off = 0; off < lastOffset; off++) {
                    int shellCount = 0;
                    int innerCount = 0;
                    for (int j = 0; j < windowBins; j++) {
                        shellCount += off + j < shell.size() ? shell.get(off + j) : 0;
                        innerCount += off + j < inner.size() ? inner.get(off + j) : 0;
                    }
                    if (shellCount < threshold) {
                        lastSuitableStep = off;
                        quietWindows++;
                    }
                    if (innerCount > 2.0 * threshold) {
                        Log.logger.debug(new StringBuilder(strings[66]).append(i).append(strings[54]).append(off)
                                .append(strings[103]).append(innerCount).append(strings[104]).append(threshold)
                                .append("").toString());
                        bestStep = off;
                        break;
                    }
                    if (quietWindows == maxQuietWindows) {
                        Log.logger.debug(new StringBuilder(strings[66]).append(i).append(strings[54]).append(off)
                                .append(strings[18]).append(shellCount).append(strings[68]).append(threshold)
                                .append("").toString());
                        bestStep = lastSuitableStep;
                        break;
                    }
                    if (off == lastOffset - 1 && lastSuitableStep != -1) {
                        bestStep = lastSuitableStep;
                        break;
                    }
                }
                boolean snap = false;
                int step = bestStep;
                if (step == -1) {
                    step = maxBins - 1;
                    snap = true;
                } else {
                    endpointSolved[i] = true;
                }
                ctrl = moveEndpoint(ctrl, i, step * binSize, snap, refresh, candidates, limits);
            }
        }
        return ctrl == null ? null : ctrl.evaluate(shapeSources, filters, isNotModal, notModalFlag, featureCache, addFlags);
    }

    private static CurveItem moveEndpoint(CurveItem ctrl, int index, double distance, boolean snap, boolean refresh,
            List<Item> candidates, Limiter limits) {
        Vector3 start = ctrl.getPoint(0, false);
        Vector3 end = ctrl.getPoint(1, false);
        double radius = 0.5 * ctrl.getWidth(false);
        Point3 direction = ctrl.getDirection(false);
        Point3 scanDir = index == 0 ? new Point3(-direction.x, -direction.y, -direction.z) : new Point3(direction);
        Project project = ctrl.getDocument();
        double probeRadius = radius * Settings4.clearanceScale;
        Vector3 target = GeometryUtil.offsetPoint(index == 0 ? start : end, scanDir, distance);
        // 没找到停止位置时，用探针把端点吸附到实际截面上
        if (snap) {
            Camera camera = new Camera();
            camera.setOrigin((Tuple3d) target);
            camera.orient((Surface) scanDir, false);
            Candidate moved = ProbeRunner.run(camera, 2.0 * probeRadius, 2.0 * probeRadius, null, project, candidates,
                    limits, null, null, true, Settings4.probeHeight, Settings4.probeWidth, Settings4.probeTolerance,
                    0.0, Double.POSITIVE_INFINITY, Settings4.probeMode);
            if (moved != null && ProbeRunner.accepts(moved.score, radius)) {
                target = new Vector3(moved.getX(), moved.getY(), moved.getZ());
                Log.logger.debug(strings[7]);
            }
        }
        ctrl.setEndpoint(index, target);
        ctrl.update();
        if (refresh) {
            ctrl.refresh();
            ctrl.applyChange(ChangeKind.RECALCULATE_SHAPE, false);
            ctrl.setDirty(false);
        }
        return ctrl;
    }
}
