/*
 * Tests the parsers of three asset text formats, HealthCategory, PhysicalTest and PhysicalResult,
 * along with how the constitution test scores and judges, and finally that the shipped assets
 * cover every listed category and type. parse writes one asset into a temporary zip, loads it into
 * a new AssetManager and passes a context that returns it to the parser's first declared
 * constructor, so each parse sees only the given text and skips getInstance. The shipped-assets
 * test uses getInstance on the application context instead.
 */
package com.evnovio.rocago.crawler;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.evnovio.rocago.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the constitution test and the parsers of the three asset formats. */
@RunWith(RobolectricTestRunner.class)
public class CrawlerRulesTest {
    /**
     * A line of title|type|type is a question, marked for backward scoring by a leading *, and the
     * line after it holds options each prefixed by ·. A line starting with ※ opens a group, and
     * questions before any ※ belong to KEY_MUST_ANSWER.
     */
    private static final String QUESTIONS = "a|平和质\n·1·2·3·4·5\n*b|平和质|气虚质\n·1·2·3·4·5\nc|湿热质\n·1·2·3·4·5\n"
            + "※男\nd|湿热质\n·1·2·3·4·5\n※女\ne|湿热质\n·1·2·3·4·5\n";

    /** A fresh parse by the parser's own constructor, of a context whose only asset is the given text. */
    private static <T> T parse(Class<T> parser, String asset, String text, Object... more) throws Exception {
        // The asset goes into a zip under assets/, the layout that addAssetPath reads.
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/" + asset));
            out.write(text.getBytes("UTF-8"));
        }
        // Neither the AssetManager constructor nor addAssetPath is part of the public SDK, so both
        // are reached by reflection.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // The context always comes first; more supplies any further arguments, such as the type
        // name PhysicalResult takes.
        Object[] args = new Object[1 + more.length];
        args[0] = context;
        System.arraycopy(more, 0, args, 1, more.length);
        // The parser's context-first constructor must be the first one declared; setAccessible
        // allows a private one.
        Constructor<?> constructor = parser.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        return parser.cast(constructor.newInstance(args));
    }

    private static LinkedHashMap<String, Integer> scores(Object... typeAndScore) {
        LinkedHashMap<String, Integer> scores = new LinkedHashMap<>();
        // Arguments alternate name and score and keep their order; an odd count throws.
        for (int i = 0; i < typeAndScore.length; i += 2) scores.put((String) typeAndScore[i], (Integer) typeAndScore[i + 1]);
        return scores;
    }

    private static void assertJudged(PhysicalTest.SimpleResult result, String judgment, List<String> with, List<String> approach) {
        assertEquals(judgment, result.judgment);
        // Sizes and containsAll are compared, so the order of with and approach is ignored.
        assertEquals(with.size(), result.with.size());
        assertTrue(result.with.containsAll(with));
        assertEquals(approach.size(), result.approach.size());
        assertTrue(result.approach.containsAll(approach));
    }

    @Test
    public void healthCategoryListsEntriesAndJoinsTheirSections() throws Exception {
        // A category line is followed by a line of ·-prefixed entry names; after a blank line,
        // each ※name section holds tagged parts such as <配穴> and <原理>.
        HealthCategory category = parse(HealthCategory.class, "HealthCategory.txt",
                "甲\n·a·b\n乙\n·c\n\n※a\n<配穴>\np1\np2\n<手法>\nskipped\n<原理>\nr1\n甲\n※x\n<配穴>\nlost\n");
        List<HealthCategory.HealthData> first = category.findHealthListByName("甲");
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(first.get(0).title, first.get(1).title));
        assertEquals("c", category.findHealthListByName("乙").get(0).title);
        // An entry name is not a category, so looking it up gives null.
        assertNull(category.findHealthListByName("a"));
        // Lines of other sections and lines that repeat a category title are not kept.
        assertEquals(Arrays.asList("p1\np2", "r1"), Arrays.asList(first.get(0).point, first.get(0).principle));
        // b has no ※ section, so both its fields are empty strings; the ※x section matches no
        // listed entry, so its text is lost.
        assertEquals(Arrays.asList("", ""), Arrays.asList(first.get(1).point, first.get(1).principle));
    }

    @Test
    public void questionnaireGroupsQuestionsUnderTheirHeaders() throws Exception {
        PhysicalTest test = parse(PhysicalTest.class, "体质测试/体质测试.txt", QUESTIONS);
        assertEquals(Arrays.asList(PhysicalTest.KEY_MUST_ANSWER, "男", "女"), test.getAllExamTitles());
        // The count spans all groups: three shared questions plus one in each sex group.
        assertEquals(5, test.getTotalQuestionCount());
        PhysicalTest.Question b = test.getQuestionsByExamTitle(PhysicalTest.KEY_MUST_ANSWER).get(1);
        assertEquals("b", b.title);
        // The leading * is dropped from the title and recorded as the flag.
        assertTrue(b.backwardScoring);
        assertEquals(Arrays.asList("平和质", "气虚质"), b.affectedPhysical);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), b.options);
        assertEquals("e", test.getQuestionsByExamTitle("女").get(0).title);
    }

    @Test
    public void resultKeepsItsHeadLinesAndBulletsEachSection() throws Exception {
        // The first three lines give the title, the title description (blank here, so "") and the
        // description; lines before the first ※ are dropped, and each section's non-blank lines
        // get a • prefix and are joined by newlines.
        PhysicalResult result = parse(PhysicalResult.class, "体质测试/X.txt",
                "标题\n\n描述\ndropped\n※一\nl1\n\nl2\n※二\nl3\n", "X");
        assertEquals(Arrays.asList("标题", "", "描述"), Arrays.asList(result.getTitle(), result.getTitleDesc(), result.getDesc()));
        assertEquals(2, result.getContents().size());
        assertEquals(Arrays.asList("一", "•l1\n•l2"), Arrays.asList(result.getContents().get(0).title, result.getContents().get(0).content));
        assertEquals(Arrays.asList("二", "•l3"), Arrays.asList(result.getContents().get(1).title, result.getContents().get(1).content));
    }

    @Test
    public void scoresReverseBackwardQuestionsAndCountOneSexQuestion() throws Exception {
        PhysicalTest test = parse(PhysicalTest.class, "体质测试/体质测试.txt", QUESTIONS);
        // Selections are option indexes, so 4 is the fifth option; the e question is left
        // unanswered.
        int[] selections = {4, 0, 4};
        for (int i = 0; i < 3; i++) test.getQuestionsByExamTitle(PhysicalTest.KEY_MUST_ANSWER).get(i).selection = selections[i];
        test.getQuestionsByExamTitle("男").get(0).selection = 4;
        // b "never" is 5 points for 平和质 but 1 for 气虚质; the unanswered sex question is not counted.
        assertEquals(scores("平和质", 100, "气虚质", 0, "湿热质", 100), test.getTestResult());
        test.getQuestionsByExamTitle("男").get(0).selection = 2;
        // d at index 2 gives 3 points, so 湿热质 becomes (5 + 3 − 2) × 100 / 8 = 75.
        assertEquals(75, (int) test.getTestResult().get("湿热质"));
    }

    @Test
    public void judgmentPrefersBalancedUnlessAnotherTypeReaches40() {
        // 平和质 at 60 with no other type at 40 is judged 平和质; 气虚质 at 39 counts as a tendency but 阳虚质
        // at 29 does not.
        assertJudged(PhysicalTest.getPhysicalType(scores("平和质", 60, "气虚质", 39, "阳虚质", 29)),
                "平和质", Arrays.<String>asList(), Arrays.asList("气虚质"));
        // 阴虚质 at 50 outranks 平和质 at 80; 阳虚质 at exactly 40 is kept as an additional type and 气虚质 at
        // 35 as a tendency.
        assertJudged(PhysicalTest.getPhysicalType(scores("平和质", 80, "气虚质", 35, "阳虚质", 40, "阴虚质", 50)),
                "阴虚质", Arrays.asList("阳虚质"), Arrays.asList("气虚质"));
        // Below 60 the highest other type is judged, however low; a tie goes to the first.
        assertJudged(PhysicalTest.getPhysicalType(scores("平和质", 59, "气虚质", 10, "阳虚质", 20, "阴虚质", 20)),
                "阳虚质", Arrays.<String>asList(), Arrays.<String>asList());
    }

    @Test
    public void shippedAssetsCoverEveryCategoryAndType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Every name in health_list must have entries with both sections filled, and each entry
        // needs an acupoint picture asset; open throws if it is missing.
        for (String name : context.getResources().getStringArray(R.array.health_list)) {
            List<HealthCategory.HealthData> entries = HealthCategory.getInstance(context).findHealthListByName(name);
            assertFalse(name, entries.isEmpty());
            for (HealthCategory.HealthData entry : entries) {
                assertFalse(entry.title, entry.point.isEmpty() || entry.principle.isEmpty());
                context.getAssets().open("穴位图/" + entry.title + "_l.png").close();
            }
        }
        PhysicalTest test = PhysicalTest.getInstance(context);
        assertEquals(Arrays.asList(PhysicalTest.KEY_MUST_ANSWER, context.getString(R.string.men), context.getString(R.string.female)),
                test.getAllExamTitles());
        for (String group : test.getAllExamTitles()) {
            // Every question in every group is answered 0 so that each type has a score.
            for (PhysicalTest.Question q : test.getQuestionsByExamTitle(group)) q.selection = 0;
        }
        LinkedHashMap<String, Integer> result = test.getTestResult();
        assertEquals(9, result.size());
        // Each of the nine types must have its own result asset, with the type as its title and at
        // least one section.
        for (String type : result.keySet()) {
            assertEquals(type, PhysicalResult.getInstance(context, type).getTitle());
            assertFalse(type, PhysicalResult.getInstance(context, type).getContents().isEmpty());
        }
        // Every new test starts unanswered.
        assertEquals(-1, PhysicalTest.getInstance(context).getQuestionsByExamTitle("女").get(0).selection);
    }
}
