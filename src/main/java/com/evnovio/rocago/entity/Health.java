/*
 * Builds a process-wide cached list of entries from a string array, attaching to each the data
 * list that HealthCategory returns for its name and a description with the item count. Icons are
 * looked up by name through reflection on the generated mipmap class.
 */
package com.evnovio.rocago.entity;

import android.content.Context;
import android.content.res.Resources;

import com.evnovio.rocago.R;
import com.evnovio.rocago.crawler.HealthCategory;

import java.util.ArrayList;
import java.util.List;

public class Health extends NamedEntity {
    public int healthId;
    public List<HealthCategory.HealthData> healthDataList;

    public static List<Health> getHealthList(Context context) {
        // Fetched on every call, even when the cached list is returned unchanged.
        HealthCategory healthCategory = HealthCategory.getInstance(context);
        // Filled only once per process, so data that HealthCategory gains later is not reflected
        // in the cached list or its counts.
        if (healthList.size() == 0) {
            Resources res = context.getResources();
            String[] typeNameArray = res.getStringArray(R.array.health_list);
            String itemCountString = res.getString(R.string.def_item_count);
            for (int i = 0; i < typeNameArray.length; i++) {
                Health h = new Health();
                healthList.add(h);

                h.healthId = i + 1;
                h.name = typeNameArray[i];
                h.healthDataList = healthCategory.findHealthListByName(typeNameArray[i]);
                // A null result means no data was found for that name, so the fixed default count
                // string is used instead of a formatted count.
                if (h.healthDataList == null)
                    h.desc = itemCountString;
                else {
                    // Formats the item count into the string, e.g. a list of 3 entries gives the
                    // format with 3.
                    h.desc = res.getString(R.string.fmt_item_count, h.healthDataList.size());
                }

                try {
                    // Field names are the prefix plus the zero-based index, e.g. ic_health0; a
                    // missing field leaves the id at 0.
                    h.imageRes = R.mipmap.class.getField("ic_health" + i).getInt(R.mipmap.class);
                } catch (Exception ignored) {
                }
                try {
                    h.imageSelectedRes = R.mipmap.class.getField("ic_health_selected" + i).getInt(R.mipmap.class);
                } catch (Exception ignored) {
                }
            }
        }

        return healthList;
    }

    private static List<Health> healthList = new ArrayList<>();


}
