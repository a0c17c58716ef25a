package eu.w4.ac.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import leon.misc.LyEnvironment;

/**
 * The FileUtils class offers various helper services for the package eu.w4.ac. The
 * aim is to provide high-level methods and hide interaction with java.io.* objects.
 * 
 **/
public class FileUtils {
    /**
     * Copies the directory and all its sub-directories. 
     * @param patternDir Directory to copy
     * @param targetDirName Name of the new directory
     * @return True if directory has been successfully copied
     */
    public static boolean copyDirectory(File patternDir, String targetDirName) {
        return copyDirectory(patternDir, targetDirName, null);
    }
    
    /**
     * Copies the directory and all its sub-directories. 
     * @param patternDir Directory to copy        
     * @param targetDirName Name of the new directory
     * @param filters List of name-filters (extensions)
     * @return True if directory has been successfully copied
     */
    public static boolean copyDirectory(File patternDir, String targetDirName, List<String> filters) {           
        
        return copyRecursiveDirectories(patternDir, targetDirName, filters, null, null);                
            
    }
    
     /**
     * Copies the directory and all its sub-directories. 
     * @param patternDir Directory to copy
     * @param targetDirName Name of the new directory
     * @param filters List of include filters (extensions)
     * @param excludeFilter List of exclude filters (extensions) 
     * @param rootDirectory Always null; Used internally              
     */
    private static boolean copyRecursiveDirectories (File patternDir, 
                                                     String targetDirName, 
                                                     List<String> filters,
                                                     List<String> excludeFilter, 
                                                     File rootDirectory) {
                                                 
        // Returns false without creating anything when the source is missing or is not a
        // directory.
        if (patternDir.exists() && patternDir.isDirectory()) {
            try {
                File targetDir = new File(targetDirName);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                
                // Only the top-level call passes null, so every level compares against the
                // outermost target directory.
                if (rootDirectory == null)
                    rootDirectory = targetDir;
                
                // A null listing throws here, and the catch below turns that into false.
                File[] files = patternDir.listFiles();
                boolean ok = true;
                for (int i=0; i<files.length; i++) {
                    // This keeps a target inside the source from being copied into itself, e.g.
                    // copying /a to /a/b skips b at the top level. File.equals compares path
                    // names, so this only matches if the target is given in the same form as the
                    // source.
                    if (files[i].equals(rootDirectory)) // prevent recursive directory copying                        
                        continue;
                    else if (files[i].getName().equals("CVS")) // skip possible CVS sub-directory
                        continue;
                    else if (files[i].getName().equals(".svn")) //skip possible svn sub-directory
                        continue;
                    
                    // The child target path is built from the target name as given, so it mirrors
                    // the source tree under it.
                    String filename = targetDirName + File.separator + files[i].getName();
                    if (files[i].isDirectory())
                        ok &= copyRecursiveDirectories(files[i], filename, filters, excludeFilter, rootDirectory);
                        else {
                            // apply filter
                            if (!matchFilters(files[i].getName(), filters) )
                                continue;
                            // The include filters must match first; a file passing them is still
                            // dropped if an exclude filter also matches. Both are case-insensitive
                            // suffix tests.
                            if (excludeFilter!=null && excludeFilter.size()!=0 && matchFilters(files[i].getName(), excludeFilter) )
                                continue;
                            
                            ok &= copyFile(files[i], filename);
                        }
                }
                return ok;
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    
    /**
     * Copies source file to destination file, overwriting the destination file if present.
     * @param source
     * @param destinationPath
     * @return True if file has been successfully copied
     */
    public static boolean copyFile(File source, String destinationPath) {
        
        if (source==null || destinationPath==null) {
            return false;
        }
        
        if (!source.exists() || !source.canRead()) {
            return false;
        }
        File destination = new File(destinationPath);
        // An existing destination is removed first; if it cannot be deleted, nothing is written
        // and false is returned.
        if (destination.exists() && !destination.delete()) {
            return false;
        }
        
        boolean result = false;
        
        FileInputStream fis = null;        
        FileOutputStream fos = null;
        InputStream in = null;
        OutputStream  out = null;
       
        try {
            try {
                fis = new FileInputStream(source);
                in = new BufferedInputStream(fis);
                fos = new FileOutputStream(destination);            
            
                out = new BufferedOutputStream(fos);
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream; a zero count cannot occur with a non-empty
                // buffer.
                for (int nBytes = 0; (nBytes = in.read(buffer)) > 0; )
                    out.write(buffer, 0, nBytes);
                result =  true;
            }            
            catch (Exception e ) {
               e.printStackTrace();               
            }
        } finally {
            // Flushing before closing pushes the last buffered bytes to the file. Closing the
            // buffered wrappers also closes the file streams they wrap.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (in != null)
                    in.close();
                
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return result;        
    }  
    
    /**
     * Creates a file and puts the input stream contents in it 
     * @param stream
     * @param destinationPath
     * @return True if file has been successfully created
     */
    public static boolean createFileFromStream(InputStream stream, String destinationPath) {
        
        // destinationPath must not be null; new File throws outside the try block.
        if (stream==null)
            return false;        
        
        File destination = new File(destinationPath);
        if (destination.exists() && !destination.delete()) {
            return false;
        }
        
        // Missing parent directories are created, so a fresh nested path can be written.
        File parent = destination.getParentFile();
        if (parent != null)
            parent.mkdirs();        
        
        boolean result = false;
        
        OutputStream  out = null;
       
        try {           
            // On success this method closes the caller's stream through the wrapper.
            InputStream in = new BufferedInputStream(stream);
            out = new BufferedOutputStream(new FileOutputStream(destinationPath));
            
            byte[] buffer = new byte[1024];
            for (int nBytes = 0; (nBytes = in.read(buffer)) > 0; )
                out.write(buffer, 0, nBytes);
            
            out.flush();
            out.close();
            in.close();
            result = true;
        
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {}
            try {
                stream.close();
            } catch (IOException e) {}
        }
        
        return result;
    }
    
    /**
     * Copies a file from the classpath to the specified folder
     * @param source Name of the file to copy
     * @param destinationPath Destination path of the copy
     * @return True if file has been successfully copied
     */
    public static boolean copyFileFromClasspath(String source, String destinationPath) {
        
        if (source==null || destinationPath==null) {
            return false;
        }
        
        ClassLoader cl = Thread.currentThread().getContextClassLoader();    
        
        // The name is resolved against the class loader root, with no leading "/". A missing
        // resource yields null, which makes the copy return false.
        InputStream stream = cl.getResourceAsStream(source);
        
        return createFileFromStream(stream, destinationPath);
    }     
    
    /**
     * Case-insensitive suffix match: filter ".xml" accepts "A.XML". A null or empty list accepts
     * every name.
     */
    public static boolean matchFilters(String filename, List<String> filters) {
        //if no filters are specified every file is included
        if (filters == null || filters.size()==0)
            return true;
        
        for (int i=0; i<filters.size(); i++) {
            if (filename.toUpperCase().endsWith(filters.get(i).toUpperCase()))
                return true;                    
        }
        
        return false;
    }
    
    public static boolean removeDirectory(String path) {
        boolean result = true;
        File dir = new File(path);
        
        // A missing path or a plain file counts as success and nothing is deleted.
        if (!dir.exists()|| !dir.isDirectory())
            return result;
        
        File[] files = dir.listFiles();
        File file;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                file = files[i];
                // Children are removed before their directory because File.delete fails on a
                // non-empty directory.
                if (!file.isDirectory()) {
                    result = file.delete();
                } else {
                    result = removeDirectory(file.getAbsolutePath());
                }
                // Stops at the first failure, leaving the rest of the tree in place.
                if (!result) return result;
            }
        }
        
        result = dir.delete();
        
        return result;
    }
    
    /**
     * Retrieves all files included in the specified directory and all its subdirectories.
     *
     * @param rootDirectory File object representing the root directory
     * @param fileFilters List of file name filters (file extensions)
     * @return All files included in the specified directory
     */
    public static File[] getDirectoryContent(File rootDirectory, final List<String> fileFilters) {
                
        // Returns null for an invalid root; a valid root with no matches gives an empty array.
        if (rootDirectory == null || !rootDirectory.exists() || !rootDirectory.isDirectory())
           return null;                 
        
        File[] results = new File[0];
        
        List<File> contents = new ArrayList<File>();
        
        FileFilter ff = new FileFilter() {
            public boolean accept(File pathname) {                              
                // With null filters every entry matches, including directories, so those appear in
                // the result too.
                if (fileFilters == null) {
                    return true;
                }
                
                // An empty list matches nothing here, unlike matchFilters. The suffix test is
                // case-sensitive.
                int n = fileFilters.size();
                for (int i = 0; i < n; i++) {
                    String filter = fileFilters.get(i);
                    if (pathname.getName().endsWith(filter)) {
                        return true;
                    }
                }
                return false;
             }
          };
          
        FileFilter df = new FileFilter() {
            public boolean accept(File pathname) {                              
                if (pathname.isDirectory())
                    return true;
                return false;
             }
        };          
        
        
        // Entries of this level come first, then the contents of each subdirectory, depth-first.
        File[] files = rootDirectory.listFiles(ff);
        if (files != null && files.length>0)
            contents.addAll(Arrays.asList(files));
                
        File[] subDirs = rootDirectory.listFiles(df);
        int n = (subDirs==null) ? 0 : subDirs.length;
        for (int i=0; i<n; i++) {
            files = getDirectoryContent(subDirs[i], fileFilters);
            if (files != null && files.length>0)
                contents.addAll(Arrays.asList(files));
        }
        
        return contents.toArray(results);
    }     
    
    /**
     * Normalizes occurrences of '\' to '/' and trims '/' at the end of the path, if present.
     * @param path path to be normalized
     * @return normalized path
     */
    public static String normalizePath(String path) {
        
        if (path == null)
            return null;
        
        // Only one trailing "/" is removed, so "C:\a\b\" becomes "C:/a/b" and "/" becomes "".
        path = path.replace("\\", "/");
        if (path.endsWith("/")) {
            path = path.substring(0, path.length()-1);
        }
        return path;
    }
    
    /**
     * Computes the file name by retrieving the portion of the complete path
     * from the last occurrence of '/' to the end
     * @param path Path string
     * @return The extracted file name
     */
    public static String getFileNameFromPath(String path) {
        
        if (path == null)
            return null;

        // The trailing "/" is stripped first, so "a/b/" yields "b".
        path = normalizePath(path);
        // With no "/" the index is -1 and the whole string is returned.
        int pos = path.lastIndexOf("/");
        String jarName = path.substring(pos+1);        
        return jarName;
    } 
    
    /**
     * Try to remove specified file, if exists.
     * @param path File to remove
     */
    public static void deleteFile(String path) {
        // Directories and missing paths are left alone.
        File fileToDelete = new File(path);
        if (fileToDelete.exists() && !fileToDelete.isDirectory()) {
            boolean result = false;
            try {
                result = fileToDelete.delete();
            } catch (Throwable t) {
                result = false;
            }
            // If immediate deletion fails or throws, deletion is retried when the JVM exits.
            if (!result) {
                try {
                    fileToDelete.deleteOnExit();
                } catch (Throwable t1) {}
            }
        }
    }
    
    /**
     * Computes the checksum of the specified file
     * @param filePath file to be processed
     * @return The md5sum computed on the input file; null on failure
     */
    public static String computeMD5Sum(String filePath) {
        
        InputStream is = null;
        String output = null;
        try {
            // Every Java platform must provide MD5, so in practice failures come from the file,
            // not from this lookup.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            File f = new File(filePath);
          
            // Missing paths and directories give null, the same as a read error.
            if (!f.exists() || !f.isFile())
              return null;

            is = new FileInputStream(f);

            byte[] buffer = new byte[8192];
            int read = 0;

            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);                              
            }
          
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            output = String.format("%032x", bigInt);
          } catch (Exception e) {
              return null;
          } finally {
              try {
                  if (is != null)
                    is.close();
               } catch (IOException e) {}
          }
          
          return output;
    }
    
