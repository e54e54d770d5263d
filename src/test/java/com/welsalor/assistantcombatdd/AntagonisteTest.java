/*
 * Checks the '*'-separated unit record: reading and replacing one field by its index constant, and
 * rolling a fresh three-digit initiative into the first field.
 */
package com.welsalor.assistantcombatdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AntagonisteTest {

    private static final String ORC = "000*Orc*10*8*15*4*1*8*2*3*4*1*2*1*0*";
    private final Antagoniste manip = new Antagoniste();

    @Test
    public void readsTheFirstMiddleAndLastField() {
        assertEquals("000", manip.GetDonnee(ORC, Antagoniste.CHAMP_INIT_1));
        assertEquals("Orc", manip.GetDonnee(ORC, Antagoniste.CHAMP_NOM));
        assertEquals("15", manip.GetDonnee(ORC, Antagoniste.CHAMP_CA));
        assertEquals("0", manip.GetDonnee(ORC, Antagoniste.CHAMP_JOUEUR));
    }

    @Test
    public void writesTheFirstMiddleAndLastField() {
        // SetDonnee returns a new record. A value longer than the old one, -12 for 8, shifts the
        // rest of the record and keeps every '*'.
        assertEquals("012*Orc*10*8*15*4*1*8*2*3*4*1*2*1*0*", manip.SetDonnee(ORC, "012", Antagoniste.CHAMP_INIT_1));
        assertEquals("000*Orc*10*-12*15*4*1*8*2*3*4*1*2*1*0*", manip.SetDonnee(ORC, "-12", Antagoniste.CHAMP_PVACT));
        assertEquals("000*Orc*10*8*15*4*1*8*2*3*4*1*2*1*1*", manip.SetDonnee(ORC, "1", Antagoniste.CHAMP_JOUEUR));
    }

    @Test
    public void calculInitiativeRollsThreeDigitsAndKeepsTheOtherFields() {
        // Runs 60 rolls. Each keeps every character after the first three unchanged and gives
        // 3..22, a span of 20 values starting at 3.
        for (int i = 0; i < 60; i++) {
            String unit = manip.CalculInitiative(ORC);
            assertTrue(unit, unit.matches("\\d{3}\\*.*"));
            assertEquals(ORC.substring(3), unit.substring(3));
            int init = Integer.parseInt(unit.substring(0, 3));
            assertTrue(unit, init >= 3 && init <= 22);
        }
    }
}
