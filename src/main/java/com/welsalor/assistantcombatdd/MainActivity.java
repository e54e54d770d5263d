package com.welsalor.assistantcombatdd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the current fight as an array of unit strings, read field by field through
 * UnitManip.GetDonnee. An empty fight is never a zero-length array. It is the single entry VIDE,
 * so every emptiness test only looks at combattants[0].
 */
public class MainActivity extends AppCompatActivity {
// Les types de requêtes:
public static final int CODE_NEW_COMBATTANT = 1000;
/**
 * The three request codes must stay distinct, because onActivityResult tells the returning
 * activity apart only by this value.
 */
public static final int CODE_ACTION_LISTE = 2000;
public static final int CODE_SAVE_COMBAT = 3000;
// Messages inter activities:
public static final String UNIT = "ID_UNIT";
/**
 * Results come back under these same keys, so a key must be identical on both sides.
 */
public static final String MPOS = "ID_POS_TAB";
public static final String ETAT_CBT = "EtatCombat";
public static final String ROUND_CBT = "RoundCourant";
public static final String UNIT_CBT = "TourDeQui";
public static final String NB_CBT_ACT = "NombreCombattants";
public static final String DATA_CBT = "DonneesCombat";
// Divers Objets:
public static final int ETAT_PREP = 0;
/**
 * The state travels as an int extra and comes back in ETAT_CBT, where anything other than ETAT_RUN
 * is treated as preparation.
 */
public static final int ETAT_RUN = 1;
public static final String VIDE = "vide";
// Les objets du layout menu combat
Button bt_options_combat = null;
Button bt_new_combat = null;
Button bt_initiatives = null;
Button bt_add_unit = null;
Button bt_suivant = null;
Button bt_reset = null;

// Les variables de combat
/* Etat de combat initialsitation
* "0" indique au départ un combat non commencé
* "1" indique que le combat est en cour*/
int etat = ETAT_PREP;
/**
 * round is 0 while preparing and becomes 1 when the fight starts. compteur_combat is the index in
 * combattants of the unit whose turn it is.
 */
int round = 0;
int compteur_combat = 0;

//Les variables de retour des activités
String back_new_unit = null;

//Le tableau d'objet du combat en cours.
String [] combattants = {VIDE};

//affichage du tableau d'objet combattants:
ListView lv_part = null;

// Les variables servant pour accéder aux autres classes
TirageDD xDx = new TirageDD();
Antagoniste UnitManip = new Antagoniste();
AntagonisteAccesDB GateDTBMain = new AntagonisteAccesDB(this);


// Les widget du layout menu combat
RelativeLayout menu_combat = null;
TextView affichage_round = null;
TextView affichage_praticipant = null;


//Gestion des events des boutons.
//évènement du bouton Créer Unit.
// ##############################################################################################
private View.OnClickListener mthd_new_unit = new View.OnClickListener() {

        public void onClick(View v) {
            // Requête d'un resultat de la part d'une autre activité:

            Intent Add_new_unit = new Intent(MainActivity.this,NouveauCombatActivity.class);
            startActivityForResult(Add_new_unit,CODE_NEW_COMBATTANT);
        }
    };
// évènement du bouton calcul initiative dans boutons gestion du combat
// ##############################################################################################
private View.OnClickListener mthd_initiatives = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Every entry gets a fresh initiative before the single sort.
            int i =0;

            // ne rien faire si le tableau est vide
            if(combattants[0].contentEquals(VIDE)){

                // The VIDE entry is not a unit, so nothing is computed for it.
                Toast.makeText(MainActivity.this,R.string.tab_vide,Toast.LENGTH_SHORT).show();

            }
            else {
                // appel de la méthode qui fait le calcul ainsi que l'ordre d'apparition des objets
                // dans la liste de combattants de la partie.
                while (i < combattants.length) {

                    combattants[i] = UnitManip.CalculInitiative(combattants[i]);
                    i++;
                }
                // Sorting after all recalculations puts the units in turn order and redraws the
                // list.
                OrdreInit();
            }
        }
    };
