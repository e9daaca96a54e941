package unnamed;

/** What a view hands to the shapes it draws into its scene. */
public class RenderOptions {
}
