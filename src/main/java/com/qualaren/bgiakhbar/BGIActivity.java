/*
 * Shows recent news posts in a list that is cached in DatabaseHandler's table and refreshed from a
 * JSON API. onCreate either reads the cache or, when the intent carries a btnSync extra, clears
 * the table and starts JSONAsyncTask; a swipe-down gesture also clears the table and starts it.
 * The task parses posts on a background thread and rewrites the table with them. On the UI thread
 * it then copies them into the postList field that the adapter is bound to. Tapping a post opens
 * its URL in a browser, and subclasses reuse onCreate through super while overriding the two
 * button-binding methods.
 */
package com.qualaren.bgiakhbar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BGIActivity extends ActionBarActivity {
    DatabaseHandler db;
    /**
     * The list the adapter shows. JSONAsyncTask fills whatever list this field holds when it
     * finishes, so it must be the same object the adapter was given.
     */
    ArrayList<BGImodel> postList;
    AdapterCustom adapter;
    ListView listview;
    /**
     * Dialog of the most recently started task, kept in a field so that onPostExecute can close
     * it.
     */
    ProgressDialog dialog;
    String firstTime;
    /**
     * Set to the URL of the last tapped post.
     */
    String url = null;
    ImageButton reload;
    ImageButton dawaat;
    TextView footerText;
    /**
     * Opened in a browser when the footer text is tapped.
     */
    String company = "http://www.studio.example";
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by the first back press, so the following back press runs the default handling and
     * leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgiactivity_main);

        footerText = (TextView) findViewById(R.id.footerText);
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(company));
                startActivity(browserIntent);
            }
        });

        db = new DatabaseHandler(this);

        // Any non-null btnSync extra forces a fresh fetch; without it, only the cached rows are
        // shown.
        if (getIntent().getStringExtra("btnSync") != null) {

            db.DeletePosts();
            postList = new ArrayList<BGImodel>();
            // The task runs asynchronously, so the read below returns the rows still stored (none
            // after the delete), and the task puts the fetched posts into that list when it ends.
            new JSONAsyncTask().execute("http://news.example/api/?json=get_recent_posts&count=10");
            postList = (ArrayList<BGImodel>) db.getAllPosts();

            listview = (ListView) findViewById(R.id.list);
            adapter = new AdapterCustom(getApplicationContext(), R.layout.row, postList);
            listview.setAdapter(adapter);

        } else {

            // Reads the rows saved by the last successful fetch with no network call, so an empty
            // table gives an empty list.
            postList = (ArrayList<BGImodel>) db.getAllPosts();
            listview = (ListView) findViewById(R.id.list);
            adapter = new AdapterCustom(getApplicationContext(), R.layout.row, postList);
            listview.setAdapter(adapter);
        }
        //region Refresh List By Layout Gesture
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.container);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refetch starts 5000 ms after the gesture, on the UI thread. The
                        // spinner is cleared as soon as the task is started, while the task's own
                        // dialog covers the fetch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                postList = new ArrayList<BGImodel>();
                                db.DeletePosts();
                                new JSONAsyncTask().execute("http://news.example/api/?json=get_recent_posts&count=10");
                                postList = (ArrayList<BGImodel>) db.getAllPosts();
                                listview = (ListView) findViewById(R.id.list);
                                adapter = new AdapterCustom(getApplicationContext(), R.layout.row, postList);
                                listview.setAdapter(adapter);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 5000);
                    }
                });
        //endregion

        for (BGImodel post : postList) {
            String log = "Id: " + post.getId() + " ,Title: " + post.getTitle() + " ,Date: " + post.getDate();
            Log.d("Name: ", log);
        }

        // These are virtual calls, so a subclass's overrides run here against the bgiactivity_main
        // views.
        btnReload();
        btnDawaat();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                url = adapter.getItem(position).getUrl();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the exact value "Sync" refetches, into a new list bound to the list view.
        if ("Sync".equals(intent.getStringExtra("btnSync"))) {
            postList = new ArrayList<BGImodel>();
            adapter = new AdapterCustom(getApplicationContext(), R.layout.row, postList);
            listview.setAdapter(adapter);
            new JSONAsyncTask().execute("http://news.example/api/?json=get_recent_posts&count=10");
        }
    }

    public void btnReload() {
        reload = (ImageButton) findViewById(R.id.btnreload);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the launching intent, so a btnSync extra it carried makes the new
                // instance fetch again. finish() closes this instance so the restarted one
                // replaces it.
                Intent intent = getIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    public void btnDawaat() {
        dawaat = (ImageButton) findViewById(R.id.btnLinks);
        dawaat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link list and closes this screen.
                Intent i = new Intent(getApplicationContext(), DawaatMultiColumnActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please Back once again to exit", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches one JSON URL: doInBackground builds the posts and saves them to the database, and
     * onPostExecute publishes them to the list and reports any failure.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Filled on the worker thread and read in onPostExecute, which AsyncTask runs only after
         * the background step ends.
         */
        ArrayList<BGImodel> posts = new ArrayList<BGImodel>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(BGIActivity.this);
            dialog.setMessage("Loading, please wait");
            dialog.setTitle("Getting Latest Akhbar");
            dialog.show();
            // Not cancelable, so the dialog stays up until onPostExecute cancels it.
            dialog.setCancelable(false);

        }

        @Override
        protected Boolean doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet httpget = new HttpGet(urls[0]);
                HttpResponse response = httpclient.execute(httpget);


                int status = response.getStatusLine().getStatusCode();

                // Only status 200 parses the body; any other status falls through to return false.
                if (status == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);

                    JSONObject jsono = new JSONObject(data);
                    // Needs a top-level posts array, and every entry must have id, title, date and
                    // url. Otherwise a JSONException ends the loop and returns false, and the
                    // posts already built are still shown by onPostExecute but not saved.
                    JSONArray jarray = jsono.getJSONArray("posts");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);

                        BGImodel model = new BGImodel();
                        model.setId(object.getInt("id"));
                        model.setTitle(object.getString("title"));
                        // The date is stored and shown in the display form that ConvertDate
                        // returns, not as received.
                        model.setDate(ConvertDate(object.getString("date")));
                        model.setUrl(object.getString("url"));

                        // Posts without a thumbnail get a fixed default image URL.
                        if (object.has("thumbnail")) {
                            model.setImage(object.getString("thumbnail"));
                        } else {
                            model.setImage("http://highlandercenter.org/wp-content/themes/thalliumity/images/thumbnail.png");
                        }
                        posts.add(model);

                        // Logs the whole list after each add, so the n-th post writes n lines.
                        for (BGImodel post : posts) {
                            String log = "Id: " + post.getId() + " ,Title: " + post.getTitle() + " ,Date: " + post.getDate();
                            Log.d("Name: ", log);
                        }
                    }

                    // Inserting into DB
                    db.addPost(posts);

                    // Reached only after addPost has replaced the table's rows with this batch.
                    return true;
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the successful return, and closes the client's
                // connections.
                httpclient.getConnectionManager().shutdown();
            }

            // Reached on a non-200 status or on one of the caught exceptions.
            return false;
        }

        protected void onPostExecute(Boolean result) {

            // Runs on the UI thread, so the fetched posts replace the adapter's list here. The
            // adapter is told to refresh even when the fetch failed.
            dialog.cancel();
            postList.clear();
            postList.addAll(posts);
            adapter.notifyDataSetChanged();
            if (result == false)
                Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss string into weekday, day, month abbreviation and year, with
     * names in the device locale. Any failure is printed and yields the empty string that dest
     * starts with.
     */
    public String ConvertDate(String date) {
        String dest = "";
        try {
            SimpleDateFormat InputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date d = InputFormat.parse(date);
            SimpleDateFormat OutputFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
            dest = OutputFormat.format(d);

        } catch (Exception e) {

            e.printStackTrace();
        }


        return dest;
    }
}
