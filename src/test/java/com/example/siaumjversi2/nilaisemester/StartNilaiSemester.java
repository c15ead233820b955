/*
 * start is a manual run set by the system properties nim, password and tahun: it opens the screen,
 * prints each year, picks the one asked for and prints whichever outcome appears, a payment
 * dialog, a notice, or the IPS with its grade rows. open, pick, idleUntil and text are shared with
 * NilaiSemesterTest; open comes first, since it starts SiakadServer, signs the app and stores the
 * login, and pick and text then work on the screen it returns.
 */
package com.example.siaumjversi2.nilaisemester;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.siaumjversi2.R;
import com.example.siaumjversi2.kunci.InitKunci;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import siakad.SiakadServer;

/** The start (see README), whose helpers the tests share: NilaiSemester in Robolectric, its host. */
@RunWith(RobolectricTestRunner.class)
public class StartNilaiSemester {

    @Test
    public void start() throws Exception {
        NilaiSemester screen = open(System.getProperty("nim", ""), System.getProperty("password", ""));
        Spinner spinner = screen.findViewById(R.id.tahun);
        for (int i = 0; i < spinner.getCount(); i++) {
            System.out.println("Year: " + spinner.getItemAtPosition(i));
        }
        String year = System.getProperty("tahun");
        // With no tahun property, or a year the screen never reaches within the wait, the run ends
        // after the list.
        if (year == null || !pick(screen, year)) {
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog can be the screen's own progress dialog, pd, so only another showing
        // dialog counts as the payment dialog.
        if (dialog != screen.pd && dialog.isShowing()) {
            dialog.findViewById(R.id.btnSpinAndWinRedeem).performClick();
            System.out.println("Payment dialog; its button closed the screen: " + screen.isFinishing());
        } else if (screen.textnotif.getVisibility() == View.VISIBLE) {
            System.out.println("Notice: " + screen.textnotif.getText());
        } else {
            System.out.println(screen.ipk.getText());
            for (int i = 0; i < screen.mAdapter.getItemCount(); i++) {
                // Each row gets a fresh holder bound through the adapter, so every item prints
                // even if the RecyclerView has not laid it out.
                RecyclerView.ViewHolder row = screen.mAdapter.createViewHolder(screen.mRecyclerview, 0);
                screen.mAdapter.bindViewHolder(row, i);
                View v = row.itemView;
                System.out.println(String.join(" | ", text(v, R.id.kodemk), text(v, R.id.namamk),
                        text(v, R.id.grade), text(v, R.id.bobot), text(v, R.id.nilai)));
            }
        }
    }

    /** Starts the stand-in, signs the app as Android does, logs in and opens NilaiSemester. */
    static NilaiSemester open(String nim, String password) throws Exception {
        // Calling this on every open costs nothing after the first, since start returns at once
        // once the server exists.
        SiakadServer.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(InitKunci.appID).signatures =
                new Signature[] {new Signature("siaumjversi2 release".getBytes())};
        // Both values are committed synchronously before the activity is built, so they are in
        // place when setup runs its lifecycle.
        app.getSharedPreferences("PREFS_WORLD_READABLE_WRITABLE", Context.MODE_PRIVATE).edit()
                .putString("KEY_WORLD_READ_WRITE", nim).commit();
        app.getSharedPreferences("password", Context.MODE_PRIVATE).edit().putString("key_password", password).commit();
        NilaiSemester screen = Robolectric.buildActivity(NilaiSemester.class).setup().get();
        // Done once the progress dialog is gone and either kodetahun reads Tahun or a toast, such
        // as the server-down one, has appeared; the screen is returned even if the wait ran out.
        idleUntil(() -> !screen.pd.isShowing()
                && ("Tahun".equals(screen.kodetahun) || ShadowToast.getTextOfLatestToast() != null));
        return screen;
    }

    static boolean pick(NilaiSemester screen, String year) throws InterruptedException {
        Spinner tahun = screen.findViewById(R.id.tahun);
        tahun.setSelection(((ArrayAdapter<String>) tahun.getAdapter()).getPosition(year));
        // Gives false if, after the wait, the screen has not recorded that year or still shows its
        // progress dialog.
        return idleUntil(() -> year.equals(screen.kodetahun) && !screen.pd.isShowing());
    }

    /** Runs the main looper, where Volley answers, until the condition holds (10 s at most). */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Sleeping lets the request finish off the main thread before idle() runs what was posted
        // back; 500 rounds of 20 ms give the limit, and a condition already true skips the loop.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    static String text(View view, int id) {
        // findViewById gives null for an id not in the view, which fails here with a
        // NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