// évènement du bouton Lancer le combat pour lancer le combat s'il nya pas assez de participants
// un message d'alerte est lancé (au moins 2 participants).
// ##############################################################################################
private View.OnClickListener mthd_new_fight = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // lancer le combat
            if(etat == ETAT_PREP) {
                // si on a pas assez de participants:
                if (combattants.length < 2) {
                    // The empty VIDE entry has length 1, so an empty fight is refused here too.
                    Toast.makeText(MainActivity.this, getText(R.string.str_main_nbrtroppetit),
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    // Starting always shows combattants[0] as the unit to act. Stopping below
                    // resets round and compteur_combat to 0.
                    etat = ETAT_RUN;
                    round = 1;
                    bt_new_combat.setText(getText(R.string.str_main_btgo_fin));
                    affichage_round.setText(getText(R.string.str_main_round) + " " + Integer.toString(round));
                    affichage_praticipant.setText(UnitManip.GetDonnee(combattants[0],Antagoniste.CHAMP_NOM));
                    //activation du bouton suivant:
                    bt_suivant.setClickable(true);

                    //appel de l'affichage des données de combat dans la liste.
                    MAS_Liste();
                }
            }
            // arrét du combat
            else {
                etat = ETAT_PREP;
                round = 0;
                bt_new_combat.setText(getText(R.string.str_main_btgo_go));
                compteur_combat = 0;
                affichage_round.setText(getText(R.string.str_main_round) + " "
                        + Integer.toString(round));
                affichage_praticipant.setText(getText(R.string.str_main_cbtoff));
                // While preparing, the next button ignores taps.
                bt_suivant.setClickable(false);
                // Redraw so the turn arrow goes away with the fight.
                MAS_Liste();
            }
        }
    };


//évènement du Clic sur un éléments de la liste de combat
    private AdapterView.OnItemClickListener  mthd_click_item = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Requête de Modification du combattant, de la part d'une autre activité:

            Intent display_selected_unit = new Intent(MainActivity.this,ActionListActivity.class);
            // Envoie de la position dans la liste + Envoie de l'objet a modifier.
            display_selected_unit.putExtra(MPOS,position);
            display_selected_unit.putExtra(UNIT,combattants[position]);
            startActivityForResult(display_selected_unit,CODE_ACTION_LISTE);

        }
    };
