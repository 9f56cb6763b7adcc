/*
 * Fills a list with one row per progress entry. Each row shows its number and the values at that
 * index from five parallel arrays.
 */
package app.chart;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import studio.telvotor.teskoran.R;

public class ProgressAdapter extends ArrayAdapter<String> {

    public final Activity activity;
    public final String[] times;
    public final String[] correct;
    public final String[] wrong;
    public final String[] averages;
    public final String[] accuracy;

    public ProgressAdapter(Activity activity, String[] times, String[] correct, String[] wrong, String[] averages, String[] accuracy){
        // The adapter's item count comes from the times array, so the other four arrays must be at
        // least as long. Otherwise getView fails with an index error.
        super(activity, R.layout.isi_lv_perkembangan,times);
        this.activity = activity;
        this.times = times;
        this.correct = correct;
        this.wrong = wrong;
        this.averages = averages;
        this.accuracy = accuracy;
    }

    @Override
    // For getting individual row list view
    public View getView(int  position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position; convertView is not reused.
        View row = activity.getLayoutInflater().inflate(R.layout.isi_lv_perkembangan, null, true);
        TextView rowNo = row.findViewById(R.id.tv_no);
        TextView rowCorrect = row.findViewById(R.id.tv_benar);
        TextView rowWrong = row.findViewById(R.id.tv_salah);
        TextView rowAverage = row.findViewById(R.id.tv_rata);
        TextView rowTime = row.findViewById(R.id.tv_waktu);
        TextView rowAccuracy = row.findViewById(R.id.tv_akurasi);

        // Numbering starts at 1, so position 0 shows as "1".
        rowNo.setText(String.valueOf(position+1));
        rowCorrect.setText(correct[position]);
        rowWrong.setText(wrong[position]);
        rowAverage.setText(averages[position]);
        rowTime.setText(times[position]);
        rowAccuracy.setText(accuracy[position]);

        return row;
    }
}
