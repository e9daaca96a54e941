package unnamed;

/** What a view hands to the shapes it draws into its scene (the name the surface and quadrangle know it by). */
public class RenderContext extends RenderOptions {
}
