package com.welsalor.assistantcombatdd;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheEmptyFight() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(main.getString(R.string.str_main_round) + " 0",
                ((TextView) main.findViewById(R.id.tv_compteround)).getText().toString());
        assertEquals(main.getString(R.string.str_main_cbtoff),
                ((TextView) main.findViewById(R.id.tv_autourde)).getText().toString());
        assertEquals(0, ((ListView) main.findViewById(R.id.liste_participants)).getCount());
    }
}
