/*
 * Builds a process-wide cached list of entries from two parallel string arrays, numbering them
 * from one and finding each entry's icons by name through reflection on the generated mipmap
 * class.
 */
package com.evnovio.rocago.entity;

import android.content.Context;
import android.content.res.Resources;

import com.evnovio.rocago.R;

import java.util.ArrayList;
import java.util.List;

public class Entertainment extends NamedEntity {
    public int entertainmentId;

    public static List<Entertainment> getEntertainmentList(Context context) {
        // The list is filled only on the first call that finds it empty; later calls return the
        // same cached list and ignore the context.
        if (entertainmentList.size() == 0) {
            Resources res = context.getResources();
            String[] typeNameArray = res.getStringArray(R.array.entertainment);
            // Must hold at least as many entries as the name array, or indexing it by the same
            // position throws.
            String[] descArray = res.getStringArray(R.array.entertainment_desc);

            for (int i = 0; i < typeNameArray.length; i++) {
                Entertainment e = new Entertainment();
                entertainmentList.add(e);

                e.entertainmentId = i + 1;
                e.name = typeNameArray[i];
                e.desc = descArray[i];
                try {
                    // The field name is the prefix plus the zero-based index, e.g.
                    // ic_entertainment0 for the entry with id 1; if no such field exists the
                    // exception is swallowed and the icon stays 0.
                    e.imageRes = R.mipmap.class.getField("ic_entertainment" + i).getInt(R.mipmap.class);
                } catch (Exception e1) {
                }
                try {
                    e.imageSelectedRes = R.mipmap.class.getField("ic_entertainment_selected" + i).getInt(R.mipmap.class);
                } catch (Exception e1) {
                }
            }
        }
        return entertainmentList;
    }

    private static List<Entertainment> entertainmentList = new ArrayList<>();
}
