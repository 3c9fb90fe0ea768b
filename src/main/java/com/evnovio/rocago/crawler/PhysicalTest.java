/*
 * Loads a questionnaire from an asset into sections keyed by title. It scores the answers as a
 * percentage for each physical type and turns those percentages into a judgment with secondary
 * types. getInstance builds one instance and clears every selection on each call, so it is fetched
 * before a new round of answers. Callers set Question.selection to the chosen option index,
 * getTestResult sums and normalises the scores, and getPhysicalType classifies the resulting map.
 * That map must contain 平和质, and getTestResult needs 湿热质 among the counted types.
 */
package com.evnovio.rocago.crawler;

import android.content.Context;

import com.evnovio.rocago.util.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;

public class PhysicalTest {

    /**
     * Key for the questions that come before the first ※ section line.
     */
    public static final String KEY_MUST_ANSWER = "KEY_MUST_ANSWER";
    private static PhysicalTest instance;
    /**
     * Insertion order keeps sections and their questions in the order of the file.
     */
    public final LinkedHashMap<String, List<Question>> allExams = new LinkedHashMap<>();

    /**
     * 存储测试结果用的对象
     */
    public static class SimpleResult {
        public String judgment = "";
        public HashSet<String> with = new HashSet<>();
        public HashSet<String> approach = new HashSet<>();
    }

    public class Question {
        public String title = "";
        public List<String> options = new ArrayList<>();
        public int selection = -1;
        public boolean backwardScoring = false;
        /**
         * Physical types whose score this question adds to. getTestResult reads this list.
         */
        List<String> affectedPhysical = new ArrayList<>();

        Question(String titleLine) {
            // 是否反过来算分，需要在题目开头标记"*"符号
            backwardScoring = titleLine.startsWith("*");

            // 分割后解析出实际的标题和影响的体质
            String[] parts = titleLine.split("\\|");
            title = parts[0].replaceFirst("\\*", "");
            // For "*Title|A|B", backwardScoring is true, title is "Title" and affectedPhysical is
            // [A, B]. Without any | the list stays empty.
            affectedPhysical.addAll(Arrays.asList(parts).subList(1, parts.length));
        }
    }

