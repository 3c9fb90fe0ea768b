/*
 * Runs a questionnaire on one screen. It gathers a fixed block of questions and appends a
 * sex-specific block, then steps through them one at a time, recording each chosen option on the
 * question object. At the end it swaps the question panel for a result panel. The index field
 * drives the flow: -1 means the sex prompt is showing, and any other value is the position in
 * questions of the question on screen. next is the only way forward: it checks that an option is
 * picked, stores it, and then either shows the following question or computes the result from the
 * same PhysicalTest instance that supplied the questions.
 */
package com.evnovio.rocago;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.adapter.PhysicalTestAdapter;
import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.crawler.PhysicalResult;
import com.evnovio.rocago.crawler.PhysicalTest;
import com.evnovio.rocago.entity.User;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 体质测试：先问性别（未知时），再逐题作答，最后显示体质结果
 */
public class PhysicalTestActivity extends AppCompatActivity {
    @BindView(R.id.lnQuestion)
    View lnQuestion;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.rvOptions)
    RecyclerView rvOptions;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.svResult)
    View svResult;
    @BindView(R.id.lnSections)
    LinearLayout lnSections;
    @BindView(R.id.tvResultTitle)
    TextView tvResultTitle;
    @BindView(R.id.tvResultTitleDesc)
    TextView tvResultTitleDesc;
    @BindView(R.id.tvLeaning)
    TextView tvLeaning;
    @BindView(R.id.tvResultDesc)
    TextView tvResultDesc;

    private PhysicalTest physicalTest;
    /**
     * Questions in display order: the must-answer block always comes first, and the sex block is
     * appended once the sex is known.
     */
    private List<PhysicalTest.Question> questions = new ArrayList<>();
    /**
     * Replaced for every question, so its selection always refers to the options currently shown.
     */
    private PhysicalTestAdapter adapter;
    // -1 while the sex is being asked
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_test);
        ButterKnife.bind(this);
        rvOptions.setLayoutManager(new LinearLayoutManager(this));

        // getInstance clears the answers, so the same instance is kept until the result
        physicalTest = PhysicalTest.getInstance(this);
        questions.addAll(physicalTest.getQuestionsByExamTitle(PhysicalTest.KEY_MUST_ANSWER));

        User user = MyApplication.getCurrentUser();
        // With no user or no known sex, the first screen is a two-option prompt instead of
        // question 0; progress and the next label keep their layout values until showQuestion
        // runs.
        if (user == null || user.sex == -1) {
            tvQuestion.setText(R.string.physical_ask_sex);
            // index = sex: 0 女, 1 男
            adapter = new PhysicalTestAdapter(Arrays.asList(getString(R.string.female), getString(R.string.men)));
            rvOptions.setAdapter(adapter);
        } else {
            addSexQuestions(user.sex);
            showQuestion(0);
        }
    }

    /**
     * A sex value of 0 picks the female block and any other value picks the male block, matching
     * the option order of the sex prompt.
     */
    private void addSexQuestions(int sex) {
        questions.addAll(physicalTest.getQuestionsByExamTitle(getString(sex == 0 ? R.string.female : R.string.men)));
    }

    private void showQuestion(int i) {
        index = i;
        PhysicalTest.Question question = questions.get(i);
        // Progress counts from 1: with 20 questions, index 0 shows 1 of 20 and index 19 shows 20
        // of 20.
        tvProgress.setText(getString(R.string.physical_fmt_progress, i + 1, questions.size()));
        tvQuestion.setText(question.title);
        adapter = new PhysicalTestAdapter(question.options);
        rvOptions.setAdapter(adapter);
        // Only the last question relabels the button to show the result, since next then calls
        // showResult instead of advancing.
        tvNext.setText(i == questions.size() - 1 ? R.string.physical_show_result : R.string.physical_next);
    }

    @OnClick(R.id.tvNext)
    protected void next() {
        // A selection of -1 means no option is picked yet; nothing is stored and the screen stays
        // as it is.
        if (adapter.getSelection() == -1) {
            ToastUtil.show(getString(R.string.physical_choose_one));
            return;
        }
        // On the sex prompt, the selection is the option position, 0 or 1, which addSexQuestions
        // uses directly; index + 1 is then 0, so the first question is shown.
        if (index == -1) {
            addSexQuestions(adapter.getSelection());
        } else {
            // The answer is written onto the Question object obtained from physicalTest; this
            // activity keeps no other copy.
            questions.get(index).selection = adapter.getSelection();
        }
        if (index + 1 < questions.size()) {
            showQuestion(index + 1);
        } else {
            showResult();
        }
    }

    private void showResult() {
        // The judgment from the computed result picks which PhysicalResult text fills the panel
        // below.
        PhysicalTest.SimpleResult result = PhysicalTest.getPhysicalType(physicalTest.getTestResult());
        PhysicalResult physicalResult = PhysicalResult.getInstance(this, result.judgment);
        lnQuestion.setVisibility(View.GONE);
        svResult.setVisibility(View.VISIBLE);

        tvResultTitle.setText(physicalResult.getTitle());
        tvResultTitleDesc.setText(physicalResult.getTitleDesc());
        tvResultDesc.setText(physicalResult.getDesc());

        // Each non-empty list becomes one line with its names joined by 、, so a with list of [a,
        // b] gives one line built from a、b. When both lists are empty, the view is hidden.
        List<String> leaning = new ArrayList<>();
        if (result.with.size() != 0) {
            leaning.add(getString(R.string.physical_fmt_with, TextUtils.join("、", result.with)));
        }
        if (result.approach.size() != 0) {
            leaning.add(getString(R.string.physical_fmt_approach, TextUtils.join("、", result.approach)));
        }
        tvLeaning.setText(TextUtils.join("\n", leaning));
        tvLeaning.setVisibility(leaning.size() == 0 ? View.GONE : View.VISIBLE);

        // Inflates one section per content entry, in order; attachToRoot is false, so addView
        // performs the single attach.
        for (PhysicalResult.Content content : physicalResult.getContents()) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_physical_section, lnSections, false);
            ((TextView) v.findViewById(R.id.tvSectionTitle)).setText(content.title);
            ((TextView) v.findViewById(R.id.tvSectionContent)).setText(content.content);
            lnSections.addView(v);
        }
    }
}
