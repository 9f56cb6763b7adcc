/*
 * Shows the result of a finished test and lets a new best rate be saved once. onCreate reads two
 * point lists and a time per point from the Intent, sums the lists into score and salah, and
 * derives waktu and a per-minute rate. It compares that rate with the stored best to set top_flag,
 * the title and the button label. Each click on the button either saves the trimmed name and
 * results through AppPrefs and sets save_flag, or opens Chart with the lists and finishes.
 * onResume, onPause and onDestroy run the ad banner under the same per-day click limit kept in
 * AppPrefs.
 */
package studio.telvotor.teskoran;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;

import app.chart.AppPrefs;
import app.chart.FinishAdListener;
import app.chart.FinishCounterClickListener;
import app.chart.PopupOkListener;
import app.chart.QuizActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Aktifitas untuk menampilkan hasil pengerjaan soal.
 */
public final class Finish extends QuizActivity implements View.OnClickListener {

    /** Properti */
    public Dialog screenDialog;
    public int count;
    public final int max_count = 5;
    public AdView mAdView;
    public String current_date = "";
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public Button save;
    public TextView title;
    public TextView yournilai;
    /**
     * Values parsed from the gPoint extra. Their sum becomes score, and their count sets waktu.
     */
    public List<Integer> gPoint;
    public EditText yourname;
    /**
     * Values parsed from the gPointsalah extra; their sum becomes salah.
     */
    public List<Integer> gPointSalah;
    /**
     * Raw extra text, kept so saveGameResult stores the lists as they were received.
     */
    public String gPointString = "";
    public String gPointsalahString = "";
    public int timeperpoint;
    /**
     * Set once a save succeeds. From then on, a click opens the chart instead of saving again.
     */
    public boolean save_flag;
    /**
     * Set to 1 when scorePer beats the stored best in onCreate, otherwise 0; only 1 allows a save.
     */
    public int top_flag;
    /**
     * score divided by waktu; it is both compared with and saved as the best rate.
     */
    public double scorePer;
    public int totalsoal;
    public AppPrefs session;
    public int score;
    public int salah;
    /**
     * Minutes: the number of points times timeperpoint, divided by 60.
     */
    public double waktu;
    public TextView yourwaktu;

    /** Pembantu */
    public final AppPrefs getSession() {
        return this.session;
    }

    public final List<Integer> getGPoint() {
        return this.gPoint;
    }

    public final Button getSave() {
        return this.save;
    }

    public final Dialog getDialog() {
        return this.screenDialog;
    }

    public final EditText getYourName() {
        return this.yourname;
    }

    public final void showPopup(String pesan, int tipe) {
        // The dialog cannot be cancelled by Back or an outside tap, and it is kept in screenDialog
        // where getDialog() returns it. Callers pass tipe 0 on failure and 1 on success, and a
        // value outside 0 to 2 keeps the layout's own text colour.
        Dialog dialog = new Dialog(this);
        this.screenDialog = dialog;
        this.getDialog().setContentView(R.layout.popupupload);
        this.getDialog().setCancelable(false);
        TextView txtmessage = this.getDialog().findViewById(R.id.tv_content);
        Button ok = this.getDialog().findViewById(R.id.ok);
        txtmessage.setText(pesan);
        String color;
        switch(tipe) {
            case 0:
                color = "#dc3545";
                txtmessage.setTextColor(Color.parseColor(color));
                break;
            case 1:
                color = "#28a745";
                txtmessage.setTextColor(Color.parseColor(color));
                break;
            case 2:
                color = "#ffc107";
                txtmessage.setTextColor(Color.parseColor(color));
        }

        ok.setOnClickListener(new PopupOkListener(this));
        this.getDialog().show();
    }

