package app.bundle;

import java.io.IOException;

import bundle.Config;
import unnamed.Log;

/**
 *  Holder class for static Processor instantiation.
 */
class ProcessorHolder
{
    private static final String errorMessage;

    /**
     *  Static initialization of processor from application configuration.
     */
    static final Processor processor;

    static {
        errorMessage = decode("");
        processor = createProcessor(Config.getDefault());
        }

    //

    private ProcessorHolder() {}

    /**
     *  Instantiates a processor from the configuration.
     */
    private static Processor createProcessor(Config config)
    {
        final Processor processor = Context.factory.create(config)
            .bind(Filter.create());

        try {
            processor.prepare();
        } catch (OutOfMemoryError | IOException e) {
            // Failures are logged and the processor is returned regardless.
            Log.logger.error(errorMessage); } 

        return processor;
        }

    private static String decode(String text)
    {
        final int[] keys = { 42, 123, 119, 102, 25, 8, 54 };
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (88 ^ keys[i % 7]));
        }

        return new String(chars).intern();
    }
}
