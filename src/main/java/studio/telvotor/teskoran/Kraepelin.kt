/*
 * Runs a timed digit-addition test: it shows two single digits, the player taps the button for the
 * last digit of their sum, and every keypad tap moves straight to a new question. onCreate reads
 * the total minutes and the seconds per point from the launching intent, builds the keypad, and
 * last starts a one-second CountDownTimer. Each tick shows the time left and closes a point by
 * moving correctInPoint and wrongInPoint into the per-point lists. onClick checks a tap against
 * expectedAnswer and hands off to handleCorrect or handleWrong. When time runs out, onFinish
 * stores a summary row in the myreview table and opens Finish; onResume separately caps the banner
 * ad per day.
 */
package studio.telvotor.teskoran

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import app.chart.AdLoadListener
import app.chart.AppPrefs
import app.chart.KraepelinCounterClickListener
import app.chart.ReviewDbHelper
import app.chart.SoundLoadListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Registers itself as the click listener of all ten digit buttons, so onClick serves the whole
 * keypad.
 */
class Kraepelin : AppCompatActivity(), View.OnClickListener {

    private lateinit var questionView: TextView
    private lateinit var timesView: TextView
    private lateinit var scoreView: TextView
    private lateinit var wrongScoreView: TextView
    private lateinit var zeroButton: Button
    private lateinit var oneButton: Button
    private lateinit var twoButton: Button
    private lateinit var threeButton: Button
    private lateinit var fourButton: Button
    private lateinit var fiveButton: Button
    private lateinit var sixButton: Button
    private lateinit var sevenButton: Button
    private lateinit var eightButton: Button
    private lateinit var nineButton: Button
    private lateinit var timer: CountDownTimer
    /**
     * Running totals for the whole test; onFinish turns them into the stored rate and accuracy.
     */
    private var correctCount = 0
    private var wrongCount = 0
    /**
     * Test length worked out in onCreate from the minutes text: totalSeconds drives the point
     * boundaries and totalMillis the timer.
     */
    private var totalSeconds: Long = 0
    private var totalMillis: Long = 0
    /**
     * Minutes as passed in the intent, kept as text because it is stored unchanged in the waktu
     * column.
     */
    private var totalTime = "0"
    private var totalMinutes = 0.0
    /**
     * One entry per closed point, in time order, filled by onTick and by onFinish. Both lists are
     * always appended together, so their indexes line up.
     */
    private val correctPerPoint = mutableListOf<Int>()
    private val wrongPerPoint = mutableListOf<Int>()
    /**
     * Second operand of the last question in series mode; it starts at 0, so the first series
     * question begins with 0.
     */
    private var lastOperand = 0
    private lateinit var soundPool: SoundPool
    private var correctSoundId = 0
    private var wrongSoundId = 0
    // Set once the sound pool has finished loading the sounds.
    @JvmField var soundReady = false
    private var originalVolume = 0f
    private var maxVolume = 0f
    private var volume = 0f
    private lateinit var audioManager: AudioManager
    lateinit var session: AppPrefs
    private lateinit var database: SQLiteDatabase
    private lateinit var dbHelper: ReviewDbHelper
    private val random = Random()
    /**
     * Sum of the current question; onClick reduces it to its last digit before comparing.
     */
    private var expectedAnswer = 0
    /**
     * Counts inside the current point, reset to zero whenever a point is closed.
     */
    private var correctInPoint = 0
    private var wrongInPoint = 0
    /**
     * Seconds per point, read from the intent with a default of 15.
     */
    private var timePerPoint = 0
    lateinit var adView: AdView
    /**
     * Daily ad count, loaded from session.adClickCount in onCreate and compared with maxDailyAds
     * in onResume.
     */
    @JvmField var dailyAdCount = 0
    @JvmField val maxDailyAds = 5
    @JvmField var savedDate = ""
    /**
     * Day key without a time part, so any two moments on the same local day compare equal in
     * onResume.
     */
    @JvmField val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    private var actionBar: ActionBar? = null