// évènement du bouton suivant dans boutons gestion du combat
// ##############################################################################################
    private View.OnClickListener mthd_suivant = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // compter les combattants morts, puis passer au prochain
            // combattant vivant.

            int mortCompt = 0;

            // A unit counts as dead when its CHAMP_MORT field is MORT. If every unit is dead, the
            // turn does not move.
            for (int a = 0; a < combattants.length; a++){

                if (UnitManip.GetDonnee(combattants[a],Antagoniste.CHAMP_MORT).contentEquals(Antagoniste.MORT)){
                    mortCompt ++;
                }
            }
            if(mortCompt != combattants.length){

                // Advance to the next living unit. Passing the last index wraps to 0 and adds a
                // round. The loops end because at least one living unit was counted. Example with
                // three units where index 1 is dead: from 0 the turn goes to 2, and from 2 it goes
                // to round + 1 at index 0.
                if (compteur_combat < combattants.length - 1){

                    compteur_combat ++;
                    while (UnitManip.GetDonnee(combattants[compteur_combat],Antagoniste.CHAMP_MORT).contentEquals(Antagoniste.MORT)){
                        if(compteur_combat == combattants.length -1){

                            round += 1;
                            compteur_combat = 0;
                        }
                        else {

                            compteur_combat += 1;
                        }
                    }
                    affichage_praticipant.setText(UnitManip.GetDonnee(combattants[compteur_combat],Antagoniste.CHAMP_NOM));

                }
                else {
                    round += 1;
                    compteur_combat = 0;
                    // si l'élément suivant et mort le passer aussi.
                    while (UnitManip.GetDonnee(combattants[compteur_combat],Antagoniste.CHAMP_MORT).contentEquals(Antagoniste.MORT)){

                        // No wrap is needed here, because the scan starts at 0 and a living unit
                        // exists.
                        compteur_combat ++;
                    }

                    affichage_praticipant.setText(UnitManip.GetDonnee(combattants[compteur_combat],Antagoniste.CHAMP_NOM));
                }
            }
            else{

                Toast.makeText(MainActivity.this,getText(R.string.str_main_onlydead),Toast.LENGTH_SHORT).show();

            }

            // The list is redrawn even when the turn did not move, so the arrow and dead markers
            // match the data.
            MAS_Liste();
            affichage_round.setText(getText(R.string.str_main_round) + " " + Integer.toString(round));
        }
    };

    private AdapterView.OnItemLongClickListener mthd_suppression = new
            AdapterView.OnItemLongClickListener(){

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning true consumes the long press, so the item click does not also open the
            // action screen.
            TabDeletUnit(combattants,position);
            return true;
        }
    };

    private View.OnClickListener mthd_reset = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            // vider la liste "combattants"
            if(etat == ETAT_RUN){
                // Clearing is refused while a fight runs; it has to be stopped first.
                Toast.makeText(MainActivity.this,getText(R.string.str_main_stopcbtgo),
                        Toast.LENGTH_SHORT).show();
            }
            else {
                // The fight goes back to VIDE, and the stored save is deleted so LoadBattleNow
                // cannot bring the old units back.
                combattants = new String[]{VIDE};
                lv_part.setAdapter(null);
                //sauvegarde vide dans la db.
                GateDTBMain.open();
                GateDTBMain.SuppressionCombatActuel();
                GateDTBMain.close();
            }
        }
    };
// évènement du bouton options dans boutons gestion du combat
    private View.OnClickListener mthd_options = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            //créer un String simpé contenant le tableau combattants:
            String liste_combattants = "";

            // Each unit is followed by "|", including the last, so {"A","B"} is sent as "A|B|". An
            // empty fight is sent as VIDE alone.
            if(!combattants[0].contentEquals(VIDE)){

                for(int i = 0; i < combattants.length; i ++){

                    liste_combattants += combattants[i] + "|";
                }

            }
            else {

                liste_combattants = VIDE;
            }

            // afficher le menu option
            Intent option_combat = new Intent(MainActivity.this,OptionCombatActivity.class);
            option_combat.putExtra(ETAT_CBT,etat);
            option_combat.putExtra(ROUND_CBT,round);
            option_combat.putExtra(UNIT_CBT,compteur_combat);
            // This is the array length, so an empty fight reports 1 here.
            option_combat.putExtra(NB_CBT_ACT,combattants.length);
            option_combat.putExtra(DATA_CBT,liste_combattants);
            startActivityForResult(option_combat,CODE_SAVE_COMBAT);
        }
    };

