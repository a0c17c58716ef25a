package eu.w4.ac.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import leon.misc.LyEnvironment;

/**
 *
 * ZipUtils helps handling zip files.
 * 
 */
public abstract class ZipUtils {


    /**
     * Creates a zip stream writing into an existing File
     *
     * @param environment the environment used to log events
     * @param file the zip File to write
     * @return a zip output stream
     */
    public static ZipOutputStream createZipOutputStream(LyEnvironment environment, File file) {
        // Returns null unless the file exists and is a regular file. Opening the stream truncates
        // the file's current contents.
        if (!file.exists()) {
            return null;
        }
        if (!file.isFile()) {
            return null;
        }
        ZipOutputStream out;
        try {
            OutputStream outStream = new FileOutputStream(file);
            out = new ZipOutputStream(outStream);
        } catch (FileNotFoundException e) {
            environment.writeException(e);
            out = null;
        }
        return out;
    }

    /**
     * Creates the zip stream associated to the file.
     * @param environment the environment used to log events
     * @param fileName the path of the zip file to create, or null for a temporary file
     * @param deleteOnClose remove the zip file on vm exit
     * @return a Zip Stream
     */
    public static ZipOutputStream createZipOutputStream(LyEnvironment environment, String fileName, boolean deleteOnClose) {
        File file;
        // An existing file is deleted and recreated, and null is returned if either step fails.
        // With no name, a temp file with the "Store" prefix and ".zip" suffix is used.
        if (fileName != null) {
            file = new File(fileName);
            if (file.exists())
                if (!file.delete())
                    return null;
            try {
                if (!file.createNewFile())
                    return null;
            } catch (IOException e) {
                environment.writeException(e);
                return null;
            }
        } else {
            try {
                file = File.createTempFile("Store", ".zip");
            } catch (IOException e) {
                environment.writeException(e);
                return null;
            }
        }
        // The file is removed only when the JVM exits, not when the stream is closed.
        if (deleteOnClose)
            file.deleteOnExit();
        ZipOutputStream out;
        try {
            OutputStream outStream = new FileOutputStream(file);
            out = new ZipOutputStream(outStream);
        } catch (FileNotFoundException e) {
            environment.writeException(e);
            out = null;
        }
        return out;
    }


