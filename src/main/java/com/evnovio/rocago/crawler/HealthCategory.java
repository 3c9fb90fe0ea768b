/*
 * Parses the asset HealthCategory.txt into a map from category title to its list of HealthData
 * entries, adding point and principle text to each entry as it goes. getInstance creates one
 * instance lazily, and findHealthListByName looks up a category by its exact title, returning null
 * when there is none. Parsing moves from state to state line by line: a plain line opens a
 * category, a · line lists its entry titles, a ※ line selects an existing entry, and an
 * angle-bracketed header chooses which field the following lines add to.
 */
package com.evnovio.rocago.crawler;

import android.content.Context;
import android.support.annotation.Nullable;

import com.evnovio.rocago.util.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

public class HealthCategory {

    private static HealthCategory instance;

    private HashMap<String, List<HealthData>> healthDataByCategory = new HashMap<>();

    /**
     * On an IOException the stack trace is printed and the map stays empty.
     */
    private HealthCategory(Context context) {
        final List<String> lines = new ArrayList<>();

        try {
            Scanner scanner = new Scanner(context.getAssets().open("HealthCategory.txt"));
            while (scanner.hasNext()) {
                lines.add(scanner.nextLine());
            }
            scanner.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (lines.size() != 0) {
            String currentTitle = "";

            int currentTag = 0;
            HealthData currentHealthData = null;

            for (final String l : lines) {
                if (TextUtil.isEmpty(l)) {
                    continue;
                }

                // Entry titles are taken only right after a category line, and clearing
                // currentTitle stops a later · line from adding to the same category. For example,
                // "·A·B" splits into an empty piece, which is dropped, then A and B.
                if (l.startsWith("·") && !TextUtil.isEmpty(currentTitle)) {
                    List<HealthData> dataList = healthDataByCategory.get(currentTitle);
                    if (dataList != null) {
                        String[] titles = l.split("·");
                        for (String t : titles) {
                            if (!TextUtil.isEmpty(t)) {
                                dataList.add(new HealthData(t));
                            }
                        }
                        currentTitle = "";
                    }
                    continue;
                }

                if (l.startsWith("※")) {
                    currentTag = 0;
                    currentHealthData = null;

                    // Finds the first entry in any category whose title equals the line without ※.
                    // If none matches, currentHealthData stays null and the body lines that follow
                    // are ignored.
                    for (String k : healthDataByCategory.keySet()) {
                        for (HealthData data : healthDataByCategory.get(k)) {
                            if (data.title.equals(l.replace("※", ""))) {
                                currentHealthData = data;
                                break;
                            }
                        }
                        if(currentHealthData != null) {
                            break;
                        }
                    }
                    continue;
                }

                // A header containing 配穴 sets tag 1, which feeds point. A header containing 原理
                // sets tag 2, which feeds principle. Any other header sets tag 3, and its body
                // lines are dropped.
                if (l.startsWith("<") && l.endsWith(">")) {
                    if (l.contains("配穴")) {
                        currentTag = 1;
                    } else if (l.contains("原理")) {
                        currentTag = 2;
                    } else {
                        currentTag = 3;
                    }
                    continue;
                }

                // Once a header has set a tag, plain lines count as body text until a ※ line
                // resets it. Only with tag 0, and no category waiting for its · line, can a plain
                // line open a new category.
                if (currentTag != 0) {
                    // A line equal to a category title is not added as text. Each added line is
                    // joined to earlier text with a newline.
                    if (!healthDataByCategory.containsKey(l) && currentHealthData != null) {
                        if (currentTag == 1) {
                            // 配穴

                            if (!TextUtil.isEmpty(currentHealthData.point)) {
                                currentHealthData.point += "\n";
                            }

                            currentHealthData.point += l;
                        } else if (currentTag == 2) {
                            // 原理

                            if (!TextUtil.isEmpty(currentHealthData.principle)) {
                                currentHealthData.principle += "\n";
                            }

                            currentHealthData.principle += l;
                        }
                    }
                } else if (TextUtil.isEmpty(currentTitle)) {
                    currentTitle = l;
                    healthDataByCategory.put(l, new ArrayList<HealthData>());
                }
            }
        }
    }

    @Nullable
    public List<HealthData> findHealthListByName(String name) {
        return healthDataByCategory.get(name);
    }

    public static HealthCategory getInstance(Context context) {
        if (instance == null) {
            instance = new HealthCategory(context);
        }
        return instance;
    }

    public class HealthData {
        public String title = "";
        public String point = "";
        public String principle = "";

        public HealthData(String title) {
            this.title = title;
        }
    }

}
