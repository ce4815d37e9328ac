package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class facilitates modification of the Bugsnag Android framework calls related to files.
 * Specifically, inhibit accessing files when file access is disabled for the SDK.
 */
public class BugSnagFilesBridge {
    /**
     * Package prefix for FilesBridge checks, the same prefix the other Bugsnag bridges use.
     */
    private static final String BUGSNAG_PACKAGE_FILTER = "com.bugsnag";

    /**
     * @param f The file to delete
     * @return Whether the file was deleted or not
     */
    public static boolean fileDelete(File f) {
        Logger.d("BugSnagFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BugSnagFilesBridge;->fileDelete(Ljava/io/File;)Z");
        // Disabled returns false, which callers already read as "not deleted".
        boolean fileDeleted = false;
        if (FilesBridge.isFilesEnabled(BUGSNAG_PACKAGE_FILTER)) {
            fileDeleted = f.delete();
        } else {
            // return false as delete() wasn't executed to delete the file
        }
        return fileDeleted;
    }

    /**
     * @param f The file to analyze for existence
     * @return Whether the file exists or not
     */
    public static boolean fileExists(File f) {
        Logger.d("BugSnagFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BugSnagFilesBridge;->fileExists(Ljava/io/File;)Z");
        // Disabled returns false, so callers behave as if the file were absent.
        boolean fileExist = false;
        if (FilesBridge.isFilesEnabled(BUGSNAG_PACKAGE_FILTER)) {
            fileExist = f.exists();
        } else {
            // return false as exists() wasn't executed to check if the file existed
        }
        return fileExist;
    }

    /**
     * @param f The file to get the name
     * @return The file's name
     */
    public static String fileGetName(File f) {
        Logger.d("BugSnagFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BugSnagFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled(BUGSNAG_PACKAGE_FILTER)) {
            return f.getName();
        } else {
            // Disabled returns a new empty string rather than null, so callers that use the name
            // never get null.
            return new String();
        }
    }

    /**
     * @param f The file to get the path
     * @return The file's path
     */
    public static String fileGetPath(File f) {
        Logger.d("BugSnagFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BugSnagFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        if (FilesBridge.isFilesEnabled(BUGSNAG_PACKAGE_FILTER)) {
            return f.getPath();
        } else {
            return new String();
        }
    }

    /**
     * @param f The file to get the length
     * @return The file's length in bytes
     */
    public static long fileLength(File f) {
        Logger.d("BugSnagFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BugSnagFilesBridge;->fileLength(Ljava/io/File;)J");
        // Disabled returns 0, the value File.length() also gives for a missing file.
        long length = 0;
        if (FilesBridge.isFilesEnabled(BUGSNAG_PACKAGE_FILTER)) {
            length = f.length();
        } else {
            // return 0 as length() wasn't executed to find the file's length
        }
        return length;
    }

    /**
     * @param f The directory to list files
     * @return The array of the files
     */
    public static File[] fileListFiles(File f) {
        Logger.d("BugSnagFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BugSnagFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        // When enabled, listFiles() can still return null for a non-directory or an I/O error.
        // Only the disabled branch guarantees a non-null, empty array.
        if (FilesBridge.isFilesEnabled(BUGSNAG_PACKAGE_FILTER)) {
            return f.listFiles();
        } else {
            File[] availableFiles = new File[0];
            return availableFiles;
        }
    }

    /**
     * @param f The directory to be created
     * @return Whether the whole structure was created or not
     */
    public static boolean fileMkdirs(File f) {
        Logger.d("BugSnagFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BugSnagFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        // false here means the directories were not created.
        boolean fileMkdirs = false;
        if (FilesBridge.isFilesEnabled(BUGSNAG_PACKAGE_FILTER)) {
            fileMkdirs = f.mkdirs();
        } else {
            // return false as mkdirs() wasn't executed to create the directory
        }
        return fileMkdirs;
    }

    /**
     * @param f The file to read
     * @return A FileReader for the requested file
     * @throws FileNotFoundException if the file cannot be opened or file access is disabled
     */
    public static FileReader fileReaderCtor(File f) throws FileNotFoundException {
        Logger.d("BugSnagFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BugSnagFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");
        FileReader fileReader;
        if (FilesBridge.isFilesEnabled(BUGSNAG_PACKAGE_FILTER)){
            fileReader = new FileReader(f);
        } else {
            // Same exception type the FileReader constructor declares, so existing catch blocks
            // already handle denial.
            throw new FileNotFoundException();
        }
        return fileReader;
    }

    /**
     * @param path The file to write
     * @return A FileWriter for the requested file
     * @throws IOException if the file cannot be opened or file access is disabled
     */
    public static FileWriter fileWriterCtor(String path) throws IOException {
        Logger.d("BugSnagFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BugSnagFilesBridge;->fileWriterCtor(Ljava/lang/String;)Ljava/io/FileWriter;");
        FileWriter fileWriter;
        if (FilesBridge.isFilesEnabled(BUGSNAG_PACKAGE_FILTER)){
            fileWriter = new FileWriter(path);
        } else {
            // Same type the FileWriter constructor declares; the exception carries no message.
            throw new IOException();
        }
        return fileWriter;
    }
}
