/*
 * Edits one combatant, held as a single '*'-separated record string, on a screen started for a
 * result. The record and its list position arrive as the "ID_UNIT" and "ID_POS_TAB" extras. Each
 * edit handler reads fields from the working copy through Antagoniste.GetDonnee, writes changes
 * back with SetDonnee, then calls MAS_Resume to redraw the summary. Dice buttons only fill text
 * views and never change the record. Validation returns the edited record and the unchanged
 * position with RESULT_OK, while cancel drops every change; the record and all entry and roll
 * fields survive recreation through the instance-state bundle.
 */
package com.welsalor.assistantcombatdd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ActionListActivity extends AppCompatActivity
{
    // Sauvegarde des données
    public static final String SAVE_POS = "save_pos";
    public static final String SAVE_UNITE = "save_unite";
    public static final String SAVE_NAME = "save_name";
    public static final String SAVE_INIT = "save_init";
    public static final String SAVE_DAMAGES = "save_damages";
    public static final String SAVE_HEALTH = "save_health";
    public static final String SAVE_REF = "save_ref";
    public static final String SAVE_VIG = "save_vig";
    public static final String SAVE_VOL = "save_vol";
    public static final String SAVE_ATT = "save_att";
    public static final String SAVE_DEG = "save_deg";

    // Données d'unité
    int element;
    /**
     * Working copy of the record; every handler replaces it with the new string SetDonnee returns,
     * so edits stay local to this screen until validation sends it back.
     */
    private String unite = null;
    /**
     * Its shown methods keep no state and work only on the strings passed in, so one instance
     * serves every handler.
     */
    Antagoniste Manip = new Antagoniste();
    
    // Bouton de modification
    EditText    edt_rename_face = null;
    Button      bt_rename_face  = null;
    EditText    edt_init_face   = null;
    Button      bt_random_init_face = null;
    Button      bt_init_face    = null;
    EditText    edt_degats_face = null;
    Button      bt_degats_face  = null;
    EditText    edt_soins_face  = null;
    Button      bt_soins_face   = null;
    /**
     * Unlike the edit boxes, these text views only display roll results, yet their text is saved
     * and restored along with the other inputs.
     */
    TextView    tv_ref_face     = null;
    Button      bt_ref_face     = null;
    TextView    tv_vig_face     = null;
    Button      bt_vig_face     = null;
    TextView    tv_vol_face     = null;
    Button      bt_vol_face     = null;
    TextView    tv_att_face     = null;
    Button      bt_att_face     = null;
    TextView    tv_jet_degats   = null;
    Button      bt_jet_degats   = null;
    Button      bt_annulation_face = null;
    Button      bt_validation_face = null;

    // Résumé
    TextView    resume_nom      = null;
    TextView    resume_init     = null;
    TextView    resume_modinit  = null;
    TextView    resume_pv       = null;
    TextView    resume_ca       = null;
    TextView    resume_ref      = null;
    TextView    resume_vig      = null;
    TextView    resume_vol      = null;
    TextView    resume_att      = null;
    TextView    resume_deg      = null;

    // Publicité
    private AdView pub_01;


    // METHODES
    private void MAS_Resume()
    {
        // Rebuilds every summary line from the current record, so it has to run after each change
        // to unite; each line is a resource label, a space, then the field value.
        resume_nom.setText(Manip.GetDonnee(unite, Antagoniste.CHAMP_NOM));
        resume_init.setText(getText(R.string.str_actlist_cvscoreinit) + " " 
                            + Manip.GetDonnee(unite, Antagoniste.CHAMP_INIT_1));

        resume_modinit.setText(getText(R.string.str_actlist_cvmodinit) + " " 
                            + Manip.GetDonnee(unite, Antagoniste.CHAMP_INIT_2));

        // Shows current over total hit points, e.g. 7/20, and can show a negative current value
        // after heavy damage.
        resume_pv.setText(getText(R.string.str_actlist_cvpv) + " " 
                            + Manip.GetDonnee(unite, Antagoniste.CHAMP_PVACT) 
                            + "/" + Manip.GetDonnee(unite, Antagoniste.CHAMP_PVTOT));

        resume_ca.setText(getText(R.string.str_actlist_cvca) + " " 
                				+ Manip.GetDonnee(unite, Antagoniste.CHAMP_CA));

        resume_ref.setText(getText(R.string.str_actlist_cvref) + " " 
                    + Manip.GetDonnee(unite, Antagoniste.CHAMP_REF));

        resume_vig.setText(getText(R.string.str_actlist_cvvig) + " " 
                    + Manip.GetDonnee(unite, Antagoniste.CHAMP_VIG));

        resume_vol.setText(getText(R.string.str_actlist_cvvol) + " " 
                    + Manip.GetDonnee(unite, Antagoniste.CHAMP_VOL));

        resume_att.setText(getText(R.string.str_actlist_cvattaque) + " " 
                    + Manip.GetDonnee(unite, Antagoniste.CHAMP_ATT));

        // Damage is shown as dice count, die size and flat modifier, so fields 2, 6 and 3 read
        // 2D6+3, the same three values JetDegats rolls.
        resume_deg.setText(getText(R.string.str_actlist_cvdegats) + " " + 
                    Manip.GetDonnee(unite, Antagoniste.CHAMP_DEG1) +
                    "D" + 
                    Manip.GetDonnee(unite, Antagoniste.CHAMP_DEG2) + 
                    "+" + 
                    Manip.GetDonnee(unite, Antagoniste.CHAMP_MODEG));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which otherwise find no
        // views.
        setContentView(R.layout.action_liste);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Fetched here but read only on a first start, when no saved state exists.
        Intent intent = this.getIntent();

        // Liaison des items
        edt_rename_face     = (EditText)    findViewById(R.id.edt_rename);
        bt_rename_face      = (Button)      findViewById(R.id.bt_rename);
        edt_init_face       = (EditText)    findViewById(R.id.edt_initiative);
        bt_random_init_face = (Button)      findViewById(R.id.bt_random_init);
        bt_init_face        = (Button)      findViewById(R.id.bt_init);
        edt_degats_face     = (EditText)    findViewById(R.id.edt_degats);
        bt_degats_face      = (Button)      findViewById(R.id.bt_degats);
        edt_soins_face      = (EditText)    findViewById(R.id.edt_soins);
        bt_soins_face       = (Button)      findViewById(R.id.bt_soins);
        tv_ref_face         = (TextView)    findViewById(R.id.tv_ref);
        bt_ref_face         = (Button)      findViewById(R.id.bt_ref);
        tv_vig_face         = (TextView)    findViewById(R.id.tv_vig);
        bt_vig_face         = (Button)      findViewById(R.id.bt_vig);
        tv_vol_face         = (TextView)    findViewById(R.id.tv_vol);
        bt_vol_face         = (Button)      findViewById(R.id.bt_vol);
        tv_att_face         = (TextView)    findViewById(R.id.tv_attaque);
        bt_att_face         = (Button)      findViewById(R.id.bt_attaque);
        tv_jet_degats       = (TextView)    findViewById(R.id.tv_degats);
        bt_jet_degats       = (Button)      findViewById(R.id.bt_jet_degats);
        resume_nom          = (TextView)    findViewById(R.id.cv_nom);
        resume_init         = (TextView)    findViewById(R.id.cv_init);
        resume_modinit      = (TextView)    findViewById(R.id.cv_modinit);
        resume_pv           = (TextView)    findViewById(R.id.cv_pv);
        resume_ca           = (TextView)    findViewById(R.id.cv_ca);
        resume_ref          = (TextView)    findViewById(R.id.cv_ref);
        resume_vig          = (TextView)    findViewById(R.id.cv_vig);
        resume_vol          = (TextView)    findViewById(R.id.cv_vol);
        resume_att          = (TextView)    findViewById(R.id.cv_attaque);
        resume_deg          = (TextView)    findViewById(R.id.cv_degats);
        bt_annulation_face  = (Button)      findViewById(R.id.bt_annulation);
        bt_validation_face  = (Button)      findViewById(R.id.bt_validation);
        pub_01              = (AdView)      findViewById(R.id.Annonce01);

        // Ecouteurs
        bt_rename_face.setOnClickListener(mthd_bt_rename);
        // The listener fields are initialized with the instance, before onCreate runs, so they
        // already hold their handlers when attached here.
        bt_random_init_face.setOnClickListener(mthd_bt_random_init);
        bt_init_face.setOnClickListener(mthd_bt_initiative);
        bt_degats_face.setOnClickListener(mthd_bt_degats);
        bt_soins_face.setOnClickListener(mthd_bt_soins);
        bt_ref_face.setOnClickListener(mthd_bt_jet_ref);
        bt_vig_face.setOnClickListener(mthd_bt_jet_vig);
        bt_vol_face.setOnClickListener(mthd_bt_jet_vol);
        bt_att_face.setOnClickListener(mthd_bt_jet_att);
        bt_jet_degats.setOnClickListener(mthd_bt_jet_deg);
        bt_annulation_face.setOnClickListener(mthd_bt_annulation);
        bt_validation_face.setOnClickListener(mthd_bt_validation);

        // Publicité
        AdRequest adRequest = new AdRequest.Builder().build();
        pub_01.loadAd(adRequest);

        // Récupère la position de l'élément passé, si elle existe.
        // Restaure des sauvegarde
        if (savedInstanceState != null)
        {
            // A recreated screen restores the in-progress record instead of rereading the intent,
            // so edits not yet validated survive rotation, and the roll results are refilled from
            // the bundle as well.
            element = savedInstanceState.getInt(SAVE_POS);
            unite = savedInstanceState.getString(SAVE_UNITE);
            edt_rename_face.setText(savedInstanceState.getString(SAVE_NAME));
            edt_init_face.setText(savedInstanceState.getString(SAVE_INIT));
            edt_degats_face.setText(savedInstanceState.getString(SAVE_DAMAGES));
            edt_soins_face.setText(savedInstanceState.getString(SAVE_HEALTH));
            tv_ref_face.setText(savedInstanceState.getString(SAVE_REF));
            tv_vig_face.setText(savedInstanceState.getString(SAVE_VIG));
            tv_vol_face.setText(savedInstanceState.getString(SAVE_VOL));
            tv_att_face.setText(savedInstanceState.getString(SAVE_ATT));
            tv_jet_degats.setText(savedInstanceState.getString(SAVE_DEG));
        }
        else
        {
            // On a first start the record comes from the caller; with no intent, element stays 0
            // and unite stays null.
            if (intent != null)
            {
                element = intent.getIntExtra("ID_POS_TAB", 0);
                unite = intent.getStringExtra("ID_UNIT");
            }
            // The rename box is seeded with the current name only on a first start; after
            // recreation it keeps what the user had typed.
            edt_rename_face.setText(Manip.GetDonnee(unite, Antagoniste.CHAMP_NOM));
        }

        // Affiche le résumé
        MAS_Resume();
    }

    @Override
    public void onSaveInstanceState(Bundle sauvegarde)
    {
        // Each key matches the one read back in onCreate; unite is saved so the unvalidated
        // record, not the caller's copy, comes back.
        sauvegarde.putInt(SAVE_POS,element);
        sauvegarde.putString(SAVE_UNITE,unite);
        sauvegarde.putString(SAVE_NAME,edt_rename_face.getText().toString());
        sauvegarde.putString(SAVE_INIT,edt_init_face.getText().toString());
        sauvegarde.putString(SAVE_DAMAGES,edt_degats_face.getText().toString());
        sauvegarde.putString(SAVE_HEALTH,edt_soins_face.getText().toString());
        sauvegarde.putString(SAVE_REF,tv_ref_face.getText().toString());
        sauvegarde.putString(SAVE_VIG,tv_vig_face.getText().toString());
        sauvegarde.putString(SAVE_VOL,tv_vol_face.getText().toString());
        sauvegarde.putString(SAVE_ATT,tv_att_face.getText().toString());
        sauvegarde.putString(SAVE_DEG,tv_jet_degats.getText().toString());

        super.onSaveInstanceState(sauvegarde);
    }

    // Ecouteurs
    // Lance le jet d'initiative
    private View.OnClickListener mthd_bt_random_init = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            // Rolls a d20 plus the CHAMP_INIT_2 modifier, e.g. modifier 3 and roll 12 give 15; the
            // result only fills the box and reaches the record only when the initiative button is
            // pressed.
            int NumBase = Integer.parseInt(Manip.GetDonnee(unite, Antagoniste.CHAMP_INIT_2));
            String Rand = Integer.toString(NumBase + Manip.JetDes(1, 20));

            edt_init_face.setText(Rand);
        }
    };

    // Renomme l'unité
    private View.OnClickListener mthd_bt_rename = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            // matches("") is true only for empty text, so any non-empty name, spaces included, is
            // stored.
            if(edt_rename_face.getText().toString().matches(""))
            {
                Toast.makeText(ActionListActivity.this, getText(R.string.str_actlist_champvide), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Création de la chaine de mutation
                String Valeur2 = edt_rename_face.getText().toString();

                // Modification
                unite = Manip.SetDonnee(unite, Valeur2, Antagoniste.CHAMP_NOM);

                // Affiche le résumé
                MAS_Resume();
            }
        }
    };

    // Change l'initiative
    private View.OnClickListener mthd_bt_initiative = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            if(edt_init_face.getText().toString().matches(""))
            {
                Toast.makeText(ActionListActivity.this, getText(R.string.str_actlist_champvide), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Pads the typed initiative to three characters so field 0 keeps a fixed width,
                // e.g. 7 becomes 007 and 15 becomes 015; CalculInitiative depends on that width
                // when it copies the record from index 4.
                int Valeur2 = edt_init_face.getText().toString().length();
                String Valeur3 = null;

                switch (Valeur2)
                {
                    case 1:
                    {
                        Valeur3 = "00";
                        Valeur3 = Valeur3 + edt_init_face.getText().toString();
                        break;
                    }

                    case 2:
                    {
                        Valeur3 = "0";
                        Valeur3 = Valeur3 + edt_init_face.getText().toString();
                        break;
                    }

                    case 3:
                    {
                        Valeur3 = edt_init_face.getText().toString();
                        break;
                    }
                }


                // Modification
                unite = Manip.SetDonnee(unite, Valeur3, Antagoniste.CHAMP_INIT_1);

                // Affiche le résumé
                MAS_Resume();
            }
        }
    };

    // Change les PV en appliquant les dégats
    private View.OnClickListener mthd_bt_degats = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            // Empty input is refused with a short message, as in the other edit handlers.
            if(edt_degats_face.getText().toString().matches(""))
            {
                Toast.makeText(ActionListActivity.this, getText(R.string.str_actlist_champvide), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Damage is subtracted with no floor, so HP can go negative, e.g. 7 - 10 stores
                // -3. Reaching exactly 0 also marks the unit dead.
                int Valeur2 =   Integer.parseInt(Manip.GetDonnee(unite, Antagoniste.CHAMP_PVACT)) -
                                Integer.parseInt(edt_degats_face.getText().toString());

                // Modification
                unite = Manip.SetDonnee(unite, Integer.toString(Valeur2), Antagoniste.CHAMP_PVACT);

                // Si les dégats ont entrainé la mort
                if(Valeur2 <= 0)
                {
                    // Marque l'unité comme morte
                    unite = Manip.SetDonnee(unite, Antagoniste.MORT, Antagoniste.CHAMP_MORT);
                }

                // Affiche le résumé
                MAS_Resume();
            }
        }
    };

    // Active des soins
    private View.OnClickListener mthd_bt_soins = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            if(edt_soins_face.getText().toString().matches(""))
            {
                Toast.makeText(ActionListActivity.this, getText(R.string.str_actlist_champvide), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Healing is capped at the maximum, and a unit flagged dead (0) is revived when
                // current plus healing is above zero, e.g. maximum 20, current -3, healing 5 gives
                // a living unit at 2, while current 18 and healing 5 stops at 20.
                int PVMax =      Integer.parseInt(Manip.GetDonnee(unite, Antagoniste.CHAMP_PVTOT));
                int PVActuels =  Integer.parseInt(Manip.GetDonnee(unite, Antagoniste.CHAMP_PVACT));
                int Soin =       Integer.parseInt(edt_soins_face.getText().toString());
                int PVNew =      0;
                // The dead flag is parsed as a number, matching MORT stored as "0" and VIVANT as
                // "1".
                int Mort =       Integer.parseInt(Manip.GetDonnee(unite, Antagoniste.CHAMP_MORT));

                // Si l'unité est morte
                if((Mort == 0) && (PVActuels + Soin > 0))
                {
                    // Il vit !
                    unite = Manip.SetDonnee(unite, Antagoniste.VIVANT, Antagoniste.CHAMP_MORT);
                }

                // Si les points de vie après soin sont dans la limite des bornes
                if(PVActuels + Soin <= PVMax)
                {
                    // Actualiser les points de vie
                    PVNew = PVActuels + Soin;
                } 
                // Si le soin dépasse la limite
                else
                {
                    // On applique uniquement la limite
                    PVNew = PVMax;
                }

                // Modification
                unite = Manip.SetDonnee(unite, Integer.toString(PVNew), Antagoniste.CHAMP_PVACT);

                // Affiche le résumé
                MAS_Resume();
            }
        }
    };

    // Annule sans changer l'unité
    private View.OnClickListener mthd_bt_annulation = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            // No result is set, so the caller gets the default RESULT_CANCELED and its own copy of
            // the unit is left as it was.
            finish();
        }    
    };

    // Valide et renvoie l'unité modifiée
    private View.OnClickListener mthd_bt_validation = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            // Uses the same extra keys as the incoming intent, so the caller can write the edited
            // record back at the position it sent.
            Intent intent = new Intent();
            intent.putExtra("ID_POS_TAB", element);
            intent.putExtra("ID_UNIT", unite);

            // The result must be set before finish so it is delivered to the caller.
            setResult(RESULT_OK, intent);

            finish();
        }    
    };

    // Jet de Réflexes
    private View.OnClickListener mthd_bt_jet_ref = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            // Adds a d20 to the reflex modifier, e.g. +4 and a roll of 11 show 15; like the other
            // roll buttons it only updates its text view and leaves the record untouched.
            int ModRef = Integer.parseInt(Manip.GetDonnee(unite, Antagoniste.CHAMP_REF));
            String Rand = Integer.toString(ModRef + Manip.JetDes(1, 20));

            tv_ref_face.setText(Rand);
        }
    };

    // Jet de Vigueur
    private View.OnClickListener mthd_bt_jet_vig = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            // Same d20 roll, using the vigour modifier.
            int ModVig = Integer.parseInt(Manip.GetDonnee(unite, Antagoniste.CHAMP_VIG));
            String Rand = Integer.toString(ModVig + Manip.JetDes(1, 20));

            tv_vig_face.setText(Rand);
        }
    };

    // Jet de Volonté
    private View.OnClickListener mthd_bt_jet_vol = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            // Same d20 roll, using the will modifier.
            int ModVol = Integer.parseInt(Manip.GetDonnee(unite, Antagoniste.CHAMP_VOL));
            String Rand = Integer.toString(ModVol + Manip.JetDes(1, 20));

            tv_vol_face.setText(Rand);
        }
    };

    // Jet d'Attaque
    private View.OnClickListener mthd_bt_jet_att = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            // Same d20 roll, using the attack bonus, e.g. +5 and a roll of 14 show 19.
            int ModAtt = Integer.parseInt(Manip.GetDonnee(unite, Antagoniste.CHAMP_ATT));
            String Rand = Integer.toString(ModAtt + Manip.JetDes(1, 20));

            tv_att_face.setText(Rand);
        }
    };

    // Jet de Dégats
    private View.OnClickListener mthd_bt_jet_deg = new View.OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            // JetDegats rolls the record's dice count and size plus its modifier, so 2D6+3 shows a
            // value from 5 to 15.
            String Rand = Integer.toString(Manip.JetDegats(unite));

            tv_jet_degats.setText(Rand);
        }
    };
}
