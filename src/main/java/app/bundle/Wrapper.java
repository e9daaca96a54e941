package app.bundle;

import unnamed.BundleHandle;

/**
 * Hands the parts loaded for a bundle to the bundle's handle.
 */
public class Wrapper implements Handler<BundleHandle>, Input<BundleHandle> {

    final BundleHandle resource;

    public Wrapper(BundleHandle resource) {
        this.resource = resource;
    }

    @Override
    public BundleHandle getValue() {
        // The handle is both the value this input resolves and what parts are handed to.
        return resource;
    }
}
