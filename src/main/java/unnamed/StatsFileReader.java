package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Reads a sports statistics CSV from the device file system and keeps the last parsed distance and
 * timestamp in static fields, so all callers share one file connection and one result.
 */
public final class StatsFileReader
{
    public static long timestampMillis = 0;
    
    private static String csvDate;
    private static String csvTime;
    public static float distance = 0;
    private static FileConnection statsFile;
    
    
    /**
     * Returns 0 on success, the open status from openStatsFile (1 or 2) on failure, 3 when parsing
     * fails, or Integer.MAX_VALUE on an I/O error; distance keeps its old value on any failure.
     */
    public static int readDistance() {
        int res;
        
        if ((res = openStatsFile()) == 0) {
            try {
                DataInputStream dis = statsFile.openDataInputStream();                        
                // The size is cast to int and readFully fills the whole buffer, however many reads
                // the stream takes.
                int fileSize = (int)statsFile.fileSize();
                byte[] fileContents = new byte[fileSize];
                dis.readFully(fileContents);

                String text = new String(fileContents);
                dis.close();            
                statsFile.close();

                try {
                    // Parse failures are caught separately so that the file is already closed when
                    // 3 is returned.
                    distance = parseDistance( text );
                    new StringBuffer().append("read distance:").append(distance).toString();
    
                } catch (Exception e) {
                    e.printStackTrace();
                    res = 3;
                }

            } catch (IOException e) {
                res = Integer.MAX_VALUE;
                System.err.println( new StringBuffer().append("error while reading or closing file... ").append(e).toString() );
            }
        }
        
        return res;
    } 
    
    
    /**
     * Sets timestampMillis from the CSV date and time, clamped to the current system time; return
     * codes follow readDistance.
     */
    public static int readDate() {
        int res;
        
        if ((res = openStatsFile()) == 0) {
            
            try {
                DataInputStream dis = statsFile.openDataInputStream();                        
                int fileSize = (int)statsFile.fileSize();
                byte[] fileContents = new byte[fileSize];
                dis.readFully(fileContents);

                String text = new String(fileContents);
                dis.close();            
                statsFile.close();
                
                try {
                    // parseCsvDate declares Exception, so a malformed file that is not an
                    // IOException reaches the outer catch and returns 3.
                    parseCsvDate( text );
                    
                } catch (IOException e) {
                    res = Integer.MAX_VALUE;
                    new StringBuffer().append("error while reading or closing file... ").append(e).toString();
                    e.printStackTrace();
                    return res;
                }
                
            } catch (Exception e) {
                new StringBuffer().append("error reading first date in csv:").append(e).toString();
                e.printStackTrace();
                return 3;
            }
            
            CalendarDate endTime = null;
            CalendarDate sysTime = Clock.dateFactory.create( Clock.currentTime() );
            
            // csvDate and csvTime are always assigned once parseCsvDate has run, and are empty
            // strings when the key was not found.
            if (csvDate.compareTo("") != 0 && csvTime.compareTo("") != 0) {
                endTime = Clock.dateFactory.fromDateTime(csvDate, csvTime);
            } else if (csvDate.compareTo("") != 0) {
                endTime = Clock.dateFactory.fromDate(csvDate);
            }
            
            // use the time from the CSV unless it is missing or not before the system time
            if (endTime == null) {
                endTime = sysTime;
            } else {
                // A CSV time equal to or later than the system time is replaced by the system
                // time, so the result is never in the future.
                endTime = ( (endTime.isBefore( sysTime )) ? endTime : sysTime);
            }
            
            int i = endTime.year;
            byte j = endTime.month;
            byte k = endTime.day;
            new StringBuffer().append("year: ").append(i).append(", month: ").append(j).append(", day: ").append(k).toString();
    
            byte byte0 = endTime.hour;
            byte byte1 = endTime.minute;
            byte byte2 = endTime.second;
            new StringBuffer().append("hours: ").append(byte0).append(", minutes: ").append(byte1).append(", seconds: ").append(byte2).toString();
            timestampMillis = endTime.toMillis();
            new StringBuffer().append("as long:").append(timestampMillis).toString();
        } 
        
        return res;
    }
    
    // reads the two quoted values (date, then time) that follow the AvgSpeed key
    private static long parseCsvDate( String text ) throws Exception {
        boolean finished = false;
        String key = "AvgSpeed";
        
        int len = text.length();
        
        String resultDate = "";
        String resultTime = "";
        
        StringBuffer buf = new StringBuffer();

        int i, j;
        new StringBuffer().append("").append(text.substring(0, len)).toString();
        
        for (i = 0; i + key.length() <= len; i ++){
            
            // The scan stops where the key no longer fits, so text without the key gives empty
            // results.
            if ( text.substring( i, i+key.length() ).compareTo( key ) == 0 ) {
                //found key value
                
                char leftQuote = text.charAt( i-1 );
                //skip forward to the quote signs
                for ( j = i + key.length(); text.charAt( j ) != leftQuote; j++);
                //parse date, skipping quotation signs
                j++; //left quotation mark
                for (; text.charAt( j ) != leftQuote; j++){ // right quotation mark
                    buf.append( text.substring(j, j+1) ); 
                }
                
                resultDate = buf.toString();
                new StringBuffer().append("date read from CSV:").append(buf.toString()).toString();
                
                buf.delete(0, buf.length());
                // Set before the time is read, and never cleared by the check below, because that
                // loop only stops on the quote character.
                finished = true;
                // get time
                j++;
                
                //parse time up to the next quotation mark
                for (; text.charAt( j ) != leftQuote; j ++){ // right quotation mark
                    buf.append( text.substring(j, j+1) ); 
                } 
                
                resultTime = buf.toString();
                new StringBuffer().append("time read from CSV:").append(buf.toString()).toString();
                
                // Always false here: the loop above exits only when the current character is the
                // quote.
                if (text.charAt( j ) != leftQuote){
                    finished = false;
                }
                
                
            }
            
            if (finished) {
                break;
            }
                
        }
        
        csvDate = resultDate;
        csvTime = resultTime;
        return 0L;
        
    }
    
