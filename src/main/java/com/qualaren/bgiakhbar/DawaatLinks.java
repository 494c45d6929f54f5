/*
 * Runs the full BGIActivity setup through super, then swaps in the dawaat layout. It rebinds the
 * reload button there so that it returns to BGIActivity and finishes this screen.
 */
package com.qualaren.bgiakhbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

public class DawaatLinks extends BGIActivity
{

    private ListView tview;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dawaat);
        // Called again after setContentView, because the call inside super.onCreate bound the
        // previous layout's button.
        btnReload();


    }

    public void btnReload() {
         reload =(ImageButton) findViewById(R.id.btnreload);
         reload.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // No extras are passed, so BGIActivity shows its cached posts.
                 Intent i = new Intent(DawaatLinks.this.getApplicationContext(), BGIActivity.class);
                 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(i);
                 finish();
             }
         });
    }


}
