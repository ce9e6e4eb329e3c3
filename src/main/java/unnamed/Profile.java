/*
 * Keeps the settings, the latest Sports distance, messageShown and the current journey as one
 * record that getData and save write and load reads back. All state is static, so there is one
 * journey at a time, reached through current(). The record holds an int, an int, a float and a
 * boolean, then an int, a float and a long only when the boolean is true; load reads fields in the
 * order getData writes them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The journey and the settings, kept in record 1 of the store "WATW-profile" so they survive
 * restarts. An instance is a journey: its start city, and the Sports distance and date at its
 * start.
 */
public final class Profile
{
    public static int messageShown = 0;
    public static float latestDistance = 0;
    public static int settings = 0;
    private static Profile journey = null;

    public int startCity;
    public float startDistance;
    public long startDate;

    public static Profile current()
    {
        return journey;
    }

    // begins a journey at the city from the latest distance and the date, and saves it
    public static void start( int city, long date )
    {
        // Replaces any earlier journey; startDistance is latestDistance, so the new journey's
        // walked distance starts at 0.
        journey = new Profile();
        journey.startCity = city;
        journey.startDistance = latestDistance;
        journey.startDate = date;
        save( getData() );
    }

    public static byte[] getData()
    {
        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream( byteArrayOut );

        try
        {
            dataOut.writeInt( messageShown );
            dataOut.writeInt( settings );
            dataOut.writeFloat( latestDistance );
            // The boolean tells load whether the three journey fields follow.
            dataOut.writeBoolean( journey != null );
            if( journey != null ) {
                dataOut.writeInt( journey.startCity );
                dataOut.writeFloat( journey.startDistance );
                dataOut.writeLong( journey.startDate );
            }
            dataOut.flush();
        }
        catch( IOException e )
        {
            System.err.println( "Unexpected exception while writing data to stream...");
            System.err.println( e );
            e.printStackTrace();
        }

        // After a write error, the bytes written so far are still returned.
        return byteArrayOut.toByteArray();
    }

    public static void save( byte[] data )
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore( "WATW-profile", true );
            // The first record of a new store gets id 1, which setRecord and load's getRecord rely
            // on.
            if( store.getNumRecords() > 0 ) {
                store.setRecord( 1, data, 0, data.length );
            } else {
                store.addRecord( data, 0, data.length );
            }
            store.closeRecordStore();
        }
        catch( RecordStoreException e )
        {
            System.err.println( e );
            e.printStackTrace();
        }
    }

    // reads back what save stored; without a record nothing was saved yet
    public static void load()
    {
        // Defaults are set first, so a missing store or one without records leaves no journey and
        // zero settings.
        messageShown = 0;
        settings = 0;
        latestDistance = 0;
        journey = null;
        try
        {
            // true creates the store when it does not exist yet.
            RecordStore store = RecordStore.openRecordStore( "WATW-profile", true );
            if( store.getNumRecords() > 0 ) {
                DataInputStream dataIn = new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 ) ) );
                messageShown = dataIn.readInt();
                settings = dataIn.readInt();
                latestDistance = dataIn.readFloat();
                if( dataIn.readBoolean() ) {
                    journey = new Profile();
                    journey.startCity = dataIn.readInt();
                    journey.startDistance = dataIn.readFloat();
                    journey.startDate = dataIn.readLong();
                }
            }
            store.closeRecordStore();
        }
        catch( Exception e )
        {
            System.err.println( e );
            e.printStackTrace();
        }
    }
}
