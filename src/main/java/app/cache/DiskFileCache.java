package app.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A size- and count-bounded file cache in one directory. Each entry is one file per value, named
 * by its key (value 0) or key.index (other values). An edit writes to a ".tmp" file that commit
 * moves into place, so a reader never sees a half-written file. Reading an entry marks it as used;
 * when the cache grows past maxSize bytes or maxFileCount files, flush (and every commit) deletes
 * the least recently used entries.
 */
public final class DiskFileCache {

    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final int maxFileCount;

    private DiskFileCache(File directory, int valueCount, long maxSize, int maxFileCount) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
    }

    public static DiskFileCache open(File directory, int appVersion, int valueCount, long maxSize, int maxFileCount)
            throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (maxFileCount <= 0) {
            throw new IllegalArgumentException("maxFileCount <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        // Leftovers of edits that never finished are dropped.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(TMP)) {
                    file.delete();
                }
            }
        }
        return new DiskFileCache(directory, valueCount, maxSize, maxFileCount);
    }

    private File fileOf(String key, int index) {
        return new File(directory, index == 0 ? key : key + "." + index);
    }

    /** An editor for the entry, or null when the key is not a plain file name. */
    public synchronized Editor edit(String key) {
        if (key == null || key.isEmpty() || key.contains(File.separator) || key.endsWith(TMP)) {
            return null;
        }
        return new Editor(key);
    }

    /** The entry when all its values are present, otherwise null. */
    public synchronized Snapshot get(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        File[] files = new File[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            files[i] = fileOf(key, i);
            if (!files[i].isFile()) {
                return null;
            }
        }
        for (File file : files) {
            file.setLastModified(now);
        }
        return new Snapshot(files);
    }

    /** Deletes the entry; true when a file was deleted. */
    public synchronized boolean remove(String key) {
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            File file = fileOf(key, i);
            if (file.exists() && file.delete()) {
                removed = true;
            }
        }
        return removed;
    }

    /** Trims the cache to its bounds, dropping the least recently used files first. */
    public synchronized void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> entries = new ArrayList<>();
        long size = 0;
        for (File file : files) {
            if (file.isFile() && !file.getName().endsWith(TMP)) {
                entries.add(file);
                size += file.length();
            }
        }
        entries.sort(Comparator.comparingLong(File::lastModified));
        int count = entries.size();
        for (File file : entries) {
            if (size <= maxSize && count <= maxFileCount) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                size -= length;
                count--;
            }
        }
    }

    public File getDirectory() {
        return directory;
    }

    public final class Editor {
        private final String key;
        private final File[] tmpFiles;
        private boolean done;

        private Editor(String key) {
            this.key = key;
            this.tmpFiles = new File[valueCount];
            for (int i = 0; i < valueCount; i++) {
                tmpFiles[i] = new File(directory, fileOf(key, i).getName() + TMP);
            }
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            return new FileOutputStream(tmpFiles[index]);
        }

        /** Moves the written values into place; a value that was not written keeps the old file. */
        public void commit() throws IOException {
            synchronized (DiskFileCache.this) {
                if (done) {
                    throw new IllegalStateException("editor already closed");
                }
                done = true;
                for (int i = 0; i < valueCount; i++) {
                    if (!tmpFiles[i].exists()) {
                        continue;
                    }
                    File target = fileOf(key, i);
                    if (target.exists() && !target.delete()) {
                        throw new IOException("cannot replace " + target);
                    }
                    if (!tmpFiles[i].renameTo(target)) {
                        throw new IOException("cannot move " + tmpFiles[i] + " to " + target);
                    }
                }
                flush();
            }
        }

        public void abort() throws IOException {
            synchronized (DiskFileCache.this) {
                done = true;
                for (File tmp : tmpFiles) {
                    if (tmp.exists() && !tmp.delete()) {
                        throw new IOException("cannot delete " + tmp);
                    }
                }
            }
        }
    }

    public static final class Snapshot {
        private final File[] files;

        private Snapshot(File[] files) {
            this.files = Arrays.copyOf(files, files.length);
        }

        public File getFile(int index) {
            return files[index];
        }
    }
}
