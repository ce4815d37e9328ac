package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class facilitates modification of the Pollfish Android Framework calls related to files.
 * Specifically, inhibit access to files when file access is disabled for the SDK,
 * such as: information about files, or other files operations (create, delete, etc)
 */
public class PollfishFilesBridge {
    /**
     * Package prefix for FilesBridge checks; every method in this class is gated on it.
     */
    private static final String POLLFISH_PACKAGE_FILTER = "com.pollfish";

    /**
     * @param f The file to create
     * @return Whether the file was created or not
     * @throws IOException if an I/O error occurs or file access is disabled
     */
    public static boolean fileCreateNewFile(File f) throws IOException {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        boolean fileCreated;
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)){
            // Disabled throws instead of returning false, because false from createNewFile() means
            // the file already exists.
            fileCreated = f.createNewFile();
        } else {
            throw new IOException();
        }
        return fileCreated;
    }

    /**
     * @param f The file to delete
     * @return Whether the file was deleted or not
     */
    public static boolean fileDelete(File f) {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileDelete(Ljava/io/File;)Z");
        boolean fileDeleted = false;
        // Disabled returns false, which callers already read as "not deleted".
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)) {
            fileDeleted = f.delete();
        } else {
            // return false as delete() wasn't executed to delete the file
        }
        return fileDeleted;
    }

    /**
     * @param f The file to analyse for existence
     * @return Whether the file exists or not
     */
    public static boolean fileExists(File f) {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileExists(Ljava/io/File;)Z");
        boolean fileExist = false;
        // Disabled returns false, so callers behave as if the file were absent.
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)) {
            fileExist = f.exists();
        } else {
            // return false as exists() wasn't executed to check if the file exist
        }
        return fileExist;
    }

    /**
     * @param f The file to get the name
     * @return The file's name
     */
    public static String fileGetName(File f) {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        String fileName;
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)) {
            fileName = f.getName();
        } else {
            // Disabled returns a new empty string rather than null, so callers that use the name
            // never get null.
            fileName = new String();
        }
        return fileName;
    }

    /**
     * @param f The directory to list files
     * @return The array of the files
     */
    public static File[] fileListFiles(File f) {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        File[] availableFiles;
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)) {
            // When enabled, listFiles() can still return null. Only the disabled branch guarantees
            // a non-null, empty array.
            availableFiles = f.listFiles();
        } else {
            availableFiles = new File[0];
        }
        return availableFiles;
    }

    /**
     * @param f The directory to be created
     * @return Whether the whole structure was created or not
     */
    public static boolean fileMkdirs(File f) {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        boolean fileMkdirs = false;
        // false here means the directories were not created.
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)) {
            fileMkdirs = f.mkdirs();
        } else {
            // return false as mkdirs() wasn't executed to create the directory
        }
        return fileMkdirs;
    }

    /**
     * @param f The file to write
     * @return A FileOutputStream for the requested file
     * @throws FileNotFoundException if the file is a directory,
     * cannot be opened for writing, or file access is disabled
     */
    public static FileOutputStream fileOutputStreamCtor(File f) throws FileNotFoundException {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        FileOutputStream fileOutputStream;
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)){
            fileOutputStream = new FileOutputStream(f);
        } else {
            // Same exception type the FileOutputStream constructor declares, so existing catch
            // blocks already handle denial.
            throw new FileNotFoundException();
        }
        return fileOutputStream;
    }

    /**
     * @param name The file to write
     * @return A FileOutputStream for the requested file
     * @throws FileNotFoundException if the file is a directory,
     * cannot be opened for writing, or file access is disabled
     */
    public static FileOutputStream fileOutputStreamCtor(String name) throws FileNotFoundException {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileOutputStreamCtor(Ljava/lang/String;)Ljava/io/FileOutputStream;");
        FileOutputStream fileOutputStream;
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)) {
            fileOutputStream = new FileOutputStream(name);
        } else {
            // Same rule as the File overload: a denied open looks like a file that cannot be
            // opened.
            throw new FileNotFoundException();
        }
        return fileOutputStream;
    }

    /**
     * @param f The FileOutputStream to write into
     * @param b The array of bytes to be written
     * @throws IOException if an I/O error occurs or file access is disabled
     */
    public static void fileOutputStreamWrite(FileOutputStream f, byte[] b) throws IOException {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        // Checked on every write. A stream opened while access was enabled fails on its next write
        // once access is disabled.
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)){
            f.write(b);
        } else {
            throw new IOException();
        }
    }

    /**
     * @param f The file to read
     * @return A FileInputStream for the requested file
     * @throws FileNotFoundException if the file is a directory,
     * cannot be opened for reading, or file access is disabled
     */
    public static FileInputStream fileInputStreamCtor(String f) throws FileNotFoundException {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        FileInputStream fileInputStream;
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)) {
            fileInputStream = new FileInputStream(f);
        } else {
            // Same exception type the FileInputStream constructor declares.
            throw new FileNotFoundException();
        }
        return fileInputStream;
    }

    /**
     * @param f The FileInputStream to read from
     * @param b The buffer into which bytes are read
     * @return The number of bytes read, or -1 if the end of the file
     * has been reached
     * @throws IOException if an I/O error occurs or file access is disabled
     */
    public static int fileInputStreamRead(FileInputStream f, byte[] b) throws IOException {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[B)I");
        int bytesRead;
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)) {
            // Throws rather than returning -1, so a denied read is never mistaken for end of file.
            bytesRead = f.read(b);
        } else {
            throw new IOException();
        }
        return bytesRead;
    }

    /**
     * @param f The FileInputStream to read from
     * @return The number of bytes left available in the file.
     * @throws IOException if an I/O error occurs or file access is disabled
     */
    public static int fileInputStreamAvailable(FileInputStream f) throws IOException {
        Logger.d("PollfishFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/PollfishFilesBridge;->fileInputStreamAvailable(Ljava/io/FileInputStream;)I");
        int bytesAvailable;
        if (FilesBridge.isFilesEnabled(POLLFISH_PACKAGE_FILTER)) {
            // Throws rather than returning 0, which would look like a stream with no bytes ready.
            bytesAvailable = f.available();
        } else {
            throw new IOException();
        }
        return bytesAvailable;
    }
}
