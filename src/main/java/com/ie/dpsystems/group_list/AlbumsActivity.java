/*
 * Reads the static DocketHistory fields filled before this screen starts, turns each group into a
 * map of three strings, and binds the maps through a SimpleAdapter to the row layout's id, name
 * and count views. A row's position is its group's index in whichever array was listed. A tap
 * passes that index on through both DocketHistory.GV_album_id and the "album_id" extra. The list
 * order must therefore match the order of the array that the next screens read.
 */
package com.ie.dpsystems.group_list;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.dockets.DocketHistory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the docket-history groups that the caller loaded into DocketHistory, one row per group,
 * and opens TrackListActivity for the chosen one. The full reply is listed for offline history
 * or when there is no summary, as TrackListActivity.LoadTracks does.
 */
public class AlbumsActivity extends ListActivity {

    private ImageView btn_back;   // closes this screen

    // ArrayList for Listview
    ArrayList<HashMap<String, String>> albumsList;

    // row keys
    private static final String TAG_ID = "album_id";
    /**
     * Each key is one value of a row map; the adapter's from array pairs the keys in order with
     * the album_id, album_name and songs_count views.
     */
    private static final String TAG_NAME = "name";
    private static final String TAG_SONGS_COUNT = "songs_count";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);

        albumsList = new ArrayList<HashMap<String, String>>();

        DocketHistory.JsonGroupReply jgr = DocketHistory.GV_docketJSON;
        DocketHistory.GroupsSummaryList jgr2 = DocketHistory.GV_docketSummaryJSON;

        if (DocketHistory.GV_DisplayingOffLineHistory == true || jgr2 == null)
        {
            // Nothing is added when the reply or its group array is null, so the screen then shows
            // an empty list.
            if (jgr != null && jgr.Groups != null)
            {
                for (int g = 0; g < jgr.Groups.length; g++)
                {
                    // A group whose Lines array is null is listed with a count of 0 instead of
                    // failing.
                    int linesCount = jgr.Groups[g].Lines == null ? 0 : jgr.Groups[g].Lines.length;
                    AddAlbum(g, jgr.Groups[g].Name, linesCount);
                }
            }
        }
        else
        {
            // Summary groups already carry LinesCount, so no Lines array is needed on this path.
            if (jgr2.Groups != null)
            {
                for (int g = 0; g < jgr2.Groups.length; g++)
                {
                    AddAlbum(g, jgr2.Groups[g].Name, jgr2.Groups[g].LinesCount);
                }
            }
        }

        ListAdapter adapter = new SimpleAdapter(
                AlbumsActivity.this, albumsList, R.layout.list_item_albums,
                new String[] { TAG_ID, TAG_NAME, TAG_SONGS_COUNT },
                new int[] { R.id.album_id, R.id.album_name, R.id.songs_count });
        setListAdapter(adapter);

        ListView lv = getListView();

        // listview on item click listener
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TrackListActivity, SingleTrackActivity and PieChart read the chosen group
                // from this index.
                DocketHistory.GV_album_id = position;

                Intent i = new Intent(getApplicationContext(), TrackListActivity.class);
                // The extra is the index as text, e.g. "2" for the third row.
                i.putExtra("album_id", Integer.toString(position));
                startActivity(i);
            }
        });

        btn_back = (ImageView) findViewById(R.id.alb_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumsActivity.this.finish();
            }
        });
    }

    /**
     * position becomes the row's id text, e.g. AddAlbum(0, "Parts", 5) adds a row showing "0",
     * "Parts" and "(5)".
     */
    private void AddAlbum(int position, String name, int linesCount) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TAG_ID, Integer.toString(position));
        map.put(TAG_NAME, name);
        map.put(TAG_SONGS_COUNT, "(" + linesCount + ")");
        albumsList.add(map);
    }
}
