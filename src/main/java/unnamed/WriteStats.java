package unnamed;

/** What a write of index entries wrote: its bytes and its number of entries. */
public class WriteStats {

    /**
     * Both values are fixed once made, so they describe a single finished write.
     */
    public final long totalBytes;
    public final long entryCount;

    public WriteStats(long totalBytes, long entryCount) {
        this.totalBytes = totalBytes;
        this.entryCount = entryCount;
    }
}
