/*
 * Builds a process-wide cached list of body parts from two parallel string arrays, numbering them
 * from one and finding three icons for each by name through reflection on the generated mipmap
 * class. findMassagePart searches that list by id, filling it first if needed.
 */
package com.evnovio.rocago.entity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;

import com.evnovio.rocago.R;

import java.util.ArrayList;
import java.util.List;

public class MassagePart extends NamedEntity {
    public int partId;
    public int userTime;
    @DrawableRes
    public int largeIconRes;

    public static List<MassagePart> getMassagePartList(Context context) {
        // Filled only on the first call that finds it empty; later calls return the same list.
        if (massagePartList.size() == 0) {
            final Resources res = context.getResources();
            String[] typeNameArray = res.getStringArray(R.array.massage_parts);
            // Must hold at least as many entries as the parts array; its entry at the same
            // position becomes desc.
            String[] typeNameEnArray = res.getStringArray(R.array.massage_types_en);
            for (int i = 0; i < typeNameArray.length; i++) {
                MassagePart m = new MassagePart();
                massagePartList.add(m);

                m.partId = i + 1;
                m.name = typeNameArray[i];
                m.desc = typeNameEnArray[i];
                try {
                    // Field names are the prefix plus the zero-based index, so part id 1 uses
                    // ic_massage_type0, ic_massage_type_selected0 and ic_massaging0; any missing
                    // one leaves that id at 0.
                    m.imageRes = R.mipmap.class.getField("ic_massage_type" + i).getInt(R.mipmap.class);
                } catch (Exception e) {
                }
                try {
                    m.imageSelectedRes = R.mipmap.class.getField("ic_massage_type_selected" + i).getInt(R.mipmap.class);
                } catch (Exception e) {
                }
                try {
                    m.largeIconRes = R.mipmap.class.getField("ic_massaging" + i).getInt(R.mipmap.class);
                } catch (Exception e) {
                }
            }
        }
        return massagePartList;
    }

    public static MassagePart findMassagePart(Context context, int massagePartId) {
        // Linear search; since ids are position plus one, id 3 matches the third entry.
        for (MassagePart part : getMassagePartList(context)) {
            if (part.partId == massagePartId)
                return part;
        }
        // Returned for any id outside 1 to the list size, including 0.
        return null;
    }

    private static List<MassagePart> massagePartList = new ArrayList<>();
}
