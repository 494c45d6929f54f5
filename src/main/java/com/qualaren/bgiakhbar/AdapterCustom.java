package com.qualaren.bgiakhbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * News list adapter: one row per post with its title, date and thumbnail. It shows the list it is
 * handed, so posts added to that list appear after notifyDataSetChanged.
 */
public class AdapterCustom extends ArrayAdapter<BGImodel> {

    /**
     * Rows are inflated from this layout, which must have the title, date and image ids that
     * getView looks up.
     */
    private final LayoutInflater inflater;
    private final int resource;

    public AdapterCustom(Context context, int resource, ArrayList<BGImodel> objects) {
        super(context, resource, objects);
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A row is inflated only when there is no recycled one. attachToRoot is false because the
        // ListView adds the row itself.
        if (v == null) {
            v = inflater.inflate(resource, parent, false);
        }
        BGImodel model = getItem(position);
        ((TextView) v.findViewById(R.id.title)).setText(model.getTitle());
        ((TextView) v.findViewById(R.id.date)).setText(model.getDate());
        ImageView image = (ImageView) v.findViewById(R.id.image);
        // A recycled row still shows the previous post's bitmap, so it is reset to the placeholder
        // before its own download starts.
        image.setImageResource(R.drawable.thumbnail);
        // The tag records which URL this row wants now. A task that finishes late for an earlier
        // post sees a different tag and leaves the row alone.
        image.setTag(model.getImage());
        // A new download starts on every getView call. Nothing is cached, so scrolling back to a
        // row fetches its image again.
        new ImageTask(image).execute(model.getImage());
        return v;
    }

    /**
     * Loads a thumbnail in the background; the placeholder stays when it cannot be loaded or the
     * row has been reused for another post meanwhile.
     */
    class ImageTask extends AsyncTask<String, Void, Bitmap> {

        private final ImageView image;
        private String url;

        ImageTask(ImageView image) {
            this.image = image;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // The URL is kept so onPostExecute can compare it with the view's tag, which may have
            // changed in the meantime.
            url = urls[0];
            try {
                // A malformed URL throws MalformedURLException, which is an IOException, so it
                // also ends in null and the placeholder.
                InputStream in = new URL(url).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // No answer or no such host: the placeholder stays.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // decodeStream gives null for bytes that are not an image. That case and a stale tag
            // both keep the placeholder.
            if (bitmap != null && url.equals(image.getTag())) {
                image.setImageBitmap(bitmap);
            }
        }
    }
}
