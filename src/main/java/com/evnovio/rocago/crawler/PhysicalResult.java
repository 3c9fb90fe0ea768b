/*
 * Parses one text asset per physical type into three header strings and a list of titled sections,
 * and caches each result by type name so every asset is parsed once. The first three lines become
 * the headers, ※ lines open sections, and other non-empty lines become bulleted lines of the
 * current section.
 */
package com.evnovio.rocago.crawler;

import android.content.Context;

import com.evnovio.rocago.util.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

public class PhysicalResult {

    private static final HashMap<String, PhysicalResult> instances = new HashMap<>();

    private List<Content> contents = new ArrayList<>();

    private String title, titleDesc, desc;

    public static PhysicalResult getInstance(Context context, String physicalType) {
        PhysicalResult instance;
        if (instances.containsKey(physicalType)) {
            instance = instances.get(physicalType);
        } else {
            instance = new PhysicalResult(context, physicalType);
            instances.put(physicalType, instance);
        }
        return instance;
    }

    private PhysicalResult(Context context, String physicalType) {
        final List<String> lines = new ArrayList<>();

        Scanner scanner = null;
        try {
            // The asset path is the folder 体质测试, then physicalType, then .txt. On an IOException
            // no lines are read, so title, titleDesc and desc stay null and contents stays empty.
            scanner = new Scanner(context.getAssets().open("体质测试/" + physicalType + ".txt"));
            while (scanner.hasNext()) {
                lines.add(scanner.nextLine());
            }
            scanner.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (lines.size() != 0) {
            Content content = null;
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);

                // 解析头部几个标题
                if (i == 0) {
                    title = line;
                    continue;
                } else if (i == 1) {
                    titleDesc = line;
                    continue;
                } else if (i == 2) {
                    desc = line;
                    continue;
                }

                // Blank lines are skipped only after the headers, so a blank line among the first
                // three still becomes a header.
                if (TextUtil.isEmpty(line)) {
                    continue;
                }

                // A section is stored only when the next ※ line or the end of the lines closes it.
                // Lines before the first ※ have no section and are dropped.
                if (line.startsWith("※")) {
                    if (content != null) {
                        contents.add(content);
                    }

                    // 初始化新的Content对象
                    content = new Content();
                    content.title = line.replace("※", "");

                } else if (content != null) {

                    // Each body line gets a • prefix and is joined to the previous one with a
                    // newline. For example, lines A and B give "•A\n•B".
                    if (content.content.length() != 0) {
                        content.content += "\n";
                    }
                    content.content += "•" + line;

                }
            }
            if (content != null) {
                contents.add(content);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public String getDesc() {
        return desc;
    }

    public List<Content> getContents() {
        return contents;
    }

    public class Content {
        public String title = "";
        public String content = "";
    }

}
