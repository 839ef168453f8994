package de.mivelix.record.adapters;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.mivelix.notesappnotizen.R;
import de.mivelix.notesappnotizen.database.DB;
import de.mivelix.notesappnotizen.dateutils.FileDateUtil;
import de.mivelix.notesappnotizen.imagetools.ImageTools;
import de.mivelix.record.RecordingItem;
import de.mivelix.record.fragments.PlaybackFragment;
import de.mivelix.record.listeners.OnDatabaseChangedListener;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FileViewerAdapter extends RecyclerView.Adapter<FileViewerAdapter.RecordingsViewHolder> implements OnDatabaseChangedListener {
    private static final String LOG_TAG = "FileViewerAdapter";
    /**
     * FileProvider.getUriForFile in shareFileDialog throws IllegalArgumentException unless a
     * provider is registered under exactly this authority.
     */
    private static final String AUTHORITY = "de.mivelix.notesappnotizen.fileprovider";

    /**
     * Set from the constructor and replaced by the parent's context in onCreateViewHolder. It must
     * be a FragmentActivity for the playback click to work, and it serves as the owner for every
     * dialog and toast.
     */
    Context mContext;
    /**
     * Overwritten on every bind. The listeners never read it; they fetch the row again through the
     * holder's current position.
     */
    RecordingItem item;
    RecordingItem itemchoose;
    /**
     * Kept only so that onNewDatabaseEntryAdded can scroll to the newest row.
     */
    LinearLayoutManager llm;

    /**
     * Opens the DB connection before anything calls DB.getInstance(null), which depends on init
     * having run. If registering the listener throws, the error is only printed, and the list then
     * stops following new recordings.
     */
    public FileViewerAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super();
        mContext = context;
        DB.init(context).openConnection();
        try {
            DB dbInstance = DB.getInstance(null);

            dbInstance.setOnDatabaseChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        llm = linearLayoutManager;
    }

    @Override
    public void onBindViewHolder(final RecordingsViewHolder holder, int position) {

        // Reads the row from the database on every bind, so a rebind always shows the current
        // data.
        item = getItem(position);
        long itemDuration = item.getLength();
        // Splits the length into whole minutes and leftover seconds. For example, 125000 ms gives
        // 2 minutes and 125 - 120 = 5 seconds, shown as "02:05". Minutes are not capped, so
        // 3725000 ms shows as "62:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(itemDuration);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(itemDuration)
                - TimeUnit.MINUTES.toSeconds(minutes);
        holder.vName.setText(item.getName());
        holder.vLength.setText(String.format("%02d:%02d", minutes,seconds));


            // Every row gets the same category colour, whatever the recording.
            holder.viewcategory.setBackgroundColor(ContextCompat.getColor(mContext,R.color.redcarditem));
            // All four date fields come from the same item.getTime() value, split apart by
            // FileDateUtil for the current locale resources.
            holder.weekday.setText(FileDateUtil.INSTANCE.getDateWeekDay(item.getTime(), mContext));
            holder.dayofmonth.setText(FileDateUtil.INSTANCE.getDayofMonth(item.getTime(), mContext));
            holder.monthyear.setText(FileDateUtil.INSTANCE.getMonthYear(item.getTime(), mContext));
            holder.year.setText(FileDateUtil.INSTANCE.getYear(item.getTime(), mContext));


        holder.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final ArrayList<String> options = new ArrayList<>();
                options.add(mContext.getString(R.string.dialog_file_rename));
                options.add(mContext.getString(R.string.dialog_file_delete));
                options.add(mContext.getString(R.string.dialog_file_share));
                // setItems needs an array, so the list is copied into one of the exact size.
                final CharSequence optionsArray[] = new CharSequence[options.size()];
                options.toArray(optionsArray);
                AlertDialog.Builder optionsBuilder = new AlertDialog.Builder(mContext);
                optionsBuilder.setTitle(mContext.getString(R.string.dialog_title_options));
                optionsBuilder.setItems(optionsArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // This int parameter hides the item field. The values 0, 1 and 2 follow
                        // the order in which rename, delete and share were added to options, so
                        // both lists must stay in step.
                        if (item == 0) {
                            // The position is read when the dialog entry is chosen, not captured
                            // at bind time, so it stays right after rows above it were inserted or
                            // removed.
                            renameFileDialog(holder.getLayoutPosition());
                        } else if (item == 1) {
                            deleteFileDialog(holder.getLayoutPosition());
                        } else if (item == 2) {
                            shareFileDialog(holder.getLayoutPosition());
                        }
                    }
                });
                optionsBuilder.setCancelable(true);
                optionsBuilder.setNegativeButton(mContext.getString(R.string.dialog_action_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog optionsDialog = optionsBuilder.create();
                optionsDialog.show();

                // Returning true consumes the long press, so lifting the finger does not also run
                // the click listener below and open playback.
                return true;
            }
        });


        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // newInstance is called on a throwaway instance and returns the fragment that
                    // is actually shown, built from the row at the holder's current position.
                    PlaybackFragment playbackFragment =
                            new PlaybackFragment().newInstance(getItem(holder.getLayoutPosition()));
                    // A context that is not a FragmentActivity throws ClassCastException here,
                    // which the catch below logs, and no playback opens.
                    FragmentTransaction transaction = ((FragmentActivity) mContext)
                            .getSupportFragmentManager()
                            .beginTransaction();
                    playbackFragment.show(transaction, "dialog_playback");
                } catch (Exception e) {
                    Log.e(LOG_TAG, "exception", e);
                }
            }
        });
    }


    @Override
    public RecordingsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_recording, viewGroup, false);
        // From here on, dialogs and the activity cast use the RecyclerView's own context instead
        // of the one passed to the constructor.
        mContext = viewGroup.getContext();

        return new RecordingsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Asks the database for the count on every call. If the lookup fails, the list shows as
        // empty.
        try {
            return DB.getInstance(null).getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * If the database lookup throws, an empty RecordingItem is returned instead of null, so
     * callers get an object with default fields.
     */
    public RecordingItem getItem(int position) {
        RecordingItem recordingItem = new RecordingItem();
        try {
            recordingItem = DB.getInstance(null).getItemAt(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordingItem;
    }

    /**
     * The new row is assumed to be last. With a count of 5 after the insert, row 4 is announced
     * and scrolled to.
     */
    @Override
    public void onNewDatabaseEntryAdded() {
        //item added to bottom of list
        notifyItemInserted(getItemCount() - 1);
        llm.scrollToPosition(getItemCount() - 1);

    }

    /**
     * Left empty because rename() calls notifyItemChanged itself after updating the database.
     */
    @Override
    public void onDatabaseEntryRenamed() {
    }

    public void removeOutOfApp(String filePath) {
    }

    /**
     * Removes the recording from storage first, then shows the toast, then deletes the database
     * row and finally the list row. The toast must come before the row is removed, because
     * afterwards getItem(position) would return the next recording's name.
     */
    public void remove(int position) {
        //remove item from database, recyclerview and storage

        if (!getItem(position).getFilePath().contains("content://")) {
            //delete file from filesystem
            File f = new File(getItem(position).getFilePath());
            if (f.exists()) {
                f.delete();
            }
        } else {
            try {
                // From Q on, a content URI is deleted only through the ContentResolver. Below Q,
                // the backing file is found through its real path and deleted, and then the
                // MediaStore entry is deleted too. Each step has its own try, so a failure in the
                // first does not skip the second.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    final ContentResolver resolver = mContext.getContentResolver();
                    Log.e("Filedelete"," Uri try to delete");
                    resolver.delete(Uri.parse(getItem(position).getFilePath()), null, null);
                } else {

                    try {
                        File f = new File(ImageTools.getRealPathFromURI(Uri.parse(getItem(position).getFilePath()),mContext));
                        if (f.exists()) {
                            f.delete();
                        } }catch (Exception ex) {
                       }
                    try{
                            mContext.getContentResolver().delete(
                                    Uri.parse(getItem(position).getFilePath()),
                                    null,
                                    null);
                            Log.e("Deletefile"," trying to delete");
                    } catch (UnsupportedOperationException ex) {
                        ex.printStackTrace();
                        Log.e("Deletefile"," delete error " + ex.toString());
                        Log.e("Document"," canceled and delete not found");
                    } catch (Exception ex) {

                        ex.printStackTrace();
                        Log.e("Deletefile"," delete error " + ex.toString());
                        Log.e("Document"," canceled and delete not found");
             }
                }
            } catch (Exception ex) {
                Log.e("Filedelete"," error" + ex);
            }
        }
       //delete file from database
        Toasty.success(mContext,String.format(mContext.getString(R.string.toast_file_delete), getItem(position).getName()), Toast.LENGTH_SHORT).show();


        // The row is removed whatever happened to the file, so a failed storage delete still takes
        // the recording off the list.
        try {
            DB.getInstance(null).removeItemWithId(getItem(position).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the database removal, so getItemCount already returns the smaller count
        // when the RecyclerView asks for it.
        notifyItemRemoved(position);
    }

    public void rename(int position, String name) {
        //rename a file

        String newFileName;
        // Plain files are moved into the fixed Music/NotePadAudio/ folder under the new name. An
        // existing file with that name blocks the rename, and the row changes only once the file
        // has moved.
        if (!getItem(position).getFilePath().contains("content://")) {
            // For the name "memo.mp3" the target is <external
            // storage>/Music/NotePadAudio/memo.mp3, whatever folder the old file was in.
            String folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + "Music/NotePadAudio/";
            newFileName = folderPath + name;
            File newFile = new File(newFileName);
            if (newFile.exists() && !newFile.isDirectory()) {
                Toasty.info(mContext, String.format(mContext.getString(R.string.file_exists), name), Toast.LENGTH_SHORT).show();
                // alternatively you can try to do here what you need if the file or directory exists
                // e.g. call another method to rename it or so
            } else if (new File(getItem(position).getFilePath()).renameTo(newFile)) {
                try {
                    DB.getInstance(null).renameItem(getItem(position), name, newFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyItemChanged(position);
            }
        } else {
            // From Q on, only the MediaStore display name changes. The URI stays the same, so the
            // database gets the new name with the old path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues contentValues = new ContentValues();
                final ContentResolver resolver = mContext.getContentResolver();
                contentValues.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, name);
                resolver.update(Uri.parse(getItem(position).getFilePath()), contentValues, null, null);
                contentValues.clear();
                try {
                    DB.getInstance(null).renameItem(getItem(position), name, getItem(position).getFilePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyItemChanged(position);
            } else {
                // Below Q, a content-URI recording is moved on disk into the same fixed folder. A
                // media scan then provides the new URI to store.
                File f = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Music/NotePadAudio/" + name);
                Log.e("Filerename", " new file is" + f.getAbsolutePath());
                Log.e("Filename", " new is " + f.getName());
                if (f.exists() && !f.isDirectory()) {
                    Toasty.info(mContext, String.format(mContext.getString(R.string.file_exists), name), Toast.LENGTH_SHORT).show();
                } else {
                    // The URI is turned back into a real file path, because File.renameTo works
                    // only on paths.
                    File from = new File(ImageTools.getRealPathFromURI(Uri.parse(getItem(position).getFilePath()), mContext));
                    Log.e("Filerename", " old filepath is" + from.getAbsolutePath());
                        if (from.renameTo(f)){
                            Log.e("Filerename", " success");
                        }else{
                            Log.e("Filerename", " no success");
                        }
                    Log.e("Filerename", " old filepath renamed is" + from.getAbsolutePath());
                    Log.e("Filename", " new renamed  is " + from.getName());

                    // The database is updated only when the scan reports back. It stores the
                    // file's new name and the URI the scanner gives for the moved file, not the
                    // old one.
                    MediaScannerConnection.scanFile(mContext, new String[]{f.toString()}, null,
                       new MediaScannerConnection.OnScanCompletedListener() {
                     public void onScanCompleted(String path, Uri uri) {
                         Log.i("Filerename", "ExternalStorage Scanned " + path + ":");
                        Log.i("Filerename", "ExternalStorage -> uri=" + uri);
                        Log.i("Filerename", "ExternalStorage -> uri=" + uri);
                         Log.i("Filerename", "new name is" + f.getName());// one disply in list
                        try {
                            // The row is looked up again when the callback runs, so a change to
                            // the list order before the scan finishes would hit a different row.
                            DB.getInstance(null).renameItem(getItem(position), f.getName() , uri.toString());
                        } catch (Exception e) {
                           e.printStackTrace();
                     }
                     // The scan reports on a background thread; the list is changed on the main one.
                     new Handler(Looper.getMainLooper()).post(() -> notifyItemChanged(position));

                        }
                    });notifyItemChanged(position);
                }
            }
            // Redraws right away for both content-URI branches. Below Q the database is not yet
            // updated, so this redraw still shows the old name, and the scan callback redraws
            // again later.
            notifyItemChanged(position);
        }
    }

    /**
     * The typed name is trimmed and ".mp3" is added, so " memo " becomes "memo.mp3". An empty
     * entry becomes just ".mp3", which rename() then uses as the file name.
     */
    public void renameFileDialog(final int pos) {
        AlertDialog.Builder renameFileBuilder = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.dialog_rename_file, null);
        final EditText input = dialogView.findViewById(R.id.new_name);

        renameFileBuilder.setTitle(mContext.getString(R.string.dialog_title_rename));
        renameFileBuilder.setCancelable(true);
        renameFileBuilder.setPositiveButton(mContext.getString(R.string.dialog_action_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            String value = input.getText().toString().trim() + ".mp3";
                            // Any exception from rename, such as a failed ContentResolver update,
                            // is logged, and the dialog still closes.
                            rename(pos, value);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "exception", e);
                        }

                        dialog.cancel();
                    }
                });
        renameFileBuilder.setNegativeButton(mContext.getString(R.string.dialog_action_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        renameFileBuilder.setView(dialogView);

        AlertDialog alertDialogAndroid = renameFileBuilder.create();
        alertDialogAndroid.show();

    }

    /**
     * Asks for confirmation first. remove() runs only after the positive button, using the
     * position passed in when the dialog was opened.
     */
    public void deleteFileDialog(int pos) {
        AlertDialog.Builder deleteFileBuilder = new AlertDialog.Builder(mContext);
        deleteFileBuilder.setTitle(mContext.getString(R.string.dialog_title_delete));
        deleteFileBuilder.setMessage(mContext.getString(R.string.dialog_text_delete));
        deleteFileBuilder.setCancelable(true);

        // create delete button
        // Executes when the Yes button in the delete file dialog is pressed
        deleteFileBuilder.setPositiveButton(mContext.getString(R.string.dialog_action_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            remove(pos);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "exception", e);
                        }

                        dialog.cancel();
                    }
                });

        // create cancel button
        // Executes when the No button in the delete file dialog is pressed
        deleteFileBuilder.setNegativeButton(mContext.getString(R.string.dialog_action_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialogAndroid = deleteFileBuilder.create();
        alertDialogAndroid.show();
    }

    public void shareFileDialog(int pos) {
        try {
            // For a content URI this logs a File built from the URI string, not a real path. It
            // only serves the log.
            Log.e("Filepath", new File(getItem(pos).getFilePath()).toString());
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND);
            // Plain file paths must be wrapped by FileProvider under AUTHORITY before another app
            // can open them. Content URIs are passed on unchanged.
            // The grant flags give the receiving app access to either kind.
            if (!getItem(pos).getFilePath().contains("content://")) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, AUTHORITY, new File(getItem(pos).getFilePath())));
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(getItem(pos).getFilePath()));
            }
            // Every recording is shared as MP3, matching the ".mp3" ending that the rename dialog
            // adds.
            intent.setType("audio/mp3");
            // The chooser lets the user pick the receiving app. If no activity can take the
            // intent, the exception is logged by the catch below.
            mContext.startActivity(Intent.createChooser(intent, "Share audio file"));
        } catch (Exception e) {
            Log.e(LOG_TAG, "exception", e);
        }
    }

    /**
     * Looks up a file's MediaStore audio ID by matching its absolute path against the DATA column,
     * first in external and then in internal storage. A match with ID 42 in external storage gives
     * EXTERNAL_CONTENT_URI + "/42". If neither store has the path, or a query returns no cursor,
     * the result is null.
     */
    public static Uri getAudioContentUri(Context context, File audioFile) {
        String filePath = audioFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // The finally block closes the cursor even when the return inside the try fires.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
                }
            } finally {
                cursor.close();
            }
        }
        // Reached only when the external query gave no cursor or no matching row.
        cursor = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    return Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "" + id);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Looks up each child view once, when a row layout is inflated, so onBindViewHolder can fill a
     * recycled row without searching the view tree again.
     */
    public class RecordingsViewHolder extends RecyclerView.ViewHolder {

        protected TextView vName;
        protected TextView vLength;
        protected TextView vDateAdded;
        protected CardView cardView;
        public RelativeLayout lyt_parent;
        public TextView weekday, dayofmonth,monthyear,year;
        public View viewcategory;

        public RecordingsViewHolder(View v) {
            super(v);
            vName = v.findViewById(R.id.file_name_text);
            vLength = v.findViewById(R.id.file_length_text);
            vDateAdded = v.findViewById(R.id.file_date_added_text);
            cardView = v.findViewById(R.id.card_view);
            // The long-press and tap listeners are attached to this container, so the whole row
            // responds, not just its text.
            lyt_parent = v.findViewById(R.id.lyt_parent);

            weekday = v.findViewById(R.id.weekday);
            dayofmonth = v.findViewById(R.id.dayofmonth);
            monthyear = v.findViewById(R.id.monthyear);
            year = v.findViewById(R.id.year);

            viewcategory = v.findViewById(R.id.viewcategory);
        }
    }
}
