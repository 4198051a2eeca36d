/*
 * Lists the audio files found directly in the public Music folder and hands the tapped one back to
 * its caller. The names given to the adapter are built from files in the same order, so a row's
 * position is also its index into files.
 */
package org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.MonbonSpaseevzigsf;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks an audio file from the Music folder and returns its path as the extra "url".
 */
public class DalviVexVAo extends ListActivity {

    public List<File> files = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A name passes when it ends in one of six extensions, in any case; listFiles returns null
        // if the folder is missing.
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                .listFiles((dir, name) -> name.matches("(?i).+\\.(mp3|wav|ogg|m4a|aac|flac)"));
        if (found != null) files.addAll(Arrays.asList(found));
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("url", files.get(position).getAbsolutePath()));
        finish();
    }
}
