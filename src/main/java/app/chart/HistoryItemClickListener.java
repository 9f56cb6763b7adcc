package app.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import studio.telvotor.teskoran.Chart;
import studio.telvotor.teskoran.MainActivity;

/**
 * Opens the Chart screen for one history row and passes that row's values as extras, the seconds
 * per segment as an int.
 */
public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    public final MainActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id, not the position, indexes the five parallel arrays. Every array must hold an
        // entry at that index.
        int index = (int) id;
        Intent intent = new Intent(activity, Chart.class);
        intent.putExtra("gnama", activity.scoreNames[index]);
        intent.putExtra("gtgl", activity.scoreDates[index]);
        intent.putExtra("gPoint", activity.scorePoints[index]);
        intent.putExtra("gPointsalah", activity.scoreWrongPoints[index]);
        intent.putExtra("timeperpoint", Integer.parseInt(activity.scoreTimesPerPoint[index]));
        activity.startActivity(intent);
    }

    public HistoryItemClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