    // return string array with all possible root directories
    private static String[] getRootPaths() {
        // Get an enumeration of file system roots
        Enumeration e = FileSystemRegistry.listRoots();

        // Create a vector for storing results
        Vector results = new Vector();

        // Go through the Enumeration
        while (e.hasMoreElements()) {
            String root = (String) e.nextElement();    
            
            // Add all found root directories to the vector of results 
            results.addElement( root );    
        }

        // Copy the contents of the vector into a string array
        String[] s = new String[results.size()];
        for (int i=0; i<results.size(); i++) {
            s[i] = (String) results.elementAt(i);
        }
        
        return s;
    }
    
    
    /**
     * Returns 0 and leaves statsFile open on the first candidate that exists, is readable and is
     * non-empty. Returns 1 when none is found or the target is unreachable, 2 when access is
     * denied, and Integer.MAX_VALUE on other I/O errors.
     */
    private static int openStatsFile(){
        int res = 0;
        
        String[] rootPaths = getRootPaths();
        
        for (int i = 0; i < rootPaths.length; i ++) {
            rootPaths[i] = new StringBuffer().append("file:///").append(rootPaths[i]).append("Sports/sportsstats.csv").toString();
        }
        
        statsFile = null;
        try {
            for (int i = 0; i < rootPaths.length; i++){
                // Mode 1 is Connector.READ. A connection that is not chosen is closed before the
                // next one is opened.
                if (statsFile != null) statsFile.close();
                statsFile = ((FileConnection)Connector.open(rootPaths[i], 1));
                if (statsFile.exists() && statsFile.canRead() && statsFile.fileSize() > 0L)
                    break;
            }

            // Re-checks the last connection opened, because the loop ends the same way whether it
            // broke or ran out. With no roots, statsFile is null and the fallbacks are tried.
            if (statsFile != null && statsFile.exists() && statsFile.canRead() && statsFile.fileSize() > 0L)
                return res;
            
            if (statsFile != null) statsFile.close();
            statsFile = ((FileConnection)Connector.open("file:///MemoryStick/Sports/sportsstats.csv", 1));
            if (statsFile.exists() && statsFile.canRead() && statsFile.fileSize() > 0L)
                return res;
            
            statsFile.close();
            statsFile = ((FileConnection)Connector.open("file:///C:/Sports/sportsstats.csv", 1));
            if (statsFile.exists() && statsFile.canRead() && statsFile.fileSize() > 0L)
                return res;
            
            statsFile.close();
            statsFile = ((FileConnection)Connector.open("file:///C:/other/sportsstats.csv", 1));
            if (statsFile.exists() && statsFile.canRead() && statsFile.fileSize() > 0L)
                return res;
            
            statsFile.close();
            statsFile = null;
            res = 1;
            return res;
        } catch(ConnectionNotFoundException e) {
            System.err.println("protocol not supported or connection target could not be found...");
            res = 1;
        } catch(SecurityException e) {
            System.err.println("Not allowed to read file...");
            System.err.println(e);
            res = 2;
        } catch(IOException e) {
            System.err.println("Other io exception...");
            res = Integer.MAX_VALUE;
        }
        
        return res;
    }

    
    // may throw exeption if file syntax has errors
    // parses the quoted value after the AC key and converts it to meters
    private static float parseDistance( String text )throws Exception {
        boolean finished = false;
        String key = "AC";
        
        StringBuffer buf = new StringBuffer();
        int i, j;
        for (i = 0; i < text.length(); i ++){
            if ( text.substring( i, i+key.length() ).compareTo( key ) == 0 ) {
                //found key value
                char leftQuote = text.charAt( i-1 );
                //skip forward to the quote signs
                for ( j = i + key.length() + 3; text.charAt( j ) != leftQuote; j ++);
                //parse distance, skipping quotation signs
                j ++;
                
                for (; text.charAt( j ) != leftQuote; j ++){
                    buf.append( text.substring(j, j+1) ); 
                    
                    // Marks the scan finished when the next character closes the value. An empty
                    // value never sets this flag, so scanning continues to the next match.
                    if (text.charAt( j+1 ) == leftQuote){
                        finished = true;
                    }
                } 
                
            }
            
            if (finished) {
                break;
            } 
            
        }
        
        // Throws NumberFormatException when the key was never matched, because the buffer is then
        // empty.
        distance = 1000 * Float.parseFloat( buf.toString() );
        return distance;

    }
}
