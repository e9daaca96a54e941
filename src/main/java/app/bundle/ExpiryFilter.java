package app.bundle;

/**
 *  Filter that accepts until a deadline set relative to the current time.
 *
 *  @param <T> the slot type from which the filter can produce
 */
public class ExpiryFilter<T> implements Filter<T>
{
    private long expiresAt;

    /**
     *  The constructor sets a future expiry offset from current system time.
     */
    public ExpiryFilter(long milliseconds)
    {
        expiresAt = (System.currentTimeMillis()
                + milliseconds);
    }

    /**
     *  Sets a new expiry delay offset from current system time.
     */
    public void extendExpiry(long milliseconds)
    {
        expiresAt = (System.currentTimeMillis()
                + milliseconds);
    }

    /**
     *  Tests whether the expiry deadline has been passed.
     *  <p>
     *  This method returns <code>true</code> until the deadline, after
     *  which it returns <code>false</code>.
     *
     *  @param  slot the slot being tested; not consulted
     *
     *  @return <code>true</code> while the expiry deadline has not passed
     */
    @Override
    public boolean accept(Slot<? extends T> slot)
    {
        return (System.currentTimeMillis() <= expiresAt);
    }

    /**
     *  Checks for filter permanency hint.
     *
     *  @return <code>true</code> always
     */
    @Override
    public boolean isPermanent()
    {
        return true;
    }
}
