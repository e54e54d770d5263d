/*
 * Gives the app read, insert and delete access to the Combattants, CombatActuel and CombatListe
 * tables defined in DatabaseConstructor. open() must be called first, because every other method
 * uses the connection it stores. Each read runs an unordered query, moves the cursor to a row
 * index, reads one column and closes the cursor. Rows are addressed by that index, not by id, and
 * the delete methods turn the index into the row's id first. CombatActuel and CombatListe methods
 * mostly recreate their table with IF NOT EXISTS before use, because SuppressionCombatActuel drops
 * its table outright.
 */
package com.welsalor.assistantcombatdd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AntagonisteAccesDB {

    /**
     * Set only by open(); every query method dereferences it, so open() must run before them and
     * close() only after them.
     */
    private SQLiteDatabase database;

    /**
     * Helper that owns the database file and creates the tables on first access; its constants
     * also supply the table and column names.
     */
    private DatabaseConstructor dbConstructor;

    /**
     * Only builds the helper; no connection exists until open() is called.
     */
    public AntagonisteAccesDB(Context context){
        //On crée la BDD et sa table
        dbConstructor = new DatabaseConstructor(context);
    }

    /**
     * getWritableDatabase creates or upgrades the file when needed, through DatabaseConstructor's
     * onCreate or onUpgrade.
     */
    public void open(){
        //on ouvre la BDD en écriture
        database = dbConstructor.getWritableDatabase();
    }

    public void close() {
        //Ferme la connexion à la base de donnée
        database.close();
    }

    public SQLiteDatabase getBDD() {
        return database;
    }

    /**
     * Returns only the Donnees column of each row, in the order the query yields them.
     * ChargementUnitListe and SuppressionUnitListe rerun the same query and move to a given index,
     * so an index into this array selects the matching row there.
     */
    public String[] ChargementDB(){
        //Création d'un Cursor sur la table Combattants
        Cursor curseur = database.query(dbConstructor.TAB_COMBATTANTS_TABLE_NAME, new String[] {dbConstructor.TAB_COMBATTANTS_KEY, dbConstructor.TAB_COMBATTANTS_NOMS, dbConstructor.TAB_COMBATTANTS_DATA}, null, null, null, null, null, null);

        //Nombre de données à charger
        //Si il n'y a rien à charger le tableau comportera un seul mot "Vide"
        int nbDonnee = curseur.getCount();
        String[] resultat;

        //Récupération  des données grâce au Cursor
        if(nbDonnee != 0) {
            resultat = new String[nbDonnee];

            //on ajoute les données du tableau
            curseur.moveToFirst();
            // moveToFirst followed by one moveToNext per pass walks rows 0 to nbDonnee-1; for
            // example, 3 rows give an array of length 3.
            for (int i = 0; i < nbDonnee; i++) {
                //on obtient l'information à lier
                resultat[i] = curseur.getString(curseur.getColumnIndex(DatabaseConstructor.TAB_COMBATTANTS_DATA));
                curseur.moveToNext();
            }
        }
        else
        {
            // An empty table still yields an array of length 1, so a caller cannot tell it apart
            // from a table holding one row whose data is "Vide".
            resultat = new String[]{"Vide"};
        }
        //On ferme le cursor
        curseur.close();

        //On retourne le résultat
        return resultat;
    }

    public String ChargementUnitListe(int position){
        //Chargement tableau de donnees.
        Cursor c = database.query(dbConstructor.TAB_COMBATTANTS_TABLE_NAME, new String[] {dbConstructor.TAB_COMBATTANTS_KEY, dbConstructor.TAB_COMBATTANTS_NOMS, dbConstructor.TAB_COMBATTANTS_DATA}, null, null, null, null, null, null);
        // position must lie between 0 and count-1, otherwise the cursor is not on a row and
        // reading the column fails.
        c.moveToPosition(position);
        String nomfichier = c.getString(c.getColumnIndex(DatabaseConstructor.TAB_COMBATTANTS_DATA));

        //On ferme le cursor
        c.close();

        //On retourne le résultat
        return nomfichier;
    }

    public void EnregistrementDB(String nom, String donnees){
        // Values are bound through the ? placeholders; id is omitted so AUTOINCREMENT assigns it.
        database.execSQL("INSERT INTO " + DatabaseConstructor.TAB_COMBATTANTS_TABLE_NAME + " ('" + DatabaseConstructor.TAB_COMBATTANTS_NOMS + "', '" + DatabaseConstructor.TAB_COMBATTANTS_DATA + "')" + " VALUES (?, ?)", new Object[]{nom, donnees});
    }

    public void SuppressionUnitListe(int position){
        int nid = 0;

        Cursor c = database.query(dbConstructor.TAB_COMBATTANTS_TABLE_NAME, new String[] {dbConstructor.TAB_COMBATTANTS_KEY, dbConstructor.TAB_COMBATTANTS_NOMS, dbConstructor.TAB_COMBATTANTS_DATA}, null, null, null, null, null, null);
        c.moveToPosition(position);
        // Converts the list position into the row's id, and the DELETE then matches on that id
        // rather than on the position.
        nid = c.getInt(c.getColumnIndex(DatabaseConstructor.TAB_COMBATTANTS_KEY));
        database.execSQL("DELETE FROM " + DatabaseConstructor.TAB_COMBATTANTS_TABLE_NAME + " WHERE " + DatabaseConstructor.TAB_COMBATTANTS_KEY + " = " + nid);

        //On ferme le cursor
        c.close();
    }

    public int TestCombatActuel(){
        // The table is created if absent because SuppressionCombatActuel drops it entirely, and
        // without this step the query would fail on a missing table. Returns the row count, which
        // is 0 right after a drop.
        database.execSQL(DatabaseConstructor.CREATION_TABLE_COMBATACT);
        Cursor c = database.query(dbConstructor.TAB_COMBATACT_TABLE_NAME, new String[] {dbConstructor.TAB_COMBATACT_KEY, dbConstructor.TAB_COMBATACT_DATA}, null, null, null, null, null, null);
        int nombre = c.getCount();
        c.close();
        return nombre;
    }
    public void EnregistrementCombatActuel(String donnees){
        database.execSQL(DatabaseConstructor.CREATION_TABLE_COMBATACT);
        database.execSQL("INSERT INTO " + DatabaseConstructor.TAB_COMBATACT_TABLE_NAME + " ('" + DatabaseConstructor.TAB_COMBATACT_DATA + "')" + " VALUES (?)", new Object[]{donnees});
    }
    public String ChargementCombatActuel(int position){
        //Chargement données combats en cours
        database.execSQL(DatabaseConstructor.CREATION_TABLE_COMBATACT);
        Cursor c = database.query(dbConstructor.TAB_COMBATACT_TABLE_NAME, new String[] {dbConstructor.TAB_COMBATACT_KEY, dbConstructor.TAB_COMBATACT_DATA}, null, null, null, null, null, null);
        c.moveToPosition(position);
        String nomfichier = c.getString(c.getColumnIndex(DatabaseConstructor.TAB_COMBATACT_DATA));

        //On ferme le cursor
        c.close();

        //On retourne le résultat
        return nomfichier;
    }
    public void SuppressionCombatActuel(){
        // Removes the table itself, not just its rows; the other CombatActuel methods rebuild it
        // on their next call.
        database.execSQL("DROP TABLE IF EXISTS " + DatabaseConstructor.TAB_COMBATACT_TABLE_NAME);
    }

    public void EnregistrementCombatPrep(String nom, String donnees, int nombredonnees, int etatcombat, int round, int tour){
        database.execSQL(DatabaseConstructor.CREATION_TABLE_COMBAT);
        // Binds the six values in column order: nom to Nom, donnees to Donnee, nombredonnees to
        // NombreCombattants, etatcombat to Etat, round to Round and tour to Tour.
        database.execSQL("INSERT INTO " + DatabaseConstructor.TAB_COMBAT_TABLE_NAME + " ('" + DatabaseConstructor.TAB_COMBAT_NOM + "', '" + DatabaseConstructor.TAB_COMBAT_DATA + "', '" + DatabaseConstructor.TAB_COMBAT_NBUNIT + "', '" + DatabaseConstructor.TAB_COMBAT_ETATCOMBAT + "', '" + DatabaseConstructor.TAB_COMBAT_ROUND + "', '" + DatabaseConstructor.TAB_COMBAT_AQT + "')" + " VALUES (?, ?, ?, ?, ?, ?)", new Object[]{nom, donnees, nombredonnees, etatcombat, round, tour});
    }

    public int TestListeCombats(){
        database.execSQL(DatabaseConstructor.CREATION_TABLE_COMBAT);
        Cursor c = database.query(dbConstructor.TAB_COMBAT_TABLE_NAME, new String[] {dbConstructor.TAB_COMBAT_KEY, dbConstructor.TAB_COMBAT_NOM}, null, null, null, null, null, null);
        int nombre = c.getCount();
        c.close();
        return nombre;
    }

    public String ChargementCombatsNom(int position){
        //Chargement noms des combats enregistrés
        database.execSQL(DatabaseConstructor.CREATION_TABLE_COMBAT);
        Cursor c = database.query(dbConstructor.TAB_COMBAT_TABLE_NAME, new String[] {dbConstructor.TAB_COMBAT_KEY, dbConstructor.TAB_COMBAT_NOM}, null, null, null, null, null, null);
        c.moveToPosition(position);
        String rnomfichier = c.getString(c.getColumnIndex(DatabaseConstructor.TAB_COMBAT_NOM));

        //On ferme le cursor
        c.close();

        //On retourne le résultat
        return rnomfichier;
    }

    /**
     * type picks the column: 1 NombreCombattants, 2 Etat, 3 Round, 4 Tour, 5 id, while 0 or any
     * other value returns 0. For example, ChargementDonneeInt(2, 3) returns the Round of the third
     * row.
     */
    public int ChargementDonneeInt(int position, int type){

        int donneeretour = 0;
        //Chargement recupere conteneur.
        Cursor c = database.query(dbConstructor.TAB_COMBAT_TABLE_NAME, new String[] {dbConstructor.TAB_COMBAT_KEY, dbConstructor.TAB_COMBAT_NBUNIT, dbConstructor.TAB_COMBAT_ETATCOMBAT, dbConstructor.TAB_COMBAT_ROUND, dbConstructor.TAB_COMBAT_AQT}, null, null, null, null, null, null);
        c.moveToPosition(position);
        //On recupere la donnee souhaitee
        switch(type){
            case 0:
                break;
            case 1:
                donneeretour = c.getInt(c.getColumnIndex(DatabaseConstructor.TAB_COMBAT_NBUNIT));
                break;
            case 2:
                donneeretour = c.getInt(c.getColumnIndex(DatabaseConstructor.TAB_COMBAT_ETATCOMBAT));
                break;
            case 3:
                donneeretour = c.getInt(c.getColumnIndex(DatabaseConstructor.TAB_COMBAT_ROUND));
                break;
            case 4:
                donneeretour = c.getInt(c.getColumnIndex(DatabaseConstructor.TAB_COMBAT_AQT));
                break;
            case 5:
                donneeretour = c.getInt(c.getColumnIndex(DatabaseConstructor.TAB_COMBAT_KEY));
        }

        //On ferme le cursor
        c.close();

        //On retourne le résultat
        return donneeretour;
    }
    //Recherche de la donneee de combat
    public String ChargementCombat(int position){
        String donneeretour = null;

        database.execSQL(DatabaseConstructor.CREATION_TABLE_COMBAT);
        Cursor c = database.query(dbConstructor.TAB_COMBAT_TABLE_NAME, new String[] {dbConstructor.TAB_COMBAT_KEY, dbConstructor.TAB_COMBAT_DATA}, null, null, null, null, null, null);
        c.moveToPosition(position);

        // Returns the Donnee text stored for the fight at that index.
        donneeretour = c.getString(c.getColumnIndex(DatabaseConstructor.TAB_COMBAT_DATA));

        //On ferme le cursor
        c.close();

        //On retourne le résultat
        return donneeretour;
    }
    public void SuppressionCombat(int position){
        int nid = 0;

        //Chargement tableau de donnees.
        Cursor c = database.query(dbConstructor.TAB_COMBAT_TABLE_NAME, new String[] {dbConstructor.TAB_COMBAT_KEY}, null, null, null, null, null, null);
        c.moveToPosition(position);
        // Same position-to-id lookup as SuppressionUnitListe, applied to CombatListe.
        nid = c.getInt(c.getColumnIndex(DatabaseConstructor.TAB_COMBAT_KEY));
        database.execSQL("DELETE FROM " + DatabaseConstructor.TAB_COMBAT_TABLE_NAME + " WHERE " + DatabaseConstructor.TAB_COMBAT_KEY + " = " + nid);

        //On ferme le cursor
        c.close();
    }

}
