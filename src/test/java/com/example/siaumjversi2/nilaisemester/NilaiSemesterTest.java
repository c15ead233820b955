package com.example.siaumjversi2.nilaisemester;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.siaumjversi2.R;
import com.example.siaumjversi2.config.AppControler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NilaiSemesterTest {

    @Test
    public void opens() {
        NilaiSemester screen = Robolectric.buildActivity(NilaiSemester.class).setup().get();
        assertTrue(screen.getApplication() instanceof AppControler);
        assertNotNull(screen.getSupportActionBar());
        assertNotNull(screen.findViewById(R.id.tahun));
        assertNotNull(screen.findViewById(R.id.recyclerviewTemp));
    }
}
