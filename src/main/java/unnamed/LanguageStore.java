/*
 * Holds the game's text in several languages and remembers the chosen language between runs in a
 * record store. The constructor loads one string table per language file into strings, indexed by
 * language and then by string id. getCurrentString reads from the row that selectedIndex picks.
 * loadLanguage reads a saved value from record 1 when the store has records and maps it to an
 * index; otherwise it falls back to the device locale. selectLanguage switches the row and writes
 * string 1 of the new language to record 1, adding that record when the store is empty.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class LanguageStore
{
    private String[][]       strings;
    public int               selectedIndex = 0;
    /**
     * Equals the number of language files, 5, so valid indexes are 0 to 4.
     */
    public final int         languageCount;
    private RecordStore      store;
    /**
     * Value written to and read from record 1. selectLanguage fills it from string 1 of the chosen
     * language.
     */
    private static String    savedLanguage;
    
    public LanguageStore()
    {
        String[] fileNames = {
        "lang_eng.dat", "lang_de.dat", "lang_es.dat", "lang_fr.dat", "lang_it.dat"
        };
        languageCount = fileNames.length;
        loadStrings( fileNames );
    }

    private void loadStrings(String[] fileNames)
    {
        strings = new String[fileNames.length][961];
        // Rows follow the order of fileNames, which matches the indexes languageIndexForLocale
        // returns: English 0, German 1, Spanish 2, French 3, Italian 4.
        for(int i = 0; i < fileNames.length; i++)
        {
            strings[i] = ResourceLoader.splitFields(
                new StringBuffer().append("/").append(fileNames[i]).toString(),
                "UTF8", 961);
        }
    }
    
    // maps a locale such as "de-AT" to a language index, or -1 if unsupported;
    // Chinese locales map to 255
    private static int languageIndexForLocale( String lang ) {
        int locale = -1;
        String en = "en";
        String de = "de";
        String es = "es";
        String fr = "fr";
        String it = "it";
        String chineseSimplified = "zs";
        String chinese = "zh";
        String xx = "xx";
       
        // Null or one-character input gives -1. Full tags such as zh-TW are checked before the
        // two-letter prefix test.
        if (lang == null || lang.length() < 2) {
            return -1;
        }
        if (lang.equals( "zh-CN" )) { /* China */
            return 255;
        }    
        if (lang.equals( "zh-HK" )) { /* Hong Kong */
            return 255;
        }
        if (lang.equals( "zh-TW" )) { /* Taiwan */
            return 255;
        }
        
        // Only the first two characters decide, so "de-AT" and "de" both give 1. "xx" maps to
        // English, and the Chinese codes give 255, which lies outside 0 to 4, so loadFromLocale
        // rejects it. Any other prefix leaves -1.
        if (lang.substring( 0, 2 ).equals( en )) {
            locale = 0;
        } else if (lang.substring( 0, 2 ).equals( de )) {
            locale = 1;
        } else if (lang.substring( 0, 2 ).equals( es )) {
            locale = 2;
        } else if (lang.substring( 0, 2 ).equals( fr )) {
            locale = 3;
        } else if (lang.substring( 0, 2 ).equals( it )) {
            locale = 4;
        } else if (lang.substring( 0, 2 ).equals( xx )) {
            locale = 0;
        } else if (lang.substring( 0, 2 ).equals( chineseSimplified )) {
             locale = 255;
        } else if (lang.substring( 0, 2 ).equals( "zt" )) {
             locale = 255;
        } else if (lang.substring( 0, 2 ).equals( "zc" )) {
             locale = 255;    
        } else if (lang.substring( 0, 2 ).equals( chinese )) {    
             locale = 255;    
            
        }

        return locale;
    }

    public final int selectLanguage(int targetIndex)
    {
        int previousIndex = -1;
        
        // An out-of-range target changes nothing and returns -1; otherwise the method returns the
        // previous index.
        if(targetIndex >= 0 && targetIndex < languageCount)
        {
            previousIndex = selectedIndex;
            selectedIndex = targetIndex;
            // String 1 of the new language is what gets stored. For loadLanguage to restore this
            // language later, that string must begin with a two-letter code that
            // languageIndexForLocale maps back to this index.
            savedLanguage = getCurrentString( 1 );
            // An existing record 1 is overwritten. An empty store gets its first record, which
            // record stores number 1, so readSavedLanguage finds it on the next run.
            if( openStore() ) {
                updateSavedLanguage();
            } else {
                saveLanguage();
            }
            closeStore();
        }
        
        return previousIndex;
    }

    public final String getString( int languageIndex, int stringId )
    {
        String result = null;
        // Ids outside 0 to 960 give null. languageIndex must be between 0 and languageCount - 1.
        if(stringId >= 0 && stringId < 961)
            result = strings[languageIndex][stringId];
        return result;
    }

    public final String getCurrentString( int stringId )
    {
        String result = null;
        if(stringId >= 0 && stringId < 961)
            result = strings[selectedIndex][stringId];
        return result;
    }

    
    
    public final boolean loadLanguage()
    {
        boolean languageLoaded = false;    
        // selectLanguage opens and closes the same store while it is open here. Record stores
        // count their opens, so the store stays open until the closeStore at the end.
        if( openStore() ) {
            readSavedLanguage();
            if(savedLanguage == null) {
                // selectLanguage stores the language when the locale gave a supported one.
                languageLoaded = loadFromLocale();
            } else {
                int languageIndex = LanguageStore.languageIndexForLocale( savedLanguage );
                if(languageIndex >= 0) {
                    selectLanguage( languageIndex );
                    languageLoaded = true;
                }
            }
        } else {
            languageLoaded = loadFromLocale();
        }
        closeStore();
        return languageLoaded;
    }
    
    private boolean loadFromLocale() {
        boolean languageLoaded = false;   
        
        int languageIndex;
        // microedition.locale is the MIDP property for the device locale, such as "en-US". It can
        // be null, which languageIndexForLocale turns into -1.
        String availableLanguages = System.getProperty( "microedition.locale" );
        
        if((languageIndex = languageIndexForLocale( availableLanguages )) >= 0 && languageIndex < languageCount)
        {
            selectLanguage( languageIndex );
            languageLoaded = true;
        }
        return languageLoaded;
    }
    
    private boolean openStore() {
        boolean result = false;
        try
        {
            // The store is created on first use; a new store has no records, so openStore then
            // returns false.
            store = RecordStore.openRecordStore( "WATW-lang", true ); // if doesn't exist: create
        }
        catch( RecordStoreException e )
        {
            System.err.println( "Could not open recordstore, unable to retreive stored values!");
            System.err.println( e );
            e.printStackTrace();
        }
        
        try
        {
            // True means at least one record exists, which the callers treat as record 1 holding a
            // saved language.
            if( store.getNumRecords() > 0 ) {
                result = true;
            } else {
                result = false;
            }
        }
        catch( RecordStoreNotOpenException e )
        {
            System.err.println( "RecordStore was not open...");
            System.err.println( e );
            e.printStackTrace();
        }
        
        return result;
    }
    
    private void closeStore() {
        try
        {
            // A failure to close is ignored.
            store.closeRecordStore();
        }
        catch(RecordStoreException ex)
        {
            return;
        }
    }
    
    private void saveLanguage()
    {   
        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream( byteArrayOut );
        
        try
        {    
            // writeUTF writes a two-byte length followed by the bytes, the layout that readUTF in
            // readSavedLanguage expects.
            dataOut.writeUTF( savedLanguage );
            dataOut.flush();
        }
        catch( IOException e )
        {
            System.err.println( "Unexpected exception while writing data to stream...");
            System.err.println( e );
            e.printStackTrace();
        }

        byte[] data = byteArrayOut.toByteArray();
        try
        {
           store.addRecord(data, 0, data.length);    
        }
        catch(RecordStoreFullException ex)
        {
            System.err.println(ex);
            ex.printStackTrace();
        }
        catch(RecordStoreNotOpenException ex)
        {
            System.err.println(ex);
            ex.printStackTrace();
        }
        catch(RecordStoreException ex)
        {
            System.err.println(ex);
            ex.printStackTrace();
        }
    }
    
    private void readSavedLanguage()
    {   
        int byteArraySize= 50;
        try {
            // getSize covers the whole store, which is at least as large as record 1, so the
            // buffer holds it. If the call fails, 50 bytes are used instead.
            byteArraySize = store.getSize();
        }
        catch( RecordStoreException e ){
        }
        
        byte[] data = new byte[ byteArraySize ];
          
        // The stream wraps the array itself, so the bytes that getRecord copies in afterwards are
        // the ones readUTF sees.
        ByteArrayInputStream byteArrayIn = new ByteArrayInputStream( data );
        DataInputStream dataIn = new DataInputStream( byteArrayIn );
          
        try
        {
            store.getRecord( 1, data, 0);
        }
        catch( RecordStoreNotOpenException e )
        {
            System.err.println( e );
            e.printStackTrace();
        }
        catch( RecordStoreException e )
        {
            System.err.println( e );
            e.printStackTrace();
        }
          
          
        try
        {    
            // readUTF reads the length prefix and then only that many bytes, so the unused tail of
            // the buffer is ignored. If the read fails, savedLanguage keeps its previous value.
            savedLanguage = dataIn.readUTF();
            byteArrayIn.close();
            dataIn.close();
        }
        catch( IOException e )
        {
            System.err.println( "Unexpected exception while reading from stream...");
            System.err.println( e );
            e.printStackTrace();        
        }
    }

    private void updateSavedLanguage()
    {   
        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream( byteArrayOut );
        
        try
        {    
            dataOut.writeUTF( savedLanguage );
            dataOut.flush();
        }
        catch( IOException e )
        {
            System.err.println( "Unexpected exception while writing to stream...");
            System.err.println( e );
            e.printStackTrace();
        }
        
        byte[] data = byteArrayOut.toByteArray();
        try
        {
            // Replaces record 1, the record saveLanguage added when the store was empty.
            store.setRecord( 1, data, 0, data.length );    
        }
        catch(RecordStoreFullException ex)
        {
            System.err.println(ex);
            ex.printStackTrace();
        }
        catch(RecordStoreNotOpenException ex)
        {
            System.err.println(ex);
            ex.printStackTrace();
        }
        catch(InvalidRecordIDException ex)
        {
            System.err.println(ex);
            ex.printStackTrace();
        }
        catch(RecordStoreException ex)
        {
            System.err.println(ex);
            ex.printStackTrace();
        }
    }
}
