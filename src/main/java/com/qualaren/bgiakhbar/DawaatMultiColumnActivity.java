/*
 * Shows a fixed list of named web links and opens the tapped one in a browser. super.onCreate
 * first runs the whole BGIActivity setup on that class's layout, including this class's btnReload
 * override. setContentView then swaps in the dawaat layout, and the footer and list are bound to
 * the new views. btnReload is then called again so this layout's reload button returns to
 * BGIActivity, and each row is a HashMap keyed by the Constant column names.
 */
package com.qualaren.bgiakhbar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class DawaatMultiColumnActivity extends BGIActivity {

    /**
     * Rows for the adapter. The field is null until populateList runs, so that call must come
     * before the adapter is created.
     */
    private ArrayList<HashMap> list;
    TextView footerText;
    /**
     * These two fields hide BGIActivity's fields of the same names. The base onCreate sets up its
     * own footerText, and the footer on this layout uses this pair.
     */
    String company = "http://www.studio.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dawaat);

        footerText = (TextView) findViewById(R.id.footerText);
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(company));
                startActivity(browserIntent);
            }
        });
        ListView lview = (ListView) findViewById(R.id.listview);
        populateList();

        DawaatListAdapter adapter1 = new DawaatListAdapter(this, list);


        lview.setAdapter(adapter1);

        lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The URL is read from the map's string form, skipping the 8-character "{Second=" prefix
                String urlString = lview.getItemAtPosition(position).toString();
                StringTokenizer tok = new StringTokenizer(urlString, ",");
                urlString = tok.nextToken().substring(8);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                startActivity(browserIntent);
            }
        });


        // Rebinds the reload button on the dawaat layout, since the call made inside
        // super.onCreate found the button in the replaced layout.
        btnReload();

    }

    /**
     * Builds the rows in display order, each map holding the shown name under FIRST_COLUMN and the
     * address under SECOND_COLUMN; adding a link means adding one more map here.
     */
    private void populateList() {
        list = new ArrayList<HashMap>();

        HashMap temp = new HashMap();
        temp.put(Constant.FIRST_COLUMN, " Alvazaratus Saifiyah");
        temp.put(Constant.SECOND_COLUMN, "http://www.alvazarat.org/");
        list.add(temp);

        HashMap temp1 = new HashMap();
        temp1.put(Constant.FIRST_COLUMN, "Al Muntasebaat");
        temp1.put(Constant.SECOND_COLUMN, "http://www.almuntasebaat.org/");
        list.add(temp1);

        HashMap temp2 = new HashMap();
        temp2.put(Constant.FIRST_COLUMN, "Amatullah Aai.Org");
        temp2.put(Constant.SECOND_COLUMN, "http://www.amatullahaai.org/");
        list.add(temp2);

        HashMap temp3 = new HashMap();
        temp3.put(Constant.FIRST_COLUMN, "Al Jamea tus Saifiyah");
        temp3.put(Constant.SECOND_COLUMN, "http://www.sigatuljamea.org/");
        list.add(temp3);

        HashMap temp4 = new HashMap();
        temp4.put(Constant.FIRST_COLUMN, "Misbah");
        temp4.put(Constant.SECOND_COLUMN, "http://misbah.info/");
        list.add(temp4);

        HashMap temp6 = new HashMap();
        temp6.put(Constant.FIRST_COLUMN, "Busaheba");
        temp6.put(Constant.SECOND_COLUMN, "http://www.busaheba.org/");
        list.add(temp6);

        HashMap temp7 = new HashMap();
        temp7.put(Constant.FIRST_COLUMN, "Mahad Al Zahra");
        temp7.put(Constant.SECOND_COLUMN, "http://www.mahadalquran.com");
        list.add(temp7);

        HashMap temp8 = new HashMap();
        temp8.put(Constant.FIRST_COLUMN, "Sigatul Haj");
        temp8.put(Constant.SECOND_COLUMN, "http://www.sigatulhaj.org/");
        list.add(temp8);

        HashMap temp9 = new HashMap();
        temp9.put(Constant.FIRST_COLUMN, "Partner Foundation");
        temp9.put(Constant.SECOND_COLUMN, "http://www.foundation.example");
        list.add(temp9);

        HashMap temp10 = new HashMap();
        temp10.put(Constant.FIRST_COLUMN, "Partner Branch Office");
        temp10.put(Constant.SECOND_COLUMN, "http://www.branch.example");
        list.add(temp10);

        HashMap temp11 = new HashMap();
        temp11.put(Constant.FIRST_COLUMN, "Malumaat");
        temp11.put(Constant.SECOND_COLUMN, "http://www.malumaat.com");
        list.add(temp11);

        HashMap temp12 = new HashMap();
        temp12.put(Constant.FIRST_COLUMN, "Mumineen");
        temp12.put(Constant.SECOND_COLUMN, "http://www.mumineen.org");
        list.add(temp12);

        HashMap temp13 = new HashMap();
        temp13.put(Constant.FIRST_COLUMN, "Zeninfosys");
        temp13.put(Constant.SECOND_COLUMN, "http://www.zeninfosys.net");
        list.add(temp13);

        HashMap temp14 = new HashMap();
        temp14.put(Constant.FIRST_COLUMN, "Akhbar-e-Burhani");
        temp14.put(Constant.SECOND_COLUMN, "http://www.aburhani.com/");
        list.add(temp14);

    }

    @Override
    public void btnReload() {
        reload = (ImageButton) findViewById(R.id.btnreload);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to BGIActivity with no extras, so it shows cached posts, and finishes
                // this screen.
                Intent i = new Intent(DawaatMultiColumnActivity.this.getApplicationContext(), BGIActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }
}
