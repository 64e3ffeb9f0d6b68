/*
 * Keeps one plain-text log file per day, named yyyy-MM-dd.log, in the folder the WriterConfig
 * reports. initLogManager runs first: it prunes the oldest files down to the configured day count
 * and stores a folder path in preferences. writeLog then appends timestamped lines to today's file
 * and cuts it to its later half once it reaches the size cap. Pruning, date listing and total size
 * all read the shared obtainLogFiles listing, and most methods swallow their exceptions so logging
 * failures do not reach the caller.
 */
package com.zendador.cloud.platform.sdk.logger.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogWriterImpl implements LogWriter {

    /**
     * Supplies the folder path, size cap, day count and preference key; each method reads it again
     * on every call.
     */
    WriterConfig config;

    public LogWriterImpl( WriterConfig config ) {

        this.config = config;
    }

    protected void initLogManager( final Context context ) {

        checkLogSystem();
        String folderPath = config.getLogFolderPath();

        WriterConfig.ConfigPreferencesHelper helper = new WriterConfig.ConfigPreferencesHelper( context, config.getLogFolderKey() );

        // A path set in the config wins and overwrites any saved one; otherwise an already saved
        // path is kept, and only when neither exists is a default chosen.
        if ( !TextUtils.isEmpty( folderPath ) ) {
            helper.saveLogFolderPath( folderPath );
            return;
        }

        if ( !TextUtils.isEmpty( helper.obtainLogFolderPath() ) ) {
            return;
        }

        if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ) {
            folderPath = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + File.separator;
        } else {
            folderPath = context.getCacheDir() + File.separator + context.getPackageName() + File.separator;
        }
        // The logs subfolder is created, but the path saved is its parent, the package folder.
        final File loggerFolder = new File( folderPath, "logs" );
        if ( !loggerFolder.exists() ) {
            loggerFolder.mkdir();
        }
        helper.saveLogFolderPath( folderPath );
    }

    @Override
    public void checkLogSystem() {

        // Files arrive sorted by name, which for yyyy-MM-dd names is oldest first; with 10 files
        // and a limit of 7, indexes 0 to 2 are deleted.
        File[] files = obtainLogFiles();
        try {
            final int more = config.getLogLargestSaveNumberOfDays();
            if ( files != null && files.length > more ) {
                for ( int i = 0; i < files.length - more; i++ ) {
                    deleteLogFile( files[i] );
                }
            }
        } catch ( Exception e ) { }
    }

    @Override
    public List<String> getLogsDate() {

        List<String> logDateList = new ArrayList<>();
        try {
            File[] files = obtainLogFiles();
            if ( files != null && files.length > 0 ) {
                for ( File file : files ) {
                    String fileName = file.getName();
                    // Keeps the text before the first dot, so yyyy-MM-dd.log yields yyyy-MM-dd.
                    logDateList.add( fileName.substring( 0, fileName.indexOf( "." ) ) );
                }
            }
        } catch ( Exception e ) { }
        return logDateList;
    }

    @Override
    public File[] obtainLogFiles() {
        try {
            String folderPath = config.getLogFolderPath();
            File dir = new File( folderPath );
            if ( dir.isDirectory() && dir.exists() ) {
                File[] logFiles = dir.listFiles( new FileFilter() {
                    @Override
                    public boolean accept( File file ) {
                        try {
                            // matches needs the whole name to fit, so _temp copies and other names
                            // are skipped.
                            String pattern = "[0-9]{4}-[0-9]{2}-[0-9]{2}\\.log$";
                            Pattern r = Pattern.compile( pattern );
                            Matcher m = r.matcher( file.getName() );
                            return file.getName().endsWith( ".log" ) && m.matches();
                        } catch ( Exception e ) {
                            return false;
                        }
                    }
                } );
                // Sorting by path puts same-folder dated names in calendar order; a null listing
                // makes this throw, and the catch turns that into an empty array.
                Arrays.sort( logFiles );
                return logFiles;
            }
        } catch ( Exception e ) { }
        return new File[ 0 ];
    }

    @Override
    public File obtainLogFile( String logDate ) {
        String logPath = config.getLogFolderPath();
        // Parent folders and the file are created when missing; failures are swallowed, so the
        // returned File may still not exist.
        File logFile = new File( logPath, logDate + ".log" );
        try {
            if ( !logFile.getParentFile()
                    .exists() ) {
                logFile.getParentFile()
                        .mkdirs();
            }
            if ( !logFile.exists() ) {
                logFile.createNewFile();
            }
        } catch ( Exception e ) { }
        return logFile;
    }

    @Override
    public synchronized void writeLog( String content ) {
        writeLog( FileLogger.TAG, content );
    }

    @Override
    public synchronized void writeLog( String tag, String content ) {
        if ( TextUtils.isEmpty( tag ) ) {
            tag = FileLogger.TAG;
        }
        String rootPath = config.getLogFolderPath();
        File dir = new File( rootPath );
        // Without a folder path nothing is written and no error is raised.
        if ( TextUtils.isEmpty( rootPath ) ) {
            return;
        }
        if( !dir.exists() ) {
            dir.mkdir();
        }
        File logFile;
        FileWriter fileWriter = null;
        try {
            logFile = obtainLogFile( WriterConfig.mSimpleDateFormat.format( new Date() ) );
            if ( !logFile.exists() ) {
                logFile.createNewFile();
            }
            // At or over the cap the file is cut to the bytes after half the cap; the File is
            // rebuilt from the same path, which now holds the trimmed content.
            if ( logFile.length() >= config.getLogMaxSize() ) {
                File file = copyLogFile( logFile.getAbsolutePath() );
                if ( file != null ) {
                    logFile = new File( logFile.getAbsolutePath() );
                }
            }
            // The digits in %1s, %2s and %3s are minimum widths, not argument positions, so a
            // one-character tag gains a leading space; each entry ends with \n\r.
            String logStr = String.format( "<%1s> - [%2s]: %3s", WriterConfig.mTimeFormat.format( new Date() ), tag, content );
            fileWriter = new FileWriter( logFile, true );
            fileWriter.write( logStr );
            fileWriter.write( "\n\r" );
            fileWriter.flush();
            fileWriter.close();
        } catch ( Exception e ) {
            // Any failure, including an exception from copyLogFile, drops this line and is only
            // logged to logcat.
            Log.v( FileLogger.TAG, e.toString() );
        } finally {
            if ( fileWriter != null ) {
                try {
                    fileWriter.close();
                } catch ( IOException e ) {
                    Log.v( FileLogger.TAG, e.toString() );
                }
            }
        }

    }

    @Override
    public File copyLogFile( String savePath ) throws Exception {
        final RandomAccessFile raf = new RandomAccessFile( savePath, "rw" );
        // Example: with a 1000-byte cap and a 1200-byte file, reading starts at byte 500 and 700
        // bytes are copied; the cut may fall inside a line.
        raf.seek( config.getLogMaxSize() / 2L );

        File tempFile = new File( savePath + "_temp" );

        OutputStream fos = null;
        try {
            fos = new FileOutputStream( tempFile );
            byte[] buf = new byte[ 1024 ];
            int size;
            while ( ( size = raf.read( buf ) ) != -1 ) {
                fos.write( buf, 0, size );
            }
            fos.flush();
            raf.close();
            fos.close();

            // The trimmed copy replaces the original under the same name; the returned File still
            // points at the _temp path, so writeLog uses it only as a success flag.
            new File( savePath ).delete();
            tempFile.renameTo( new File( savePath ) );
        } catch ( Exception e ) {
            Log.v( FileLogger.TAG, e.toString() );
            tempFile = null;
        } finally {
            try {
                raf.close();
            } catch ( IOException e ) {
                Log.v( FileLogger.TAG, e.toString() );
            }
            if ( fos != null ) {
                try {
                    fos.close();
                } catch ( IOException e ) {
                    Log.v( FileLogger.TAG, e.toString() );
                }
            }
        }
        return tempFile;
    }

    @Override
    public void deleteLogFile( File file ) {
        if ( file != null && file.isFile() && file.exists() ) {
            file.delete();
        }
    }

    @Override
    public long getLogsTotalSize() {
        long size = 0L;
        try {
            File[] files = obtainLogFiles();
            if ( files != null ) {
                for ( File file : files ) {
                    if ( file != null && file.isFile() && file.exists() ) {
                        size += file.length();
                    }
                }
            }
        } catch ( Exception e ) { }
        return size;
    }

    @Override
    public long getTodayFileSize() {
        // obtainLogFile creates today's file when missing, so a new day reports 0; -1 appears only
        // when that creation failed.
        File file = obtainLogFile( WriterConfig.mSimpleDateFormat.format( new Date() ) );
        if ( file != null && file.isFile() && file.exists() ) {
            return file.length();
        }
        return -1L;
    }
}
