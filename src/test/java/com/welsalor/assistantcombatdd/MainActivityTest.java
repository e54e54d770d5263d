/*
 * Drives the main screen through whole fights: adding units through the new unit form, rolling
 * initiative, starting and stopping a fight, passing turns, removing units and resetting. Rows
 * read 'init name PV:current/total , CA:x', with MORT appended for dead units and '---> ' before
 * the unit on turn. tv_compteround holds the round and tv_autourde the name of the unit on turn.
 * Rows with equal initiative are expected in the order the assertions show: Orc ahead of Gob ahead
 * of Elf.
 */
package com.welsalor.assistantcombatdd;

import static com.welsalor.assistantcombatdd.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String ORC_ROW = "000 Orc PV:8/10 , CA:15";
    private static final String GOB_ROW = "000 Gob PV:8/10 , CA:15";
    private static final String ELF_ROW = "000 Elf PV:8/10 , CA:15";
    private static final int LIST = R.id.liste_participants;

    /**
     * Builds the round label as shown: the label resource, a space, then the number.
     */
    private static String round(MainActivity main, int round) {
        return main.getString(R.string.str_main_round) + " " + round;
    }

    /**
     * Orc and Gob, both at 000 with bonus 2, in a started fight: round 1 with Orc on turn.
     */
    private static MainActivity runningFight() {
        MainActivity main = main();
        addUnit(main, ORC);
        addUnit(main, orc("Gob", "2"));
        click(main, R.id.bt_new_fight);
        return main;
    }

    @Test
    public void startShowsTheEmptyFight() {
        MainActivity main = main();

        assertEquals(round(main, 0), text(main, R.id.tv_compteround));
        assertEquals(main.getString(R.string.str_main_cbtoff), text(main, R.id.tv_autourde));
        assertEquals(0, rows(main, LIST).size());
    }

    @Test
    public void initiativeRollsEachUnitAndSortsHighestFirst() {
        MainActivity main = main();
        click(main, R.id.bt_init);
        // With no units, rolling initiative only shows the tab_vide toast.
        assertEquals(main.getString(R.string.tab_vide), toast());

        addUnit(main, orc("Orc", "2"));
        addUnit(main, orc("Gob", "10"));
        click(main, R.id.bt_init);

        List<String> rows = rows(main, LIST);
        assertEquals(2, rows.size());
        for (String row : rows) {
            assertTrue(row, row.matches("\\d{3} (Orc|Gob) PV:8/10 , CA:15"));
            int init = Integer.parseInt(row.substring(0, 3));
            int bonus = row.contains("Gob") ? 10 : 2;
            // A roll lies in bonus+1..bonus+20, so Orc rolls 3..22 and Gob rolls 11..30.
            assertTrue(row, init > bonus && init <= bonus + 20);
        }
        // Initiatives are zero-padded three-digit strings, so comparing rows as text matches
        // comparing the numbers: '011' > '009' just as 11 > 9.
        assertTrue(rows.get(0).compareTo(rows.get(1)) >= 0);
    }

    @Test
    public void fightStartsWithTwoUnitsAndStops() {
        MainActivity main = main();
        addUnit(main, ORC);
        click(main, R.id.bt_new_fight);
        // One unit is too few to start a fight: a toast shows, and the round stays 0.
        assertEquals(main.getString(R.string.str_main_nbrtroppetit), toast());
        assertEquals(round(main, 0), text(main, R.id.tv_compteround));

        addUnit(main, orc("Gob", "2"));
        click(main, R.id.bt_new_fight);
        assertEquals(round(main, 1), text(main, R.id.tv_compteround));
        assertEquals("Orc", text(main, R.id.tv_autourde));
        // Starting a fight puts round 1 on the top row and marks it, and the same button now shows
        // the stop label.
        assertEquals(Arrays.asList("---> " + ORC_ROW, GOB_ROW), rows(main, LIST));
        assertEquals(main.getString(R.string.str_main_btgo_fin), text(main, R.id.bt_new_fight));

        // Pressing again stops the fight: the round goes back to 0, the marker goes, and the units
        // are kept.
        click(main, R.id.bt_new_fight);
        assertEquals(round(main, 0), text(main, R.id.tv_compteround));
        assertEquals(main.getString(R.string.str_main_cbtoff), text(main, R.id.tv_autourde));
        assertEquals(main.getString(R.string.str_main_btgo_go), text(main, R.id.bt_new_fight));
        assertEquals(Arrays.asList(ORC_ROW, GOB_ROW), rows(main, LIST));
    }

    @Test
    public void nextTurnSkipsTheDeadAndWrapsToANewRound() {
        MainActivity main = main();
        addUnit(main, orc("A", "2"));
        addUnit(main, orc("B", "2"));
        addUnit(main, orc("C", "2"));
        // 99 damage takes B from 8 to -91, so B is dead; the list shows C, B, A.
        kill(main, 1);
        assertEquals(Arrays.asList("000 C PV:8/10 , CA:15", "000 B PV:-91/10 , CA:15 MORT",
                "000 A PV:8/10 , CA:15"), rows(main, LIST));

        click(main, R.id.bt_new_fight);
        // C is on turn first. The next pass skips dead B and lands on A, at row 2, still in round
        // 1.
        click(main, R.id.bt_suivant);
        assertEquals("A", text(main, R.id.tv_autourde));
        assertEquals(round(main, 1), text(main, R.id.tv_compteround));
        assertTrue(rows(main, LIST).get(2).startsWith("---> "));

        // Passing from the last row wraps to the top row, C, and counts round 2.
        click(main, R.id.bt_suivant);
        assertEquals("C", text(main, R.id.tv_autourde));
        assertEquals(round(main, 2), text(main, R.id.tv_compteround));

        kill(main, 0);
        kill(main, 2);
        // With every unit dead there is no one to pass to: a toast shows, and the round does not
        // advance.
        click(main, R.id.bt_suivant);
        assertEquals(main.getString(R.string.str_main_onlydead), toast());
        assertEquals(round(main, 2), text(main, R.id.tv_compteround));
    }

    @Test
    public void longPressRemovesAUnitButNotTheLastDuringAFight() {
        MainActivity main = runningFight();
        addUnit(main, orc("Elf", "2"));
        click(main, R.id.bt_suivant);

        // Removing Orc, who is not on turn, leaves Gob marked.
        longPress(main, LIST, 0);
        assertEquals(Arrays.asList("---> " + GOB_ROW, ELF_ROW), rows(main, LIST));
        click(main, R.id.bt_suivant);
        // Elf is on turn and is the last row. Removing it wraps the turn to Gob and counts round
        // 2.
        longPress(main, LIST, 1);
        assertEquals(Arrays.asList("---> " + GOB_ROW), rows(main, LIST));
        assertEquals("Gob", text(main, R.id.tv_autourde));
        assertEquals(round(main, 2), text(main, R.id.tv_compteround));
        addUnit(main, orc("Elf", "2"));
        // Removing the unit on turn hands the turn to the remaining one, Elf.
        longPress(main, LIST, 0);
        assertEquals(Arrays.asList("---> " + ELF_ROW), rows(main, LIST));
        assertEquals("Elf", text(main, R.id.tv_autourde));
        // During a fight the last unit can't be removed; once the fight is stopped, it can.
        longPress(main, LIST, 0);
        assertEquals(main.getString(R.string.str_main_unparticipant), toast());
        assertEquals(1, rows(main, LIST).size());

        click(main, R.id.bt_new_fight);
        longPress(main, LIST, 0);
        assertEquals(0, rows(main, LIST).size());
    }

    @Test
    public void resetEmptiesTheFightOnlyWhenStopped() {
        MainActivity main = runningFight();

        // Reset is refused while a fight runs: a toast shows and both rows are kept.
        click(main, R.id.bt_reset);
        assertEquals(main.getString(R.string.str_main_stopcbtgo), toast());
        assertEquals(2, rows(main, LIST).size());

        click(main, R.id.bt_new_fight);
        click(main, R.id.bt_reset);
        assertEquals(0, rows(main, LIST).size());
    }

    @Test
    public void theFightSurvivesRecreationAndDestruction() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        addUnit(controller.get(), ORC);
        addUnit(controller.get(), orc("Gob", "2"));
        click(controller.get(), R.id.bt_new_fight);
        click(controller.get(), R.id.bt_suivant);

        // Recreation keeps the round, the unit on turn and the marker.
        MainActivity main = controller.recreate().get();
        assertEquals(round(main, 1), text(main, R.id.tv_compteround));
        assertEquals("Gob", text(main, R.id.tv_autourde));
        assertEquals(Arrays.asList(ORC_ROW, "---> " + GOB_ROW), rows(main, LIST));

        // After destruction, a new main screen still lists both units, without the marker.
        controller.pause().stop().destroy();
        MainActivity next = main();
        assertEquals(Arrays.asList(ORC_ROW, GOB_ROW), rows(next, LIST));
    }
}
