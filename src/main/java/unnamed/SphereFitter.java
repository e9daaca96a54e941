package unnamed;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import geometry.Direction;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jogamp.vecmath.Tuple3d;

public class SphereFitter extends SearchResult
{
  public static final double DEFAULT_THRESHOLD = 0.1D;
  public static final int KIND = 100003;
  public static final int FLAG_BIT1 = 1;
  public static final int FLAG_BIT2 = 2;
  public static final int FLAG_BIT4 = 4;
  public static final int MODE_X = 0;
  public static final int MODE_Y = 1;
  public static final int MODE_Z = 2;
  public static final int MODE_RADIUS = 3;
  private static final String[] STRINGS;

  @Override
  public int getKind()
  {
    return KIND;
  }

  public SphereFitter() {
    setParamCount(4);
  }

  @Override
  public double residualSquared(double x, double y, double z, double[] params, double[] extra, double distance2)
  {
    return distance2 - params[3];
  }

  @Override
  public double distance(double x, double y, double z, double[] params, double[] extra)
  {
    double a = params[0];
    double b = params[1];
    double c = params[2];
    return Math.sqrt((x - a) * (x - a) + (y - b) * (y - b) + (z - c) * (z - c));
  }

  @Override
  public double partial(int mode, double x, double y, double z, double[] params, double[] extra, double distance2) {
    double a = params[0];
    double b = params[1];
    double c = params[2];
    double radius = params[3];
    switch (mode) {
    case 0:
      return partialX(x, y, z, a, b, c, radius, distance2);
    case 1:
      return partialY(x, y, z, a, b, c, radius, distance2);
    case 2:
      return partialZ(x, y, z, a, b, c, radius, distance2);
    case 3:
      return partialRadius(x, y, z, a, b, c, radius);
    }
    return 0.0D;
  }

  private static double partialX(double x, double y, double z, double a, double b, double c, double radius, double distance2)
  {
    return (a - x) / distance2;
  }

  private static double partialY(double x, double y, double z, double a, double b, double c, double radius, double distance2) {
    return (b - y) / distance2;
  }

  private static double partialZ(double x, double y, double z, double a, double b, double c, double radius, double distance2) {
    return (c - z) / distance2;
  }

  private static double partialRadius(double x, double y, double z, double a, double b, double c, double radius) {
    return -1.0D;
  }

  private static void accumulate(double x, double y, double z, boolean add, double[] extra) {
    if (add) {
      extra[0] += x;
      extra[1] += y;
      extra[2] += z;
      extra[3] += x * x + y * y + z * z;
    } else {
      extra[0] = x;
      extra[1] = y;
      extra[2] = z;
      extra[3] = (x * x + y * y + z * z);
    }
  }

  private static void mean(double[] points, int size, double[] mean) {
    for (int k = 0; k < mean.length; k++) {
      mean[k] = 0.0D;
    }
    if (size == 0) {
      return;
    }
    for (int i = 0; i < size; i++) accumulate(points[(3 * i)], points[(3 * i + 1)], points[(3 * i + 2)], true, mean);

    for (int k = 0; k < mean.length; k++)
      mean[k] /= size;
  }

