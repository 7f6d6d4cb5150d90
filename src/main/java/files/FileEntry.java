package files;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The files of a directory, as shown in the file list.
 */
public final class FileEntry {

    /**
     * @param dir the directory
     * @return one item per plain file in dir, sorted by name
     */
    public static List<FileItem> listFiles(File dir) {
        List<FileItem> items = new ArrayList<>();
        File[] files = dir.listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                items.add(new FileItem(file.getName()));
            }
        }
        return items;
    }

    /**
     * One file of the list.
     */
    public static final class FileItem {

        public final String fileName;

        public FileItem(String fileName) {
            this.fileName = fileName;
        }

        /** The list shows the file name. */
        @Override
        public final String toString() {
            return fileName;
        }
    }
}