// ##############################################################################################
    private void MAS_Liste(){

        //liste des participants
        /* ce tableau va me servir à créer l'adaptateur pour afficher correctement les participants.
         */

        List<String> mes_participants = new ArrayList<String>();
        // Builds one display line per unit in array order, so a list position is also the index in
        // combattants.
        int compteur = 0;
        String info_combat = null;

        while(compteur < combattants.length){

            // Each line reads as initiative, name, " PV:" with current "/" total HP, " , CA:" with
            // the armour class, then " MORT" when the unit is dead.
            info_combat = "";
            // position
            info_combat += UnitManip.GetDonnee(combattants[compteur],Antagoniste.CHAMP_INIT_1);
            info_combat += " ";

            // nom
            info_combat += UnitManip.GetDonnee(combattants[compteur],Antagoniste.CHAMP_NOM);

            // PV
            info_combat += " PV:";
            info_combat += UnitManip.GetDonnee(combattants[compteur],Antagoniste.CHAMP_PVACT);
            info_combat += "/";
            info_combat += UnitManip.GetDonnee(combattants[compteur],Antagoniste.CHAMP_PVTOT);

            // CA
            info_combat += " , CA:";
            info_combat += UnitManip.GetDonnee(combattants[compteur],Antagoniste.CHAMP_CA);

            // mort ou pas.
            if(UnitManip.GetDonnee(combattants[compteur],Antagoniste.CHAMP_MORT).contentEquals(Antagoniste.MORT)){

                info_combat += " MORT";
            }

            //tour de quel combattant
            if(compteur_combat == compteur && etat == ETAT_RUN){

                // The arrow marks the unit at compteur_combat, and only while the fight is
                // running.
                info_combat = "---> " + info_combat;
            }
            // ajout dans tableau d'affichage de la liste de participants
            mes_participants.add(info_combat);
            compteur++;
        }

        // alimentation du listeview:

        // déclaration de la variable d'adaptateur:
        ArrayAdapter<String> adapteur_liste_participant = new ArrayAdapter<>
                (this,android.R.layout.simple_list_item_1,mes_participants);

        lv_part.setAdapter(adapteur_liste_participant);
    }
// ##############################################################################################
    // Méthode de réorganisation de l'ordre dans la liste de combattants
    private void OrdreInit(){

        // créer le tableau pour le réordonner:
        String [] order_init = new String [combattants.length];

        // réorganisation de l'ordre:
        Arrays.sort(combattants);

        // Arrays.sort orders the whole unit strings in ascending natural String order, comparing
        // character by character rather than as numbers. Copying from the end then gives
        // descending order, e.g. {"a","c","b"} becomes {"c","b","a"}. The new array replaces
        // combattants and the list is redrawn.
        for(int compteur =0;compteur < combattants.length;compteur++){
            // combattants triés en ordre inverse :
            order_init[compteur] = combattants[combattants.length-compteur-1];
        }

        // réattribuer aux combatants le nouvel ordre.
        combattants = order_init;
        // appel de l'affichage de l'ordre dans la liste.
        MAS_Liste();
    }
// Méthode d'ajout d'un combattant dans la liste
// ##############################################################################################
    private void TabAddUnit(String [] unpop_tab,String unic_unit) {

        // Adding to an empty fight overwrites the VIDE entry in place, keeping length 1. Otherwise
        // the unit is appended to a copy one entry longer, and it stays last until the next
        // OrdreInit.
        String[] pop_tab = new String[unpop_tab.length+1];

        // Si c'est le premier combattant inscrit dans la liste
        if (unpop_tab[0].contentEquals(VIDE)) {

            // remplir le tableau de combat avec le premier combattant.
            unpop_tab[0] = unic_unit;

            // passer le tableau rempli dans la variables finale
            combattants = unpop_tab;

        }
        else {
            // ajout d'un combattant = nouveau tableau de combattants
            for (int index = 0; index < unpop_tab.length +1; index++) {

                if (index != unpop_tab.length) {

                    pop_tab[index] = unpop_tab[index];
                }
                else {
                    // Alimentation du dernier élément dedans le nouveau tableau
                    pop_tab[index] = unic_unit;
                }
            }
            // transfert en mémoire de la varaible finale.
            combattants = pop_tab;
        }
    }