  private static Matrix scatterMatrix(double[] points, int size)
  {
    double[] mean = new double[4];
    mean(points, size, mean);

    double[][] covariances = new double[4][4];
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        covariances[i][j] = 0.0D;
      }
    }
    double[] sub = new double[4];
    double[] col = new double[4];
    for (int i = 0; i < size; i++) {
      accumulate(points[(3 * i)], points[(3 * i + 1)], points[(3 * i + 2)], false, sub);
      for (int k = 0; k < sub.length; k++) col[k] = (sub[k] - mean[k]);
      covariances[0][0] += col[0] * col[0];
      covariances[0][1] += col[0] * col[1];
      covariances[0][2] += col[0] * col[2];
      covariances[0][3] += col[0] * col[3];
      covariances[1][1] += col[1] * col[1];
      covariances[1][2] += col[1] * col[2];
      covariances[1][3] += col[1] * col[3];
      covariances[2][2] += col[2] * col[2];
      covariances[2][3] += col[2] * col[3];
      covariances[3][3] += col[3] * col[3];
    }
    covariances[1][0] = covariances[0][1];
    covariances[2][0] = covariances[0][2];
    covariances[3][0] = covariances[0][3];
    covariances[2][1] = covariances[1][2];
    covariances[3][1] = covariances[1][3];
    covariances[3][2] = covariances[2][3];
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        covariances[i][j] /= size;
      }
    }
    return new Matrix(covariances);
  }

  public static double rmsError(Point32 centroid, double radius, double[] points, int size)
  {
    double error = 0.0D;
    for (int i = 0; i < size; i++) {
      double dx = points[(3 * i)] - centroid.x;
      double dy = points[(3 * i + 1)] - centroid.y;
      double dz = points[(3 * i + 2)] - centroid.z;
      double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
      double r = distance - radius;
      error += r * r;
    }
    return Math.sqrt(error / size);
  }

  public static Properties2 fitSphere(double[] points, int size)
  {
    Matrix covariances = scatterMatrix(points, size);
    EigenvalueDecomposition eig = covariances.eig();
    if (eig == null)
      return null;
    Matrix D = eig.getD();
    if (D == null)
      return null;
    double[] eigenvalues = new double[4];
    for (int i = 0; i < 4; i++) {
      eigenvalues[i] = D.get(i, i);
    }
    double min = 1.0D / 0.0D;
    int index = -1;
    for (int i = 0; i < 4; i++) {
      if (eigenvalues[i] < min) {
        min = eigenvalues[i];
        index = i;
      }
    }
    double[] V = new double[4];
    Matrix EV = eig.getV();
    for (int k = 0; k < V.length; k++) {
      V[k] = EV.get(k, index);
    }
    double vx = V[0];
    double vy = V[1];
    double vz = V[2];
    double vw = V[3];

    double vw2 = Math.abs(vw);
    if (vw2 < Config.EPSILON)
      return null;
    double[] mean = new double[4];
    mean(points, size, mean);

    double mv = 0.0D;
    for (int i = 0; i < 4; i++) {
      mv += mean[i] * V[i];
    }

    double scale = -1.0D / (2.0D * vw);

    Point32 centroid = new Point32(scale * vx, scale * vy, scale * vz);
    double rad = Math.sqrt(vx * vx + vy * vy + vz * vz + 4.0D * mv * vw) / (2.0D * vw2);
    Properties2 properties = new Properties2();
    properties.put(STRINGS[51], Boolean.valueOf(true));
    properties.put(STRINGS[48], centroid);
    properties.put(STRINGS[27], Double.valueOf(rad));
    properties.put(STRINGS[55], Double.valueOf(rmsError(centroid, rad, points, size)));
    return properties;
  }

  private static Matrix quadraticScatter(double[] points, int size) {
    double xx = 0.0D;
    double yy = 0.0D;
    double zz = 0.0D;
    double xy = 0.0D;
    double xz = 0.0D;
    double yz = 0.0D;

    double x = 0.0D;
    double y = 0.0D;
    double z = 0.0D;

    double xxxyzz = 0.0D;
    double yyxyzz = 0.0D;
    double zzxyzz = 0.0D;
    double oxyzz = 0.0D;

    double xxyyzz = 0.0D;

    for (int i = 0; i < size; i++) {
      double xp = points[(3 * i)];
      double yp = points[(3 * i + 1)];
      double zp = points[(3 * i + 2)];

      double xsq = xp * xp;
      double ysq = yp * yp;
      double zsq = zp * zp;
      double ssq = (xsq + ysq + zsq) / 2.0D;

      xx += xsq;
      yy += ysq;
      zz += zsq;

      xy += xp * yp;
      xz += xp * zp;
      yz += yp * zp;

      x += xp;
      y += yp;
      z += zp;

      xxxyzz += ssq * xp;
      yyxyzz += ssq * yp;
      zzxyzz += ssq * zp;
      oxyzz += ssq;

      xxyyzz += ssq * ssq;
    }

    double[][] a = new double[5][5];
    a[0][0] = xx;
    a[1][0] = xy;
    a[2][0] = xz;
    a[3][0] = x;
    a[4][0] = xxxyzz;

    a[0][1] = xy;
    a[1][1] = yy;
    a[2][1] = yz;
    a[3][1] = y;
    a[4][1] = yyxyzz;

    a[0][2] = xz;
    a[1][2] = yz;
    a[2][2] = zz;
    a[3][2] = z;
    a[4][2] = zzxyzz;

    a[0][3] = x;
    a[1][3] = y;
    a[2][3] = z;
    a[3][3] = size;
    a[4][3] = oxyzz;

    a[0][4] = xxxyzz;
    a[1][4] = yyxyzz;
    a[2][4] = zzxyzz;
    a[3][4] = oxyzz;
    a[4][4] = xxyyzz;

    double[][] b = new double[5][5];
    b[0][0] = 1.0D;
    b[1][1] = 1.0D;
    b[2][2] = 1.0D;
    b[3][4] = -1.0D;
    b[4][3] = -1.0D;
    double[][] product = new double[5][5];
    for (int i = 0; i < 5; i++)
      for (int j = 0; j < 5; j++) {
        product[i][j] = 0.0D;
        for (int k = 0; k < 5; k++) {
          product[i][j] += a[i][k] * b[k][j];
        }
        product[i][j] /= size;
      }
    return new Matrix(product);
  }

  public static Properties2 fitQuadric(double[] points, int size)
  {
    Matrix covariances = quadraticScatter(points, size);
    EigenvalueDecomposition eig = covariances.eig();
    if (eig == null)
      return null;
    Matrix D = eig.getD();
    if (D == null)
      return null;
    double[] eigenvalues = new double[5];
    for (int i = 0; i < 5; i++) {
      eigenvalues[i] = D.get(i, i);
    }
    double min = 1.0D / 0.0D;
    int index = -1;
    for (int i = 0; i < 5; i++) {
      if (eigenvalues[i] >= 0.0D && eigenvalues[i] < min) {
        min = eigenvalues[i];
        index = i;
      }
    }
    double[] V = new double[5];
    Matrix EV = eig.getV();
    for (int k = 0; k < V.length; k++) {
      V[k] = EV.get(k, index);
    }

    if (Math.abs(V[3]) < Config.EPSILON)
      return null;
    V[0] /= V[3];
    V[1] /= V[3];
    V[2] /= V[3];
    V[4] /= V[3];
    V[3] = 1.0D;

    Point32 centroid = new Point32(V[0], V[1], V[2]);

    double rad = Math.sqrt(V[0] * V[0] + V[1] * V[1] + V[2] * V[2] - 2.0D * V[4]);
    Properties2 properties = new Properties2();
    properties.put(STRINGS[60], Boolean.valueOf(true));
    properties.put(STRINGS[2], centroid);
    properties.put(STRINGS[7], Double.valueOf(rad));
    properties.put(STRINGS[46], Double.valueOf(rmsError(centroid, rad, points, size)));
    return properties;
  }

  public static SearchResult fromSeed(Point32 centroid, double radius, List<Item> items, short[] trail)
  {
    if ((centroid == null) || (Checks.isEmpty(items))) return null;
    SearchResult result = new SphereFitter();
    double[] params = packParams(centroid.x, centroid.y, centroid.z, radius);
    result.setParams(params);
    double[] distances = new double[items.size()];
    result.computeResiduals(items, trail, distances);
    return result;
  }

  public static double[] packParams(double x, double y, double z, double r) {
    double[] params = new double[4];
    params[0] = x;
    params[1] = y;
    params[2] = z;
    params[3] = r;
    return params;
  }

  /** The bounds of a fit near the sphere (x, y, z, radius): the centre within a radius of it, the radius up to twice it. */
  public static double[] boundingValues(float x, float y, float z, double radius) {
    return new double[] { x - radius, x + radius, y - radius, y + radius, z - radius, z + radius, 0.0D, 2.0D * radius };
  }

  public static String process(List<MeshRef> meshRefs, Point32 coords, Vector3 orient, Project project, int min_valence, boolean contract, int expand, Path refDir, Object nlpResult, DocumentView view, int nameIndex)
  {
    boolean useRange = Config.RANGE_ENABLED;
    double rangeMin = Config.RANGE_MIN;
    double rangeMax = Config.RANGE_MAX;
    Properties2Params params = new Properties2Params(useRange, rangeMin, rangeMax);
    params.setSeed(coords, project);

    params.orientation = orient;
    params.setMeshRefs(meshRefs);
    params.outputDir = refDir;

    params.progress = 
      (AppContext3.current() != null ? AppContext3.current().getProgress() : null);
    ProgressDialog2.show(params.progress, Messages.format(STRINGS[61], new Object[0]));
    params.progressMax = 100.0F;
    if (params.progress != null) params.progress.setActive(true);

    boolean failMessage = false;

    boolean attachToGrid = true;
    boolean attachToRoi = false;
    boolean attachToRoiCenter = false;

    double rad = 2.0D;
    boolean makeConstraint = false;

    if ((nlpResult instanceof String)) {
      Properties2 nlpProps = Parser.parse((String)nlpResult);
      if (nlpProps != null)
      {
        Iterator it = nlpProps.entries().iterator();

        while (it.hasNext()) {
          Map.Entry entry = (Map.Entry)it.next();
          String key = (String)entry.getKey();
          String value = (String)entry.getValue();

          String lowerKey = key.toLowerCase();
          if (lowerKey.equals(STRINGS[10])) {
            attachToGrid = value == null || "".equals(value);
          } else if (lowerKey.equals(STRINGS[45])) {
            attachToRoi = value == null || "".equals(value);
          } else if (lowerKey.equals(STRINGS[3])) {
            attachToRoiCenter = value == null || "".equals(value);
          } else if (lowerKey.equals(STRINGS[64])) {
            rad = Double.parseDouble(value.trim());
          } else if (lowerKey.equals(STRINGS[13])) {
            useRange = true;
            rangeMin = Double.parseDouble(value.trim());
          } else if (lowerKey.equals(STRINGS[20])) {
            useRange = true;
            rangeMax = Double.parseDouble(value.trim());
          } else if (lowerKey.equals(STRINGS[1])) {
            makeConstraint = value == null || "".equals(value);
          } else if (lowerKey.equals(STRINGS[66])) {
            failMessage = value == null || "".equals(value);
          }
        }
        if (useRange) {
          params.radiusRange.set(useRange, rangeMin, rangeMax);
        }
      }
    }

    DetectResult detectResult = new DetectResult();
    detectResult.setStatus(CheckType.DETECT);
    detectResult.setPhase(CheckState.ONGOING);
    Dispatcher.dispatch(new Callback2(detectResult));

    Map<DetectParamsWrapper, DetectParamsWrapper> derivedParamsMap = new HashMap<>();
    List<Filter> filters = null;
    String baseName = STRINGS[0] + nameIndex;

    SearchResult result = fitSearch(params, filters, contract, expand, view, (float)rad, 2, derivedParamsMap, min_valence);

    for (Iterator it = derivedParamsMap.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry)it.next();
      DetectParamsWrapper derivedParam = (DetectParamsWrapper)entry.getValue();
      if (derivedParam != null) {
        derivedParam.release();
      }
    }

    if (result == null) {
      DetectResult finished = new DetectResult();
      finished.setStatus(CheckType.DETECT);
      finished.setPhase(CheckState.DONE_FAIL);
      Dispatcher.dispatch(new Callback2(finished));
      Logs.LOG.error(STRINGS[18]);
      ProgressDialog2.hide(params.progress);
      return failMessage ? STRINGS[54] : null;
    }
    Project targetProject = view != null ? view.getProject() : params.project;
    Sphere candidate = new Sphere(null, targetProject);

    double[] resultParams = result.getParams();

    candidate.setCenter(new Point32(resultParams[0], resultParams[1], resultParams[2]), targetProject, false);
    candidate.setSize(resultParams[3], false);
    candidate.update();

    candidate.setName(baseName, false);
    candidate.setCreated(new Date());

    boolean uncomputeValences = true;
    SearchResult rois = candidate.computeRois(meshRefs, filters, contract, expand, derivedParamsMap, min_valence);

    if (rois != null) {
      candidate.setProperty(STRINGS[38], rois.toString(), false);
    }
    Account account = App3.getAccount(view);
    if (account == null) {
      account = App2.defaultAccount();
    }
    Store datastore = account.getStore();
    Notifier notifier = account.getNotifier();

    datastore
      .add(candidate, view, new Options(attachToGrid, attachToRoi, attachToRoiCenter), uncomputeValences, -1, null);

    if (makeConstraint) {
      App2.instance().addConstraint(candidate);
    }
    DetectResult finished = new DetectResult();
    finished.setStatus(CheckType.DETECT);
    finished.setPhase(CheckState.DONE_SUCCESS);
    finished.setAmount(2.0F * candidate.getRadius(false));
    Dispatcher.dispatch(new Callback2(finished));

    ProgressDialog2.hide(params.progress);
    Logs.LOG.debug(STRINGS[15] + candidate
      .describe());

    notifier.fireChange(ChangeKind.ITEM_ADDED, view, false, candidate);

    return null;
  }

  public static SearchResult fitSearch(Properties2Params params, List<Filter> filters, boolean contract, int expand, DocumentView view, float distance, int searchMethod, Map<DetectParamsWrapper, DetectParamsWrapper> derivedparams, int min_valence)
  {
    Project project = view != null ? view.getProject() : params.project;

    Point32 point = params.getSeed() != null ? 
      App3.transformPoint(params.getSeed(), params.project, project) : 
      null;
    if (point == null) {
      Logs.LOG.debug(STRINGS[41]);
      return null;
    }

    double r0 = distance * 2.0F;

    Sphere fatten = new Sphere(null, project);
    fatten.setCenter(point, project, false);
    fatten.setSize(0.5D * r0, false);
    fatten.update();

    List<Constraint> subproblems = new ArrayList<>();
    subproblems.add(new Constraint(fatten));

    List meshes = params.getMeshes();
    List items = Optimizer.collectItems(subproblems, meshes, filters, project, min_valence, contract, expand, null, 0, MeshItem::new, derivedparams);

    if (Checks.isEmpty(items)) {
      Logs.LOG.debug(STRINGS[11]);
      return null;
    }

    Intersector intersector = new Intersector(100, 0.01F, items, project);

    Hit hit = intersector.findHit(point.x, point.y, point.z, 0.5D * distance);
    if (hit == null) {
      Logs.LOG.error(STRINGS[43]);
      return null;
    }
    Walker walker = new Walker(intersector, hit);
    List shellr = walker.collectShell(Config.NORMAL_TOLERANCE);
    if (shellr == null) {
      Logs.LOG.error(STRINGS[26]);
      return null;
    }
    PlaneFit mainr = PlaneFit.fit(shellr, Config.NORMAL_TOLERANCE, false);
    if ((mainr == null) || (mainr.normal == null))
    {
      Logs.LOG.debug(STRINGS[52]);
      return null;
    }
    walker.expand(1000);
    List val = walker.getVisited();
    if (val == null) {
      Logs.LOG.error(STRINGS[63]);
      return null;
    }
    Vector3 N = new Vector3(mainr.normal);
    Vector3 intersection = ProfileUtil.measure(point, N, val);
    int axis = ProfileUtil.classify(intersection.x, intersection.y);
    if (axis == 2) {
      N.negate();
      intersection = ProfileUtil.measure(point, N, val);
    }
    double rcrit = intersection.z;
    if (rcrit == 0.0D) {
      Logs.LOG.error(STRINGS[36]);
      return null;
    }
    double factor = 3.0D;
    double rbig = factor * rcrit;

    double rsmall = rcrit / factor;
    if (rsmall > params.radiusRange.getMax()) {
      Logs.LOG.error(STRINGS[22] + rcrit + STRINGS[32]);
      return null;
    }

    Vector3 E = new Vector3(N);
    E.negate();
    Camera camera = new Camera();
    camera.setPosition((Tuple3d) point);
    camera.setDirection((Direction) E, false);
    SearchResult result;
    List ptcloud;
    if (searchMethod == 1)
    {
      if (rcrit <= 0.1D)
      {
        Point32 center = GeometryUtil.offset(point, N, -rcrit);

        double[] fits = packParams(center.x, center.y, center.z, rcrit);
        SearchResult range_ = new SphereFitter();
        range_.setParams(fits);
        return range_;
      }
      String clusterName = STRINGS[53];
      double rectHeight = 3.0D * rcrit;
      double min_size = 0.001D;
      int clusterNumLimit = 12;
      double rectWidth = 2.0D * rcrit / clusterNumLimit;
      double threshold = GeometryUtil.SPREAD_FACTOR * rectHeight / 2.0D;
      double lower_bound = 0.0D;
      double higher_bound = Double.POSITIVE_INFINITY;

      List clusters = ClusterUtil.cluster(camera, 
        rectHeight, 
        rectHeight, 
        items, 
        clusterName, 
        0.0D, 
        threshold, 
        null, 
        null, 
        0.0D, 
        params.outputDir, 
        Config.CLUSTER_MODE, 
        rectWidth, 
        0.3D * rectWidth, 
        min_size, 
        clusterNumLimit, 
        lower_bound, 
        higher_bound, 
        Config.CLUSTER_OPTION);

      if (Checks.isEmpty(clusters)) {
        Logs.LOG.debug(STRINGS[19]);
        return null;
      }
      ptcloud = new ArrayList();
      for (Iterator ite = clusters.iterator(); ite.hasNext(); ) {
        List cluster = (List)ite.next();
        if (cluster != null)
        {
          for (Iterator irerita = cluster.iterator(); irerita.hasNext(); ) {
            Candidate tuple = (Candidate)irerita.next();
            if (tuple != null)
            {
              if (!(tuple.extent > rbig))
              {
                if (!Checks.isEmpty(tuple.indices))
                {
                  for (Iterator ite0 = tuple.indices.iterator(); ite0.hasNext(); ) {
                    int index = ((Integer)ite0.next()).intValue();
                    Item item = (Item)items.get(index);
                    ptcloud.add(item); }
                }
              }
            }
          }
        }
      }
      if (Checks.isEmpty(ptcloud))
      {
        Logs.LOG.debug(STRINGS[50]);
        return null;
      }
      Point32 spherecent = GeometryUtil.offset(point, N, -rcrit);

      SphereFitter spheref = new SphereFitter();
      boolean success = spheref.fitPoints(ptcloud);
      if (!success) return null;

      result = spheref;
    }
    else
    {
      int max_iter = 100000;
      double tolerance = 0.005D;
      ptcloud = val;

      SphereFitter _spheref = new SphereFitter();
      boolean _success = _spheref.fitPoints(ptcloud);
      if (!_success) {
        Logs.LOG.debug(STRINGS[50]);
        return null;
      }
      double[] _params = _spheref.getParams();
      _spheref.evaluate();

      double _cx = _params[0];
      double _cy = _params[1];
      double _cz = _params[2];
      double _cr = _params[3];
      double _a = point.x;
      double _b = point.y;
      double _c = point.z;
      double dist = Math.abs(Math.sqrt((_a - _cx) * (_a - _cx) + (_b - _cy) * (_b - _cy) + (_c - _cz) * (_c - _cz)) - _cr);

      if (dist > tolerance * _cr) {
        Logs.LOG.debug(STRINGS[50]);
        return null;
      }
      int max_repaired = 10;
      int repaired = 0;
      SearchResult previous = _spheref;
      while (true) {
        SearchResult next = refine(walker, 
          max_iter, 
          ptcloud, 
          previous, 
          project);

        if (next == null) break;

        // a worse fit is tolerated a limited number of times before giving up
        if (next.evaluate() > previous.evaluate())
        {
          if (repaired > max_repaired) break;
          repaired++;

          continue;
        }

        double[] nextParams = next.getParams();
        double cx = nextParams[0];
        double cy = nextParams[1];
        double cz = nextParams[2];
        double cr = nextParams[3];
        double a = point.x;
        double b = point.y;
        double c = point.z;
        dist = Math.abs(Math.sqrt((a - cx) * (a - cx) + (b - cy) * (b - cy) + (c - cz) * (c - cz)) - cr);

        if (!(dist > tolerance * cr))
        {
          previous = next;
        }
      }
      result = previous;
    }

    if (result == null) return null;
    Sphere extracted = new Sphere(null, project);
    double[] resultParams = result.getParams();
    extracted.setCenter(new Point32(resultParams[0], resultParams[1], resultParams[2]), project, false);
    double fittedRadius = resultParams[3];
    extracted.setSize(fittedRadius, false);
    extracted.update();
    double adherence = 0.05D;

    int sample_size = (int)(12.566370614359172D * fittedRadius * fittedRadius / (Config.SAMPLE_SPACING * Config.SAMPLE_SPACING));

    int counter = 0;
    for (Iterator ite = ptcloud.iterator(); ite.hasNext(); ) {
      Item item = (Item)ite.next();
      double distance2edge = extracted.distanceToSurface(item.getPoint());
      if (Math.abs(distance2edge) < Config.SURFACE_TOLERANCE) {
        counter++;
      }
    }
    if ((double)counter / sample_size < adherence) {
      Logs.LOG.debug(STRINGS[67]);
      return null;
    }
    return result;
  }

  private static SearchResult refine(Walker walker, int max_iter, List<Item> val, SearchResult previous, Project project)
  {
    if (walker.isFinished()) {
      return null;
    }
    walker.grow(max_iter);

    List val_prime = walker.getNewItems();
    if (Checks.isEmpty(val_prime))
    {
      return null;
    }

    val.addAll(val_prime);

    double[] params = previous.getParams();
    double ax = params[0];
    double ay = params[1];
    double az = params[2];
    double ar = params[3];

    Point32 center = new Point32(ax, ay, az);
    double radius = ar;

    Sphere big = new Sphere(null, project);
    big.setCenter(center, project, false);
    big.setSize(1.2D * radius, false);
    big.update();

    Sphere small = new Sphere(null, project);
    small.setCenter(center, project, false);
    small.setSize(0.8D * radius, false);
    small.update();

    List<Item> knots = new ArrayList<>();
    for (Iterator ite = val.iterator(); ite.hasNext(); ) {
      Item knot = (Item)ite.next();
      double a = knot.getX();
      double b = knot.getY();
      double c = knot.getZ();
      boolean is_outbig = !big.contains(a, b, c);
      boolean is_insmall = small.contains(a, b, c);

      if ((is_outbig) || (is_insmall)) {
        continue;
      }
      knots.add(knot);
    }

    return fromSeed(center, radius, knots, null);
  }

  public static void main(String[] args)
  {
    Random random = new Random(0L);
    Point32 center = new Point32(100.0D, 0.0D, 0.0D);
    double radius = 1.0D;
    double area = 12.566370614359172D * radius * radius;
    double spacing = 0.005D;
    int num_points = (int)(area / (spacing * spacing));
    double noise = 0.001D;

    double[] points = new double[3 * num_points];
    double surface_dev = 1.0D;
    int offset = 0;
    for (int i = 0; i < num_points; i++) {
      double theta = (-0.5D + random.nextDouble()) * surface_dev * 2.0D * 3.141592653589793D;
      double phi = (-0.5D + random.nextDouble()) * surface_dev * 3.141592653589793D;
      double shift = noise * (-0.5D + random.nextDouble()) * 2.0D;
      double rand = radius + shift;

      points[(offset + 0)] = (center.x + rand * Math.cos(theta) * Math.cos(phi));
      points[(offset + 1)] = (center.y + rand * Math.sin(theta) * Math.cos(phi));
      points[(offset + 2)] = (center.z + rand * Math.sin(phi));
      offset += 3;
    }

    System.out.println(STRINGS[42]);
    Properties2 fits = fitSphere(points, num_points);
    if (fits == null)
    {
      System.out.println(STRINGS[62]);
    }
    if (fits != null) {
      fits.getBoolean(STRINGS[51], false);
      Point32 acenter = (Point32)fits.get(STRINGS[48]);
      double aradius = fits.getDouble(STRINGS[27], 0.0D);
      double arms = fits.getDouble(STRINGS[55], 0.0D);
      System.out.println(STRINGS[4] + acenter + STRINGS[34] + aradius + STRINGS[14] + arms);
    }

    System.out.println(STRINGS[29]);
    Properties2 afits = fitQuadric(points, num_points);
    if (afits == null)
    {
      System.out.println(STRINGS[24]);
    }
    if (afits != null) {
      afits.getBoolean(STRINGS[51], false);
      Point32 acenter2 = (Point32)afits.get(STRINGS[48]);
      double aradius2 = afits.getDouble(STRINGS[27], 0.0D);
      double arms2 = afits.getDouble(STRINGS[55], 0.0D);
      System.out.println(STRINGS[33] + acenter2 + STRINGS[37] + aradius2 + STRINGS[35] + arms2);
    }

    System.out.println(STRINGS[65]);
    List<Item> truepoints = new ArrayList<>();
    for (int i = 0; i < num_points; i++) {
      truepoints.add(new Point3(points[(3 * i + 0)], points[(3 * i + 1)], points[(3 * i + 2)]));
    }

    System.out.println(STRINGS[21]);
    List<Item> perfects = new ArrayList<>();
    perfects.add((Item)truepoints.get(0));
    perfects.add((Item)truepoints.get(1));
    perfects.add((Item)truepoints.get(2));
    perfects.add((Item)truepoints.get(3));
    SphereFitter psfit = new SphereFitter();
    psfit.fitPoints(perfects);
    if (psfit != null) {
      double[] params = psfit.getParams();
      Refinement aps = fromSeed(new Point32(params[0], params[1], params[2]), params[3], perfects, null);
      aps.evaluate();
      double[] apsParams = aps.getParams();
      Logs.LOG.debug(STRINGS[33] + apsParams[0] + 
        STRINGS[49] + apsParams[1] + 
        STRINGS[8] + apsParams[2] + 
        STRINGS[37] + apsParams[3] + 
        STRINGS[35] + psfit
        .evaluate());
    }

    System.out.println(STRINGS[12]);
    SphereFitter sfit = new SphereFitter();
    sfit.fitPoints(truepoints);
    if (sfit != null) {
      double[] params = sfit.getParams();
      Logs.LOG.debug(STRINGS[33] + params[0] + 
        STRINGS[8] + params[1] + 
        STRINGS[8] + params[2] + 
        STRINGS[37] + params[3] + 
        STRINGS[35] + sfit
        .evaluate());
    }

    System.out.println(STRINGS[56]);
    List<Item> polygon = new ArrayList<>();
    polygon.add(new Point3(-20.933936501996442D, 0.9287282470814026D, 6.548711827855398D));
    polygon.add(new Point3(-21.51858421167419D, 0.011133721687282216D, 6.598995239586808D));
    polygon.add(new Point3(-19.81517871410115D, 0.1546376737120947D, 5.849390354664491D));
    polygon.add(new Point3(-23.537619431789544D, 0.002103257255721802D, 3.064570158566127D));
    SphereFitter fit3d = new SphereFitter();
    fit3d.fitPoints(polygon);
    double[] fitParams = fit3d.params;
    double x = fitParams[0];
    double y = fitParams[1];
    double z = fitParams[2];
    double fitRadius = fitParams[3];
    String main_message = STRINGS[59] + x + 
      STRINGS[8] + y + 
      STRINGS[8] + z + 
      STRINGS[6] + fitRadius + 
      STRINGS[35] + fit3d.error;
    String constraint_message = STRINGS[40];
    int failed = 0;
    for (Iterator iterator = polygon.iterator(); iterator.hasNext(); ) {
      Item knot = (Item)iterator.next();
      double distance = Math.abs(GeometryUtil.distance(knot
        .getX(), knot.getY(), knot.getZ(), 
        x, y, z) - fitRadius);

      if (distance > 0.001D) {
        constraint_message = constraint_message + " " + distance;
        failed++;
      }
    }
    if (failed > 0) {
      System.out.println(main_message);
      System.out.println(constraint_message);
    }
    int num_spheres = 1000;
    surface_dev = 20.0D;
    double surface_center_x = -500.0D;
    double surface_center_y = 1000.0D;
    double surface_center_z = 20.0D;
    System.out.println(STRINGS[47] + surface_dev + STRINGS[30] + surface_center_x + 
      STRINGS[8] + surface_center_y + 
      STRINGS[8] + surface_center_z + 
      "");
    for (long seed = 0L; seed < num_spheres; seed += 1L) {
      random = new Random(seed);

      List<Item> nastypoints = new ArrayList<>();
      for (int i = 0; i < 4; i++) {
        double theta = (-0.5D + random.nextDouble()) * 2.0D * 3.141592653589793D;
        double phi = (-0.5D + random.nextDouble()) * 3.141592653589793D;

        nastypoints.add(new Point3(surface_center_x + surface_dev * Math.cos(theta) * Math.cos(phi), surface_center_y + surface_dev * Math.sin(theta) * Math.cos(phi), surface_center_z + surface_dev * Math.sin(phi)));
      }

      SphereFitter nfit3d = new SphereFitter();
      nfit3d.fitPoints(nastypoints);
      double[] nParams = nfit3d.params;
      double nx = nParams[0];
      double ny = nParams[1];
      double nz = nParams[2];
      double nradius = nParams[3];
      main_message = STRINGS[9] + seed + STRINGS[28] + nx + 
        STRINGS[8] + ny + 
        STRINGS[8] + nz + 
        STRINGS[16] + nradius + 
        STRINGS[35] + nfit3d.error;
      constraint_message = STRINGS[57];
      failed = 0;
      for (Iterator it = nastypoints.iterator(); it.hasNext(); ) {
        Item knot = (Item)it.next();
        double distance = Math.abs(GeometryUtil.distance(knot
          .getX(), knot.getY(), knot.getZ(), 
          nx, ny, nz) - nradius);

        if (distance > 0.001D) {
          constraint_message = constraint_message + " " + distance;
          failed++;
        }
      }
      if (failed > 0) {
        System.out.println(main_message);
        System.out.println(constraint_message);
      }
    }
    System.out.println(STRINGS[39]);
    Point32 mspointa = new Point32(center.x + radius, center.y, center.z);

    double seedRadius = 0.01D;
    System.out.println(STRINGS[44]);
    Refinement mrr = fromSeed(mspointa, seedRadius, truepoints, null);
    double crits = mrr.evaluate();
    double[] aparams = mrr.getParams();
    System.out.println(STRINGS[33] + aparams[0] + STRINGS[8] + aparams[1] + STRINGS[8] + aparams[2] + STRINGS[37] + aparams[3] + STRINGS[35] + crits);

    System.out.println(STRINGS[31]);
    Project project = null;
    Intersector intersector = new Intersector(100, 0.05D, truepoints, project);
    DocumentView view = null;
    Properties2Params patsy = new Properties2Params(true, 0.0D, 2.0D);
    patsy.setIntersector(intersector);
    patsy.setSeed(new Point32(center.x + radius, center.y, center.z), project);
    patsy.orientation = null;
    patsy.outputDir = Paths.get(STRINGS[25], STRINGS[58], STRINGS[17]);
    double searchRadius = 2.0D;

    SearchResult found = fitSearch(patsy, null, false, 0, view, (float)searchRadius, 1, null, 0);
    if (found != null) {
      double[] apparams = found.getParams();
      Logs.LOG.debug(STRINGS[33] + apparams[0] + STRINGS[8] + apparams[1] + STRINGS[8] + apparams[2] + STRINGS[37] + apparams[3] + STRINGS[35] + found.evaluate());
    }

    System.out.println(STRINGS[23]);
    SearchResult found2 = fitSearch(patsy, null, false, 0, view, (float)searchRadius, 2, null, 0);
    if (found2 != null) {
      double[] apparams = found2.getParams();
      Logs.LOG.debug(STRINGS[33] + apparams[0] + STRINGS[8] + apparams[1] + STRINGS[8] + apparams[2] + STRINGS[37] + apparams[3] + STRINGS[35] + found2.evaluate());
    }

    System.out.println(STRINGS[5]);
  }

  public boolean fitPoints(List<Item> items)
  {
    if (Checks.isEmpty(items)) return false;
    if (items.size() < 4) return false;

    double[] params = null;
    if (items.size() == 4) {
      Point32 a = ((Item)items.get(0)).getPoint();
      Point32 b = ((Item)items.get(1)).getPoint();
      Point32 c = ((Item)items.get(2)).getPoint();
      Point32 d = ((Item)items.get(3)).getPoint();

      params = packParams(a, b, c, d);
    } else {
      double xsum = 0.0D;
      double ysum = 0.0D;
      double zsum = 0.0D;
      int num_samples = 0;
      for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
        Item item = (Item)iterator.next();
        xsum += item.getX();
        ysum += item.getY();
        zsum += item.getZ();
        num_samples++;
      }

      double xmean = xsum / num_samples;
      double ymean = ysum / num_samples;
      double zmean = zsum / num_samples;

      double[][] A = new double[3][3];
      double[][] B = new double[3][1];
      double err = 0.0D;
      for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
        Item item = (Item)iterator.next();
        double x = item.getX();
        double y = item.getY();
        double z = item.getZ();

        double ssq = x * x + y * y + z * z;

        A[0][0] += x * (x - xmean);
        A[0][1] += x * (y - ymean);
        A[0][2] += x * (z - zmean);
        A[1][0] += y * (x - xmean);
        A[1][1] += y * (y - ymean);
        A[1][2] += y * (z - zmean);
        A[2][0] += z * (x - xmean);
        A[2][1] += z * (y - ymean);
        A[2][2] += z * (z - zmean);

        B[0][0] += ssq * (x - xmean);
        B[1][0] += ssq * (y - ymean);
        B[2][0] += ssq * (z - zmean);
      }
      double scale = 2.0D / num_samples;
      for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) A[i][j] *= scale;
      for (int i = 0; i < 3; i++) {
        B[i][0] /= num_samples;
      }
      Matrix a = new Matrix(A);
      Matrix at = a.transpose();
      Matrix b = new Matrix(B);

      // least-squares solution of the linearised sphere equation
      Matrix parameters = at.times(a).inverse().times(at).times(b);
      double cx = parameters.get(0, 0);
      double cy = parameters.get(1, 0);
      double cz = parameters.get(2, 0);
      for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
        Item item = (Item)iterator.next();
        double x = item.getX();
        double y = item.getY();
        double z = item.getZ();
        err += (x - cx) * (x - cx) + (y - cy) * (y - cy) + (z - cz) * (z - cz);
      }
      params = packParams(cx, cy, cz, Math.sqrt(err / num_samples));
    }

    if (params == null) return false;
    setParams(params);
    assignItems(items, null);
    return true;
  }

  @Override
  public int getParamCount()
  {
    return 4;
  }

  private static double[] packParams(Point32 p1, Point32 p2, Point32 p3, Point32 p4) {
    double x1 = p1.x;
    double y1 = p1.y;
    double z1 = p1.z;

    double x2 = p2.x;
    double y2 = p2.y;
    double z2 = p2.z;

    double x3 = p3.x;
    double y3 = p3.y;
    double z3 = p3.z;

    double x4 = p4.x;
    double y4 = p4.y;
    double z4 = p4.z;

    double s1 = x1 * x1 + y1 * y1 + z1 * z1;
    double s2 = x2 * x2 + y2 * y2 + z2 * z2;
    double s3 = x3 * x3 + y3 * y3 + z3 * z3;
    double s4 = x4 * x4 + y4 * y4 + z4 * z4;

    Matrix4 raw = new Matrix4();
    raw.m00 = x1; raw.m01 = y1; raw.m02 = z1; raw.m03 = 1.0D;
    raw.m10 = x2; raw.m11 = y2; raw.m12 = z2; raw.m13 = 1.0D;
    raw.m20 = x3; raw.m21 = y3; raw.m22 = z3; raw.m23 = 1.0D;
    raw.m30 = x4; raw.m31 = y4; raw.m32 = z4; raw.m33 = 1.0D;

    Matrix4 mX = new Matrix4();
    mX.m00 = s1; mX.m01 = y1; mX.m02 = z1; mX.m03 = 1.0D;
    mX.m10 = s2; mX.m11 = y2; mX.m12 = z2; mX.m13 = 1.0D;
    mX.m20 = s3; mX.m21 = y3; mX.m22 = z3; mX.m23 = 1.0D;
    mX.m30 = s4; mX.m31 = y4; mX.m32 = z4; mX.m33 = 1.0D;

    Matrix4 mY = new Matrix4();
    mY.m00 = s1; mY.m01 = x1; mY.m02 = z1; mY.m03 = 1.0D;
    mY.m10 = s2; mY.m11 = x2; mY.m12 = z2; mY.m13 = 1.0D;
    mY.m20 = s3; mY.m21 = x3; mY.m22 = z3; mY.m23 = 1.0D;
    mY.m30 = s4; mY.m31 = x4; mY.m32 = z4; mY.m33 = 1.0D;

    Matrix4 mZ = new Matrix4();
    mZ.m00 = s1; mZ.m01 = x1; mZ.m02 = y1; mZ.m03 = 1.0D;
    mZ.m10 = s2; mZ.m11 = x2; mZ.m12 = y2; mZ.m13 = 1.0D;
    mZ.m20 = s3; mZ.m21 = x3; mZ.m22 = y3; mZ.m23 = 1.0D;
    mZ.m30 = s4; mZ.m31 = x4; mZ.m32 = y4; mZ.m33 = 1.0D;

    Matrix4 mC = new Matrix4();
    mC.m00 = s1; mC.m01 = x1; mC.m02 = y1; mC.m03 = z1;
    mC.m10 = s2; mC.m11 = x2; mC.m12 = y2; mC.m13 = z2;
    mC.m20 = s3; mC.m21 = x3; mC.m22 = y3; mC.m23 = z3;
    mC.m30 = s4; mC.m31 = x4; mC.m32 = y4; mC.m33 = z4;

    double a = raw.determinant();
    double mx = -mX.determinant();
    double my = mY.determinant();
    double mz = -mZ.determinant();
    double c = mC.determinant();
    if (Math.abs(a) < Config.EPSILON)
      return null;
    double sphere_x = -mx / (2.0D * a);
    double sphere_y = -my / (2.0D * a);
    double sphere_z = -mz / (2.0D * a);
    double v = (mx * mx + my * my + mz * mz - 4.0D * a * c) / (4.0D * a * a);
    if (v < 0.0D) return null;
    double sphere_r = Math.sqrt(v);

    return packParams(sphere_x, sphere_y, sphere_z, sphere_r);
  }

  public static Patch intersectRay(Point32 center, Vector3 ray, Point32 origin, double radius)
  {
    double distance = raySphereDistance(center.x, center.y, center.z, ray.x, ray.y, ray.z, origin.x, origin.y, origin.z, radius);

    if (distance == (1.0D / 0.0D)) {
      return null;
    }
    double x = center.x + distance * ray.x;
    double y = center.y + distance * ray.y;
    double z = center.z + distance * ray.z;

    double nx = (x - origin.x) / radius;
    double ny = (y - origin.y) / radius;
    double nz = (z - origin.z) / radius;

    Patch patch = new SimplePatch();
    float fx = (float)x;
    float fy = (float)y;
    float fz = (float)z;
    patch.setPosition(fx, fy, fz, 0);
    patch.setNormal(Normals.encode(nx, ny, nz, 10));

    return patch;
  }

  public static double raySphereDistance(double a, double b, double c, double i, double j, double k, double x, double y, double z, double s)
  {
    double ba = a - x;
    double bb = b - y;
    double bc = c - z;
    double bdota = i * ba + j * bb + k * bc;
    double alpha = bdota * bdota - (ba * ba + bb * bb + bc * bc - s * s);

    if (alpha < 0.0D) {
      return (1.0D / 0.0D);
    }
    double beta = Math.sqrt(alpha);

    double s1 = -bdota - beta;
    if (s1 < 0.0D) s1 = (1.0D / 0.0D);
    double s2 = -bdota + beta;
    if (s2 < 0.0D) s2 = (1.0D / 0.0D);

    double nearest = Math.min(s1, s2);
    if (nearest == (1.0D / 0.0D)) {
      return (1.0D / 0.0D);
    }
    return nearest;
  }

  public static boolean isWithinBox(Orientation bounds, double x, double y, double z, double e)
  {
    Point32 A0 = new Point32();
    Point32 A1 = new Point32();
    bounds.getBounds(A0, A1);

    double maxe2 = e * e;

    double eX2 = 0.0D;
    double[] A = { x, y, z };
    double[] C0 = { (float)A0.x, (float)A0.y, (float)A0.z };
    double[] C1 = { (float)A1.x, (float)A1.y, (float)A1.z };
    for (int i = 0; i < 3; i++) {
      if (A[i] < C0[i]) eX2 += (A[i] - C0[i]) * (A[i] - C0[i]); else
        if (A[i] > C1[i]) eX2 += (A[i] - C1[i]) * (A[i] - C1[i]);
    }
    return eX2 <= maxe2;
  }

  static
  {
    String[] strings = new String[68];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
      .length();
    char chunkLength = '\u0007';
    int pos = -1;
    decode:
    while (encodedLength > 0) {
      int key = 8;
      String chunk = encoded.substring(++pos, pos + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
          case 0:
            mask = 56;
            break;
          case 1:
            mask = 53;
            break;
          case 2:
            mask = 18;
            break;
          case 3:
            mask = 69;
            break;
          case 4:
            mask = 87;
            break;
          case 5:
            mask = 86;
            break;
          default:
            mask = 110;
            break;
          }
          chars[j] = (char)(chars[j] ^ (key ^ mask));
          j++;
        } while (j < chars.length);
        String value = new String(chars).intern();
        if (mode == 0) {
          strings[count++] = value;
          if ((pos += chunkLength) >= encodedLength) {
            break decode;
          }
          chunkLength = encoded.charAt(pos);
        } else {
          strings[count++] = value;
          if ((pos += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(pos);
            continue decode;
          }
          encoded = "";
          encodedLength = ""
            .length();
          chunkLength = '\u0007';
          pos = -1;
        }
        key = 108;
        chunk = encoded.substring(++pos, pos + chunkLength);
        mode = 0;
      }
    }
    STRINGS = strings;
  }
}