   /**
    * Gives a short 100 ms buzz for a right answer and a longer 300 ms one for a wrong answer,
    * unless the vibrate preference (on by default) is turned off.
    */
   private fun vibrate(isCorrect: Boolean) {
        if (session.sharedPref.getBoolean(session.vibrate, true)) {
            val duration: Long = if (isCorrect) 100 else 300
            val vibe = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            vibe!!.vibrate(duration)
        }
    }


    /**
     * The order matters here. The session must exist before the layout is chosen, and the layout
     * must be set before any findViewById. generateQuestion needs questionView and session. The
     * timer is started last, once every view and counter is ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar = supportActionBar
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val context: Context = this@Kraepelin.applicationContext
        session = AppPrefs(context)
        // The vertical layout is the default; only a format of exactly horizontal switches it, and
        // generateQuestion reads the same setting to shape the question text.
        var layoutRes = R.layout.kraepelin_vertical
        if (session.format == "horizontal") {
            layoutRes = R.layout.kraepelin
        }
        setContentView(layoutRes)
        actionBar!!.hide()
        adView = this.findViewById(R.id.adView)
        dailyAdCount = session.adClickCount
        savedDate = session.adDate
        dbHelper = ReviewDbHelper(this)
        database = ReviewDbHelper(this@Kraepelin).writableDatabase
        // Pushes the content up by the banner's height in pixels so the keypad is not hidden under
        // the ad.
        val adSize = adView.adSize
        val adHeight = adSize!!.getHeightInPixels(this)
        val contentLayout = findViewById<RelativeLayout>(R.id.layout_content)
        val params = contentLayout.layoutParams as RelativeLayout.LayoutParams
        params.bottomMargin = adHeight
        contentLayout.layoutParams = params
        questionView = this.findViewById(R.id.soal)
        scoreView = this.findViewById(R.id.score)
        wrongScoreView = this.findViewById(R.id.score_salah)
        timesView = this.findViewById(R.id.timers)
        zeroButton = this.findViewById(R.id.button0)
        oneButton = this.findViewById(R.id.button1)
        twoButton = this.findViewById(R.id.button2)
        threeButton = this.findViewById(R.id.button3)
        fourButton = this.findViewById(R.id.button4)
        fiveButton = this.findViewById(R.id.button5)
        sixButton = this.findViewById(R.id.button6)
        sevenButton = this.findViewById(R.id.button7)
        eightButton = this.findViewById(R.id.button8)
        nineButton = this.findViewById(R.id.button9)
        totalTime = intent.getStringExtra("totalwaktu") ?: "0"
        timePerPoint = intent.getIntExtra("timeperpoint", 15)
        var minutes: Double
        // The minutes may be fractional: "2.5" gives 150 seconds and 150000 ms, and text that
        // fails to parse falls back to one minute.
        try {
            minutes = totalTime.toDouble()
        } catch (e: Exception) {
            minutes = 1.0
        }
        totalMinutes = minutes
        totalSeconds = (minutes * 60).toLong()
        totalMillis = totalSeconds * 1000
        expectedAnswer = 0
        correctCount = 0
        correctInPoint = 0
        wrongInPoint = 0
        // Layout 1 labels button1 to button3 as 1 to 3 and button7 to button9 as 7 to 9; any other
        // value swaps those two groups of labels. onClick mirrors the same swap, so the two must
        // be changed together.
        if (session.layout == 1) {
            oneButton.text = "1"
            twoButton.text = "2"
            threeButton.text = "3"
            sevenButton.text = "7"
            eightButton.text = "8"
            nineButton.text = "9"
        } else {
            oneButton.text = "7"
            twoButton.text = "8"
            threeButton.text = "9"
            sevenButton.text = "1"
            eightButton.text = "2"
            nineButton.text = "3"
        }
        generateQuestion()
        timesView.text = "00:00:00"
        zeroButton.setOnClickListener(this)
        oneButton.setOnClickListener(this)
        twoButton.setOnClickListener(this)
        threeButton.setOnClickListener(this)
        fourButton.setOnClickListener(this)
        fiveButton.setOnClickListener(this)
        sixButton.setOnClickListener(this)
        sevenButton.setOnClickListener(this)
        eightButton.setOnClickListener(this)
        nineButton.setOnClickListener(this)
        // The audio manager and sound pool are only created when sound is on; playSound and
        // onDestroy both check for this before touching the pool.
        if (session.isSound) {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
            // Plays feedback at the same fraction as the current media volume; for example, level
            // 7 of 15 gives about 0.47.
            volume = originalVolume / maxVolume
            soundPool = SoundPool.Builder()
                .setMaxStreams(10)
                .build()
            soundPool.setOnLoadCompleteListener(SoundLoadListener(this))
            correctSoundId = soundPool.load(this, R.raw.benar, 1)
            wrongSoundId = soundPool.load(this, R.raw.salah, 1)
        }
        val scoreText =
            if (session.language == "english") "Score : 0" else "Skor : 0"
        scoreView.text = scoreText
        wrongScoreView.text = ""
        // Scores are shown unless the preference, which defaults to true, turns them off; they are
        // hidden with INVISIBLE, so they still take up their space.
        if (session.sharedPref.getBoolean(session.showskormain, true)) {
            scoreView.setVisibility(View.VISIBLE)
            wrongScoreView.visibility = View.VISIBLE
        } else {
            scoreView.visibility = View.INVISIBLE
            wrongScoreView.visibility = View.INVISIBLE
        }
        // Counts down totalMillis in one-second steps. onTick draws the time left and closes
        // points, and onFinish saves the result and leaves the screen.
        timer = object : CountDownTimer(totalMillis, 1000L) {
            override fun onFinish() {
                timesView.text = "Time is up"
                // Record the last, unfinished point if it is still missing.
                if (correctPerPoint.size < totalSeconds / timePerPoint) {
                    correctPerPoint.add(correctInPoint)
                    wrongPerPoint.add(wrongInPoint)
                }
                wrongInPoint = 0
                correctInPoint = 0
                val correct = correctCount.toString()
                val salah = wrongCount.toString()
                val timeper = timePerPoint.toString()
                val gpoint = correctPerPoint.joinToString()
                val gpointsalah = wrongPerPoint.joinToString()
                // Answers per minute, right and wrong together, rounded to two decimals: 30 right
                // and 6 wrong in 2 minutes gives 18.0.
                val rata = Math.round((wrongCount + correctCount * 1.0) / totalMinutes * 100.0) / 100.0
                // Share of right answers in percent, rounded to two decimals: 30 of 36 gives
                // 83.333, which rounds to 83.33.
                val akurasi =
                    Math.round((correctCount * 1.0 / (correctCount + wrongCount) * 100.0).toFloat() * 100) / 100.0
                val rate = rata.toString()
                val acc = akurasi.toString()
                val formattedDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(Calendar.getInstance().time)
                // Values are bound as parameters, and the per-point lists are stored as
                // comma-separated text such as "5, 7, 6, 8".
                val query = "insert OR REPLACE into myreview (waktu,benar,salah,rata,akurasi,timeperpoint,gpoint,gpointsalah, tanggal) values (?,?,?,?,?,?,?,?,?)"
                // A failed insert or cleanup is caught and ignored, so the Finish screen still
                // opens.
                try {
                    database.execSQL(
                        query,
                        arrayOf<Any>(totalTime, correct, salah, rate, acc, timeper, gpoint, gpointsalah, formattedDate)
                    )
                    // Keeps only the 100 rows with the highest _id and deletes every older one.
                    val cleanQuery = "delete from myreview Where _id NOT IN " +
                            "(SELECT _id FROM myreview " +
                            "order by _id desc " +
                            "limit 100)"
                    database.execSQL(cleanQuery)
                } catch (e: Exception) {
                }
                // Finish gets the same per-point text plus timePerPoint. This activity then
                // closes, so going back does not return to a finished test.
                val finishIntent = Intent(this@Kraepelin, Finish::class.java)
                finishIntent.putExtra("gPoint", correctPerPoint.joinToString())
                finishIntent.putExtra("gPointsalah", wrongPerPoint.joinToString())
                finishIntent.putExtra("timeperpoint", timePerPoint)
                this@Kraepelin.startActivity(finishIntent)
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Splits the time left into hours, minutes and seconds by subtracting the larger
                // units; for example, 3725000 ms shows as 01:02:05.
                val s = java.lang.String.format(
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    ),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                    )
                )
                timesView.text = s
                // At every point boundary, store the counts of that point and start a new one.
                val secondsLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt()
                // A point closes when the whole seconds left are a multiple of timePerPoint. With
                // 60 s and 15 per point, points close at 45, 30 and 15 s left; a first tick at the
                // full 60 s closes none.
                if (secondsLeft % timePerPoint == 0 && secondsLeft < totalSeconds) {
                    correctPerPoint.add(correctInPoint)
                    wrongPerPoint.add(wrongInPoint)
                    correctInPoint = 0
                    wrongInPoint = 0
                }
            }
        }.start()
    }

    /**
     * Cancels the timer so onFinish cannot fire after the activity is gone and closes the database
     * it writes to. It releases the sound pool only if sound was on and the pool was created.
     */
    override fun onDestroy() {
        adView.destroy()
        super.onDestroy()
        timer.cancel()
        database.close()
        if (::soundPool.isInitialized) soundPool.release()
    }

