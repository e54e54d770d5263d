/*
 * Saves the combat handed in by the caller under a typed name, lists the saved combats, and sends
 * a chosen one back as the activity result. DecompIntent reads the caller's combat and counters
 * from the Intent before any view exists. A tap on a row shows that combat's name, state, round,
 * turn and size, and records the row for Load. Load returns that row's data under the same extra
 * keys DecompIntent reads and then finishes. A long press deletes a combat and rebuilds the list,
 * and every database call is wrapped in open and close.
 */
package com.welsalor.assistantcombatdd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class OptionCombatActivity extends AppCompatActivity {

    Button svcbt_bt_enregistrer = null;
    Button svcbt_bt_charger = null;
    EditText svcbt_edt_nomcombat = null;
    TextView svcbt_tv_nomcombat = null;
    TextView svcbt_tv_encours = null;
    TextView svcbt_tv_nbpart = null;
    ListView svcbt_lv_combats = null;

    private AntagonisteAccesDB GateDTBOpt = new AntagonisteAccesDB(this);

    /**
     * These come from the launching Intent in DecompIntent and are saved unchanged with the combat
     * data.
     */
    int aquiletour;
    int round_combat;
    int nb_combattants;
    int etat_combat;
    String data_combat;
    String[] combat_en_cours;

    /**
     * These are column selectors passed to ChargementDonneeInt to read one integer of a stored
     * combat.
     */
    private final static int NBAQT = 4;
    private final static int NBROUND = 3;
    private final static int ETATCBT = 2;
    private final static int NBUNITS = 1;
    private final static int COMBATID = 5;

    /**
     * This is the row of the combat last tapped. It stays 0 until a tap, so Load uses the first
     * stored combat by default.
     */
    private int global_position;
    /**
     * This is set from the tapped row's COMBATID column.
     */
    private int id_combat;

    private View.OnClickListener mthd_svcbt_sauvegarder = new View.OnClickListener() {
        public void onClick(View v) {
            String nom_comabt = svcbt_edt_nomcombat.getText().toString();

            // VIDE means the caller passed no combat, so there is nothing to save. A name is
            // also required.
            if (data_combat.contentEquals(MainActivity.VIDE))
                Toast.makeText(OptionCombatActivity.this, getText(R.string.str_optactivity_pasdecombat), Toast.LENGTH_SHORT).show();
            else if (nom_comabt.contentEquals(""))
                Toast.makeText(OptionCombatActivity.this, getText(R.string.str_optactivity_nommezcbt), Toast.LENGTH_SHORT).show();
            else {
                GateDTBOpt.open();
                // The name is the key the user sees in the list; the counters record where the
                // combat stood when it was saved.
                GateDTBOpt.EnregistrementCombatPrep(nom_comabt, data_combat, nb_combattants, etat_combat, round_combat, aquiletour);
                GateDTBOpt.close();
                MASListeCombats();
            }
        }
    };

    private View.OnClickListener mthd_svcbt_charger = new View.OnClickListener() {
        public void onClick(View v) {
            // ETAT_RUN is displayed as "in progress". Loading is allowed only at ETAT_PREP, so an
            // ongoing combat is never replaced. The list has no adapter when nothing is stored.
            if (svcbt_lv_combats.getAdapter() == null)
                Toast.makeText(OptionCombatActivity.this, getText(R.string.str_optactivity_bddvide), Toast.LENGTH_SHORT).show();
            else if (etat_combat == MainActivity.ETAT_PREP) {
                GateDTBOpt.open();
                // All five values are read from the same row, global_position, so they describe
                // one stored combat.
                String donnees_combat = GateDTBOpt.ChargementCombat(global_position);
                int nb_units = GateDTBOpt.ChargementDonneeInt(global_position, NBUNITS);
                int etat_zecombat = GateDTBOpt.ChargementDonneeInt(global_position, ETATCBT);
                int round = GateDTBOpt.ChargementDonneeInt(global_position, NBROUND);
                int tour = GateDTBOpt.ChargementDonneeInt(global_position, NBAQT);
                GateDTBOpt.close();

                Intent i;
                i = new Intent();
                // The extra keys match those DecompIntent reads, so the receiver can use the same
                // names.
                i.putExtra("DonneesCombat", donnees_combat);
                i.putExtra("EtatCombat", etat_zecombat);
                i.putExtra("NombreCombattants", nb_units);
                i.putExtra("RoundCourant", round);
                i.putExtra("TourDeQui", tour);
                setResult(RESULT_OK, i);
                finish();
            } else {
                Toast.makeText(OptionCombatActivity.this, getText(R.string.str_optactivity_cbtencours), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private AdapterView.OnItemClickListener mthd_chargement_liste = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            GateDTBOpt.open();

            // The row's details are read once here, and the database is closed before the views
            // are updated.
            String nom_combat = GateDTBOpt.ChargementCombatsNom(position);
            int nb_units = GateDTBOpt.ChargementDonneeInt(position, NBUNITS);
            int etat_zecombat = GateDTBOpt.ChargementDonneeInt(position, ETATCBT);
            int round = GateDTBOpt.ChargementDonneeInt(position, NBROUND);
            int tour = GateDTBOpt.ChargementDonneeInt(position, NBAQT);
            id_combat=GateDTBOpt.ChargementDonneeInt(position, COMBATID);
            GateDTBOpt.close();

            svcbt_tv_nomcombat.setText(nom_combat);
            // A running combat shows the round and whose turn it is. Any other state shows the idle text.
            if (etat_zecombat == MainActivity.ETAT_RUN)
                svcbt_tv_encours.setText(getText(R.string.str_optactivity_infocbt_a) + " " + Integer.toString(round) + getText(R.string.str_optactivity_infocbt_b) + " " + Integer.toString(tour));
            else
                svcbt_tv_encours.setText(getText(R.string.str_optactivity_infocbt_c));
            svcbt_tv_nbpart.setText(getText(R.string.str_optactivity_infocbt_d) + " " + Integer.toString(nb_units));

            // Load reuses this position, so a tap selects the combat without returning it.
            global_position = position;
        }
    };

    private AdapterView.OnItemLongClickListener mthd_supprimer_combat = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {
            // For example, if row 3 was tapped and row 1 is deleted, the old row 3 becomes row 2,
            // so global_position goes from 3 to 2.
            GateDTBOpt.open();
            GateDTBOpt.SuppressionCombat(position);
            GateDTBOpt.close();
            // Positions shift after a delete, so the list is rebuilt and the tapped row follows its
            // combat. When that combat is the one deleted, Load is back to the first stored one.
            if (position < global_position)
                global_position--;
            else if (position == global_position)
                global_position = 0;
            MASListeCombats();
            return true;
        }
    };

    /**
     * The list is filled by index from 0 to the count from TestListeCombats. Tap, Load and delete
     * all pass these same indexes back to the store.
     */
    private void MASListeCombats() {
        List<String> items;
        items = new ArrayList<String>();
        GateDTBOpt.open();
        int nb_combats = GateDTBOpt.TestListeCombats();
        if (nb_combats != 0) {
            for (int i = 0; i < nb_combats; i++) {
                items.add(GateDTBOpt.ChargementCombatsNom(i));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
            svcbt_lv_combats.setAdapter(adapter);
        } else {
            Toast.makeText(OptionCombatActivity.this, getText(R.string.str_optactivity_bddvide), Toast.LENGTH_SHORT).show();
            // A null adapter is what the Load button checks to detect an empty store.
            svcbt_lv_combats.setAdapter(null);
        }
        GateDTBOpt.close();
    }

    private void DecompIntent() {
        Intent intent = getIntent();
        // A missing extra gives 0 for each counter.
        etat_combat = intent.getIntExtra("EtatCombat", 0);
        round_combat = intent.getIntExtra("RoundCourant", 0);
        aquiletour = intent.getIntExtra("TourDeQui", 0);
        nb_combattants = intent.getIntExtra("NombreCombattants", 0);
        // The caller must always send "DonneesCombat", either VIDE or the packed combat.
        data_combat = intent.getStringExtra("DonneesCombat");
        if (!data_combat.contentEquals(MainActivity.VIDE)) {
            // Combatants are separated by '|'
            char c;
            int position = 0;
            String param = "";
            // One entry per combatant, each read up to its '|'. For example, "A|B|" with
            // nb_combattants 2 gives ["A", "B"]. The string must hold at least nb_combattants '|'
            // characters, or charAt runs past its end.
            combat_en_cours = new String[nb_combattants];
            for (int i = 0; i < combat_en_cours.length; i++) {
                while ((c = data_combat.charAt(position)) != '|') {
                    param += c;
                    position += 1;
                }
                combat_en_cours[i] = param;
                // This steps over the '|' so the next entry starts on its first character.
                position++;
                param = "";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optioncombat);

        // The Intent is read first so the counters and data_combat are ready before the buttons
        // are wired.
        DecompIntent();

        svcbt_bt_enregistrer = (Button) findViewById(R.id.svcbt_bt_savecombat);
        svcbt_bt_charger = (Button) findViewById(R.id.svcbt_bt_loadcombat);
        svcbt_edt_nomcombat = (EditText) findViewById(R.id.svcbt_edt_nomcombat);
        svcbt_tv_nomcombat = (TextView) findViewById(R.id.svcbt_tv_nomcombat);
        svcbt_tv_encours = (TextView) findViewById(R.id.svcbt_tv_infoencours);
        svcbt_tv_nbpart = (TextView) findViewById(R.id.svcbt_tv_infonbcbt);
        svcbt_lv_combats = (ListView) findViewById(R.id.svcbt_liste_combats);

        svcbt_bt_enregistrer.setOnClickListener(mthd_svcbt_sauvegarder);
        svcbt_bt_charger.setOnClickListener(mthd_svcbt_charger);
        svcbt_lv_combats.setOnItemClickListener(mthd_chargement_liste);
        svcbt_lv_combats.setOnItemLongClickListener(mthd_supprimer_combat);

        MASListeCombats();
    }

}