    /**
     * Add fileNames list to zip Stream.
     *
     * @param environment the environment used to log events
     * @param out The Zip Stream
     * @param files The files to add to the zip stream
     * @param rootDir this value is removed from the start of each file path
     * @return <code>true</code>; files that fail are skipped
     */
    public static boolean addFilesToZip(LyEnvironment environment, ZipOutputStream out, List<File> files, String rootDir) {
        FileInputStream in;
        byte[] buf = new byte[1024];
        // Strips the root prefix. If rootDir normalizes to "/a/b" and a file to "/a/b/c/d.txt",
        // the entry is "c/d.txt". Files outside the root keep their full normalized path.
        String normalizedRootPath = FileUtils.normalizePath(rootDir) + "/";
        for (File file: files) {
        	in = null;
            try {
                String path = file.getAbsolutePath();
                path = FileUtils.normalizePath(path);
                String targetPath;
                if (path.startsWith(normalizedRootPath)) {
                    targetPath = path.substring(normalizedRootPath.length());
                } else {
                    targetPath = path;
                }
                // A trailing "/" is what marks a directory entry in the zip. Such entries get no
                // data.
                if (file.isDirectory() && !targetPath.endsWith("/")) {
                    targetPath = targetPath + "/";
                }
                out.putNextEntry(new ZipEntry(targetPath));
                if (file.isFile()) {
	                in = new FileInputStream(file);
	                int len;
	                while ((len = in.read(buf)) > 0) {
	                    out.write(buf, 0, len);
	                }
                }
            } catch (FileNotFoundException e) {
                // Failures are only printed and the loop moves to the next file, so the method
                // always returns true.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Runs even after a read failure, so the next putNextEntry starts a new entry.
                    // A partly copied file stays in the archive.
                    out.closeEntry();
                } catch (IOException e) {
                    environment.writeException(e);
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    environment.writeException(e);
                }
            }
        }
        return true;
    }



    /**
     * Adds a file to the zip stream.
     *
     * @param environment the environment used to log events
     * @param out the Zip Stream
     * @param fileName the file name to zip
     * @param targetPath the entry name in the zip
     * @return <code>true</code> if adding the file is successful or <code>false</code> otherwise
     */
    public static boolean addFileToZip(LyEnvironment environment, ZipOutputStream out, String fileName, String targetPath) {
        File file = new File(fileName);
        // A missing file leaves the stream untouched. The input is opened before putNextEntry, so
        // an unreadable file adds no entry.
        if (!file.exists()) {
            return false;
        }
        boolean result = true;
        FileInputStream in = null;
        byte[] buf = new byte[1024];
        try {
            in = new FileInputStream(file);
            out.putNextEntry(new ZipEntry(targetPath));
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            environment.writeException(e);
            result = false;
        } finally {
            if (out != null) {
                try {
                    out.closeEntry();
                } catch (IOException e) {
                    environment.writeException(e);
                    result = false;
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    environment.writeException(e);
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Adds a dir to a zip stream.
     *
     * @param environment the environment used to log events
     * @param out The zip stream that has been initialized with the "createZipOutputStream" method.
     * @param dirName the logical name of the directory in the generated zip file.
     * @return <code>true</code> if adding the dir is successful or <code>false</code> otherwise
     */
    public static boolean addDirToZip(LyEnvironment environment, ZipOutputStream out, String dirName) {
        if (dirName == null) {
            return false;
        }
        // The trailing "/" makes this a directory entry with no content.
        if (!dirName.endsWith("/")) {
            dirName += "/";
        }
        boolean result = true;
        try {
            out.putNextEntry(new ZipEntry(dirName));
            out.closeEntry();
        } catch (IOException e) {
            environment.writeException(e);
            result = false;
        }
        return result;
    }

    /**
     * Closes a zip stream.
     *
     * @param environment the environment used to log events
     * @param out the zip stream
     * @return <code>true</code> if the zip stream is closed or <code>false</code> otherwise
     */
    public static boolean closeZipStream(LyEnvironment environment, ZipOutputStream out) {
        boolean result = true;
        try {
            // Closing writes the end of the archive and closes the file. Until then the zip cannot
            // be read.
            out.close();
        } catch (IOException e) {
            environment.writeException(e);
            result = false;
        }
        return result;
    }

    /**
     * Unzip a zipFile into a target directory.
     * 
     * @param environment the environment used to log events
     * @param zipFile the zip file to unzip
     * @param targetDir the directory where to unzip data
     * @return true if everything goes right, false otherwise
     */
    public static boolean unzipFileToFolder(LyEnvironment environment, File zipFile, File targetDir) {
        if (zipFile == null) {
            return false;
        }
        if (targetDir == null) {
            return false;
        }
        if (!zipFile.exists())
            return false;
        if (zipFile.isDirectory())
            return false;
        if (!targetDir.exists())
            targetDir.mkdirs();
        String targetDirPath = targetDir.getAbsolutePath();
        boolean result = true;
        try {
            byte[] buf = new byte[1024];
            // The trailing separator stops "/tmp/out" from matching "/tmp/outside/x". Entries such
            // as "../x" resolve outside the target and are skipped.
            String canonicalTargetDir = targetDir.getCanonicalPath() + File.separator;
            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            try {
            ZipEntry entry = null;
            do {
                entry = zin.getNextEntry();
                if (entry != null) {
                    String entryName = entry.getName();
                    File file = new File(targetDirPath + File.separator + entryName);
                    // Skip entries that would be written outside the target directory
                    if (!file.getCanonicalPath().startsWith(canonicalTargetDir)) {
                        zin.closeEntry();
                        continue;
                    }
                    // A file entry's folders are made when the archive has no entry of their own
                    // before it.
                    if (!entry.isDirectory()) {
                        file.getParentFile().mkdirs();
                        FileOutputStream fileoutputstream = new FileOutputStream(file);
                        try {
                            int n;
                            while ((n = zin.read(buf, 0, 1024)) > -1) {
                                fileoutputstream.write(buf, 0, n);
                            }
                        } finally {
                            fileoutputstream.close();
                        }
                    } else {
                        file.mkdirs();
                    }
                    zin.closeEntry();
                }
            } while(entry != null);
            } finally {
                zin.close();
            }
        } catch (Exception e) {
            // Any failure stops extraction. Files already written stay on disk.
            environment.writeException(e);
            result = false;
        }
        return result;
    }


}
