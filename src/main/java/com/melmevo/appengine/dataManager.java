package com.melmevo.appengine;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The trip file store: trips are plain text files in the app's private storage, a .tripdata file
 * of location records and a .tripsummary file holding one summary line.
 */
public class dataManager {
    private static final String TAG = dataManager.class.getSimpleName();

    private Context context;
    private FileOutputStream outputFile;

    public dataManager(Context thecontext) {
        context = thecontext;
    }

    // Creates the named file (emptied if it exists) for writing; a file already open is closed.
    public void openFile(String name) {
        closeFile();
        try {
            outputFile = context.openFileOutput(name, Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + name, e);
        }
    }

    // Appends the text as given; the stream is unbuffered, so readers see it at once.
    public void writeToFile(String data) {
        if (outputFile == null)
            return;
        try {
            outputFile.write(data.getBytes());
        } catch (IOException e) {
            Log.e(TAG, "cannot write", e);
        }
    }

    public void closeFile() {
        if (outputFile == null)
            return;
        try {
            outputFile.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot close", e);
        }
        outputFile = null;
    }

    // One string per .tripsummary file, its line without the trailing newline, oldest file first.
    public ArrayList<String> createTripSummaries() {
        ArrayList<String> summaries = new ArrayList<String>();
        File[] files = context.getFilesDir().listFiles();
        if (files == null)
            return summaries;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        for (File file : files) {
            if (file.getName().endsWith(".tripsummary")) {
                String line = readFromFile(file.getName());
                summaries.add(line.endsWith("\n") ? line.substring(0, line.length() - 1) : line);
            }
        }
        return summaries;
    }

    // The whole file, or "" when it is missing or unreadable.
    public String readFromFile(String name) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            FileInputStream in = context.openFileInput(name);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0)
                content.write(buffer, 0, count);
            in.close();
        } catch (IOException e) {
            return "";
        }
        return content.toString();
    }
}
