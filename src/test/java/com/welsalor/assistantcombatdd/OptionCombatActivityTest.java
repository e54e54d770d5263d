/*
 * Checks the fight save screen opened from the main screen. The running fight arrives in the
 * Intent, is saved under a name, listed, described when its row is tapped, and loaded back into
 * the main screen. The tests also cover refusals (no name, nothing to save, loading over a running
 * fight, an empty list) and check that the selected save follows row deletes.
 */
package com.welsalor.assistantcombatdd;

import static com.welsalor.assistantcombatdd.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OptionCombatActivityTest {

    private static final int LIST = R.id.svcbt_liste_combats;

    private static OptionCombatActivity openOptions(MainActivity main) {
        return open(main, R.id.bt_option_combat, OptionCombatActivity.class);
    }

    @Test
    public void savesTheRunningFightAndLoadsItBack() {
        MainActivity main = main();
        String orc = addUnit(main, ORC);
        String gob = addUnit(main, orc("Gob", "2"));
        click(main, R.id.bt_new_fight);
        click(main, R.id.bt_suivant);

        OptionCombatActivity options = openOptions(main);
        Intent sent = options.getIntent();
        // DATA_CBT holds each unit record followed by '|', and ETAT_CBT tells the screen a fight
        // is running.
        assertEquals(orc + "|" + gob + "|", sent.getStringExtra(MainActivity.DATA_CBT));
        assertEquals(MainActivity.ETAT_RUN, sent.getIntExtra(MainActivity.ETAT_CBT, -1));
        // Saving with no name only shows the nommezcbt toast.
        click(options, R.id.svcbt_bt_savecombat);
        assertEquals(options.getString(R.string.str_optactivity_nommezcbt), toast());
        type(options, R.id.svcbt_edt_nomcombat, "Embuscade");
        click(options, R.id.svcbt_bt_savecombat);
        assertEquals(Arrays.asList("Embuscade"), rows(options, LIST));
        // Loading while the main fight runs is refused with the cbtencours toast.
        click(options, R.id.svcbt_bt_loadcombat);
        assertEquals(options.getString(R.string.str_optactivity_cbtencours), toast());

        // Stopping and resetting empties the main screen, so whatever fills it back comes from the
        // loaded fight.
        click(main, R.id.bt_new_fight);
        click(main, R.id.bt_reset);
        options = openOptions(main);
        tapRow(options, LIST, 0);
        assertEquals("Embuscade", text(options, R.id.svcbt_tv_nomcombat));
        // Tapping a fight saved while running shows two counters, both 1 here, and the unit count,
        // 2.
        assertEquals(options.getString(R.string.str_optactivity_infocbt_a) + " 1"
                + options.getString(R.string.str_optactivity_infocbt_b) + " 1",
                text(options, R.id.svcbt_tv_infoencours));
        assertEquals(options.getString(R.string.str_optactivity_infocbt_d) + " 2",
                text(options, R.id.svcbt_tv_infonbcbt));
        click(options, R.id.svcbt_bt_loadcombat);
        // Loading finishes the screen, and its result restores the rows, the marker, round 1 and
        // Gob on turn.
        returnTo(main, options);

        assertEquals(Arrays.asList("000 Orc PV:8/10 , CA:15", "---> 000 Gob PV:8/10 , CA:15"),
                rows(main, R.id.liste_participants));
        assertEquals(main.getString(R.string.str_main_round) + " 1", text(main, R.id.tv_compteround));
        assertEquals("Gob", text(main, R.id.tv_autourde));
    }

    @Test
    public void savingNeedsAFightAndLoadFollowsDeletes() {
        MainActivity main = main();
        OptionCombatActivity options = openOptions(main);
        type(options, R.id.svcbt_edt_nomcombat, "Rien");
        click(options, R.id.svcbt_bt_savecombat);
        // With no units there is no fight to save, so the pasdecombat toast shows.
        assertEquals(options.getString(R.string.str_optactivity_pasdecombat), toast());

        addUnit(main, ORC);
        options = openOptions(main);
        type(options, R.id.svcbt_edt_nomcombat, "Repos");
        click(options, R.id.svcbt_bt_savecombat);
        tapRow(options, LIST, 0);
        // A fight saved while stopped shows the infocbt_c text in place of the counters.
        assertEquals(options.getString(R.string.str_optactivity_infocbt_c),
                text(options, R.id.svcbt_tv_infoencours));
        assertEquals(options.getString(R.string.str_optactivity_infocbt_d) + " 1",
                text(options, R.id.svcbt_tv_infonbcbt));

        addUnit(main, orc("Gob", "2"));
        options = openOptions(main);
        type(options, R.id.svcbt_edt_nomcombat, "Veille");
        click(options, R.id.svcbt_bt_savecombat);
        // Veille at row 1 is selected, then Repos at row 0 is deleted. The load reports 2, which
        // is Veille's unit count and not Repos's 1, so the selection moved up with the list.
        tapRow(options, LIST, 1);
        longPress(options, LIST, 0);
        assertEquals(Arrays.asList("Veille"), rows(options, LIST));
        click(options, R.id.svcbt_bt_loadcombat);
        assertEquals(2, shadowOf(options).getResultIntent().getIntExtra(MainActivity.NB_CBT_ACT, 0));

        options = openOptions(main);
        ShadowToast.reset();
        // Deleting the last save empties the list and shows bddvide. Loading then shows the same
        // toast, and the screen stays open.
        longPress(options, LIST, 0);
        assertEquals(Collections.emptyList(), rows(options, LIST));
        assertEquals(options.getString(R.string.str_optactivity_bddvide), toast());
        ShadowToast.reset();
        click(options, R.id.svcbt_bt_loadcombat);
        assertEquals(options.getString(R.string.str_optactivity_bddvide), toast());
        assertFalse(options.isFinishing());
    }
}