    /**
     * Loads the banner on each resume unless today's count is already above maxDailyAds; with the
     * cap of 5, loading stops once the count reaches 6. A new day resets the count to zero and
     * saves it, with the new date, to AppPrefs before loading.
     */
    override fun onResume() {
        super.onResume()
        val adRequest = AdRequest.Builder()
            .build()
        adView.adListener = AdLoadListener(this)
        adView.setOnClickListener(KraepelinCounterClickListener(this))
        val todayDate = dateFormat.format(Calendar.getInstance().time)
        if (savedDate == todayDate) {
            if (dailyAdCount > maxDailyAds) {
                adView.destroy()
                return
            }
        } else {
            dailyAdCount = 0
            savedDate = todayDate
            session.setAdClickCount(dailyAdCount)
            session.setAdDate(savedDate)
        }
        adView.loadAd(adRequest)
        adView.resume()
    }

    /**
     * Draws the next question first, then raises the total and per-point right counts and shows
     * the new score, with the right-answer sound and vibration.
     */
    fun handleCorrect() {
        generateQuestion()
        correctCount += 1
        correctInPoint += 1
        val scoreText =
            if (session.language == "english") "Score" else "Skor"
        scoreView.text = "$scoreText : $correctCount"
        playSound(true)
        vibrate(true)
    }

