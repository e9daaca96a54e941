package unnamed;

/**
 * The features a fit derived from a shape source (such as its neighbourhoods), kept while the fit runs.
 */
public class Defaults extends NodeKey {
}
