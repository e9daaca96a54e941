package app.bundle;

import unnamed.AppContext3;

/**
 *  Accepts slots only while an application context is present.
 */
class AvailabilityFilter implements Filter<StreamSource>
{
    /**
     *  Checks for a non-null context and evaluates accordingly.
     */
    @Override
    public boolean accept(Slot<? extends StreamSource> slot)
    {
        return (AppContext3.current() != null);
    }
}
