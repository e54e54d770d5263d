package com.welsalor.assistantcombatdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens as a user does: fields, buttons, list rows and returned results. */
final class Screens {

    /** The new unit form's fields, in the order of ORC's values. */
    static final int[] FORM = {R.id.edt_nom, R.id.edt_pvtot, R.id.edt_pv, R.id.edt_ca, R.id.edt_att,
            R.id.edt_deg1, R.id.edt_deg2, R.id.edt_degplus, R.id.edt_ref, R.id.edt_vig, R.id.edt_vol,
            R.id.edt_modinit};
    static final String[] ORC = {"Orc", "10", "8", "15", "4", "1", "8", "2", "3", "4", "1", "2"};

    private Screens() {
    }

    static String[] orc(String name, String initBonus) {
        String[] unit = ORC.clone();
        unit[0] = name;
        unit[11] = initBonus;
        return unit;
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds the screen that caller started for a result, from the Intent it sent. */
    static <T extends Activity> ActivityController<T> started(Activity caller, Class<T> screen) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Hands what the finished screen returns back to its caller. */
    static void returnTo(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    static void fill(Activity form, String... values) {
        for (int i = 0; i < FORM.length; i++) {
            type(form, FORM[i], values[i]);
        }
    }

    /** Presses caller's button and builds the screen it starts. */
    static <T extends Activity> T open(Activity caller, int button, Class<T> screen) {
        click(caller, button);
        return started(caller, screen).get();
    }

    /** Adds a unit through the new unit form and returns the record that the form sent back. */
    static String addUnit(MainActivity main, String... values) {
        NouveauCombatActivity form = open(main, R.id.bt_new_unit, NouveauCombatActivity.class);
        fill(form, values);
        click(form, R.id.bt_ajouter);
        returnTo(main, form);
        return shadowOf(form).getResultIntent().getStringExtra(MainActivity.UNIT);
    }

    static ActivityController<ActionListActivity> edit(MainActivity main, int row) {
        tapRow(main, R.id.liste_participants, row);
        return started(main, ActionListActivity.class);
    }

    static void kill(MainActivity main, int row) {
        ActionListActivity edit = edit(main, row).get();
        type(edit, R.id.edt_degats, "99");
        click(edit, R.id.bt_degats);
        validate(main, edit);
    }

    /** Validates the edited unit and hands it back to the main screen. */
    static void validate(MainActivity main, ActionListActivity edit) {
        click(edit, R.id.bt_validation);
        returnTo(main, edit);
    }

    static void tapRow(Activity screen, int list, int row) {
        ListView view = screen.findViewById(list);
        view.getOnItemClickListener().onItemClick(view, null, row, row);
    }

    static void longPress(Activity screen, int list, int row) {
        ListView view = screen.findViewById(list);
        view.getOnItemLongClickListener().onItemLongClick(view, null, row, row);
    }

    static List<String> rows(Activity screen, int list) {
        ListAdapter adapter = ((ListView) screen.findViewById(list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
