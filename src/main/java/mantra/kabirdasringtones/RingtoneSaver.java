/*
 * Copies a bundled raw audio resource to a file on external storage, registers that file in the
 * media store and makes it the device default for one ringtone type. saveRawAsRingtone drives the
 * flow: getRingtoneFile builds the target path from getDirectoryPath, the file is written only
 * when absent, the media row is found by its path and then updated or inserted, and the resulting
 * content URI goes first to setContactRingtone and then to RingtoneManager. The activity passed to
 * the constructor supplies resources, the content resolver and the context for every step.
 * copyRawResource is a separate copy that skips the media store.
 */
package mantra.kabirdasringtones;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import mantra.kabirdasringtones.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtoneSaver {
    boolean flagOne=false,flagTwo=false;
    Activity activity;

    public RingtoneSaver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only on API level 8 exactly is the folder the shared public ringtones folder; every other
     * level uses a KabirdasRingtones folder at the root of external storage. appendSlash adds a
     * trailing '/' for callers that join a file name directly.
     */
    public static String getDirectoryPath(boolean appendSlash)
    {
        StringBuilder directoryPath=new StringBuilder();

        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.FROYO)
            directoryPath.append(android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).toString());
        else
            directoryPath.append(android.os.Environment.getExternalStorageDirectory().toString()).append("/KabirdasRingtones");
        if(appendSlash) directoryPath.append('/');
        return directoryPath.toString();
    }

    /**
     * Returns the media store content URI of the saved tone, or null when reading, writing or the
     * insert fails. type should be RingtoneManager.TYPE_RINGTONE, TYPE_NOTIFICATION or TYPE_ALARM;
     * it picks which IS_ flag is true and which default is replaced. An existing file at the
     * target path is reused as is, so changing a resource under the same trackId and name keeps
     * the old bytes.
     */
    protected Uri saveRawAsRingtone(int trackId,int rawResourceId,String name,int type){
        File sdCardFile = getRingtoneFile(trackId, name);
        ContentValues contentValues = new ContentValues();
        ContentValues contentValuesFinal = new ContentValues();
        byte[] rawBytes;
        Uri newUri = null;

        // If the file doesn't exist, we have to create it from the R.raw resource
        if (!sdCardFile.exists()) {
            InputStream rawResourceStream = activity.getResources().openRawResource(rawResourceId);
            try {
                // The buffer is sized from available() and filled by a single read call.
                rawBytes = new byte[rawResourceStream.available()];
                rawResourceStream.read(rawBytes);
                rawResourceStream.close();

                // Does the target ringtone directory exist?
                if (!sdCardFile.getParentFile().exists()) {
                    sdCardFile.getParentFile().mkdirs();
                }
            } catch (IOException e) {
                // Nothing has been written to disk or the media store yet, so returning null
                // leaves both untouched.
                return newUri;
            }
            try {
                FileOutputStream rawOutputStream = new FileOutputStream(sdCardFile.getAbsolutePath());
                rawOutputStream.write(rawBytes);
                rawOutputStream.flush();
                rawOutputStream.close();
            } catch (FileNotFoundException e) {
                return newUri;
            } catch (IOException e) {
                // A partial file would pass the exists check above next time.
                sdCardFile.delete();
                return newUri;
            }
        }
        // Insert the ringtone file into the media store; otherwise, we can't set it as a ringtone later
        long fileSize = sdCardFile.length();
        boolean setNotificationSound = false;
        boolean setRingtone = false;
        boolean setAlarm = false;
        // Picks the internal or external audio table from the file's path, so the query, update
        // and insert below all target the same table.
        Uri ringtoneMediaUri = MediaStore.Audio.Media.getContentUriForPath(sdCardFile.getAbsolutePath());
        if (type == RingtoneManager.TYPE_RINGTONE) {
            setRingtone = true;
        } else if (type == RingtoneManager.TYPE_NOTIFICATION) {
            setNotificationSound = true;
        } else if (type == RingtoneManager.TYPE_ALARM) {
            setAlarm = true;
        }
        // Insert it into the database
        contentValues.put(MediaStore.MediaColumns.DATA, sdCardFile.getAbsolutePath());
        contentValues.put(MediaStore.MediaColumns.TITLE, name);
        contentValues.put(MediaStore.MediaColumns.SIZE, fileSize);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        contentValues.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, setRingtone);
        contentValues.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, setNotificationSound);
        contentValues.put(MediaStore.Audio.AudioColumns.IS_ALARM, setAlarm);
        contentValues.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        // contentValuesFinal holds only the one flag that is true, so updating an existing row
        // adds this role without clearing roles set earlier; saving as alarm after saving as
        // ringtone leaves both IS_RINGTONE and IS_ALARM true.
        if(setRingtone)
            contentValuesFinal.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, setRingtone);

        if(setNotificationSound)
            contentValuesFinal.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, setNotificationSound);

        if(setAlarm)
            contentValuesFinal.put(MediaStore.Audio.AudioColumns.IS_ALARM, setAlarm);

        // Only the first two columns are read; _ID is needed to build the URI of an existing row.
        String[] projection = new String[10];
        projection[0] = MediaStore.MediaColumns.TITLE;
        projection[1] = MediaStore.Audio.AudioColumns._ID;
        String[] fileToQuery=new String[]{sdCardFile.getAbsolutePath()};

        final Cursor fileRequired = activity.getContentResolver().query(
                ringtoneMediaUri,
                projection,
                MediaStore.MediaColumns.DATA+"=?",
                fileToQuery,
                null);

        // If the media table already has a record, update it and return the URI of that record
        if (fileRequired.getCount() > 0) {

            fileRequired.moveToFirst();
            // A row with id 42 in the external audio table gives that table's URI with "/42"
            // appended, the same form insert returns for a new row.
            int idOfRow=fileRequired.getInt(fileRequired.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
            activity.getContentResolver().update(
                    ringtoneMediaUri,
                    contentValuesFinal,
                    MediaStore.MediaColumns.DATA + "=?", fileToQuery);
            newUri = Uri.withAppendedPath(ringtoneMediaUri, ""+idOfRow);


        }
        // If the media table doesn't have a record, add a new one, and return its URI
        else {
            newUri = activity.getContentResolver().insert(ringtoneMediaUri, contentValues);
        }
        fileRequired.close();
        // A refused insert returns null here, before any default is touched.
        if (newUri == null) return newUri;

        // Runs before the new default is set, so setContactRingtone reads the default ringtone as
        // it stood before this call, not newUri.
        setContactRingtone(newUri,rawResourceId);
        RingtoneManager.setActualDefaultRingtoneUri(activity, type, newUri);
        return newUri;
    }

    /**
     * Builds the target path without touching disk; trackId keeps tones that share a name apart.
     */
    protected final File getRingtoneFile(int trackId, String name) {
        StringBuilder directoryPath = new StringBuilder(getDirectoryPath(false));

        StringBuilder nameBuilder = new StringBuilder(name);
        nameBuilder.append(trackId).append(".mp3");
        // Spaces are replaced after the id is appended, so name "Om Mantra" with trackId 3
        // gives "Om_Mantra3.mp3".
        String newFileName = nameBuilder.toString().replaceAll(" ", "_");
        directoryPath.append('/').append(newFileName);
        return new File(directoryPath.toString());
    }





    /**
     * The resource is looked up by resourceName but saved as name plus ".mp3", and an existing file
     * of that name is overwritten.
     */
    public void copyRawResource(Activity context, String name, String resourceName){
        // Any failure, including an unknown resource name, is only printed and the method returns
        // normally, so callers get no signal that the copy failed.
        try{
            // This path is fixed to the KabirdasRingtones folder, while getDirectoryPath uses the
            // public ringtones folder on API 8, so there files copied here are not where
            // getRingtoneFile looks.
            String extStoreDir= Environment.getExternalStorageDirectory()+"/KabirdasRingtones";
            File folder=new File(extStoreDir);
            if(!folder.exists())
                folder.mkdirs();

            String fileName = name + ".mp3";
            Logger.log("name of file", fileName);

            // getIdentifier resolves the raw resource by its name at runtime rather than by a
            // compiled id.
            InputStream in = context.getResources().openRawResource(context.getResources().getIdentifier(resourceName , "raw", context.getPackageName()));
            OutputStream out =new FileOutputStream(extStoreDir + File.separator + fileName);
            int bufLen = 0;
            byte[] buf = new byte[in.available()];
            while((bufLen = in.read(buf)) > 0) {
                out.write(buf, 0, bufLen);
            }
            out.flush();
            out.close();
            in.close();

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Any exception, including a null default ringtone URI, is printed and swallowed, so
     * saveRawAsRingtone still goes on to set the new default.
     */
    protected void setContactRingtone(Uri newRingtoneUri,int rawResourceId)
    {
        Uri contactUri;
        Uri defaultRingtoneUri= RingtoneManager.getActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE);

        try {
            // The URI is the contacts table URI with the _ID column name appended as a path
            // segment, and the update passes no selection.
            contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID);
            // Point the contacts' custom ringtone at the current default ringtone
            ContentValues contactValues = new ContentValues();
            // Only the path part of the default URI is stored, not the full content URI string.
            contactValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, defaultRingtoneUri.getPath());
            activity.getContentResolver().update(contactUri, contactValues, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
