/*
 * Builds a projected image export from the settings' items. run clears earlier resources and loads
 * the given layer, then renders a mask from the downloaded depth buffer into the source tile's
 * image and collects one trace task per visible item. It then projects each task, adjusts and
 * filters the resulting layers, and writes them as image variants under the workspace output
 * directory. Each stage returns a PublishResult, and later stages run only while that result stays
 * SUCCESS, with progress sent to the Logger2 as a percentage plus a message. The source, layer,
 * tasks list and lastResult are shared state that these stages read and replace.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import bundle.Config;
import app.bundle.Context;
import app.bundle.Filter;
import app.bundle.Resampler;
import bundle.Source;

import geometry.Range;
import geometry.Transform;
import geometry.Vector3;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

// an ExportTask amenable for projection
public class ProjectionExportTask extends RenderBase
{
    /**
     * Source whose tile holds the mask image; set by initBlankSource and cleared by releaseImage.
     */
    @Nullable
    private Source source;
    /**
     * Resolved at class initialisation from entry 3 of the string table.
     */
    public static final Path DEFAULT_PATH;
    /**
     * Log texts and message keys are read from here by index, so entries must stay in decode
     * order.
     */
    private static final String[] STRINGS;
    
    // decodes the class's string table
    static {
        final String[] decoded = new String[26];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first part; after each part, the character that follows it gives the next
        // part's length.
        char partLength = '8';
        int pos = -1;
        int key = 62;
        boolean lastBlock = false;
        while( packedLength > 0 ) {
            // pos is advanced past the length character before the part is cut, so each part
            // starts one character after it.
            final char[] chars = packed.substring( ++pos, pos + partLength ).toCharArray();
            int i = 0;
            do {
                final int mask;
                switch( i % 7 ) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 43;
                        break;
                    case 5:
                        mask = 78;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                // Each character is XORed with the block key combined with a mask that cycles
                // every seven positions.
                chars[i] = (char) ( chars[i] ^ ( key ^ mask ) );
                i++;
            } while( i < chars.length );
            decoded[count++] = new String( chars ).intern();
            if( ( pos += partLength ) < packedLength ) {
                partLength = packed.charAt( pos );
                continue;
            }
            if( lastBlock ) {
                break;
            }
            // The second block is read with its own key and part length; lastBlock ends the loop
            // after it.
            packed = "";
            packedLength = packed.length();
            partLength = '\u001f';
            pos = -1;
            key = 40;
            lastBlock = true;
        }
        STRINGS = decoded;
        DEFAULT_PATH = Paths.get( STRINGS[3] );
    }
    
    public Source getSource() {
        return this.source;
    }
    
    public void setSource( @Nullable final Source value ) {
        this.source = value;
    }
    
    @Nullable
    public Config getSourceTile() {
        // Returns null when there is no source; otherwise the tile is looked up through the shared
        // Context for the current source.
        return getSource() == null ? null : Context.instance.tileOf( getSource() );
    }
    
    @Nullable
    protected Resampler createLayer( final ViewMode2 mode, final boolean visible ) {
        // The layer is created by the workspace, with this task passed as its owner.
        return workspace().newLayer( mode, this, visible );
    }
    
    private Resampler layer;
    
    @Override
    public Resampler getLayer() {
        return this.layer;
    }
    
    /**
     * Accepts null and reports success without any check.
     */
    public boolean setLayer( @Nullable final Resampler pte ) {
        this.layer = pte;
        return true;
    }
    
    public ProjectionExportTask( @NonNull Canvas view ) {
        super( view );
    }
    
    @Override
    public void disposeResources() {
        // Layers and source are reset before the document's layers are cleared, and the superclass
        // disposes its own resources last.
        reset( false );
        final Document2 doc = document();
        if( doc != null ) {
            doc.clearLayers();
        }
        
        super.disposeResources();
    }
    
    @Override
    public void finish( final boolean fromCancelButton ) {
        // The task is unregistered before the superclass finishes it.
        unregister( this );
        super.finish( fromCancelButton );
    }
    
    @Override
    protected boolean initBlankSource() {
        // The blank source is clamped to both the frame size and the Z2 profile size, so a frame
        // smaller than Z2 in both axes keeps its own size.
        final Dimension projTarget = new Dimension();
        projTarget.width = Math.min( this.frameSize.width, ProfileKind.Z2.width() );
        projTarget.height = Math.min( this.frameSize.height, ProfileKind.Z2.height() );
        final BufferedImage blank = new BufferedImage( projTarget.width, projTarget.height, BufferedImage.TYPE_USHORT_GRAY );
        setSource( Context.instance.wrap( blank ).source() );
        return true;
    }
    
    public PublishResult run( final Resampler layer, @NonNull final Logger2 logger ) {
        // Reset first, so a stale result from an earlier run is not reported while this one is in
        // progress.
        this.lastResult = PublishResult.UNKNOWN;
        Log.logger.debug( STRINGS[17] );
        setProgress( 0 );
        final long startTime = System.currentTimeMillis();
        // A filter keyed by a fresh object is attached to the document for the length of the
        // projection and detached once the pipeline ends.
        final Filter fg = Filter.of( new Object() );
        document().attach( fg );
        PublishResult result = prepareAndRender( layer, logger );
        // Projection and the pipeline run only when preparation succeeded and produced tasks;
        // otherwise the preparation result is returned and lastResult stays UNKNOWN.
        if( result == PublishResult.SUCCESS && !this.tasks.isEmpty() ) {
            // The projection result becomes the starting result of the pipeline, which skips its
            // stages unless it is SUCCESS.
            result = runPipeline( logger, startTime, projectTiles( logger ) );
            document().detach( fg );
            this.lastResult = result;
            return this.lastResult;
        }
        return result;
    }
    
    private PublishResult prepareAndRender( final Resampler layer, @NonNull final Logger2 logger ) {
        PublishResult result;
        // Disposing first drops the layer and source left from a previous run.
        disposeResources();
        final boolean anyItem = settings().hasItems();
        // With no items the run stops at once with VOLUME_PARAMS and a progress of -1.
        if( !anyItem ) {
            logger.accept( -1.f, Messages.get( STRINGS[15], new Object[0] ) );
            return PublishResult.VOLUME_PARAMS;
        }
        logger.accept( 1.f, Messages.get( STRINGS[24], new Object[0] ) );
        result = loadLayer( layer );
        logger.accept( 2.f, Messages.get( STRINGS[2], new Object[0] ) );
        // OCL_NOT_READY is set only when loadLayer gave no result; a non-null failure from
        // loadLayer is passed through unchanged.
        if( !isReady() && result == null ) {
            result = PublishResult.OCL_NOT_READY;
        } else if( result == PublishResult.SUCCESS ) {
            result = renderMask( logger );
        }
        if( result == PublishResult.SUCCESS ) {
            collectTiles();
            // With tasks, control returns to run for projection; without them a closing message is
            // logged at 101.
            if( !this.tasks.isEmpty() ) {
                return result;
            }
            logger.accept( 100 + 1.f, Messages.get( STRINGS[11], new Object[0] ) );
            return result;
        }
        // A progress of 101 with no message ends a failed preparation.
        logger.accept( 100 + 1.f, null );
        return result;
    }
    
    private PublishResult projectTiles( @NonNull final Logger2 logger ) {
        PublishResult result = PublishResult.SUCCESS;
        logger.accept( 10.f, String.format( Messages.get( STRINGS[23], new Object[0] ), 1, this.tasks.size() ) );
        int index = 0;
        final int total = this.tasks.size();
        // Projection progress spans 10 to 80; the loop starts by reporting task 1 of N at 10.
        for( final TraceTask task : this.tasks ) {
            final Range range = task.getTrace().range();
            // A trace without a range is logged and skipped and does not change the result.
            if( range == null ) {
                logger.error( new StringBuilder( STRINGS[21] ).append( task.getTrace() ).toString() );
                continue;
            }
            // Area budget for the tile: with a field of view of 1.0, ht is 2·atan(0.5), about
            // 0.927, so a 500 by 400 range gives about 539 × 431, roughly 232,600 pixels; any
            // budget below 100,000 is raised to 100,000.
            final double ht = 2.0 * Math.atan( fieldOfView() / 2.0 );
            final long pixelCount = (long) ( range.x / ht * range.y / ht );
            long maxArea = Math.max( pixelCount, 100_000L );
            if( settings().demoMode() == DemoMode.DEMO_PATCH ) {
                // DEMO_PATCH doubles the budget.
                maxArea *= 2L;
            }
            Log.logger.debug( String.format( STRINGS[14], index + 1 ) );
            final int jndex = index;
            try {
                // Each task gets a 70/total share of the progress bar: with 4 tasks, index 2
                // starts at 45 and its own 0–100 progress adds up to 17.5.
                final float offEnd = 70.0f * index / total;
                final PublishResult tileResult = project( task, logger.wrap( ( tileProjPercent, tileStep ) -> logger.accept(
                        tileProjPercent == null ? null : 10 + offEnd + ( 0.7f / total ) * tileProjPercent, tileStep == null ? null : String.format( Messages.get( STRINGS[7], new Object[0] ), jndex + 1, total, tileStep ) ) ), maxArea );
                // A non-success tile result ends the loop and is returned at once.
                if( tileResult != PublishResult.SUCCESS ) {
                    return tileResult;
                }
                continue;
            } catch( Exception ex ) {
                // An exception marks the result PROJECTION but the remaining tasks still run; the
                // finally block advances index on every path, including continue.
                logger.error( new StringBuilder( STRINGS[16] ).append( Log.stackTraceOf( ex ) ).toString() );
                result = PublishResult.PROJECTION;
                continue;
            } finally {
                index++;
            }
        }
        return result;
    }
    
    private PublishResult runPipeline( @NonNull final Logger2 logger, final long startTime, PublishResult result )
    {
        Resampler dmr = null;
        BufferedImage preview = null;
        // Both the preview snapshot and the height layer are needed; if either is null the result
        // becomes UNPREPARED.
        if( result == PublishResult.SUCCESS ) {
            logger.accept( 80.f + 2, Messages.get( STRINGS[12], new Object[0] ) );
            preview = previewLayer().snapshot();
            dmr = heightLayer();
            if( preview == null || dmr == null ) {
                logger.error( new StringBuilder( STRINGS[0] ).append( preview ).append( STRINGS[4] ).append( dmr ).toString() );
                result = PublishResult.UNPREPARED;
            }
        }
        // beginAdjust and endAdjust run whatever the result, so they always stay paired.
        beginAdjust();
        if( result == PublishResult.SUCCESS ) {
            result = adjustLayers( dmr, preview, logger );
            logger.accept( 88.f, Messages.get( STRINGS[5], new Object[0] ) );
        }
        endAdjust();
        if( result == PublishResult.SUCCESS ) {
            result = applyFilters( dmr, preview, logger );
        }
        
        // On failure progress is set to -1, a SKIPPED result is not logged as an error, and
        // resources are disposed.
        if( result != PublishResult.SUCCESS ) {
            logger.accept( -1.f, null );
            if( result != PublishResult.SKIPPED ) {
                logger.error( STRINGS[1] );
            }
            disposeResources();
        }
        // finalizeResult may still change the result, and an abort turns a success into ABORT.
        result = finalizeResult( result );
        if( settings().isAborted() && result == PublishResult.SUCCESS ) {
            result = PublishResult.ABORT;
        }
        final long time = System.currentTimeMillis();
        Log.logger.debug( String.format( STRINGS[22], ( time - startTime ) / 1000.0f ) );
        if( result == PublishResult.SUCCESS ) {
            logger.accept( 90.f, Messages.get( STRINGS[25], new Object[0] ) );
            // The export is marked only if writing succeeds, though progress still reaches 100.
            result = exportAs( ImageFormat.JPG );
            if( result == PublishResult.SUCCESS ) {
                workspace().markExported();
            }
            logger.accept( 100.f, Messages.get( STRINGS[20], new Object[0] ) );
        }
        // SUCCESS and SKIPPED release the workspace; any other result finishes the task as if
        // cancelled.
        if( result == PublishResult.SUCCESS || result == PublishResult.SKIPPED ) {
            workspace().release();
        } else {
            finish( true );
        }
        this.lastResult = result;
        return this.lastResult;
    }
    
    private PublishResult applyFilters( final Resampler rast, final BufferedImage layerRgb, @NonNull final Logger2 logger ) {
        // Each colour mode is the first one the workspace offers from its pair.
        final ViewMode2 topColor = workspace().firstAvailable( new ViewMode2[] { ViewMode2.TOP_COLOR, ViewMode2.TOP_COLOR_ALT } );
        final ViewMode2 botColor = workspace().firstAvailable( new ViewMode2[] { ViewMode2.BOTTOM_COLOR, ViewMode2.BOTTOM_COLOR_ALT } );
        // The abort flag is checked between the expensive renders and derives, so an abort returns
        // ABORT without storing anything.
        if( settings().isAborted() ) {
            return PublishResult.ABORT;
        }
        final BufferedImage colorTop = workspace().renderColor( layerRgb, topColor, 0 );
        if( settings().isAborted() ) {
            return PublishResult.ABORT;
        }
        final BufferedImage colorBot = workspace().renderColor( layerRgb, botColor, 0 );
        if( settings().isAborted() ) {
            return PublishResult.ABORT;
        }
        final Resampler heightLev = workspace().derive( rast, ViewMode2.HEIGHT_FILTER );
        
        if( settings().isAborted() ) {
            return PublishResult.ABORT;
        }
        
        final Resampler slopesLev = workspace().derive( heightLev, ViewMode2.SLOPE_FILTER );
        
        final DemoMode demoMode = settings().demoMode();
        // Only the two demo modes store the layers and images; any other mode is logged, yet
        // SUCCESS is still returned.
        switch( demoMode ) {
            case DEMO_PATCH:
            case DEMO_HQ_FLATTEN: {
                workspace().putLayer( ViewMode2.RASTER, rast );
                workspace().putLayer( ViewMode2.HEIGHT, heightLev );
                workspace().putLayer( ViewMode2.SLOPES, slopesLev );
                workspace().putImage( ViewMode2.BOTTOM, colorBot, null );
                workspace().putImage( ViewMode2.TOP, colorTop, null );
                break;
            }
            default: {
                logger.error( new StringBuilder( STRINGS[8] ).append( settings().demoMode() ).toString() );
            }
        }
        return PublishResult.SUCCESS;
    }
    
    public boolean hasMatchingItem() {
        final float scale = settings().scale();
        final Document2 doc = document();
        for( final Item2 item : settings().items() ) {
            // Returns at the first item the document shows at the current scale.
            if( doc.isVisible( item, scale ) ) return true;
        }
        return false;
    }
    
    @Override
    public void collectTiles() {
        // Tasks are rebuilt on every call, so earlier tasks are discarded.
        this.tasks = new ArrayList<>();
        final Transform sceneToWorldTransform = document().sceneTransform();
        // The observer is the origin mapped into world space, and it stays at the origin when
        // there is no scene transform.
        final Vector3 worldObserver = new Vector3();
        if( sceneToWorldTransform != null )
            sceneToWorldTransform.transform( worldObserver );
        final float scale = settings().scale();
        final Document2 doc = document();
        final List defaultMaterials = materials( false );
        final List gcMaterials = materials( true );
        for( final Item2 item : settings().items() ) {
            if( doc.isVisible( item, scale ) ) {
                final TraceHolder holder = trace( item, worldObserver, fieldOfView() );
                if( holder != null ) {
                    // GC items use the material list built with true and layer index -2; other
                    // items use the default list and the document's layer index.
                    final boolean gc = item instanceof GC;
                    final List materials = gc ? gcMaterials : defaultMaterials;
                    final TraceTask task = new TraceTask( holder, materials, gc ? -2 : doc.layerIndex() );
                    this.tasks.add( task );
                }
            }
        }
        Log.logger.debug( this.tasks.size() + STRINGS[19] + workspace() );
    }
    
    private PublishResult renderMask( @NonNull final Logger2 logger ) {
        // Collisions are checked first, and any failure from that check is returned unchanged.
        final PublishResult collisionCheck = checkCollisions( logger );
        if( collisionCheck != PublishResult.SUCCESS )
            return collisionCheck;
        logger.accept( 10.f, Messages.get( STRINGS[13], new Object[0] ) );
        // A failed download of the depth buffer yields DL_BUFFERS.
        if( !compute().download( this.depthBuffer, true ) ) return PublishResult.DL_BUFFERS;
        if( getSource() == null )
            return PublishResult.UNPREPARED;
        final BufferedImage areaImage = getSourceTile().getImage();
        // Nearest-neighbour sampling from the frame-sized buffer: a 1920-wide frame over a
        // 960-wide image gives a ratio of 2, so x = 10 reads column 20 of the scaled row.
        final float widthRatio = ( (float) this.frameSize.width ) / areaImage.getWidth();
        final float heightRatio = ( (float) this.frameSize.height ) / areaImage.getHeight();
        for( int y = 0; y < areaImage.getHeight(); y++ ) {
            for( int x = 0; x < areaImage.getWidth(); x++ ) {
                final int sourceIndex = (int) ( y * heightRatio ) * this.frameSize.width + (int) ( x * widthRatio );
                final float v = this.depthBuffer.getData().get( sourceIndex );
                // marks every pixel with a finite, non-zero depth
                final int color = v == 0 || v == Float.POSITIVE_INFINITY || v == Float.NEGATIVE_INFINITY ? 0 : 65000;
                areaImage.setRGB( x, y, color );
            }
        }
        // The finished mask is shown as the document overlay.
        document().overlay().setImage( getSourceTile().getImage() );
        return PublishResult.SUCCESS;
    }
    
    public boolean isCancelled() {
        // Always false.
        return false;
    }
    
    /**
     * Drops the layer and releases the source tile
     *
     */
    @Override
    public void releaseImage( final Filter<BufferedImage> fg ) {
        // The layer is dropped before the source tile is released with the given filter and the
        // source cleared.
        this.layer = null;
        if( getSource() != null ) {
            getSourceTile().release( fg );
            setSource( null );
        }
        super.releaseImage( fg );
    }
    
    @Override
    public Config getPreviewTile() { return null; }
    
    @Override
    protected boolean applyLayer( final Resampler n ) {
        // Always accepts the layer.
        setLayer( n );
        return true;
    }
    
    public PublishResult exportAs( final ImageFormat format ) {
        return exportTo( format, getOutputPath() );
    }
    
    public PublishResult exportTo( final ImageFormat format, final Path dir2 ) {
        // A null directory, as getOutputPath returns when it cannot create one, yields
        // WRITE_FAILED.
        if( dir2 == null ) {
            return PublishResult.WRITE_FAILED;
        }
        final ProfileKind[] kindsOfProfiles = { ProfileKind.ORIG, ProfileKind.Z, ProfileKind.Z2 };
        PublishResult result = PublishResult.SUCCESS;
        // All three profiles are attempted; a failed one sets WRITE_FAILED without stopping the
        // rest, while an abort returns at once.
        for( final ProfileKind profile : kindsOfProfiles ) {
            if( settings().isAborted() )
                return PublishResult.ABORT;
            final boolean variantSuccessful = writeVariant( dir2, profile, format );
            if( !variantSuccessful ) {
                Log.logger.error( new StringBuilder( STRINGS[6] ).append( profile ).append( STRINGS[18] ).append( dir2 ).toString() );
                result = PublishResult.WRITE_FAILED;
            }
        }
        return result;
    }
    
    public Path getOutputPath() {
        final Path dir = workspace().outputDir();
        // Returns null when the directory cannot be ensured, after logging it.
        if( !DefaultPaths.ensureDir( dir ) ) {
            Log.logger.error( new StringBuilder( STRINGS[9] ).append( dir ).toString() );
            return null;
        }
        return dir;
    }
    
    protected boolean writeVariant( final Path dir2, final ProfileKind profile, final ImageFormat format ) {
        // An abort before or between the two writes reports the variant as failed.
        if( settings().isAborted() ) return false;
        long startWriting = System.currentTimeMillis();
        final boolean pv = workspace().write( ViewMode2.RASTER.at( profile ), format );
        if( settings().isAborted() ) return false;
        // The Z2 profile writes no BOTTOM image and counts that part as successful.
        final boolean rv = profile == ProfileKind.Z2 ? true : workspace().write( ViewMode2.BOTTOM.at( profile ), format );
        // Elapsed seconds are converted to whole milliseconds for the debug log.
        final int ms = (int) ( Log.elapsedSeconds( startWriting ) * 1000.0 );
        Log.logger.debug( String.format( STRINGS[10], profile.name(), ms ) );
        return pv && rv;
    }
}