// ##############################################################################################
    // Methode supprimer un combattants de la liste
    private void TabDeletUnit(String [] unload_unit,int pos){

        // Removing the only unit resets the fight to VIDE and deletes the stored save, but this is
        // refused while a fight runs. Otherwise every entry except pos is copied into an array one
        // shorter.
        int compteur= 0;
        String [] load_unit = new String [unload_unit.length - 1];

        // vérif. si c'est le dernier objet dans la liste:
        if(combattants.length == 1){

            // si combat en cours:
            if(etat == ETAT_RUN){
                Toast.makeText(this,getText(R.string.str_main_unparticipant),
                        Toast.LENGTH_SHORT).show();
            }
            else {
                //reset du tableau de combattants
                combattants = new String [] {VIDE};

                // effacer la liste pour affichage.
                lv_part.setAdapter(null);

                //sauvegarde vide dans la db.
                GateDTBMain.open();
                GateDTBMain.SuppressionCombatActuel();
                GateDTBMain.close();
            }
        }
        else {
            // remplissage du tableau combattants avec les membres restants.
            for (int a = 0; a < unload_unit.length; a++){

                if (a != pos){
                    // compteur counts the kept entries, so after the loop it equals the new
                    // length.
                    load_unit[compteur] = unload_unit[a];
                    if (compteur != load_unit.length){
                        compteur += 1;
                    }
                }
            }
            // si aucun combattant ne reste:
            if(compteur == 0){

                combattants = new String [] {VIDE};

                // effacer la liste pour affichage.
                lv_part.setAdapter(null);

                //sauvegarde vide dans la db.
                GateDTBMain.open();
                GateDTBMain.SuppressionCombatActuel();
                GateDTBMain.close();
            }
            else {

                // passage du tableau "long" en mémoire
                combattants = load_unit;

                // The turn stays with its unit when an entry before it goes. When the unit whose
                // turn it is goes, the next one takes it, or the first in a new round after the last.
                if (pos < compteur_combat){
                    compteur_combat -= 1;
                }
                if (compteur_combat == combattants.length){
                    compteur_combat = 0;
                    round += 1;
                }
                if (etat == ETAT_RUN){
                    affichage_round.setText(getText(R.string.str_main_round) + " " + Integer.toString(round));
                    affichage_praticipant.setText(UnitManip.GetDonnee(combattants[compteur_combat],Antagoniste.CHAMP_NOM));
                }

                //re-affichage de la liste:
                MAS_Liste();
            }
        }
    }
// ##############################################################################################
    // Ajout un Unit dans la liste du clic sur le bouton créer unit
    private void ListeAddUnit(String new_unit){

        // The list is redrawn in insertion order, so the unit is not sorted into place until
        // OrdreInit runs.
        TabAddUnit(combattants,new_unit);
        MAS_Liste();
    }
// ##############################################################################################
    private void SaveBattleNow(){

        // Writes one database row per unit, and an empty fight writes nothing. onDestroy calls
        // this so the fight outlives the activity.
        GateDTBMain.open();
        // tableau pas vide.
        if (!combattants[0].contentEquals(VIDE)){



            for (int i = 0; i < combattants.length; i++){

                // enregistrer chaque combattant dans la db
                GateDTBMain.EnregistrementCombatActuel(combattants[i]);
            }

        }

        GateDTBMain.close();

    }
// ##############################################################################################
    private void LoadBattleNow (){

        // Charger les combattants
        GateDTBMain.open();

        // Stored rows are read by index from 0 to count - 1 and then sorted. The save is deleted
        // after reading, so a saved fight is restored once and written again on the next
        // onDestroy.
        int compte_bdd = GateDTBMain.TestCombatActuel();

        if(compte_bdd != 0){

            String [] cbt_ld = new String [compte_bdd];

            for(int icpt = 0; icpt < compte_bdd; icpt ++){

                cbt_ld[icpt] = GateDTBMain.ChargementCombatActuel(icpt);
            }

            combattants = cbt_ld;
            OrdreInit();
        }

        // vider la sauvegarde une fois chargée
        GateDTBMain.SuppressionCombatActuel();
        GateDTBMain.close();
    }
    // ##############################################################################################