    @Override
    public void onClick(View v) {
        // The progress dialog is built on every click but shown only on the save path, and it is
        // dismissed before each result popup.
        Dialog progress = new Dialog(this);
        progress.setCancelable(false);
        progress.setContentView(R.layout.progress);
        TextView progressText = progress.findViewById(R.id.tvtext);

        progressText.setText("english".equals(this.getSession().getLanguage())
                ? "Please wait! This may take a moment."
                : "Mohon tunggu beberapa saat!");
        // Sent to Chart as isendgame; it is true when the session's getScore() is above zero.
        boolean tampil = this.totalsoal > 0;
        // Saving happens only for a new top rate that is not yet saved. Every other click,
        // including one after a successful save, goes to the chart.
        if(this.top_flag == 1 && !this.save_flag) {
            progress.show();
            boolean saved = false;
            try {
                String input = this.getYourName().getText().toString();
                int end = input.length() - 1;
                int start = 0;
                boolean startFound = false;

                // Trim characters up to ' ' from both ends of the entered name
                while(start <= end) {
                    // For "  Ann " start moves from 0 to 2, then end moves from 5 to 4, giving
                    // "Ann". An empty or all-blank name ends with start equal to end + 1, so the
                    // saved name is the empty string.
                    int theCharOfThisIndex = input.charAt(!startFound ? start : end);
                    boolean isSpace = theCharOfThisIndex <= ' ';
                    if (startFound) {
                        if (!isSpace) {
                            break;
                        }
                        --end;
                    } else if (isSpace) {
                        ++start;
                    } else {
                        startFound = true;
                    }
                }

                String name = input.subSequence(start, end + 1).toString();
                // Both writes sit in one try, so any exception from reading the name or from
                // either save leads to the failure popup.
                this.getSession().saveTopScore(this.score, name, String.valueOf(this.waktu), (float)this.scorePer);
                this.getSession().saveGameResult(this.score, this.salah, String.valueOf(this.waktu), this.timeperpoint, this.gPointString, this.gPointsalahString);
                saved = true;
            }catch (Exception e) {
                saved = false;
            }
            if (saved) {
                // After a successful save the name field is locked and the button is relabelled,
                // and the next click, with save_flag set, takes the chart branch.
                this.save_flag = true;
                this.getYourName().setEnabled(false);
                if("english".equals(this.getSession().getLanguage())) {
                    this.getSave().setText("Show chart");
                    String message = "Score saved!";
                    progress.dismiss();
                    this.showPopup(message, 1);
                } else {
                    this.getSave().setText(" Lihat grafik ");
                    progress.dismiss();
                    String message = "Skor berhasil disimpan!";
                    this.showPopup(message, 1);
                }

            } else {
                // save_flag stays false on failure, so the same button can try the save again.
                if("english".equals(this.getSession().getLanguage())) {
                    String message = "Filed to save!";
                    progress.dismiss();
                    this.showPopup(message, 0);
                } else {
                    String message = "Gagal disimpan!";
                    progress.dismiss();
                    this.showPopup(message, 0);
                }

            }
        } else {
            // The lists are joined with ", " for the Chart extras, and finish() closes this page
            // so Back does not return to it.
            Intent intent = new Intent(this, Chart.class);
            intent.putExtra("gPoint", TextUtils.join(", ", this.getGPoint()));
            intent.putExtra("gPointsalah", TextUtils.join(", ", this.gPointSalah));
            intent.putExtra("timeperpoint", this.timeperpoint);
            intent.putExtra("isendgame", tampil);
            this.startActivity(intent);
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.finish);
        Context context = this.getApplicationContext();
        this.session = new AppPrefs(context);
        this.count = this.getSession().getAdClickCount();
        this.current_date = this.getSession().getAdDate();
        this.save = this.findViewById(R.id.save);
        this.title = this.findViewById(R.id.title);
        this.yournilai = this.findViewById(R.id.yourscore);
        this.yourwaktu = this.findViewById(R.id.yourwaktu);
        this.yourname = this.findViewById(R.id.yourname);
        RelativeLayout layout_content = this.findViewById(R.id.layout_content);
        Intent intent = this.getIntent();

        // String.valueOf turns a missing extra into the text "null", not a null reference, before
        // it reaches parseIntList.
        this.gPointString = String.valueOf(intent.getStringExtra("gPoint"));
        this.gPointsalahString = String.valueOf(intent.getStringExtra("gPointsalah"));
        // A missing extra defaults to 0, which makes waktu 0.
        this.timeperpoint = intent.getIntExtra("timeperpoint", 0);
        this.totalsoal = this.getSession().getScore();
        gPoint = this.parseIntList(this.gPointString);
        gPointSalah = this.parseIntList(this.gPointsalahString);
        int totalScore = 0;
        for (int point : this.getGPoint()) {
            totalScore += point;
        }
        this.score = totalScore;
        int totalSalah = 0;
        for (int point : this.gPointSalah) {
            totalSalah += point;
        }
        this.salah = totalSalah;
        // The int product is formed before the cast and then divided by 60. For example, 10 points
        // at 60 give 600 / 60 = 10.0, shown as "10", and 5 points at 18 give 90 / 60 = 1.5.
        this.waktu = ((double)(this.getGPoint().size() * this.timeperpoint) / 60);


        // Double division, so a score of 120 over 10.0 minutes gives 12.0. When waktu is 0 the
        // result is Infinity, or NaN for a zero score, with no exception; Infinity beats any
        // stored best and NaN beats none.
        this.scorePer = this.score / this.waktu;
        this.yournilai.setText(String.valueOf(this.score));
        if("english".equals(this.getSession().getLanguage())) {
            // Drops a trailing ".0" so whole minutes show as "10" rather than "10.0". "1.5" and
            // "1.05" stay as they are.
            this.yourwaktu.setText("Time : " + String.valueOf(this.waktu).replaceAll("\\.0$", "") + " Minutes");
        } else {
            this.yourwaktu.setText("Waktu : " + String.valueOf(this.waktu).replaceAll("\\.0$", "") + " Menit");
        }

        // Reads the stored best under the rata2 key, or 0 when it is absent. Passing through
        // String.valueOf and parseDouble turns the float into the double of its printed text, so
        // 12.3f compares as 12.3.
        double varHighscore = Double.parseDouble(String.valueOf(this.getSession().sharedPref.getFloat(this.getSession().rata2, 0.0F)));
        // The comparison is strict, so a rate equal to the stored best shows the plain score
        // screen without a save option.
        if (this.scorePer > varHighscore) {
            if("english".equals(this.getSession().getLanguage())) {
                this.title.setText("New Top Score..!!");
                this.getSave().setText(" Save ");
            } else {
                this.title.setText("Top Skor Baru");
                this.getSave().setText(" Simpan ");
            }
            this.top_flag = 1;
        } else {
            if("english".equals(this.getSession().getLanguage())) {
                this.title.setText("Your Score");
                this.getSave().setText("Show chart");
            } else {
                this.title.setText("Skor Anda");
                this.getSave().setText(" Lihat grafik ");
            }
            // View.INVISIBLE hides the name field but keeps its space in the layout, since no save
            // is offered.
            this.getYourName().setVisibility(View.INVISIBLE);
            this.top_flag = 0;
        }
        // The activity itself handles the button through onClick.
        this.getSave().setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdView is only assigned here, and the banner view is looked up again on every resume
        // before its listeners are attached.
        this.mAdView = this.findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        this.mAdView.setAdListener(new FinishAdListener(this));
        this.mAdView.setOnClickListener(new FinishCounterClickListener(this));
        String currentDay = this.dateFormat.format(new Date());
        if (currentDay.equals(this.current_date)) {
            // Same day: drop the banner once the daily click limit is exceeded
            if (this.mAdView == null) {
                return;
            }
            // Same daily rule as the About page: above 5 clicks on the same day, the banner is
            // destroyed and not loaded.
            if (this.count > this.max_count) {
                this.mAdView.destroy();
                return;
            }
        } else {
            //save Current date & Reset Count
            this.count = 0;
            // A new day resets count to 0 and stores both values through the same AppPrefs setters
            // the About page uses.
            this.current_date = currentDay;
            this.getSession().setAdClickCount(this.count);
            this.getSession().setAdDate(this.current_date);
        }
        // This is reached on a new day or while count is at most max_count; resume restarts the
        // banner that onPause paused.
        this.mAdView.loadAd(adRequest);
        this.mAdView.resume();
    }

    @Override
    public void onDestroy() {
        // mAdView is null if the activity is destroyed before it ever resumed, so the banner is
        // destroyed only when it was found.
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, and the same null guard covers a pause before
        // the first resume.
        if (this.mAdView != null) {
            this.mAdView.pause();
        }

        super.onPause();
    }
}
