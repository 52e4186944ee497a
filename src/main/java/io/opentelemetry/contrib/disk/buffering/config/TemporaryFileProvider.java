package io.opentelemetry.contrib.disk.buffering.config;

import java.io.File;
import java.io.IOException;

/**
 * Provides temporary {@link File} instances for storage for internal library needs.
 */
public interface TemporaryFileProvider {
    /**
     * The prefix names the file; callers must handle IOException on failure.
     */
    File createTemporaryFile(String prefix) throws IOException;
}
