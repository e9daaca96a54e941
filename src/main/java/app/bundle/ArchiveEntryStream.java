package app.bundle;

import java.io.FilterInputStream;
import java.io.IOException;

import unnamed.FileFilter2;

/**
 *  Data source for archive entries backed by an archive entry.
 */
final class ArchiveEntryStream implements StreamSource
{
    final ArchiveEntry entry;

    ArchiveEntryStream(ArchiveEntry entry)
    {
        this.entry = entry;
    }

    /**
     *  Gets the metadata information for the source.
     */
    @Override
    public FileFilter2 getMetadata()
    {
        return entry.getMetadata();
    }

    /**
     *  Opens data for the archive entry.
     *
     *  @return a FilterInputStream which can read from the archived entry
     */
    @Override
    public FilterInputStream openStream() throws IOException
    {
        final FilterInputStream fin = new RangeInputStream
            (entry.stream, entry.range.getStart());

        return fin;
    }
}
