/*
 * Builds a process-wide cached list of methods from two parallel string arrays, numbering them
 * from one and finding each icon by name through reflection on the generated mipmap class.
 */
package com.evnovio.rocago.entity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;

import com.evnovio.rocago.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MassageMethod implements Serializable {
    @DrawableRes
    public int iconRes;
    public int id;
    public String name;
    public String desc;

    public static List<MassageMethod> getMassageMethodList(Context context) {
        // Returns the cached list once it has been filled; the context is then unused.
        if (massageMethodList.size() != 0)
            return massageMethodList;

        Resources res = context.getResources();
        String[] methodArray = res.getStringArray(R.array.massage_methods);
        // Must hold at least as many entries as the method array, or indexing it by the same
        // position throws.
        String[] descArray = res.getStringArray(R.array.massage_methods_desc);
        for (int i = 0; i < methodArray.length; i++) {
            MassageMethod m = new MassageMethod();
            try {
                // The field name is the prefix plus the zero-based index, e.g. ic_massage_method0
                // for id 1; on failure the stack trace is printed and iconRes stays 0.
                m.iconRes = R.mipmap.class.getField("ic_massage_method" + i).getInt(R.mipmap.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            m.id = i + 1;
            m.name = methodArray[i];
            m.desc = descArray[i];
            // Added only after all fields are set, unlike the other cached lists, which add first
            // and fill afterwards.
            massageMethodList.add(m);
        }

        return massageMethodList;
    }

    private static List<MassageMethod> massageMethodList = new ArrayList<>();
}
