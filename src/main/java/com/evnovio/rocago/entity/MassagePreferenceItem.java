/*
 * Loads and saves a per-user list of part and method pairs, each with timer, shift and save time,
 * stored as JSON in shared preferences. Reading replaces the contents of one static list, so every
 * earlier caller sees the change.
 */
package com.evnovio.rocago.entity;

import android.content.Context;

import com.evnovio.rocago.context.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvarel.lutil.Lutil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MassagePreferenceItem implements Serializable {

    public MassagePart massagePart;
    public MassageMethod massageMethod;

    public int timer;
    public int shift;

    public long savedAt;

    private static List<MassagePreferenceItem> massagePreferenceItems = new ArrayList<>();

    private MassagePreferenceItem(MassagePart part, MassageMethod method) {
        massagePart = part;
        massageMethod = method;
    }

    public static List<MassagePreferenceItem> getMassagePreferenceItems(Context context) {
        // A missing current user falls back to uid 0, so signed-out data lives under its own key.
        int uid = 0;
        if (MyApplication.getCurrentUser() != null) {
            uid = MyApplication.getCurrentUser().userId;
        }
        // The key is the fixed prefix plus the uid, e.g. uid 42 reads massagePreference242; a
        // missing key yields an empty JSON array.
        String json = Lutil.preferences.getString("massagePreference2" + uid, "[]");
        List<MassagePreferenceItem> newMpItems = new Gson().fromJson(json, new TypeToken<List<MassagePreferenceItem>>() {
        }.getType());
        // Cleared in place rather than replaced, so lists handed out earlier are refilled too.
        massagePreferenceItems.clear();
        massagePreferenceItems.addAll(newMpItems);

        // With nothing stored, one default item is made for every part and method pair, e.g. 5
        // parts and 4 methods give 20 items with timer, shift and savedAt at 0; these defaults are
        // not written back.
        if (massagePreferenceItems.size() == 0) {
            List<MassagePart> parts = MassagePart.getMassagePartList(context);
            List<MassageMethod> methods = MassageMethod.getMassageMethodList(context);

            for (int i = 0; i < parts.size(); i++) {
                for (int j = 0; j < methods.size(); j++) {
                    massagePreferenceItems.add(new MassagePreferenceItem(parts.get(i), methods.get(j)));
                }
            }
        }
        return massagePreferenceItems;
    }

    public static void setMassagePreferenceItems(List<MassagePreferenceItem> items) {
        int uid = 0;
        if (MyApplication.getCurrentUser() != null) {
            uid = MyApplication.getCurrentUser().userId;
        }
        // The passed list becomes the cached one itself, so later edits by the caller change it.
        massagePreferenceItems = items;
        // Gson writes each nested part and method in full, and apply stores the JSON without
        // waiting for the write.
        Lutil.preferences.edit().putString("massagePreference2" + uid, new Gson().toJson(massagePreferenceItems)).apply();
    }

}
