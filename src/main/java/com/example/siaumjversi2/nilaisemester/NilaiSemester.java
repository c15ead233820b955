/*
 * Shows a student's grades for one academic year. onCreate reads the stored student number and
 * password, wires the list and calls Tahun, which fetches the year list; once it arrives,
 * tahunSpinner fills the spinner, and picking any entry past the placeholder calls TampilNilai,
 * which loads that year's grades into mItems and the IPS label. Both requests share the progress
 * dialog pd and send the same header pair, built from the app's signing-certificate digest through
 * SecureKucing. A response flagged kosong2 also opens the payment dialog, whose button closes the
 * activity.
 */
package com.example.siaumjversi2.nilaisemester;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.siaumjversi2.R;
import com.example.siaumjversi2.adapter.AdapterNilai;
import com.example.siaumjversi2.config.AppControler;
import com.example.siaumjversi2.config.ModelData;
import com.example.siaumjversi2.kunci.InitKunci;
import com.example.siaumjversi2.kunci.KunciKucing;
import com.example.siaumjversi2.kunci.SecureKucing;
import com.example.siaumjversi2.model.Model_rekap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NilaiSemester extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
  private SharedPreferences prefsPrivate;
    ProgressDialog pDialog;
  private Spinner tahunspinner;
  private ArrayList<ModelData> tahunlist;
  String kodetahun;
  String nim;
  String password;
  private SharedPreferences prefnim;
  private SharedPreferences prefpassword;
  ProgressDialog pd;
  TextView ipk;
  ImageView gambar;
  TextView textnotif;
  RecyclerView.Adapter mAdapter;
  RecyclerView.LayoutManager mManager;
  RecyclerView mRecyclerview;
  List<Model_rekap> mItems;
  Toolbar toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.nilai);
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.getContext().setTheme(R.style.AppThemebaru);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // The student number and password come from two separate preference files; each falls back to
    // "NA" when absent, and that value is still sent to the server.
    prefnim = this.getSharedPreferences("PREFS_WORLD_READABLE_WRITABLE", Context.MODE_PRIVATE);
    nim = prefnim.getString("KEY_WORLD_READ_WRITE", "NA");
    prefpassword = this.getSharedPreferences("password", Context.MODE_PRIVATE);
    password = prefpassword.getString("key_password", "NA");
    textnotif = findViewById(R.id.kosong);
    mRecyclerview = findViewById(R.id.recyclerviewTemp);
    pd = new ProgressDialog(this);
    mItems = new ArrayList<>();
    mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mRecyclerview.setLayoutManager(mManager);
    // mItems is handed to the adapter once; later code only clears and refills this same list
    // before calling notifyDataSetChanged, never assigning a new one.
    mAdapter = new AdapterNilai(this, mItems);
    mRecyclerview.setAdapter(mAdapter);
    tahunlist = new ArrayList<>();
    tahunspinner = findViewById(R.id.tahun);
    gambar=findViewById(R.id.gambar);
    ipk = findViewById(R.id.ipk);
    // Only the year list is requested here; grades load later, from the spinner.
    Tahun();

  }

    /**
     * Rebuilds the spinner from tahunlist with a placeholder "Tahun" at position 0, so entry n of
     * tahunlist sits at position n+1; for example, two years give three items.
     */
    private void tahunSpinner() {
    List<String> list = new ArrayList<>();
    list.add("Tahun");
    for (int i = 0; i < tahunlist.size(); i++) {
      list.add(tahunlist.get(i).getTahun());
    }
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(),
        R.layout.spinneritem,
        list);
    dataAdapter
        .setDropDownViewResource(android.R.layout.simple_list_item_activated_1);
    tahunspinner.setAdapter(dataAdapter);
    tahunspinner
        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

          public void onItemSelected(AdapterView<?> arg0, View arg1,
              int position, long id) {
            // kodetahun holds the shown year text, which is appended to the grade URL as it is.
            kodetahun = (String) tahunspinner.getSelectedItem();
            // Any selection, including the placeholder, first clears the grade list, the IPS text
            // and the empty-state views, so old results never mix with a new year; only positions
            // above 0 then fetch grades.
            mItems.clear();
            mAdapter.notifyDataSetChanged();
            ipk.setText("");
            textnotif.setVisibility(View.GONE);
            gambar.setVisibility(View.GONE);
            if (position > 0)
              TampilNilai();

          }

          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
  }
    /**
     * Fetches the years and fills tahunlist; pd stays visible until one of the two listeners
     * cancels it.
     */
    private void Tahun() {
        pd.setMessage("Mengambil data...");
        pd.setCancelable(true);
        pd.show();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "http://siakad.example/appsia/2020/tahunid.php",
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    // A malformed entry is skipped on its own, and the rest of the array still
                    // loads.
                    try {
                        JSONObject jsonObject = response
                                .getJSONObject(i);
                        ModelData mata = new ModelData();

                        mata.setTahun(jsonObject.getString("tahun"));
                        tahunlist.add(mata);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The spinner is built only after every entry is parsed, so it shows the full list
                // at once.
                tahunSpinner();
                pd.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
                Toast.makeText(getApplication(),

                        "Server Down...",
                        Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // kode calls this callback synchronously for each signing certificate, so params
                // is filled before it is returned; with several certificates, a later digest
                // replaces an earlier one under the same header name, while the second header's
                // name and value both come from InitKunci arrays through enc.
                SecureKucing.kode(NilaiSemester.this, new KunciKucing() {
                    @Override
                    public void hasil(String kunci) {
                        params.put(SecureKucing.enc(InitKunci.angka1), kunci);
                        params.put(SecureKucing.enc(InitKunci.angka3), SecureKucing.enc(InitKunci.angka2));
                    }
                });
                return params;
            }
        };
        AppControler.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows a cancelable payment notice; its button closes both the dialog and this activity.
     */
    void pembayaran() {
        final Dialog dialog = new Dialog(NilaiSemester.this, R.style.df_dialog);
        dialog.setContentView(R.layout.alertpembayaran);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.btnSpinAndWinRedeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    /**
     * Fetches the grades for kodetahun, sending nim and password as URL-encoded query parameters,
     * and adds one Model_rekap for each grade row.
     */
    private void TampilNilai() {
    pd.setMessage("Mengambil data...");
    pd.setCancelable(true);
    pd.show();
    JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "http://siakad.example/appsia/2020/tampilnilai.php?mhsw=" + Uri.encode(nim) + "&pwd=" + Uri.encode(password) + "&tahunid=" + kodetahun,
        null, new Response.Listener<JSONArray>() {

      @Override
      public void onResponse(JSONArray response) {

        for (
            int i = 0; i < response.length(); i++) {
          try {
            JSONObject jsonObject = response
                .getJSONObject(i);
            Model_rekap model = new Model_rekap();

            System.out.println("aaaaaaaaa");
            System.out.println(jsonObject.getString("message"));
            // Each element carries a message: "kosong2" shows the empty state and the payment
            // dialog, "kosong" shows only the empty state, and anything else is read as a grade
            // row. An element without a message throws and is skipped by the catch below.
            if (jsonObject.getString("message").equals("kosong2")) {
                textnotif.setVisibility(View.VISIBLE);
                gambar.setVisibility(View.VISIBLE);
                ipk.setText("");
                pembayaran();
            }else {
                if (jsonObject.getString("message").equals("kosong")) {
                    textnotif.setVisibility(View.VISIBLE);
                    gambar.setVisibility(View.VISIBLE);
                    ipk.setText("");
                }else {

                    model.kodemk = jsonObject.getString("kodemk");
                    model.namamk = jsonObject.getString("nama");
                    model.grade = jsonObject.getString("grade");
                    model.bobot = jsonObject.getString("bobot");
                    model.nilai = jsonObject.getString("nilaiakhir");
                    // Every grade row carries the semester IPS, so the label is rewritten for each
                    // row and ends up showing the last row's value.
                    ipk.setText("Indeks Prestasi Semester (IPS) : "+jsonObject.getDouble("ips"));
                    textnotif.setVisibility(View.GONE);
                    gambar.setVisibility(View.GONE);
                    mItems.add(model);
                }
            }

          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        // The list is refreshed once, after the loop, rather than once per row.
        mAdapter.notifyDataSetChanged();
        pd.cancel();
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {

          // On failure only the progress dialog closes; the list stays as the spinner cleared it.
          pd.cancel();
      }
    }) {
      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
          // Builds the same header pair as the year request.
          SecureKucing.kode(NilaiSemester.this, new KunciKucing() {
              @Override
              public void hasil(String kunci) {
                  params.put(SecureKucing.enc(InitKunci.angka1), kunci);
                  params.put(SecureKucing.enc(InitKunci.angka3), SecureKucing.enc(InitKunci.angka2));
              }
          });
        return params;
      }
    };
    AppControler.getInstance().addToRequestQueue(request);
  }

    /**
     * Selections reach the anonymous listener set in tahunSpinner; this activity is not registered
     * as a listener in the code here, so these bodies stay empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
