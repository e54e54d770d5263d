/*
 * Collects a unit's stats in a form and packs them into one record whose fields each end with SEP.
 * The record is either returned to the launching activity or stored in a database of saved units.
 * The list below the form shows the saved units by name: a tap loads one back into the form, and a
 * long press deletes it. Both buttons run the same field check before AssemblageUnit builds the
 * record. Each database action opens GateDTB, makes its calls, and closes it again, and list row i
 * always matches stored record i.
 */
package com.welsalor.assistantcombatdd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class NouveauCombatActivity extends AppCompatActivity {

    /**
     * Used only to read single fields out of a packed record through GetDonnee, keyed by the
     * Antagoniste.CHAMP_* indexes.
     */
    Antagoniste ActManip = new Antagoniste();

    /**
     * The database gateway is built with this activity as its context and is opened and closed
     * around each use, never held open between events.
     */
    AntagonisteAccesDB GateDTB = new AntagonisteAccesDB(this);

    Button bt_add_unit = null;
    Button bt_sauvegarder = null;
    ListView lv_donnees = null;

    EditText nom = null;
    EditText pv_tot = null;
    EditText pv_act = null;
    EditText ca = null;
    EditText att = null;
    EditText deg1 = null;
    EditText deg2 = null;
    EditText modeg = null;
    EditText ref = null;
    EditText vig = null;
    EditText vol = null;
    EditText init = null;
    CheckBox joueur = null;

    /**
     * A record has fields 0 to 14, each followed by SEP. Readers call GetDonnee with the
     * Antagoniste.CHAMP_* indexes, so the field order must not change.
     */
    public final static int NB_CHAMPS = 15;
    /**
     * This value fills the CHAMP_INIT_1 slot of every new record, while the entered initiative
     * goes to CHAMP_INIT_2.
     */
    public final static String INIT_NULL = "000";
    public final static String SEP = "*";

    Antagoniste UnitManip = new Antagoniste();

    private View.OnClickListener mthd_ajouter = new View.OnClickListener() {
        public void onClick(View v) {
            // Accepted only when all twelve text fields are non-empty, because matches("") is true
            // only for empty text, and when current HP does not exceed total HP. Because &&
            // short-circuits, both HP fields are known to be non-empty before they are parsed. For
            // example, 12 current against 10 total shows the error toast and nothing is built.
            if (!nom.getText().toString().matches("") &&
                    !pv_tot.getText().toString().matches("") &&
                    !pv_act.getText().toString().matches("") &&
                    !ca.getText().toString().matches("") &&
                    !att.getText().toString().matches("") &&
                    !deg1.getText().toString().matches("") &&
                    !deg2.getText().toString().matches("") &&
                    !modeg.getText().toString().matches("") &&
                    !ref.getText().toString().matches("") &&
                    !vig.getText().toString().matches("") &&
                    !vol.getText().toString().matches("") &&
                    !init.getText().toString().matches("") &&
                    Integer.parseInt(pv_act.getText().toString()) <= Integer.parseInt(pv_tot.getText().toString())) {
                String donnees_journal = AssemblageUnit();
                Intent i;
                i = new Intent();
                // The packed record goes back to the caller under "ID_UNIT", which receives it
                // with RESULT_OK once finish() closes this screen.
                i.putExtra("ID_UNIT", donnees_journal);
                setResult(RESULT_OK, i);
                finish();
            } else {
                Toast.makeText(NouveauCombatActivity.this, getText(R.string.str_newcbt_erreurchamp), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener mthd_sauvegarder_unit = new View.OnClickListener() {
        public void onClick(View v) {
            // This is the same check as the add button, but a valid unit is stored and the screen
            // stays open for more entries.
            if (!nom.getText().toString().matches("") && !pv_tot.getText().toString().matches("") && !pv_act.getText().toString().matches("") && !ca.getText().toString().matches("") && !att.getText().toString().matches("") && !deg1.getText().toString().matches("") && !deg2.getText().toString().matches("") && !modeg.getText().toString().matches("") && !ref.getText().toString().matches("") && !vig.getText().toString().matches("") && !vol.getText().toString().matches("") && !init.getText().toString().matches("") && Integer.parseInt(pv_act.getText().toString()) <= Integer.parseInt(pv_tot.getText().toString())) {
                String donnees_journal = AssemblageUnit();
                // The name field is stored alongside the record.
                String nom_unit = ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_NOM);

                GateDTB.open();
                GateDTB.EnregistrementDB(nom_unit, donnees_journal);
                GateDTB.close();
                // The list is rebuilt so the new unit appears and rows stay aligned with stored
                // records.
                ChargementDB();
            } else {
                Toast.makeText(NouveauCombatActivity.this, getText(R.string.str_newcbt_erreurchamp), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private AdapterView.OnItemClickListener mthd_chargement_liste = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            GateDTB.open();
            // The tapped row position is used directly as the record index, which works because
            // ChargementDB fills the list in stored order.
            String donnees_journal = GateDTB.ChargementUnitListe(position);
            nom.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_NOM));
            pv_tot.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_PVTOT));
            pv_act.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_PVACT));
            ca.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_CA));
            att.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_ATT));
            deg1.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_DEG1));
            deg2.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_DEG2));
            modeg.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_MODEG));
            ref.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_REF));
            vig.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_VIG));
            vol.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_VOL));
            // The form's initiative comes from CHAMP_INIT_2; CHAMP_INIT_1 holds the INIT_NULL
            // placeholder in records built here.
            init.setText(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_INIT_2));

            // The player field is "1" only when the player box was ticked at save time.
            if (Integer.parseInt(ActManip.GetDonnee(donnees_journal, Antagoniste.CHAMP_JOUEUR)) == 1) {
                joueur.setChecked(true);
            } else {
                joueur.setChecked(false);
            }
            GateDTB.close();
        }
    };

    private AdapterView.OnItemLongClickListener mthd_suppression_liste = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {
            GateDTB.open();
            // The delete is done by position, then the list is reloaded so later rows shift up and
            // positions match the store again.
            GateDTB.SuppressionUnitListe(position);
            GateDTB.close();
            ChargementDB();
            return true;
        }
    };

    // Builds the unit record: every field followed by the separator
    public String AssemblageUnit() {

        // This starts as null and becomes a string only when the CHAMP_INIT_1 case assigns it.
        // That case must therefore come before any append, or the appends would start from "null".
        String donnees_journal = null;

        // Each index adds one field plus SEP. A record therefore begins "000*" and ends with a
        // trailing "*", and NB_CHAMPS fields give NB_CHAMPS separators.
        for (int i = 0; i < NB_CHAMPS; i++) {
            switch (i) {
                case Antagoniste.CHAMP_INIT_1:
                    donnees_journal = INIT_NULL + SEP;
                    break;
                case Antagoniste.CHAMP_NOM:
                    donnees_journal += nom.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_PVTOT:
                    donnees_journal += pv_tot.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_PVACT:
                    donnees_journal += pv_act.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_CA:
                    donnees_journal += ca.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_ATT:
                    donnees_journal += att.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_DEG1:
                    donnees_journal += deg1.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_DEG2:
                    donnees_journal += deg2.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_MODEG:
                    donnees_journal += modeg.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_REF:
                    donnees_journal += ref.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_VIG:
                    donnees_journal += vig.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_VOL:
                    donnees_journal += vol.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_INIT_2:
                    donnees_journal += init.getText() + SEP;
                    break;
                case Antagoniste.CHAMP_MORT:
                    // A new unit is always written alive.
                    donnees_journal += Antagoniste.VIVANT + SEP;
                    break;
                default:
                    break;
            }
            // CHAMP_JOUEUR falls to the switch default and is handled here, writing "1" or "0" from
            // the player box.
            if (i == Antagoniste.CHAMP_JOUEUR) {
                if (joueur.isChecked()) {
                    donnees_journal += "1";
                } else {
                    donnees_journal += "0";
                }
                donnees_journal += SEP;
            }
        }
        // No field text is escaped, so a "*" typed into a field would shift every later field for
        // GetDonnee.
        return donnees_journal;
    }

    /**
     * Rebuilds the list from every stored record, showing only each record's name, or shows a
     * toast and clears the list when the store reports nothing.
     */
    private void ChargementDB() {
        List<String> items = new ArrayList<>();
        GateDTB.open();
        String[] donnees_activ = GateDTB.ChargementDB();
        // A first entry of "Vide" is the store's marker for an empty table.
        if (donnees_activ[0] != "Vide") {
            for (int i = 0; i < donnees_activ.length; i++) {
                // Only the name is shown, and row i corresponds to array entry i.
                items.add(ActManip.GetDonnee(donnees_activ[i], Antagoniste.CHAMP_NOM));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
            lv_donnees.setAdapter(adapter);
        } else {
            Toast.makeText(NouveauCombatActivity.this, getText(R.string.str_newcbt_bddvide), Toast.LENGTH_SHORT).show();
            // Removing the adapter keeps rows from a deleted last unit from staying on screen.
            lv_donnees.setAdapter(null);
        }
        GateDTB.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be found before ChargementDB runs, because it sets the adapter on
        // lv_donnees.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcombat);

        bt_add_unit = (Button) findViewById(R.id.bt_ajouter);
        bt_sauvegarder = (Button) findViewById(R.id.bt_enregistrer);
        lv_donnees = (ListView) findViewById(R.id.liste_donnees);
        nom = (EditText) findViewById(R.id.edt_nom);
        pv_tot = (EditText) findViewById(R.id.edt_pvtot);
        pv_act = (EditText) findViewById(R.id.edt_pv);
        ca = (EditText) findViewById(R.id.edt_ca);
        att = (EditText) findViewById(R.id.edt_att);
        deg1 = (EditText) findViewById(R.id.edt_deg1);
        deg2 = (EditText) findViewById(R.id.edt_deg2);
        modeg = (EditText) findViewById(R.id.edt_degplus);
        ref = (EditText) findViewById(R.id.edt_ref);
        vig = (EditText) findViewById(R.id.edt_vig);
        vol = (EditText) findViewById(R.id.edt_vol);
        init = (EditText) findViewById(R.id.edt_modinit);
        joueur = (CheckBox) findViewById(R.id.cb_joueur);

        bt_add_unit.setOnClickListener(mthd_ajouter);
        bt_sauvegarder.setOnClickListener(mthd_sauvegarder_unit);
        lv_donnees.setOnItemClickListener(mthd_chargement_liste);
        lv_donnees.setOnItemLongClickListener(mthd_suppression_liste);

        ChargementDB();

    }
}
