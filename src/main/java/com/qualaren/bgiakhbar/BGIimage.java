/*
 * Shows a screen whose text view displays the string from the launching intent's "Alex" extra, and
 * inflates the main options menu.
 */
package com.qualaren.bgiakhbar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.widget.TextView;

public class BGIimage extends ActionBarActivity
{



    @Override
    public void onCreate(Bundle savedInstanceState)
 {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image);

         String random = "";
        Intent intent = getIntent();


        if (intent !=null){
            // random stays empty only without an intent; a missing extra makes getStringExtra
            // return null.
            random = intent.getStringExtra("Alex");
        }

          TextView tvRand =(TextView) findViewById(R.id.tvRandom);
             tvRand.setText(random);



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {


       getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
