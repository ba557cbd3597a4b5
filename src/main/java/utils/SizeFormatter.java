/*
 * Formats byte counts for display.
 */
package utils;

import java.util.Locale;

public final class SizeFormatter {

    /**
     * Bytes as B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5 KB".
     */
    public static String format(long bytes) {
        if (bytes < 1024)
            return bytes + " B";
        // The unit is the floor of log base 1024 of bytes, capped at 3 so larger sizes stay in GB;
        // 2621440 gives 2, which the next line turns into 2.5 MB.
        int unit = Math.min(3, (int) (Math.log(bytes) / Math.log(1024)));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMG".charAt(unit - 1));
    }
}