    /**
     * Plays nothing until sound is on and the pool is marked ready, so early taps stay silent.
     * Each sound plays once, at the volume worked out in onCreate.
     */
    fun playSound(isCorrect: Boolean) {
        if (session.isSound && soundReady) {
            if (isCorrect) {
                soundPool.play(correctSoundId, volume, volume, 1, 0, 1.0f)
            } else {
                soundPool.play(wrongSoundId, volume, volume, 1, 0, 1.0f)
            }
        }
    }

    /**
     * Counts a miss in the total and in the current point. The wrong total is shown after the
     * score as " | n", while the right score is redrawn unchanged.
     */
    fun handleWrong() {
        generateQuestion()
        wrongCount += 1
        wrongInPoint += 1
        val scoreText =
            if (session.language == "english") "Score" else "Skor"
        scoreView.text = "$scoreText : $correctCount"
        wrongScoreView.text = " | $wrongCount"
        playSound(false)
        vibrate(false)
    }

    /**
     * Draws two digits from 0 to 9, so every sum lies between 0 and 18, and stores the sum in
     * expectedAnswer. Both entries of operations are "+", so the random index only picks which "+"
     * is shown, and the answer is a sum either way. The horizontal format shows "3 + 8 = ?"; the
     * other format stacks the two digits on separate lines.
     */
    fun generateQuestion() {
        val randomNumbers = mutableListOf<Int>()
        val operations = mutableListOf("+", "+")
        val operationIndex: Int
        if (session.type == "series") {
            // In series mode the previous second operand becomes the next first one.
            var range = 10
            if (lastOperand < 0) {
                range = random.nextInt(range)
            } else {
                range = lastOperand
            }
            randomNumbers.add(0, range)
            range = 10
            randomNumbers.add(1, random.nextInt(range))
        } else {
            for (i in 0 until 2) {
                val number = random.nextInt(10)
                randomNumbers.add(i, number)
            }
        }
        operationIndex = random.nextInt(2)
        if (operationIndex == 0) {
            expectedAnswer = randomNumbers[1] + randomNumbers[0]
        } else if (operationIndex == 1) {
            expectedAnswer = randomNumbers[1] + randomNumbers[0]
        }
        if (session.format == "horizontal") {
            val question = "${randomNumbers[0]} ${operations[operationIndex]} ${randomNumbers[1]} = ?"
            questionView.text = question
        } else {
            val question = "${randomNumbers[0]}\n ${randomNumbers[1]}"
            questionView.text = question
        }
        if (session.type == "series") {
            lastOperand = randomNumbers[1]
        }
    }

