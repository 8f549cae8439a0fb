package app.player.common.util;

import java.io.File;

/**
 * The size of a file in a unit: 1 bytes, 2 KB, 3 MB, 4 GB, rounded to two decimals. A missing
 * file counts as 0.
 */
public class FileSizeUtils {

    public static double getFileSize(String path, int sizeType) {
        double size = new File(path).length() / Math.pow(1024, sizeType - 1);
        // Type 2 divides by 1024 and type 3 by 1024 squared, so 1536 bytes as type 2 give 1.5. The
        // x100 round /100 step keeps two decimals.
        return Math.round(size * 100) / 100.0;
    }
}
