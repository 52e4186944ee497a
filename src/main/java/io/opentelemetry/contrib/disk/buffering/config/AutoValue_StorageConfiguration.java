/*
 * Holds the immutable storage settings: a root directory, a debug flag, three file-age limits in
 * milliseconds, two size limits and a temporary file provider. Instances come only from the nested
 * Builder, because the constructor is private. The builder rejects null for the two object
 * settings as soon as they are passed, and tracks the six primitive settings in a bitmask, so
 * build() refuses an incomplete set and names every missing property. Equality and hashing cover
 * all eight values, so two configurations with the same settings compare equal and hash alike.
 */
package io.opentelemetry.contrib.disk.buffering.config;

import java.io.File;

final class AutoValue_StorageConfiguration extends StorageConfiguration {

  /**
   * Never null once built, which is why equals and hashCode dereference it without a check; the
   * same holds for temporaryFileProvider.
   */
  private final File rootDir;
  private final boolean debugEnabled;
  private final long maxFileAgeForWriteMillis;
  private final long minFileAgeForReadMillis;
  private final long maxFileAgeForReadMillis;
  private final int maxFileSize;
  private final int maxFolderSize;
  private final TemporaryFileProvider temporaryFileProvider;

  /**
   * Only Builder.build() calls this, and only after it has confirmed that all eight values were
   * supplied.
   */
  private AutoValue_StorageConfiguration(
      File rootDir,
      boolean debugEnabled,
      long maxFileAgeForWriteMillis,
      long minFileAgeForReadMillis,
      long maxFileAgeForReadMillis,
      int maxFileSize,
      int maxFolderSize,
      TemporaryFileProvider temporaryFileProvider) {
    this.rootDir = rootDir;
    this.debugEnabled = debugEnabled;
    this.maxFileAgeForWriteMillis = maxFileAgeForWriteMillis;
    this.minFileAgeForReadMillis = minFileAgeForReadMillis;
    this.maxFileAgeForReadMillis = maxFileAgeForReadMillis;
    this.maxFileSize = maxFileSize;
    this.maxFolderSize = maxFolderSize;
    this.temporaryFileProvider = temporaryFileProvider;
  }

  @Override
  public File getRootDir() {
    return rootDir;
  }

  @Override
  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  @Override
  public long getMaxFileAgeForWriteMillis() {
    return maxFileAgeForWriteMillis;
  }

  @Override
  public long getMinFileAgeForReadMillis() {
    return minFileAgeForReadMillis;
  }

  @Override
  public long getMaxFileAgeForReadMillis() {
    return maxFileAgeForReadMillis;
  }

  @Override
  public int getMaxFileSize() {
    return maxFileSize;
  }

  @Override
  public int getMaxFolderSize() {
    return maxFolderSize;
  }

  @Override
  public TemporaryFileProvider getTemporaryFileProvider() {
    return temporaryFileProvider;
  }

