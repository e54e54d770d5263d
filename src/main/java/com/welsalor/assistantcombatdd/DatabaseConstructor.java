/*
 * Declares the SQLite schema as string constants and hands the file name and version to Android's
 * SQLiteOpenHelper. The helper calls onCreate when the database file is first created and
 * onUpgrade when DB_VERSION exceeds the stored version. AntagonisteAccesDB reads the same
 * constants to build its queries, and reruns the IF NOT EXISTS statements itself.
 */
package com.welsalor.assistantcombatdd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//Création de la BDD
public class DatabaseConstructor extends SQLiteOpenHelper {

    //Informations générales
    //Nom et version de la BDD
    public static final String DB_NAME = "ddfmdb.db";
    /**
     * Raising this value makes onUpgrade drop and rebuild all three tables, which discards every
     * stored row.
     */
    public static final int DB_VERSION = 1;

    //Informations table des combattants
    public static final String TAB_COMBATTANTS_TABLE_NAME = "Combattants";
    public static final String TAB_COMBATTANTS_KEY = "id";
    public static final String TAB_COMBATTANTS_NOMS = "Nom";
    public static final String TAB_COMBATTANTS_DATA = "Donnees";

    //Creation table des combattants
    public static final String COMBATTANTS_TABLE_DROP = "DROP TABLE IF EXISTS " + TAB_COMBATTANTS_TABLE_NAME + ";";
    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so it is only safe from onCreate on an empty
     * database; running it again on an existing table would fail.
     */
    public static final String CREATION_TABLE_COMBATTANTS = "CREATE TABLE " + TAB_COMBATTANTS_TABLE_NAME + " (" + TAB_COMBATTANTS_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TAB_COMBATTANTS_NOMS + " TEXT NOT NULL, " + TAB_COMBATTANTS_DATA + " TEXT NOT NULL)";

    //Informations table combat actuel
    public static final String TAB_COMBATACT_TABLE_NAME = "CombatActuel";
    public static final String TAB_COMBATACT_KEY = "id";
    public static final String TAB_COMBATACT_DATA = "Donnees";

    //Creation table combats actuel
    public static final String COMBATACT_TABLE_DROP = "DROP TABLE IF EXISTS " + TAB_COMBATACT_TABLE_NAME + ";";
    /**
     * IF NOT EXISTS lets AntagonisteAccesDB run this before each access, which restores the table
     * after SuppressionCombatActuel has dropped it.
     */
    public static final String CREATION_TABLE_COMBATACT = "CREATE TABLE IF NOT EXISTS " + TAB_COMBATACT_TABLE_NAME + " (" + TAB_COMBATACT_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TAB_COMBATACT_DATA + " TEXT NOT NULL)";

    //Informations table des combats
    public static final String TAB_COMBAT_TABLE_NAME = "CombatListe";
    public static final String TAB_COMBAT_KEY = "id";
    public static final String TAB_COMBAT_NOM = "Nom";
    public static final String TAB_COMBAT_DATA = "Donnee";
    public static final String TAB_COMBAT_DATASEP = "|";
    public static final String TAB_COMBAT_NBUNIT = "NombreCombattants";
    public static final String TAB_COMBAT_ETATCOMBAT = "Etat";
    public static final String TAB_COMBAT_ROUND = "Round";
    public static final String TAB_COMBAT_AQT = "Tour";

    //Creation table des combats
    public static final String COMBAT_TABLE_DROP = "DROP TABLE IF EXISTS " + TAB_COMBAT_TABLE_NAME + ";";
    /**
     * SQLite gives LONGTEXT the TEXT affinity because the type name contains TEXT. Round and Tour
     * are the only nullable columns here.
     */
    public static final String CREATION_TABLE_COMBAT = "CREATE TABLE IF NOT EXISTS " + TAB_COMBAT_TABLE_NAME + " (" + TAB_COMBAT_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TAB_COMBAT_NOM + " TEXT NOT NULL, " + TAB_COMBAT_DATA + " LONGTEXT NOT NULL, " + TAB_COMBAT_NBUNIT + " INT NOT NULL, " + TAB_COMBAT_ETATCOMBAT + " INT NOT NULL, " + TAB_COMBAT_ROUND + " INT, " + TAB_COMBAT_AQT + " INT)";



    public DatabaseConstructor(Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //créa tables
        db.execSQL(CREATION_TABLE_COMBATTANTS);
        db.execSQL(CREATION_TABLE_COMBATACT);
        db.execSQL(CREATION_TABLE_COMBAT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //suppression tables et mise à jour

        db.execSQL(COMBATTANTS_TABLE_DROP);
        db.execSQL(COMBATACT_TABLE_DROP);
        db.execSQL(COMBAT_TABLE_DROP);
        // Rebuilding through onCreate leaves the schema after an upgrade identical to a fresh
        // install.
        onCreate(db);
    }
}
