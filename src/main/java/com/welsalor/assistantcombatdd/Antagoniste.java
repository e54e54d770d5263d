/*
 * Reads, rewrites and rolls from one combatant stored as a single string of fields separated by
 * '*', with the CHAMP_ constants giving each field's position. GetDonnee and SetDonnee both find a
 * field by counting separators from the start, and SetDonnee returns a new string rather than
 * changing its input. JetDes supplies the dice for JetDegats and CalculInitiative, which read
 * their numeric fields through GetDonnee.
 */
package com.welsalor.assistantcombatdd;

import java.util.Random;

public class Antagoniste
{
    // Valeurs constantes
    public static final char CHAR_SEP = '*';
    /**
     * Values stored in CHAMP_MORT; the activity parses that field as a number and treats 0 as
     * dead.
     */
    public static final String VIVANT = "1";
    public static final String MORT = "0";

    /**
     * Field positions, counted by '*' separators from the start of the record.
     */
    public static final int CHAMP_INIT_1 = 0;
    public static final int CHAMP_NOM = 1;
    public static final int CHAMP_PVTOT = 2;
    public static final int CHAMP_PVACT = 3;
    public static final int CHAMP_CA = 4;
    public static final int CHAMP_ATT = 5;
    public static final int CHAMP_DEG1 = 6;
    public static final int CHAMP_DEG2 = 7;
    public static final int CHAMP_MODEG = 8;
    public static final int CHAMP_REF = 9;
    public static final int CHAMP_VIG = 10;
    public static final int CHAMP_VOL = 11;
    public static final int CHAMP_INIT_2 = 12;
    public static final int CHAMP_MORT = 13;
    public static final int CHAMP_JOUEUR = 14;

    // Méthodes et procédures
    // Jet de dés
    int JetDes (int Lancers, int Faces)
    {
    // Sums Lancers rolls of 1 to Faces, so 2 and 6 give 2 to 12 and zero throws give 0;
    // Random.nextInt throws when Faces is not positive.
    int Resultat = 0;
    int Valeur = 0;
    int Addition = 0;

        Random Jet = new Random();
        
        for (Valeur = 0; Valeur < Lancers; Valeur ++)
        {
            Addition = Addition + Jet.nextInt(Faces) + 1;
        }
        
        Resultat = Addition;

        return Resultat;
    }
    
    // Récupère des données
    String GetDonnee (String StrInfo, int Champ)
    {
    // Déclaration variable
    int VCursor = 0;
    String Resultat = null;
    int VHelper = 0;
    
        // Moves past Champ separators so VCursor lands on the field's first character, e.g. in
        // 015*Orc*20* field 1 starts at index 4.
        while(VHelper != Champ)
        {
            if (StrInfo.charAt(VCursor) == CHAR_SEP)
            {
                VHelper ++;
            }

            VCursor ++;
        }

        // The first character is taken without a check, then characters are added up to the next
        // '*', so every field, the last one included, must be non-empty and followed by a
        // separator; the example yields Orc.
        Resultat = Character.toString(StrInfo.charAt(VCursor));

        while(StrInfo.charAt(VCursor + 1) != CHAR_SEP)
        {
            Resultat = Resultat + StrInfo.charAt(VCursor + 1);
            VCursor ++;
        }
        
        return Resultat;
    }
    
    // Modification de donnée
    String SetDonnee (String StrInfo, String Valeur, int Champ)
    {
        // Déclaration variable
        int VCursor = 0;
        int VHelper = 0;
        // "!" marks that nothing has been copied yet; when Champ is 0 StrA keeps it and the new
        // value goes at the very start.
        String StrA = "!";
        String StrB = "!";
        String Resultat = null;

        // On extrait la chaine sans le champ
        while(VHelper != Champ)
        {
            // Copies everything up to and including the separator before the field, e.g. 015* for
            // field 1 of 015*Orc*20*.
            if (StrInfo.charAt(VCursor) == CHAR_SEP)
            {
                VHelper ++;
            }

            if(StrA == "!")
            {
                StrA = Character.toString(StrInfo.charAt(VCursor));
            }
            else
            {
                StrA = StrA + StrInfo.charAt(VCursor);
            }

            VCursor ++;
        }

        // On extrait la 2e chaine depuis le '*' suivant
        while (StrInfo.charAt(VCursor) != CHAR_SEP)
        {
            // Skips the old value; StrB then keeps the rest from its closing '*', so replacing Orc
            // with Gob gives 015*Gob*20*.
            VCursor ++;
        }

        while (VCursor < StrInfo.length())
        {
            if(StrB == "!")
            {
                StrB = Character.toString(StrInfo.charAt(VCursor));
            }
            else
            {
                StrB = StrB + StrInfo.charAt(VCursor);
            }

            VCursor ++;
        }
        
        // On réassemble le bouzin.
        if(StrA == "!")
        {
            Resultat = Valeur + StrB;
        }
        else
        {
            Resultat = StrA + Valeur + StrB;
        }

        return Resultat;
    }

    String CalculInitiative (String StrInfo)
    {
        // Déclaration variables
        String Resultat = null;
        // Rolls a d20 plus the CHAMP_INIT_2 modifier and pads it to three digits, e.g. modifier 2
        // and roll 7 give 009.
        String Valeur = Integer.toString(Integer.parseInt(GetDonnee(StrInfo, CHAMP_INIT_2)) + JetDes(1, 20));
        String ValeurStop = "*";
        int VHelper = Valeur.length();

        // Complète l'initiative sur trois chiffres
        switch(VHelper)
        {
            case 1:
                Resultat = "00" + Valeur;
            break;

            case 2:
                Resultat = "0" + Valeur;
            break;

            case 3:
                Resultat = Valeur;
            break;
        }

        // Ajout de la souche
        VHelper = 4;

        // Copies from index 4 on, which assumes field 0 is exactly three characters plus its
        // separator; with the '*' prefix, 015*Orc*... becomes 009*Orc*....
        while(VHelper < StrInfo.length())
        {
            ValeurStop = ValeurStop + Character.toString(StrInfo.charAt(VHelper));

            VHelper ++;
        }

        Resultat = Resultat + ValeurStop;

        return Resultat;
    }
    
    // Jet de dégats
    int JetDegats (String UniteClass)
    {
        // Déclaration variables 
        int Resultat;
        // Reads dice count, die size and modifier, e.g. 2, 6 and 3 give 2d6+3, a result from 5 to
        // 15.
        String ValeurManip = GetDonnee(UniteClass, CHAMP_DEG1);
        int Valeur1 = Integer.parseInt(ValeurManip);

        ValeurManip = GetDonnee(UniteClass, CHAMP_DEG2);
        int Valeur2 = Integer.parseInt(ValeurManip);

        ValeurManip = GetDonnee(UniteClass, CHAMP_MODEG);
        int Valeur3 = Integer.parseInt(ValeurManip);

        // Jet de dégats.
        Resultat = JetDes(Valeur1, Valeur2) + Valeur3;

        return Resultat;
    }
}