    private PhysicalTest(Context context) {
        final List<String> lines = new ArrayList<>();

        // 读取txt文件
        Scanner scanner;
        try {
            scanner = new Scanner(context.getAssets().open("体质测试/体质测试.txt"));
            while (scanner.hasNext()) {
                lines.add(scanner.nextLine());
            }
            scanner.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (lines.size() != 0) {
            String k = KEY_MUST_ANSWER;
            List<Question> questions = new ArrayList<>();
            Question currentQuestion = null;
            for (String line : lines) {
                // A ※ line closes a section: the pending question is added, the list is stored
                // under the previous key, and the text after ※ becomes the next key.
                if (line.startsWith("※")) {

                    if (!questions.contains(currentQuestion)) {
                        questions.add(currentQuestion);
                        currentQuestion = null;
                    }

                    // 把之前的题目存进去
                    allExams.put(k, questions);

                    k = line.replace("※", "");
                    questions = new ArrayList<>();
                    continue;
                }

                // Options attach to the latest question. Their index is what selection holds, so
                // index 0 scores 1 and index 4 scores 5.
                if (line.startsWith("·")) {
                    // 以题目标题为单位的选项数组
                    if (currentQuestion != null) {
                        String[] splits = line.split("·");
                        for (String option : splits) {
                            if (!TextUtil.isEmpty(option)) {
                                currentQuestion.options.add(option);
                            }
                        }
                    }
                    continue;
                }

                // 解析到标题了，那么就刷新那个以标题为单位的选项数组
                if (!TextUtil.isEmpty(line)) {
                    // A new title line stores the previous question before replacing it.
                    if (currentQuestion != null) {
                        questions.add(currentQuestion);
                    }
                    currentQuestion = new Question(line);
                }
            }


            // After the loop the last question and section are stored. A key already in the map
            // keeps its earlier list.
            if (!questions.contains(currentQuestion)) {
                questions.add(currentQuestion);
            }

            if (!allExams.containsKey(k)) {
                allExams.put(k, questions);
            }
        }
    }

    public static PhysicalTest getInstance(Context context) {
        if (instance == null) {
            instance = new PhysicalTest(context);
        }

        // 重置所有题目的选项
        instance.resetSelections();

        return instance;
    }

    public static SimpleResult getPhysicalType(LinkedHashMap<String, Integer> testResult) {
        SimpleResult result = new SimpleResult();

        /* 优先判断是否平和质体质 */
        if (testResult.get("平和质") >= 60) {
            // Example: with 平和质 at 65 and another type at 35, the judgment is 平和质 with that type
            // under approach. Another type at 45 ends this scan, cancels the 平和质 judgment and
            // hands over to the general ranking below.
            for (String k : testResult.keySet()) {
                if (k.equals("平和质")) {
                    continue;
                }

                // 其他质达到30便可以被认定，除了认定自己这个质，其他的将被写入“倾向”这项里面
                if (testResult.get(k) >= 30) {
                    if (testResult.get(k) >= 40) {
                        result.with.add(k);
                        break;
                    } else {
                        result.approach.add(k);
                    }
                }
            }

            // 如果其他质都未达到with的要求，则认定为平和质，否则放弃平和质这个认定
            if (result.with.size() == 0) {
                result.judgment = "平和质";
                return result;
            } else {
                result.approach.clear();
                result.with.clear();
            }
        }

        // The highest-scoring type other than 平和质 becomes the judgment, and the first one wins a
        // tie because only a strictly greater score replaces it. Types at 40 or more go to with,
        // types from 30 to 39 go to approach, and the judgment is then removed from both.
        int max = Integer.MIN_VALUE;
        for (String k : testResult.keySet()) {

            if (k.equals("平和质")) {
                continue;
            }

            // 认定自己的体质是得分最高的那个
            if (testResult.get(k) > max) {
                max = testResult.get(k);
                result.judgment = k;
            }

            // 其他的符合基本认定或倾向的也可以认定为自己的体质
            if (testResult.get(k) >= 30) {
                if (testResult.get(k) >= 40) {
                    result.with.add(k);
                } else {
                    result.approach.add(k);
                }
            }
        }

        result.approach.remove(result.judgment);
        result.with.remove(result.judgment);
        return result;
    }

    public int getTotalQuestionCount() {
        int totalQuestionCount = 0;
        for (String k : allExams.keySet()) {
            totalQuestionCount += allExams.get(k).size();
        }
        return  totalQuestionCount;
    }

    public List<String> getAllExamTitles() {
        final List<String> titles = new ArrayList<>();
        titles.addAll(allExams.keySet());
        return titles;
    }

    public List<Question> getQuestionsByExamTitle(String examTitle) {
        return allExams.get(examTitle);
    }

    public LinkedHashMap<String, Integer> getTestResult() {
        final LinkedHashMap<String, Integer> testResult = new LinkedHashMap<>(); // 初次分数统计
        final LinkedHashMap<String, Integer> physicalQuestionCount = new LinkedHashMap<>(); // 记录每个质出现了几次

        for (String k : allExams.keySet()) {
            for (Question q : allExams.get(k)) {
                for (String a : q.affectedPhysical) {

                    // 正规情况的算分
                    int score = q.selection + 1;

                    // 平和质的反向题：分数反过来算
                    if (q.backwardScoring && a.equals("平和质")) {
                        // For reversed questions, index 0 scores 5 and index 4 scores 1, which is
                        // 6 minus the normal score. An unanswered question, with selection -1,
                        // adds 0 in the normal case.
                        score = 5 - q.selection;
                    }

                    // 如果已经算进去每个质的初次算分了，那么只需要append上本次的选择所对应的得分
                    if (testResult.containsKey(a)) {
                        testResult.put(a, testResult.get(a) + score);
                    } else {
                        testResult.put(a, score);
                    }

                    // 计数哦
                    if (physicalQuestionCount.containsKey(a)) {
                        physicalQuestionCount.put(a, physicalQuestionCount.get(a) + 1);
                    } else {
                        physicalQuestionCount.put(a, 1);
                    }
                }
            }
        }

        /* 湿热质的题目数少算一个 */
        physicalQuestionCount.put("湿热质", physicalQuestionCount.get("湿热质") - 1);

        /* 通过初次算分测得结果 */
        for (final String k : testResult.keySet()) {

            // 例子：
            //   问题类型的数量: 5
            //   每个类型的最大得分: 5 * 5 = 25
            //   最小得分: 5 * 1 = 5
            //   所以最小得分要减去数量，一般为5扣掉5才等于0
            double percentage = (double) (testResult.get(k) - physicalQuestionCount.get(k)) /
                                (physicalQuestionCount.get(k) * 4.0) * 100;

            // 转换成得分比率
            testResult.put(k, (int) percentage);
        }

        return testResult;
    }

    private void resetSelections() {
        for (String k : allExams.keySet()) {
            for (Question q : allExams.get(k)) {
                q.selection = -1;
            }
        }
    }

}