@Override
protected void onCreate(Bundle savedInstanceState) {


    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    /// je caste tous mes widget au démarage.

     /* Pour afficher les participants du combat. */
    lv_part = (ListView) findViewById(R.id.liste_participants);

    /* option du combat.*/
    bt_options_combat = (Button) findViewById(R.id.bt_option_combat);

    /* methode "new combat" */
    bt_new_combat = (Button) findViewById(R.id.bt_new_fight);

    /* methode "new initiative" */
    bt_initiatives = (Button) findViewById(R.id.bt_init);

    /* methode "new unit" */
    bt_add_unit = (Button) findViewById(R.id.bt_new_unit);

    /* methode "suivant" */
    bt_suivant = (Button) findViewById(R.id.bt_suivant);

    /* layout du menu combat */
    menu_combat = (RelativeLayout) findViewById(R.id.fight_menu);

    /* Affichage du compteur de round */
    affichage_round = (TextView) findViewById(R.id.tv_compteround);

    /* Affichage du tour de quel combattant*/
    affichage_praticipant = (TextView) findViewById(R.id.tv_autourde);

    /* methode "reset" */
    bt_reset = (Button) findViewById(R.id.bt_reset);


    // Déclaration des évenements possible sur les différents widget:
    //##############################################################################################
    // méthode pour l'évent du clic sur l'un des objets de la liste:
    lv_part.setOnItemClickListener(mthd_click_item);

    //évent du long click pour supprimer l'objet de la liste:
    lv_part.setOnItemLongClickListener(mthd_suppression);

    bt_add_unit.setOnClickListener(mthd_new_unit);

    bt_new_combat.setOnClickListener(mthd_new_fight);

    bt_initiatives.setOnClickListener(mthd_initiatives);

    bt_suivant.setOnClickListener(mthd_suivant);

    bt_reset.setOnClickListener(mthd_reset);

    bt_options_combat.setOnClickListener(mthd_options);


    // désactiver le bouton suivant si en état de préparation:
    if (etat != ETAT_RUN) {

        // At this point etat still holds its initial ETAT_PREP, so the button always starts
        // disabled. The restore below re-enables it for a running fight.
        bt_suivant.setClickable(false);

    }
    // ######################################################################################
    // activité onCreate contient un "bundle" d'où proviennent les données sauvegardé avant
    // la destruction de la vue .
    if (savedInstanceState != null) {

        // appeler le tableau combattant
        combattants = savedInstanceState.getStringArray("tab_combattants");

        // = l'etat du combat
        etat = savedInstanceState.getInt("etat_combat");

        // = le round en cour
        round = savedInstanceState.getInt("etat_round");

        // = le tour de qui
        compteur_combat = savedInstanceState.getInt("etat_tour");

        // Si le tableau n'est pas vide:
        if (!combattants[0].contentEquals(VIDE)) {

            // Si le combat avait démarer:

            if (etat == ETAT_RUN) {
                bt_new_combat.setText(getText(R.string.str_main_btgo_fin));
                affichage_round.setText(getText(R.string.str_main_round) + " "
                        + Integer.toString(round));
                affichage_praticipant.setText(UnitManip.GetDonnee(combattants[compteur_combat],
                        Antagoniste.CHAMP_NOM));
                bt_suivant.setClickable(true);
                OrdreInit();
            }
            else{

                // Sinon juste l'ordre dans la liste:

                OrdreInit();
            }
        }
    }
   // LoadBattleNow runs after the Bundle restore, so a fight stored in the database replaces the
   // restored array whenever one exists.
   LoadBattleNow();
}
// ##############################################################################################
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SaveBattleNow();
    }
