/*
 * Drives NilaiSemester against SiakadServer through StartNilaiSemester's helpers: open logs in and
 * waits for the year list, pick chooses a year and waits for its load, and each test then reads
 * the screen's fields. The expected counts and texts come from stubs/siakad.txt, which
 * SiakadServer reads, so editing that file changes these results. The cases are a paid year with
 * grades, a year with none, an unpaid year and a server that can't be reached.
 */
package com.example.siaumjversi2.nilaisemester;

import static com.example.siaumjversi2.nilaisemester.StartNilaiSemester.open;
import static com.example.siaumjversi2.nilaisemester.StartNilaiSemester.pick;
import static com.example.siaumjversi2.nilaisemester.StartNilaiSemester.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.example.siaumjversi2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NilaiSemesterTest {

    @Test
    public void opensAndListsTheYears() throws Exception {
        NilaiSemester screen = open("2019470001", "rahasia");
        Spinner tahun = screen.findViewById(R.id.tahun);
        assertEquals(4, tahun.getCount());
        assertEquals("20191", tahun.getItemAtPosition(1));
    }

    @Test
    public void paidYearShowsItsGradesAndIps() throws Exception {
        NilaiSemester screen = open("2019470001", "rahasia");
        assertTrue(pick(screen, "20191"));
        assertEquals(4, screen.mItems.size());
        assertEquals("Indeks Prestasi Semester (IPS) : 3.3", screen.ipk.getText().toString());
        // Adapter position 1 is the second grade row; the lookup finds it only because the
        // RecyclerView has laid that row out.
        View row = screen.mRecyclerview.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("TIF102 Matematika Diskrit B 3 74", String.join(" ", text(row, R.id.kodemk),
                text(row, R.id.namamk), text(row, R.id.grade), text(row, R.id.bobot), text(row, R.id.nilai)));
    }

    @Test
    public void yearWithoutGradesShowsTheNotice() throws Exception {
        NilaiSemester screen = open("2019470001", "rahasia");
        // Picking 20191 first fills the list and the IPS, so the checks after 20192 show they are
        // cleared rather than never filled.
        assertTrue(pick(screen, "20191"));
        assertTrue(pick(screen, "20192"));
        assertEquals(0, screen.mItems.size());
        assertEquals("", screen.ipk.getText().toString());
        assertEquals(View.VISIBLE, screen.textnotif.getVisibility());
        assertEquals(View.VISIBLE, screen.gambar.getVisibility());
    }

    @Test
    public void unpaidYearShowsThePaymentDialogThatClosesTheScreen() throws Exception {
        NilaiSemester screen = open("2019470001", "rahasia");
        assertTrue(pick(screen, "20201"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnSpinAndWinRedeem).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unreachableServerGivesServerDownAndLeavesNoOtherYearOnScreen() throws Exception {
        NilaiSemester screen = open("2019470001", "rahasia");
        assertTrue(pick(screen, "20191"));
        NilaiSemester other = open("2019470001", "rahasia");
        assertTrue(pick(other, "20192"));
        String proxy = System.getProperty("http.proxyHost");
        System.setProperty("http.proxyHost", "127.0.0.2");
        try {
            // pick still returns true because a failed load also records the year and hides the
            // progress dialog.
            assertTrue(pick(screen, "20192"));
            assertEquals(0, screen.mRecyclerview.getChildCount());
            assertEquals("", screen.ipk.getText().toString());
            // The other screen showed the 20192 notice; a failed load of 20191 must hide it.
            assertTrue(pick(other, "20191"));
            assertEquals(View.GONE, other.textnotif.getVisibility());
            // A fresh screen's year list itself fails to load, which the toast reports.
            open("2019470001", "rahasia");
            assertEquals("Server Down...", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("http.proxyHost", proxy);
        }
    }
}
