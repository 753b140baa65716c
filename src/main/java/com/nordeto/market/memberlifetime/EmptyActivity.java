/*
 * Saves typed text to a private app file and lists the files the app has saved. The save button
 * writes the content field under the name typed in the filename field, then refreshes the list.
 * ShowSavedFiles prints several storage paths to standard output and fills the list view from the
 * names in the app's files directory.
 */
package com.nordeto.market.memberlifetime;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordeto.market.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EmptyActivity extends AppCompatActivity {

    EditText edFileName;
    EditText edContent;

    Button btnSave;

    ListView listSavedFiles;
    /**
     * Refreshed on every ShowSavedFiles call from fileList, but the list view itself is fed from a
     * separate listing of getFilesDir.
     */
    String[] SavedFiles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Testtt "+ "" );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        edFileName = findViewById(R.id.filename);
        edContent = findViewById(R.id.content);

        btnSave = findViewById(R.id.save);
        listSavedFiles = findViewById(R.id.list);
        // Fills the list once at startup, before anything has been saved in this session.
        ShowSavedFiles();

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name is used as typed; openFileOutput accepts only a plain name, and a name
                // containing a path separator makes it throw IllegalArgumentException.
                String filename = edFileName.getText().toString();
                String text = edContent.getText().toString();
                FileOutputStream fos = null;
                try {
                    // MODE_PRIVATE replaces any existing file of the same name instead of
                    // appending to it.
                    fos = openFileOutput(filename, Context.MODE_PRIVATE);
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    fos.write(text.getBytes());
                    fos.close();
                    Toast.makeText(EmptyActivity.this,
                            filename + " saved",
                            Toast.LENGTH_LONG).show();

                } catch (FileNotFoundException e) {
                    // Write errors are only printed; no toast appears, and the list is still
                    // refreshed below.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // On the success path the stream is already closed, and closing a
                    // FileOutputStream a second time has no effect, so this close matters only
                    // when the write fails.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Refreshing here makes a newly created file appear in the list straight away.
                ShowSavedFiles();
            }
        });
    }

    void ShowSavedFiles(){
        SavedFiles = getApplicationContext().fileList();
        // Printing the array shows its type and identity hash, not the file names.
        System.out.println("SavedFiles : "+ SavedFiles.toString());

        System.out.println(" storage-path getExternalStorageDirectory : "+ Environment.getExternalStorageDirectory());
        System.out.println(" storage-path getDataDirectory : "+ Environment.getDataDirectory());
        System.out.println(" storage-path getRootDirectory : "+ Environment.getRootDirectory());
        System.out.println(" storage-path getDownloadCacheDirectory : "+ Environment.getDownloadCacheDirectory());
        System.out.println(" storage-path getExternalStorageState : "+ Environment.getExternalStorageState());
        System.out.println(" storage-path getExternalStorageState : "+ getApplicationContext().getPackageName() );
        System.out.println(" storage-path getExternalStorageState : "+ getApplicationContext());
        System.out.println("getApplicationContext().getCacheDir() : "+ getApplicationContext().getCacheDir());
        System.out.println("getApplicationContext().getDatabasePath() : "+ getApplicationContext().getDatabasePath("/"));
        System.out.println("getApplicationContext().getFilesDir() : "+ getApplicationContext().getFilesDir());
        // Lists the same directory that fileList reads, and the names go into the adapter in the
        // order the directory returns them.
        File file = new File(getApplicationContext().getFilesDir().getAbsolutePath());
        ArrayAdapter<String> list = new ArrayAdapter<String>(this,  android.R.layout.simple_list_item_1,file.list());

        System.out.println(file.list().length);
        listSavedFiles.setAdapter(list);
    }

}