// ##############################################################################################
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (requestCode == CODE_NEW_COMBATTANT){

        //si le retour est OK
        if(resultCode == Activity.RESULT_OK){

            // Caster le message de retour dans le tableau:
            back_new_unit = data.getStringExtra(UNIT);

            // ajouter l'éléments à la liste.
            ListeAddUnit(back_new_unit);
        }
    }
    if (requestCode == CODE_ACTION_LISTE){

        //si le retour est OK
        if(resultCode == Activity.RESULT_OK){

            // The position sent out with the unit says which slot the edited unit replaces, and it
            // defaults to 0. The array is then resorted, since the unit's values may have changed.
            int position = data.getIntExtra(MPOS,0);
            combattants[position] = data.getStringExtra(UNIT);
            OrdreInit();
        }

    }

    if(requestCode == CODE_SAVE_COMBAT){

        //si le retour est Ok
        if(resultCode == Activity.RESULT_OK){
            // décladration et initialisation du paquet de données retour:
            String data_returned = null;
            int tab_size = 0;
            int etat_return = 0;
            int compteur_round = 0;
            int compteur_action = 0;
            String [] cbt_return = null;

            // Caster le message de retour avec les données retourné dans les totaux:
            data_returned = data.getStringExtra(DATA_CBT);
            // The returned text holds tab_size entries, each ended by "|". For example, "A|B|"
            // with tab_size 2 gives {"A","B"}. The loop reads one character at a time up to the
            // next "|" and then skips it.
            etat_return = data.getIntExtra(ETAT_CBT,0);
            tab_size= data.getIntExtra(NB_CBT_ACT,0);
            compteur_round = data.getIntExtra(ROUND_CBT,0);
            compteur_action = data.getIntExtra(UNIT_CBT,0);

            // check si c'est vide ou non:
            if (tab_size != 0){
                cbt_return = new String [tab_size];
            }
            // initialisation du compteur pour casté les information dans le tableau combattants
            int i_cbt = 0;

            // remplissage du tableau combattants avec les données possibles retourné.
            for(int compt_unit = 0; compt_unit < tab_size; compt_unit ++){

                String compt_cbt = "";
                // compter les caractères jusqu'au "|" puis remplir la cellule du tableau indiqué.
                while (data_returned.charAt(i_cbt) != '|'){

                    compt_cbt += data_returned.charAt(i_cbt);
                    i_cbt += 1;
                }
                cbt_return[compt_unit]= compt_cbt;
                // passé le "|" de délimination pour la prochaine cellule.
                i_cbt ++;
            }
            // Passage en mémoire du tableaux combattants:
            combattants = cbt_return;

            // Si le combat est lancé :
            if(etat_return == ETAT_RUN){

                // état du combat à la postion en mémoire.
                etat = ETAT_RUN;

                // reprise du round et du tour en cours.
                round = compteur_round;
                // Round and turn index are taken as returned, not recomputed.
                compteur_combat = compteur_action;

                // Interface menu donner comme pour un nombre de participants suffisant:
                bt_new_combat.setText(getText(R.string.str_main_btgo_fin));
                affichage_round.setText(getText(R.string.str_main_round) + " "
                        + Integer.toString(round));
                affichage_praticipant.setText(UnitManip.
                        GetDonnee(combattants[compteur_combat], Antagoniste.CHAMP_NOM));
                bt_suivant.setClickable(true);
                // OrdreInit also redraws the list, placing the turn arrow at the restored index.
                OrdreInit();

            }else {
                etat = ETAT_PREP;

                bt_suivant.setClickable(false);

                OrdreInit();
                }

            }
    }
}

// ##############################################################################################
@Override
public void onSaveInstanceState (Bundle sauvegarde){

        /*Sauvegarder le tableau de combattant à garder en cas de destruction de la vue.
        - Etat du combat
        - compteur de round
        - qui est le tour du combattants.
        */

        sauvegarde.putStringArray("tab_combattants",combattants);
        // These keys must match the ones read back in onCreate.
        sauvegarde.putInt("etat_combat",etat);
        sauvegarde.putInt("etat_round",round);
        sauvegarde.putInt("etat_tour",compteur_combat);
        super.onSaveInstanceState(sauvegarde);


        }
// ##############################################################################################
}
