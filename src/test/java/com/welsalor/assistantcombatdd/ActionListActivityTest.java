/*
 * Exercises the unit edit screen through Robolectric, the way a user would: a row of the main list
 * is tapped, fields are typed and buttons clicked, then the result is handed back to the main
 * screen and its rows are checked. Every test starts from a main screen holding one Orc with 8 of
 * 10 PV, CA 15 and an initiative bonus of 2, set up by orcInTheFight.
 */
package com.welsalor.assistantcombatdd;

import static com.welsalor.assistantcombatdd.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActionListActivityTest {

    private static final int LIST = R.id.liste_participants;
    private MainActivity main;

    @Before
    public void orcInTheFight() {
        main = main();
        addUnit(main, ORC);
    }

    /**
     * Rebuilds a summary line as the edit screen shows it: the label resource, one space, then the
     * value, so the assertions don't hard-code the label text.
     */
    private static String line(Activity edit, int label, String value) {
        return edit.getString(label) + " " + value;
    }

    private static void apply(Activity edit, int field, String value, int button) {
        type(edit, field, value);
        click(edit, button);
    }

    /**
     * Clicks the roll button 40 times and checks that each number in the result view lies in
     * low..high; many clicks make an out-of-range roll likely to show up without fixing the random
     * source.
     */
    private static void assertRolls(Activity edit, int button, int result, int low, int high) {
        for (int i = 0; i < 40; i++) {
            click(edit, button);
            int roll = Integer.parseInt(text(edit, result));
            assertTrue(roll + " not in " + low + ".." + high, roll >= low && roll <= high);
        }
    }

    @Test
    public void editsTheUnitAndValidateReturnsIt() {
        // Gob is added second, and the name check below confirms it sits at row 1, behind Orc; the
        // MPOS extra carries that row index to the edit screen.
        addUnit(main, orc("Gob", "2"));
        ActionListActivity edit = edit(main, 1).get();
        assertEquals(1, edit.getIntent().getIntExtra(MainActivity.MPOS, -1));
        assertEquals("Gob", text(edit, R.id.cv_nom));
        // PV reads current/total (8/10), and damage reads deg1 D deg2 + bonus from the form values
        // 1, 8 and 2.
        assertEquals(line(edit, R.string.str_actlist_cvpv, "8/10"), text(edit, R.id.cv_pv));
        assertEquals(line(edit, R.string.str_actlist_cvdegats, "1D8+2"), text(edit, R.id.cv_degats));

        apply(edit, R.id.edt_rename, "Grok", R.id.bt_rename);
        assertEquals("Grok", text(edit, R.id.cv_nom));
        apply(edit, R.id.edt_initiative, "7", R.id.bt_init);
        // An initiative of 7 shows zero-padded to three digits, 007.
        assertEquals(line(edit, R.string.str_actlist_cvscoreinit, "007"), text(edit, R.id.cv_init));
        apply(edit, R.id.edt_degats, "8", R.id.bt_degats);
        // 8 damage takes 8 PV to exactly 0, which is enough for the row to end in MORT below.
        assertEquals(line(edit, R.string.str_actlist_cvpv, "0/10"), text(edit, R.id.cv_pv));
        validate(main, edit);

        // Grok's 007 now comes before Orc's 000.
        assertEquals(Arrays.asList("007 Grok PV:0/10 , CA:15 MORT", "000 Orc PV:8/10 , CA:15"),
                rows(main, LIST));
    }

    @Test
    public void healingRevivesTheDeadUpToTotalPv() {
        ActionListActivity edit = edit(main, 0).get();
        // 10 damage from 8 gives -2, and one point of healing gives -1; the unit is still MORT
        // because its PV is not above 0.
        apply(edit, R.id.edt_degats, "10", R.id.bt_degats);
        apply(edit, R.id.edt_soins, "1", R.id.bt_soins);
        assertEquals(line(edit, R.string.str_actlist_cvpv, "-1/10"), text(edit, R.id.cv_pv));
        validate(main, edit);
        assertEquals(Arrays.asList("000 Orc PV:-1/10 , CA:15 MORT"), rows(main, LIST));

        edit = edit(main, 0).get();
        // Healing 20 from -1 would reach 19 but stops at the total of 10, and the MORT tag goes.
        apply(edit, R.id.edt_soins, "20", R.id.bt_soins);
        assertEquals(line(edit, R.string.str_actlist_cvpv, "10/10"), text(edit, R.id.cv_pv));
        validate(main, edit);
        assertEquals(Arrays.asList("000 Orc PV:10/10 , CA:15"), rows(main, LIST));
    }

    @Test
    public void emptyFieldsChangeNothing() {
        ActionListActivity edit = edit(main, 0).get();
        // Each pair is an input field and the button that applies it. With the field empty, every
        // button only shows the champvide toast, and the validated row matches the starting one.
        int[][] actions = {{R.id.edt_rename, R.id.bt_rename}, {R.id.edt_initiative, R.id.bt_init},
                {R.id.edt_degats, R.id.bt_degats}, {R.id.edt_soins, R.id.bt_soins}};
        for (int[] action : actions) {
            apply(edit, action[0], "", action[1]);
            assertEquals(edit.getString(R.string.str_actlist_champvide), toast());
        }
        validate(main, edit);
        assertEquals(Arrays.asList("000 Orc PV:8/10 , CA:15"), rows(main, LIST));
    }

    @Test
    public void rollsStayInRangeAndCancelKeepsTheUnit() {
        ActionListActivity edit = edit(main, 0).get();
        // Each range is 20 values wide, 1..20 shifted by the Orc's matching value: init bonus 2,
        // ref 3, vig 4, vol 1, attack 4. Damage 3..10 is 1D8+2.
        assertRolls(edit, R.id.bt_random_init, R.id.edt_initiative, 3, 22);
        assertRolls(edit, R.id.bt_ref, R.id.tv_ref, 4, 23);
        assertRolls(edit, R.id.bt_vig, R.id.tv_vig, 5, 24);
        assertRolls(edit, R.id.bt_vol, R.id.tv_vol, 2, 21);
        assertRolls(edit, R.id.bt_attaque, R.id.tv_attaque, 5, 24);
        assertRolls(edit, R.id.bt_jet_degats, R.id.tv_degats, 3, 10);

        // Damage applied before cancelling must not reach the main list: cancelling sets
        // RESULT_CANCELED, so the row stays at 8/10.
        apply(edit, R.id.edt_degats, "5", R.id.bt_degats);
        click(edit, R.id.bt_annulation);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        returnTo(main, edit);
        assertEquals(Arrays.asList("000 Orc PV:8/10 , CA:15"), rows(main, LIST));
    }

    @Test
    public void recreatingKeepsEditsNotYetValidated() {
        ActivityController<ActionListActivity> controller = edit(main, 0);
        // Damage 3 is applied (8 to 5), while the heal of 2 is only typed and never clicked.
        apply(controller.get(), R.id.edt_degats, "3", R.id.bt_degats);
        type(controller.get(), R.id.edt_soins, "2");

        // Recreation must keep the applied PV and the typed text. Since the heal was never
        // applied, validation sends 5/10, not 7/10.
        ActionListActivity edit = controller.recreate().get();
        assertEquals(line(edit, R.string.str_actlist_cvpv, "5/10"), text(edit, R.id.cv_pv));
        assertEquals("2", text(edit, R.id.edt_soins));
        validate(main, edit);
        assertEquals(Arrays.asList("000 Orc PV:5/10 , CA:15"), rows(main, LIST));
    }
}
