/*
 * Shows every saved picture as a grid of small thumbnails and opens the full-screen viewer on the
 * one tapped. onCreate reads the picture paths once from Utils.getFilePaths. An anonymous adapter
 * builds each cell from those paths, and a click listener sends only the cell's index to
 * FullScreenViewActivity in the "position" extra. Because only an index is passed, the viewer must
 * list the pictures in the same sorted order for that index to name the same picture.
 */
package com.drarotix.camera;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.drarotix.camera.util.Utils;

import java.util.ArrayList;

/**
 * The saved pictures as a grid. Tapping one opens FullScreenViewActivity on its position.
 */
public class MyWorkActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate, so a picture saved while this screen is open does not show until
     * the activity is created again.
     */
    ArrayList<String> filePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        filePaths = new Utils(getApplicationContext()).getFilePaths();

        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return filePaths.size();
            }

            @Override
            public Object getItem(int position) {
                return filePaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = new ImageView(MyWorkActivity.this);
                // Each cell fills its column's width and is a fixed 300 pixels high, and the
                // picture is cropped to fill it.
                imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // thumbnails: an eighth of each side is enough for a grid cell
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                // With inSampleSize 8, a 4000x3000 picture decodes to 500x375, which is one
                // sixty-fourth of the pixels. For a file it cannot decode, decodeFile returns null
                // and the cell stays empty.
                imageView.setImageBitmap(BitmapFactory.decodeFile(filePaths.get(position), options));
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(MyWorkActivity.this, FullScreenViewActivity.class);
                // The viewer opens on page 0 when this extra is absent, as the viewer test shows.
                in.putExtra("position", position);
                startActivity(in);
            }
        });
    }
}