  @Override
  public String toString() {
    return "StorageConfiguration{"
        + "rootDir=" + rootDir + ", "
        + "debugEnabled=" + debugEnabled + ", "
        + "maxFileAgeForWriteMillis=" + maxFileAgeForWriteMillis + ", "
        + "minFileAgeForReadMillis=" + minFileAgeForReadMillis + ", "
        + "maxFileAgeForReadMillis=" + maxFileAgeForReadMillis + ", "
        + "maxFileSize=" + maxFileSize + ", "
        + "maxFolderSize=" + maxFolderSize + ", "
        + "temporaryFileProvider=" + temporaryFileProvider
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any StorageConfiguration, not just this class, and reads the other side through its
    // getters rather than its fields.
    if (o instanceof StorageConfiguration) {
      StorageConfiguration that = (StorageConfiguration) o;
      return this.rootDir.equals(that.getRootDir())
          && this.debugEnabled == that.isDebugEnabled()
          && this.maxFileAgeForWriteMillis == that.getMaxFileAgeForWriteMillis()
          && this.minFileAgeForReadMillis == that.getMinFileAgeForReadMillis()
          && this.maxFileAgeForReadMillis == that.getMaxFileAgeForReadMillis()
          && this.maxFileSize == that.getMaxFileSize()
          && this.maxFolderSize == that.getMaxFolderSize()
          && this.temporaryFileProvider.equals(that.getTemporaryFileProvider());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in the same order as equals, multiplies by 1000003 and then
    // XORs in that field's hash. The boolean adds 1231 for true and 1237 for false, the same
    // values Boolean.hashCode uses.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= rootDir.hashCode();
    h$ *= 1000003;
    h$ ^= debugEnabled ? 1231 : 1237;
    h$ *= 1000003;
    // Folds the long into an int by XORing its high 32 bits with its low 32 bits, the same scheme
    // Long.hashCode uses. For example, 0x100000001 gives 1 XOR 0x100000001, which is 0x100000000
    // and truncates to 0.
    h$ ^= (int) ((maxFileAgeForWriteMillis >>> 32) ^ maxFileAgeForWriteMillis);
    h$ *= 1000003;
    h$ ^= (int) ((minFileAgeForReadMillis >>> 32) ^ minFileAgeForReadMillis);
    h$ *= 1000003;
    h$ ^= (int) ((maxFileAgeForReadMillis >>> 32) ^ maxFileAgeForReadMillis);
    h$ *= 1000003;
    h$ ^= maxFileSize;
    h$ *= 1000003;
    h$ ^= maxFolderSize;
    h$ *= 1000003;
    h$ ^= temporaryFileProvider.hashCode();
    return h$;
  }

  static final class Builder extends StorageConfiguration.Builder {
    private File rootDir;
    private boolean debugEnabled;
    private long maxFileAgeForWriteMillis;
    private long minFileAgeForReadMillis;
    private long maxFileAgeForReadMillis;
    private int maxFileSize;
    private int maxFolderSize;
    private TemporaryFileProvider temporaryFileProvider;
    /**
     * Records which primitive setters have run, since a primitive has no null to mean unset. Bit 0
     * is debugEnabled, bits 1 to 3 are the three ages in declaration order, bit 4 is maxFileSize
     * and bit 5 is maxFolderSize, so all six set gives 0x3F.
     */
    private byte set$0;

    @Override
    public StorageConfiguration.Builder setRootDir(File rootDir) {
      // Null is rejected here, so a null rootDir in build() can only mean the setter was never
      // called.
      if (rootDir == null) {
        throw new NullPointerException("Null rootDir");
      }
      this.rootDir = rootDir;
      return this;
    }

    @Override
    public StorageConfiguration.Builder setDebugEnabled(boolean debugEnabled) {
      this.debugEnabled = debugEnabled;
      // Calling a setter twice is harmless: OR-ing the bit again changes nothing, and the last
      // value wins.
      set$0 |= (byte) 1;
      return this;
    }

    @Override
    public StorageConfiguration.Builder setMaxFileAgeForWriteMillis(long maxFileAgeForWriteMillis) {
      this.maxFileAgeForWriteMillis = maxFileAgeForWriteMillis;
      set$0 |= (byte) (1 << 1);
      return this;
    }

    @Override
    public StorageConfiguration.Builder setMinFileAgeForReadMillis(long minFileAgeForReadMillis) {
      this.minFileAgeForReadMillis = minFileAgeForReadMillis;
      set$0 |= (byte) (1 << 2);
      return this;
    }

    @Override
    public StorageConfiguration.Builder setMaxFileAgeForReadMillis(long maxFileAgeForReadMillis) {
      this.maxFileAgeForReadMillis = maxFileAgeForReadMillis;
      set$0 |= (byte) (1 << 3);
      return this;
    }

    @Override
    public StorageConfiguration.Builder setMaxFileSize(int maxFileSize) {
      this.maxFileSize = maxFileSize;
      set$0 |= (byte) (1 << 4);
      return this;
    }

    @Override
    public StorageConfiguration.Builder setMaxFolderSize(int maxFolderSize) {
      this.maxFolderSize = maxFolderSize;
      set$0 |= (byte) (1 << 5);
      return this;
    }

    @Override
    public StorageConfiguration.Builder setTemporaryFileProvider(TemporaryFileProvider temporaryFileProvider) {
      if (temporaryFileProvider == null) {
        throw new NullPointerException("Null temporaryFileProvider");
      }
      this.temporaryFileProvider = temporaryFileProvider;
      return this;
    }

    @Override
    public StorageConfiguration build() {
      // Fast path: the message is assembled only when something is missing. For example, if every
      // setter ran except setMaxFolderSize, set$0 is 0x1F, so only the bit-5 test below fails and
      // the exception reads "Missing required properties: maxFolderSize".
      if (set$0 != 0x3F
          || rootDir == null
          || temporaryFileProvider == null) {
        StringBuilder missing = new StringBuilder();
        if (rootDir == null) {
          missing.append(" rootDir");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" debugEnabled");
        }
        if ((set$0 & (1 << 1)) == 0) {
          missing.append(" maxFileAgeForWriteMillis");
        }
        if ((set$0 & (1 << 2)) == 0) {
          missing.append(" minFileAgeForReadMillis");
        }
        if ((set$0 & (1 << 3)) == 0) {
          missing.append(" maxFileAgeForReadMillis");
        }
        if ((set$0 & (1 << 4)) == 0) {
          missing.append(" maxFileSize");
        }
        if ((set$0 & (1 << 5)) == 0) {
          missing.append(" maxFolderSize");
        }
        if (temporaryFileProvider == null) {
          missing.append(" temporaryFileProvider");
        }
        // Names every missing property at once, in declaration order, rather than stopping at the
        // first one.
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The builder is not reset, so calling build() again returns another equal instance. Later
      // setter calls on the builder leave an instance that was already built unchanged, because
      // that instance keeps its own final fields.
      return new AutoValue_StorageConfiguration(
          this.rootDir,
          this.debugEnabled,
          this.maxFileAgeForWriteMillis,
          this.minFileAgeForReadMillis,
          this.maxFileAgeForReadMillis,
          this.maxFileSize,
          this.maxFolderSize,
          this.temporaryFileProvider);
    }
  }

}
