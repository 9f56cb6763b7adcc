/*
 * Builds rows for the top score list from four parallel arrays: names, scores, times and flags.
 * Rows whose flag is "1" are highlighted with a tinted background and black text. All others get a
 * transparent background.
 */
package app.chart;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import studio.telvotor.teskoran.R;

/**
 * List adapter of top score
 */
public final class TopScoreAdapter extends ArrayAdapter<String> {

    public final Activity activity;
    public final String[] names;
    public final String[] scores;
    public final String[] times;
    public final String[] flags;

    public TopScoreAdapter(Activity activity, String[] names, String[] scores, String[] times, String[] flags) {
        // The row count comes from names, so scores, times and flags must each have at least that
        // many entries.
        super(activity, R.layout.isi_lv_topskor, names);
        this.activity = activity;
        this.names = names;
        this.scores = scores;
        this.times = times;
        this.flags = flags;
    }

    /**
     * Get individual row list view
     * @param position Int position of parent
     * @param convertView View row item
     * @param parent ViewGroup
     * @return the row item
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Each call inflates a new row from the layout, so no styling carries over from another
        // position.
        View row = layoutInflater.inflate(R.layout.isi_lv_topskor, null, true);

        TextView rowNo = row.findViewById(R.id.tv_no);
        TextView rowName = row.findViewById(R.id.tv_nama);
        TextView rowScore = row.findViewById(R.id.tv_skor);
        TextView rowTime = row.findViewById(R.id.tv_waktu);

        // Rank shown starts at 1 for the first position.
        rowNo.setText(String.valueOf(position + 1));
        rowName.setText(names[position]);
        rowScore.setText(scores[position]);
        rowTime.setText(times[position]);

        // Only the exact string "1" marks a highlighted row; null or any other flag falls to the
        // plain branch.
        if ("1".equals(flags[position])) {
            // The color string carries an alpha byte before the RGB, so the yellow tint is partly
            // transparent.
            row.setBackgroundColor(Color.parseColor("#55fff176"));
            rowNo.setTextColor(Color.BLACK);
            rowName.setTextColor(Color.BLACK);
            rowScore.setTextColor(Color.BLACK);
            rowTime.setTextColor(Color.BLACK);
        } else {
            // Plain rows keep the layout's own text colors; only the background is set.
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        return row;
    }
}
