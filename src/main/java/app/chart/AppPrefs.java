/*
 * Wraps one private SharedPreferences file that holds settings, the ad click counter and its date,
 * the stored top score and the last game's result. Each field holds a key name, and each setter
 * writes one value or one group with a single apply(). Each getter supplies a default for a
 * missing key. Listeners elsewhere also write through sharedPref and these key fields directly, so
 * the keys are the shared contract between them.
 */
package app.chart;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AppPrefs {

    public final Context context;
    /**
     * Opened once in the constructor; every getter and setter here, and callers writing through it
     * directly, use this same file.
     */
    public final SharedPreferences sharedPref;
    /**
     * File name of the preferences store; changing it would start a new, empty store and lose
     * everything saved so far.
     */
    public final String mypref;
    /**
     * Each key string below is the name stored on disk, so renaming one makes values saved earlier
     * unreadable.
     */
    public final String adclick;
    public final String interstitial;
    public final String tanggal;
    public final String bahasa;

    public final String score;
    public final String nama;
    public final String waktu;
    public final String rata2;

    public final String rbwaktu;
    public final String tipenomor;       //angka berurutan atau acak
    public final String tipeformat;      //format vertikal dan horisontal
    public final String tipekblayout;      //tampilan layout kbx

    /**
     * Read by getAppId() and sent with the top score upload; no setter here writes it.
     */
    public final String idapp;

    /**
     * Keys for the last game's result, all written together by saveGameResult(); h_datetime is
     * also read when uploading a top score.
     */
    public final String h_totalscore;
    public final String h_totalsalah;
    public final String h_totalwaktu;
    public final String h_timeperpoint;
    public final String h_gpoint;
    public final String h_gpointsalah;
    public final String h_datetime;

    /**
     * Boolean switches; isSound() and isShowTopScore() treat a missing key as true.
     */
    public final String sound;
    public final String vibrate;
    public final String showskormain;
    public final String showoltopskor;

    public AppPrefs(Context context) {
        mypref = "sesim";
        adclick = "klik_iklan";
        interstitial = "interstitial";
        tanggal = "tanggal_iklan";
        bahasa = "bahsa";
        score = "score";
        nama = "nama";
        waktu = "waktu";
        rata2 = "rata2";

        rbwaktu = "rb_waktu";
        tipenomor = "type_number";
        tipeformat = "type_format";
        tipekblayout = "type_kblayout";
        idapp = "idapp";

        h_totalscore = "h_totalscore";
        h_totalsalah = "h_totalsalah";
        h_totalwaktu = "h_totalwaktu";
        h_timeperpoint = "h_timeperpoint";
        h_gpoint = "h_gpoint";
        h_gpointsalah = "h_gpointsalah";
        h_datetime = "h_datetime";

        sound = "sound";
        vibrate = "vibrate";
        showskormain = "showskormain";
        showoltopskor = "showoltopskor";
        this.context = context;
        // MODE_PRIVATE limits the file to this app.
        sharedPref = this.context.getSharedPreferences(mypref, Context.MODE_PRIVATE);
    }

    public void setLanguage(String language) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(bahasa, language);
        editor.apply();
    }

    /**
     * Returns an empty string when no language was saved; callers treat any value other than
     * "english" as Indonesian.
     */
    public String getLanguage() {
        String language = sharedPref.getString(bahasa, "");
        return language != null ? language : "";
    }

    /**
     * All seven result values go into one editor, so they are committed together in one apply().
     */
    public void saveGameResult(int totalScore, int totalWrong, String totalTime, int timePerPoint, String gPoint, String gPointWrong) {
        Date date = Calendar.getInstance().getTime();
        // Stamps the result with the device's current local time, in a pattern such as 2-digit
        // month and day with 24-hour hours.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(h_totalscore, totalScore);
        editor.putInt(h_totalsalah, totalWrong);
        editor.putString(h_totalwaktu, totalTime);
        editor.putInt(h_timeperpoint, timePerPoint);
        editor.putString(h_gpoint, gPoint);
        editor.putString(h_gpointsalah, gPointWrong);
        editor.putString(h_datetime, dateTime);
        editor.apply();
    }

    public String getGPoint() {
        String gPoint = sharedPref.getString(h_gpoint, "");
        return gPoint != null ? gPoint : "";
    }

    public void setAdClickCount(int count) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(adclick, count);
        editor.apply();
    }

    public void setInterstitialCounter(int count) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(interstitial, count);
        editor.apply();
    }

    public void setRbTime(String rbTime) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(rbwaktu, rbTime);
        editor.apply();
    }

    /**
     * Saves the top score record as one unit; a score of 0 is what getScore() returns when none
     * was ever saved.
     */
    public void saveTopScore(int topScore, String name, String time, float average) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(score, topScore);
        editor.putString(nama, name);
        editor.putString(waktu, time);
        editor.putFloat(rata2, average);
        editor.apply();
    }

    public void setAdDate(String date) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(tanggal, date);
        editor.apply();
    }

    public void setFormat(String format) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(tipeformat, format);
        editor.apply();
    }

    public void setType(String type) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(tipenomor, type);
        editor.apply();
    }

    public boolean isShowTopScore() {
        return sharedPref.getBoolean(showoltopskor, true);
    }

    /**
     * Layout 1 is the default; LayoutRadioListener writes 1 or 2 to this key.
     */
    public int getLayout() {
        return sharedPref.getInt(tipekblayout, 1);
    }

    public int getAdClickCount() {
        return sharedPref.getInt(adclick, 0);
    }

    /**
     * The time choice is kept as text, such as "1" by default or "22.5" as written by
     * TwentyTwoHalfMinutesClickListener.
     */
    public String getRbTime() {
        String rbTime = sharedPref.getString(rbwaktu, "1");
        return rbTime != null ? rbTime : "1";
    }

    public int getInterstitialCounter() {
        return sharedPref.getInt(interstitial, 0);
    }

    public int getScore() {
        return sharedPref.getInt(score, 0);
    }

    public boolean isSound() {
        return sharedPref.getBoolean(sound, true);
    }

    /**
     * Date of the last ad click day, empty until one is saved; compared with today's date to
     * restart the daily count.
     */
    public String getAdDate() {
        String date = sharedPref.getString(tanggal, "");
        return date != null ? date : "";
    }

    /**
     * Like the other string getters, falls back to the same default if the stored value comes back
     * null.
     */
    public String getFormat() {
        String format = sharedPref.getString(tipeformat, "horizontal");
        return format != null ? format : "horizontal";
    }

    public String getType() {
        String type = sharedPref.getString(tipenomor, "series");
        return type != null ? type : "series";
    }

    /**
     * Returns an empty string when no id has been stored.
     */
    public String getAppId() {
        String appId = sharedPref.getString(idapp, "");
        return appId != null ? appId : "";
    }

}
