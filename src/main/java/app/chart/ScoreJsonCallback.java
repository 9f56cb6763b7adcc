package app.chart;

import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import g.m.b.g_2;
import studio.telvotor.teskoran.MainActivity;

/**
 * Fills MainActivity's eight score arrays from the response's "data" array and shows them in the
 * score list.
 */
public final class ScoreJsonCallback implements f.a.b.q.b {

    public final MainActivity activity;

    public ScoreJsonCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object response) {

        MainActivity this$0 = this.activity;
        JSONObject response2 = (JSONObject) response;
        g_2.f(this$0, "this$0");

        try {
            // A missing "data" array or entry key throws JSONException. The catch only prints it,
            // so arrays already replaced stay filled with "".
            JSONArray jsonArray = response2.getJSONArray("data");
            int length = jsonArray.length();
            // Each array is sized to the entry count and prefilled with "", so every slot holds a
            // string before the loop writes it.
            String[] questiontemp = new String[length];
            for (int j = 0; j < length; ++j) {
                questiontemp[j] = "";
            }
            this$0.questionTexts = questiontemp;

            length = jsonArray.length();
            String[] range = new String[length];
            for (int j = 0; j < length; ++j) {
                range[j] = "";
            }
            g_2.f(range, "<set-?>");
            this$0.answerTexts = range;

            length = jsonArray.length();
            String[] resulttemp = new String[length];
            for (int j = 0; j < length; ++j) {
                resulttemp[j] = "";
            }
            g_2.f(resulttemp, "<set-?>");
            this$0.optionTexts = resulttemp;

            length = jsonArray.length();
            String[] imagetemp = new String[length];
            for (int j = 0; j < length; ++j) {
                imagetemp[j] = "";
            }
            g_2.f(imagetemp, "<set-?>");
            this$0.hintTexts = imagetemp;

            length = jsonArray.length();
            String[] results = new String[length];
            for (int j = 0; j < length; ++j) {
                results[j] = "";
            }
            g_2.f(results, "<set-?>");
            this$0.resultTexts = results;

            length = jsonArray.length();
            String[] levels = new String[length];
            for (int j = 0; j < length; ++j) {
                levels[j] = "";
            }
            g_2.f(levels, "<set-?>");
            this$0.levelTexts = levels;

            length = jsonArray.length();
            String[] scores = new String[length];
            for (int j = 0; j < length; ++j) {
                scores[j] = "";
            }
            g_2.f(scores, "<set-?>");
            this$0.scoreTexts = scores;

            length = jsonArray.length();
            String[] times = new String[length];
            for (int j = 0; j < length; ++j) {
                times[j] = "";
            }
            g_2.f(times, "<set-?>");
            this$0.timeTexts = times;
            // 0 means no flagged entry yet. Only the loop below changes it.
            this$0.selectedIndex = 0;

            int count = jsonArray.length();
            int i = 0;
            while (i < count) {
                int next = i + 1;
                // Every entry needs all eight keys n, t, w, b, s, j, k and d, because getString
                // throws when one is missing.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String nama = jsonObject.getString("n");
                String skor = jsonObject.getString("t");
                String wkt = jsonObject.getString("w");
                String sb = jsonObject.getString("b");
                String ss = jsonObject.getString("s");
                String wj = jsonObject.getString("j");
                String gk = jsonObject.getString("k");
                String wm = jsonObject.getString("d");

                String[] questionTexts = this$0.questionTexts;
                g_2.c(questionTexts);
                g_2.e(nama, "nama");
                questionTexts[i] = nama;

                String[] answerTexts = this$0.answerTexts;
                if (answerTexts != null) {
                    g_2.e(skor, "skor");
                    answerTexts[i] = skor;

                    String[] optionTexts = this$0.optionTexts;
                    if (optionTexts != null) {
                        StringBuilder optionText = new StringBuilder();
                        optionText.append(wkt);
                        optionText.append(' ');
                        // w becomes text like "5 minute" when the language is exactly "english",
                        // otherwise "5 menit".
                        optionText.append(g_2.a(this$0.getSession().getLanguage(), "english") ? "minute" : "menit");
                        optionTexts[i] = optionText.toString();

                        String[] hintTexts = this$0.hintTexts;
                        if (hintTexts != null) {
                            g_2.e(sb, "sb");
                            hintTexts[i] = sb;

                            String[] resultTexts = this$0.resultTexts;
                            if (resultTexts != null) {
                                g_2.e(ss, "ss");
                                resultTexts[i] = ss;

                                String[] levelTexts = this$0.levelTexts;
                                if (levelTexts != null) {
                                    g_2.e(wj, "wj");
                                    levelTexts[i] = wj;

                                    String[] scoreTexts = this$0.scoreTexts;
                                    if (scoreTexts != null) {
                                        // d is stored in scoreTexts and k in timeTexts, not in key
                                        // order.
                                        g_2.e(wm, "wm");
                                        scoreTexts[i] = wm;

                                        String[] timeTexts = this$0.timeTexts;
                                        if (timeTexts != null) {
                                            g_2.e(gk, "gk");
                                            timeTexts[i] = gk;
                                            // Remember the first entry flagged with "1" to scroll to it
                                            if (g_2.a(gk, "1") && this$0.selectedIndex == 0) {
                                                // Because 0 also means unset, a flagged first entry
                                                // does not stop a later flagged entry from taking
                                                // the index.
                                                this$0.selectedIndex = i;
                                            }

                                            i = next;
                                            continue;
                                        }

                                        // throw null raises a NullPointerException, which the
                                        // JSONException catch below does not handle.
                                        g_2.l("k");
                                        throw null;
                                    }

                                    g_2.l("arrwaktumain");
                                    throw null;
                                }

                                g_2.l("arrtimeperpoint");
                                throw null;
                            }

                            g_2.l("arrgpointsalah");
                            throw null;
                        }

                        g_2.l("arrgpoint");
                        throw null;
                    }

                    g_2.l("arrwaktu");
                    throw null;
                }

                g_2.l("arrskor");
                throw null;
            }

            String[] names = this$0.questionTexts;
            g_2.c(names);
            String[] answers = this$0.answerTexts;
            if (answers != null) {
                String[] options = this$0.optionTexts;
                if (options != null) {
                    String[] marks = this$0.timeTexts;
                    if (marks != null) {
                        // The adapter gets four of the eight arrays: the n values, the t values,
                        // the minute text and the k flags.
                        TopScoreAdapter adapter = new TopScoreAdapter(this$0,
                                names,
                                answers,
                                options,
                                marks
                        );
                        g_2.f(adapter, "<set-?>");
                        this$0.storage = adapter;
                        // The adapter is notified before it is attached to the list.
                        adapter.notifyDataSetChanged();
                        ListView list = this$0.getScoreList();
                        TopScoreAdapter storage = this$0.storage;
                        if (storage != null) {
                            list.setAdapter(storage);
                            this$0.getScoreList().setTextFilterEnabled(true);
                            this$0.getScoreList().setOnItemClickListener(new HistoryItemClickListener(this$0));
                            // 8 is View.GONE and 0 is View.VISIBLE. The guide text is hidden and
                            // the score header, notes and list are shown.
                            this$0.getGuideText().setVisibility(8);
                            this$0.getUploadText().setVisibility(0);
                            this$0.getOnlineTopLabel().setVisibility(0);
                            this$0.getTopNoteText().setVisibility(0);
                            this$0.getHeaderLayout().setVisibility(0);
                            this$0.getScoreList().setVisibility(0);
                            // The list scrolls only when the flagged entry is past the first row.
                            if (this$0.selectedIndex > 0) {
                                this$0.getScoreList().setSelection(this$0.selectedIndex);
                            }

                            return;
                        }

                        g_2.l("adapter");
                        throw null;
                    }

                    g_2.l("k");
                    throw null;
                }

                g_2.l("arrwaktu");
                throw null;
            }

            g_2.l("arrskor");
            throw null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
