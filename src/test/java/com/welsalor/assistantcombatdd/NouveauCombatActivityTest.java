/*
 * Checks the new unit form. Adding a valid unit returns it to the main screen. Adding is refused
 * on an empty field or on PV above the total. The library list stores units, refills the form from
 * a tapped row, and deletes units. Fields are filled in the order of Screens.FORM.
 */
package com.welsalor.assistantcombatdd;

import static com.welsalor.assistantcombatdd.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NouveauCombatActivityTest {

    private static NouveauCombatActivity openForm() {
        return open(main(), R.id.bt_new_unit, NouveauCombatActivity.class);
    }

    @Test
    public void addReturnsTheUnitAndMainListsIt() {
        MainActivity main = main();

        // The returned record starts with initiative 000 and ends with player flag 0.
        assertEquals("000*Orc*10*8*15*4*1*8*2*3*4*1*2*1*0*", addUnit(main, ORC));
        assertEquals(Arrays.asList("000 Orc PV:8/10 , CA:15"), rows(main, R.id.liste_participants));
    }

    @Test
    public void addRefusesAnEmptyFieldOrPvAboveTotal() {
        NouveauCombatActivity form = openForm();
        String[] empty = ORC.clone();
        // Index 6 is the second damage field, edt_deg2.
        empty[6] = "";
        fill(form, empty);
        // Clears earlier toasts so the count below covers only the two refusals.
        ShadowToast.reset();
        click(form, R.id.bt_ajouter);
        assertEquals(form.getString(R.string.str_newcbt_erreurchamp), toast());

        String[] tooMany = ORC.clone();
        // PV 11 above a total of 10 is refused too: a second toast shows, and the form stays open.
        tooMany[2] = "11";
        fill(form, tooMany);
        click(form, R.id.bt_ajouter);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(form.isFinishing());
    }

    @Test
    public void libraryStoresReloadsAndDeletesUnits() {
        NouveauCombatActivity form = openForm();
        CheckBox player = form.findViewById(R.id.cb_joueur);
        fill(form, ORC);
        player.setChecked(true);
        click(form, R.id.bt_enregistrer);
        assertEquals(Arrays.asList("Orc"), rows(form, R.id.liste_donnees));

        // Null values blank every field and the box is unchecked, so the tap below must refill all
        // twelve fields and recheck the box from the stored unit.
        fill(form, new String[FORM.length]);
        player.setChecked(false);
        tapRow(form, R.id.liste_donnees, 0);
        for (int i = 0; i < FORM.length; i++) {
            assertEquals(ORC[i], text(form, FORM[i]));
        }
        assertTrue(player.isChecked());

        ShadowToast.reset();
        // Deleting the only stored unit empties the list and shows the bddvide toast.
        longPress(form, R.id.liste_donnees, 0);
        assertEquals(Collections.emptyList(), rows(form, R.id.liste_donnees));
        assertEquals(form.getString(R.string.str_newcbt_bddvide), toast());
    }
}
