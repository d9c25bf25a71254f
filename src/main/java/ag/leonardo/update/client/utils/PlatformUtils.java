package ag.leonardo.update.client.utils;

/**
 * Utility class for platform detection and system information.<br/>
 * Detects MacOS and Windows; any other operating system is reported as unknown.<br/>
 *
 */
public final class PlatformUtils {

    /**
     * Enum representing different platforms.
     */
    public enum Platform {
        UNKNOWN,
        MACOS,
        WINDOWS
    }

    /**
     * Enum representing CPU architecture kind.
     */
    public enum Architecture {
        UNKNOWN,
        INTEL,
        ARM
    }

    /**
     * Computed once at class load. A missing "os.name" would make detectPlatform throw during
     * initialization, and the class would fail to load.
     */
    private static final Platform platform = detectPlatform(determineOperatingSystemName());

    private PlatformUtils() {
        // private constructor
    }

    /**
     * Determines if the current platform is Mac OS.
     *
     * @return true if the current platform is MacOS, false otherwise
     */
    public static boolean isMacOS() {
        return platform == Platform.MACOS;
    }

    /**
     * Determines if the current platform is Windows.
     *
     * @return true if the current platform is Windows, false otherwise
     */
    public static boolean isWindows() {
        return platform == Platform.WINDOWS;
    }

    /**
     * Retrieve the operating system name from Java.
     *
     * @return the Java name of the operating system
     */
    public static String determineOperatingSystemName() {
        return System.getProperty("os.name");
    }

    /**
     * Retrieve the operating system architecture from Java.
     *
     * @return the Java name of the operating system architecture
     */
    public static String determineOperatingSystemArchitecture() {
        return System.getProperty("os.arch");
    }

    /**
     * Retrieve the operating system version from Java.
     *
     * @return the Java version string of the operating system
     */
    public static String determineOperatingSystemVersion() {
        return System.getProperty("os.version");
    }

    /**
     * Determines the platform based on the operating system name provided.
     *
     * @param osName the name of the operating system
     * @return the detected platform
     */
    public static Platform detectPlatform(String osName) {
        // Matching ignores case. A null osName throws NullPointerException.
        osName = osName.toLowerCase();
        // "windows" is tested before "mac". Linux and any other name fall through to UNKNOWN.
        if (osName.contains("windows")) {
            return Platform.WINDOWS;
        }
        if (osName.contains("mac")) {
            return Platform.MACOS;
        }
        return Platform.UNKNOWN;
    }

    /**
     * Determines the architecture based on the string provided by the Java Virtual Machine.
     *
     * @param arch the CPU architecture of the current operating system
     * @return the detected architecture type
     */
    public static Architecture detectArchitecture(String arch) {
        // No cached value exists for the architecture; callers pass the value themselves,
        // typically determineOperatingSystemArchitecture(). A null value throws.
        arch = arch.toLowerCase();
        // ARM is tested first. "aarch64" gives ARM, while "amd64" and "x86_64" give INTEL.
        if (arch.contains("aarch") || arch.contains("arm")) {
            return Architecture.ARM;
        }
        if (arch.contains("x86") || arch.contains("amd")) {
            return Architecture.INTEL;
        }
        return Architecture.UNKNOWN;
    }
}
