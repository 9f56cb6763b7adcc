/*
 * Volley response handler that turns the "data" array of a top score reply into eight parallel
 * String arrays on MainActivity, one index per entry. It then builds a TopScoreAdapter over four
 * of them and reveals the online top score views. All the arrays are replaced and blanked, and the
 * own score position is reset to -1, before any entry is read. A JSONException at any step stops
 * the method, leaves the entries from that point on as "", and keeps the list views as they were.
 */
package app.chart;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.teskoran.MainActivity;

public final class ScoreJsonCallback implements Response.Listener<JSONObject> {

    public final MainActivity activity;

    public ScoreJsonCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {

        try {
            // A missing or non-array "data" throws before anything on the activity is changed.
            JSONArray jsonArray = response.getJSONArray("data");
            // An empty "data" array gives eight empty arrays and skips the loop, but still shows
            // an empty list.
            int length = jsonArray.length();
            // Each array gets one slot per entry, prefilled with "" so unparsed slots read as
            // empty rather than null.
            String[] emptyNames = new String[length];
            for (int j = 0; j < length; ++j) {
                emptyNames[j] = "";
            }
            // Assigning before the loop means a failed parse still drops the previous results.
            activity.scoreNames = emptyNames;

            // The same sizing and blanking is repeated for each array, so index i names the same
            // entry in all eight.
            length = jsonArray.length();
            String[] emptyAverages = new String[length];
            for (int j = 0; j < length; ++j) {
                emptyAverages[j] = "";
            }
            activity.scoreAverages = emptyAverages;

            length = jsonArray.length();
            String[] emptyMinutes = new String[length];
            for (int j = 0; j < length; ++j) {
                emptyMinutes[j] = "";
            }
            activity.scoreMinutes = emptyMinutes;

            length = jsonArray.length();
            String[] emptyPoints = new String[length];
            for (int j = 0; j < length; ++j) {
                emptyPoints[j] = "";
            }
            activity.scorePoints = emptyPoints;

            length = jsonArray.length();
            String[] emptyWrongPoints = new String[length];
            for (int j = 0; j < length; ++j) {
                emptyWrongPoints[j] = "";
            }
            activity.scoreWrongPoints = emptyWrongPoints;

            length = jsonArray.length();
            String[] emptyTimesPerPoint = new String[length];
            for (int j = 0; j < length; ++j) {
                emptyTimesPerPoint[j] = "";
            }
            activity.scoreTimesPerPoint = emptyTimesPerPoint;

            length = jsonArray.length();
            String[] emptyDates = new String[length];
            for (int j = 0; j < length; ++j) {
                emptyDates[j] = "";
            }
            activity.scoreDates = emptyDates;

            length = jsonArray.length();
            String[] emptyOwnFlags = new String[length];
            for (int j = 0; j < length; ++j) {
                emptyOwnFlags[j] = "";
            }
            activity.scoreOwnFlags = emptyOwnFlags;
            // -1 means no flagged entry yet. Only the loop below changes it.
            activity.setOwnScorePosition(-1);

            int count = jsonArray.length();
            int i = 0;
            // i only advances through the continue at the deepest branch; next is computed first
            // for that step.
            while (i < count) {
                int next = i + 1;
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws JSONException if any of the eight keys is missing. That ends
                // the whole method with earlier entries filled and later ones still "".
                String nama = jsonObject.getString("n");
                String skor = jsonObject.getString("t");
                String minutes = jsonObject.getString("w");
                String points = jsonObject.getString("b");
                String wrongPoints = jsonObject.getString("s");
                String timePerPoint = jsonObject.getString("j");
                String ownFlag = jsonObject.getString("k");
                String dateTime = jsonObject.getString("d");

                activity.scoreNames[i] = nama;

                if (activity.scoreAverages != null) {
                    activity.scoreAverages[i] = skor;

                    if (activity.scoreMinutes != null) {
                        StringBuilder minutesText = new StringBuilder();
                        minutesText.append(minutes);
                        minutesText.append(' ');
                        // With language "english", a "w" of "12" becomes "12 minute"; any other
                        // language gives "12 menit".
                        minutesText.append("english".equals(activity.getAppPrefs().getLanguage()) ? "minute" : "menit");
                        activity.scoreMinutes[i] = minutesText.toString();

                        if (activity.scorePoints != null) {
                            activity.scorePoints[i] = points;

                            if (activity.scoreWrongPoints != null) {
                                activity.scoreWrongPoints[i] = wrongPoints;

                                if (activity.scoreTimesPerPoint != null) {
                                    activity.scoreTimesPerPoint[i] = timePerPoint;

                                    if (activity.scoreDates != null) {
                                        // d is stored in scoreDates and k in scoreOwnFlags, not in
                                        // key order.
                                        activity.scoreDates[i] = dateTime;

                                        if (activity.scoreOwnFlags != null) {
                                            activity.scoreOwnFlags[i] = ownFlag;
                                            // Remember the first entry flagged with "1" to scroll to it
                                            if ("1".equals(ownFlag) && activity.getOwnScorePosition() == -1) {
                                                // Only the first "1" is kept, because later ones
                                                // find the position already set: flags "0","1","1"
                                                // give 1.
                                                activity.setOwnScorePosition(i);
                                            }

                                            i = next;
                                            continue;
                                        }

                                        // These throws raise Kotlin's
                                        // UninitializedPropertyAccessException, a runtime
                                        // exception that the JSONException catch below does not
                                        // handle.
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

            if (activity.scoreAverages != null) {
                if (activity.scoreMinutes != null) {
                    if (activity.scoreOwnFlags != null) {
                        // Only names, averages, minutes and own flags go to the adapter; points,
                        // wrong points, time per point and dates are just stored on the activity.
                        TopScoreAdapter adapter = new TopScoreAdapter(activity,
                                activity.scoreNames,
                                activity.scoreAverages,
                                activity.scoreMinutes,
                                activity.scoreOwnFlags
                        );
                        activity.setTopScoreAdapter(adapter);
                        // The adapter is stored on the activity first, and the list then gets it
                        // through the getter.
                        adapter.notifyDataSetChanged();
                        if (activity.getTopScoreAdapter() != null) {
                            activity.getTopScoreList().setAdapter(activity.getTopScoreAdapter());
                            activity.getTopScoreList().setTextFilterEnabled(true);
                            // Row clicks go to a HistoryItemClickListener built over the activity.
                            activity.getTopScoreList().setOnItemClickListener(new HistoryItemClickListener(activity));
                            // The guide text is hidden and the score header, notes and list are
                            // shown.
                            activity.getGuideText().setVisibility(View.GONE);
                            activity.getUploadLink().setVisibility(View.VISIBLE);
                            activity.getOnlineTopScoreTitle().setVisibility(View.VISIBLE);
                            activity.getOnlineTopScoreNote().setVisibility(View.VISIBLE);
                            activity.getTopScoreHeader().setVisibility(View.VISIBLE);
                            activity.getTopScoreList().setVisibility(View.VISIBLE);
                            // A flagged entry at index 0, or none at -1, leaves the selection
                            // alone; index 5 selects row 5.
                            if (activity.getOwnScorePosition() > 0) {
                                activity.getTopScoreList().setSelection(activity.getOwnScorePosition());
                            }

                            // Returning here is the only normal exit once the adapter is set.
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
            // The error is only printed; no message is shown and the views keep their visibility.
            e.printStackTrace();
        }
    }
}
