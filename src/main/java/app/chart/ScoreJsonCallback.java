package app.chart;

import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.teskoran.MainActivity;

/**
 * Fills MainActivity's eight score arrays from the response's "data" array and shows them in the
 * score list.
 */
public final class ScoreJsonCallback implements Response.Listener<JSONObject> {

    public final MainActivity activity;

    public ScoreJsonCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {

        MainActivity this$0 = this.activity;
        JSONObject response2 = response;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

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
            this$0.scoreNames = questiontemp;

            length = jsonArray.length();
            String[] range = new String[length];
            for (int j = 0; j < length; ++j) {
                range[j] = "";
            }
            Intrinsics.checkNotNullParameter(range, "<set-?>");
            this$0.scoreAverages = range;

            length = jsonArray.length();
            String[] resulttemp = new String[length];
            for (int j = 0; j < length; ++j) {
                resulttemp[j] = "";
            }
            Intrinsics.checkNotNullParameter(resulttemp, "<set-?>");
            this$0.scoreMinutes = resulttemp;

            length = jsonArray.length();
            String[] imagetemp = new String[length];
            for (int j = 0; j < length; ++j) {
                imagetemp[j] = "";
            }
            Intrinsics.checkNotNullParameter(imagetemp, "<set-?>");
            this$0.scorePoints = imagetemp;

            length = jsonArray.length();
            String[] results = new String[length];
            for (int j = 0; j < length; ++j) {
                results[j] = "";
            }
            Intrinsics.checkNotNullParameter(results, "<set-?>");
            this$0.scoreWrongPoints = results;

            length = jsonArray.length();
            String[] levels = new String[length];
            for (int j = 0; j < length; ++j) {
                levels[j] = "";
            }
            Intrinsics.checkNotNullParameter(levels, "<set-?>");
            this$0.scoreTimesPerPoint = levels;

            length = jsonArray.length();
            String[] scores = new String[length];
            for (int j = 0; j < length; ++j) {
                scores[j] = "";
            }
            Intrinsics.checkNotNullParameter(scores, "<set-?>");
            this$0.scoreDates = scores;

            length = jsonArray.length();
            String[] times = new String[length];
            for (int j = 0; j < length; ++j) {
                times[j] = "";
            }
            Intrinsics.checkNotNullParameter(times, "<set-?>");
            this$0.scoreOwnFlags = times;
            // -1 means no flagged entry yet. Only the loop below changes it.
            this$0.setOwnScorePosition(-1);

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

                String[] questionTexts = this$0.scoreNames;
                Intrinsics.checkNotNull(questionTexts);
                Intrinsics.checkNotNullExpressionValue(nama, "nama");
                questionTexts[i] = nama;

                String[] answerTexts = this$0.scoreAverages;
                if (answerTexts != null) {
                    Intrinsics.checkNotNullExpressionValue(skor, "skor");
                    answerTexts[i] = skor;

                    String[] optionTexts = this$0.scoreMinutes;
                    if (optionTexts != null) {
                        StringBuilder optionText = new StringBuilder();
                        optionText.append(wkt);
                        optionText.append(' ');
                        // w becomes text like "5 minute" when the language is exactly "english",
                        // otherwise "5 menit".
                        optionText.append(Intrinsics.areEqual(this$0.getAppPrefs().getLanguage(), "english") ? "minute" : "menit");
                        optionTexts[i] = optionText.toString();

                        String[] hintTexts = this$0.scorePoints;
                        if (hintTexts != null) {
                            Intrinsics.checkNotNullExpressionValue(sb, "sb");
                            hintTexts[i] = sb;

                            String[] resultTexts = this$0.scoreWrongPoints;
                            if (resultTexts != null) {
                                Intrinsics.checkNotNullExpressionValue(ss, "ss");
                                resultTexts[i] = ss;

                                String[] levelTexts = this$0.scoreTimesPerPoint;
                                if (levelTexts != null) {
                                    Intrinsics.checkNotNullExpressionValue(wj, "wj");
                                    levelTexts[i] = wj;

                                    String[] scoreTexts = this$0.scoreDates;
                                    if (scoreTexts != null) {
                                        // d is stored in scoreTexts and k in timeTexts, not in key
                                        // order.
                                        Intrinsics.checkNotNullExpressionValue(wm, "wm");
                                        scoreTexts[i] = wm;

                                        String[] timeTexts = this$0.scoreOwnFlags;
                                        if (timeTexts != null) {
                                            Intrinsics.checkNotNullExpressionValue(gk, "gk");
                                            timeTexts[i] = gk;
                                            // Remember the first entry flagged with "1" to scroll to it
                                            if (Intrinsics.areEqual(gk, "1") && this$0.getOwnScorePosition() == -1) {
                                                this$0.setOwnScorePosition(i);
                                            }

                                            i = next;
                                            continue;
                                        }

                                        // throw null raises a NullPointerException, which the
                                        // JSONException catch below does not handle.
                                        Intrinsics.throwUninitializedPropertyAccessException("k");
                                        throw null;
                                    }

                                    Intrinsics.throwUninitializedPropertyAccessException("arrwaktumain");
                                    throw null;
                                }

                                Intrinsics.throwUninitializedPropertyAccessException("arrtimeperpoint");
                                throw null;
                            }

                            Intrinsics.throwUninitializedPropertyAccessException("arrgpointsalah");
                            throw null;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("arrgpoint");
                        throw null;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("arrwaktu");
                    throw null;
                }

                Intrinsics.throwUninitializedPropertyAccessException("arrskor");
                throw null;
            }

            String[] names = this$0.scoreNames;
            Intrinsics.checkNotNull(names);
            String[] answers = this$0.scoreAverages;
            if (answers != null) {
                String[] options = this$0.scoreMinutes;
                if (options != null) {
                    String[] marks = this$0.scoreOwnFlags;
                    if (marks != null) {
                        // The adapter gets four of the eight arrays: the n values, the t values,
                        // the minute text and the k flags.
                        TopScoreAdapter adapter = new TopScoreAdapter(this$0,
                                names,
                                answers,
                                options,
                                marks
                        );
                        Intrinsics.checkNotNullParameter(adapter, "<set-?>");
                        this$0.setTopScoreAdapter(adapter);
                        // The adapter is notified before it is attached to the list.
                        adapter.notifyDataSetChanged();
                        ListView list = this$0.getTopScoreList();
                        TopScoreAdapter storage = this$0.getTopScoreAdapter();
                        if (storage != null) {
                            list.setAdapter(storage);
                            this$0.getTopScoreList().setTextFilterEnabled(true);
                            this$0.getTopScoreList().setOnItemClickListener(new HistoryItemClickListener(this$0));
                            // 8 is View.GONE and 0 is View.VISIBLE. The guide text is hidden and
                            // the score header, notes and list are shown.
                            this$0.getLt6().setVisibility(8);
                            this$0.getLt12().setVisibility(0);
                            this$0.getLt14().setVisibility(0);
                            this$0.getLt15().setVisibility(0);
                            this$0.getLt13().setVisibility(0);
                            this$0.getTopScoreList().setVisibility(0);
                            // The list scrolls only when the flagged entry is past the first row.
                            if (this$0.getOwnScorePosition() > 0) {
                                this$0.getTopScoreList().setSelection(this$0.getOwnScorePosition());
                            }

                            return;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("k");
                    throw null;
                }

                Intrinsics.throwUninitializedPropertyAccessException("arrwaktu");
                throw null;
            }

            Intrinsics.throwUninitializedPropertyAccessException("arrskor");
            throw null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
