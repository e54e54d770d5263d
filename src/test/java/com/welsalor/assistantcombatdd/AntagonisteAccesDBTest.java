/*
 * Checks the database helper against Robolectric's application context, opening a connection
 * before each test and closing it after. The tests cover the library of units, the saved fight
 * list and the current-fight table. Positions are row indexes over what is left, not fixed ids.
 */
package com.welsalor.assistantcombatdd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AntagonisteAccesDBTest {

    private AntagonisteAccesDB db;

    @Before
    public void open() {
        db = new AntagonisteAccesDB(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void emptyTablesAnswerVideOrZero() {
        // With no rows, the library load answers a single Vide entry and both counts answer 0.
        assertArrayEquals(new String[]{"Vide"}, db.ChargementDB());
        assertEquals(0, db.TestCombatActuel());
        assertEquals(0, db.TestListeCombats());
    }

    @Test
    public void positionsFollowTheRowsLeftAfterADelete() {
        db.EnregistrementDB("A", "000*A*");
        db.EnregistrementDB("B", "000*B*");
        db.EnregistrementDB("C", "000*C*");
        // Removing position 1 drops B, and C moves up to position 1; saved fights shift the same
        // way.
        db.SuppressionUnitListe(1);
        assertArrayEquals(new String[]{"000*A*", "000*C*"}, db.ChargementDB());
        assertEquals("000*C*", db.ChargementUnitListe(1));

        db.EnregistrementCombatPrep("Un", "A|", 1, 0, 0, 0);
        db.EnregistrementCombatPrep("Deux", "A|B|", 2, 1, 3, 1);
        db.SuppressionCombat(0);
        assertEquals(1, db.TestListeCombats());
        assertEquals("Deux", db.ChargementCombatsNom(0));
        assertEquals("A|B|", db.ChargementCombat(0));
        // Indexes 1 to 4 read back, in order, the four ints given to EnregistrementCombatPrep.
        assertEquals(2, db.ChargementDonneeInt(0, 1));
        assertEquals(1, db.ChargementDonneeInt(0, 2));
        assertEquals(3, db.ChargementDonneeInt(0, 3));
        assertEquals(1, db.ChargementDonneeInt(0, 4));
    }

    @Test
    public void currentFightTableComesBackAfterItIsDropped() {
        db.EnregistrementCombatActuel("000*A*");
        db.SuppressionCombatActuel();
        assertEquals(0, db.TestCombatActuel());

        // A second delete in a row must not fail, and saving afterwards still works.
        db.SuppressionCombatActuel();
        db.EnregistrementCombatActuel("000*B*");
        assertEquals(1, db.TestCombatActuel());
        assertEquals("000*B*", db.ChargementCombatActuel(0));
    }
}
