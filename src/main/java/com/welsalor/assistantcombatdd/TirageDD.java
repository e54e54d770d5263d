package com.welsalor.assistantcombatdd;

import java.util.Random;

public class TirageDD {

    Random rnd = new Random();

    // Rolls Nb_de dice with De faces and returns the sum
    int tirage(int Nb_de, int De) {

        int nb = 0;
        for(int i=0;i<Nb_de;i++) {
            // nextInt(De) yields 0 to De-1, so each die gives 1 to De.
            nb += rnd.nextInt(De)+1;
        }

        return nb;
    }

}