    /**
     * Retrieves the size of the file in the given path
     * @param path
     * @return the length of the specified file or 0 on any failure
     */
    public static long getFileSize(String path) {
        File f = new File(path);        
        // A missing path, a directory and an empty file all give 0.
        if (!f.exists() || !f.isFile())
            return 0;
        long length = f.length();
        return length;
    }
    
    /**
     * Retrieves a value from manifest
     * @param env Loaded environment 
     * @param jarFile Jar to read the manifest from
     * @param manifestEntry name of the property
     * @return property's value or null on any failure
     */
    public static String getJarManifestEntry(LyEnvironment env, String jarFile, String manifestEntry) {
       
       if (manifestEntry == null)
           return null;
       
        if (jarFile == null) {
            return null;
        }
        
        File file = new File(jarFile);
        if (!file.exists()) {
            return null;
        }
        
        String result = null;
        JarFile jar = null;
        try {
            // Only the main manifest section is read; lookup by attribute name is
            // case-insensitive.
            jar = new JarFile(file);
            Manifest manifest = jar.getManifest();
            if (manifest != null) {
                Attributes attrs = manifest.getMainAttributes();
                result = attrs.getValue(manifestEntry);
            }
        } catch (IOException e) {
            // env is used only to report a read failure; the result is then null.
            env.writeException(e);
            result = null;
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {}
            }
        }
        return result;
    }
}