    /**
     * Each button's digit depends on session.layout in the same way as the labels set in onCreate;
     * 7 + 8 = 15, for example, expects the 5. A matching tap returns after handleCorrect, any
     * other keypad tap falls through to handleWrong, and clicks from any other view return without
     * scoring.
     */
    override fun onClick(view: View) {
        // Only the last digit of the sum is answered.
        expectedAnswer = Math.abs(expectedAnswer) % 10
        when (view.id) {
            R.id.button0 -> {
                if (expectedAnswer == 0) {
                    handleCorrect()
                    return
                }
            }

            // With layout 1, button1 answers 1; otherwise its label is 7 and it answers 7. Buttons
            // 2, 3, 7, 8 and 9 follow the same swap.
            R.id.button1 -> if (if (session.layout == 1) expectedAnswer == 1 else expectedAnswer == 7) {
                handleCorrect()
                return
            }

            R.id.button2 -> if (if (session.layout == 1) expectedAnswer == 2 else expectedAnswer == 8) {
                handleCorrect()
                return
            }

            R.id.button3 -> if (if (session.layout == 1) expectedAnswer == 3 else expectedAnswer == 9) {
                handleCorrect()
                return
            }

            R.id.button4 -> if (expectedAnswer == 4) {
                handleCorrect()
                return
            }

            R.id.button5 -> if (expectedAnswer == 5) {
                handleCorrect()
                return
            }

            R.id.button6 -> if (expectedAnswer == 6) {
                handleCorrect()
                return
            }

            R.id.button7 -> if (if (session.layout == 1) expectedAnswer == 7 else expectedAnswer == 1) {
                handleCorrect()
                return
            }

            R.id.button8 -> if (if (session.layout == 1) expectedAnswer == 8 else expectedAnswer == 2) {
                handleCorrect()
                return
            }

            R.id.button9 -> if (if (session.layout == 1) expectedAnswer == 9 else expectedAnswer == 3) {
                handleCorrect()
                return
            }

            else -> return
        }
        handleWrong()
    }

    /**
     * Pauses the banner while the activity is hidden; the test timer is not paused here and keeps
     * running.
     */
    override fun onPause() {
        adView.pause()
        super.onPause()
    }
}
