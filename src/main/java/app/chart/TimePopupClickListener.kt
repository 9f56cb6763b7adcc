/*
 * Builds and shows the settings dialog, inflating a new popup on every click. It first checks the
 * radio buttons that match the values kept in activity.appPrefs: the time, the number type, the
 * question format and the layout. Then it attaches listeners for later choices, sets English or
 * Indonesian texts and wires the start button to a launcher listener that also receives the
 * dialog. Nothing is kept between openings except what the preferences hold, because each click
 * makes a new Dialog and new listeners.
 */
package app.chart

import android.app.Dialog
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import studio.telvotor.teskoran.MainActivity
import studio.telvotor.teskoran.R

class TimePopupClickListener(val activity: MainActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        val timeDialog = Dialog(activity)
        timeDialog.setContentView(R.layout.timepopup)
        // Cancelable, so the back key can close the dialog without starting.
        timeDialog.setCancelable(true)

        val petunjuktxt = timeDialog.findViewById<TextView>(R.id.lbpetunjuk)
        val waktutxt = timeDialog.findViewById<TextView>(R.id.lbtime)
        val petunjuk = timeDialog.findViewById<TextView>(R.id.lbpetunjuk_judul)
        val bstart = timeDialog.findViewById<Button>(R.id.bstart)
        val rbsatu = timeDialog.findViewById<RadioButton>(R.id.rbsatu)
        val rbdua = timeDialog.findViewById<RadioButton>(R.id.rbdua)
        val rbtiga = timeDialog.findViewById<RadioButton>(R.id.rbtiga)
        val rbempat = timeDialog.findViewById<RadioButton>(R.id.rbempat)
        val rblima = timeDialog.findViewById<RadioButton>(R.id.rblima)
        val rbcustom = timeDialog.findViewById<RadioButton>(R.id.rbcustom)
        val etcustom = timeDialog.findViewById<EditText>(R.id.etcustom)
        val lbetcs = timeDialog.findViewById<TextView>(R.id.lbetcs)
        val lbtipe = timeDialog.findViewById<TextView>(R.id.lbtype)
        val rbgrptipe = timeDialog.findViewById<RadioGroup>(R.id.radioGrptype)
        val rbseries = timeDialog.findViewById<RadioButton>(R.id.rbseries)
        val rbrandom = timeDialog.findViewById<RadioButton>(R.id.rbrandom)
        val lbformat = timeDialog.findViewById<TextView>(R.id.lbformat)
        val rbgrpformat = timeDialog.findViewById<RadioGroup>(R.id.radioformat)
        val rbhorizontal = timeDialog.findViewById<RadioButton>(R.id.rbhorizontal)
        val rbvertical = timeDialog.findViewById<RadioButton>(R.id.rbvertical)
        val rbgroupkbLayout = timeDialog.findViewById<RadioGroup>(R.id.radiokblayout)
        val rblayout1 = timeDialog.findViewById<RadioButton>(R.id.rblayout1)
        val rblayout2 = timeDialog.findViewById<RadioButton>(R.id.rblayout2)

        // An empty stored value leaves every time button unchecked.
        val valuewaktu = activity.appPrefs.getRbTime()
        if(valuewaktu != "")
        {
            // Known strings map to the five preset buttons ("5" checks the third, "11.5" the
            // fourth and "22.5" the fifth). Any other non-empty value is taken as a custom time:
            // the input field and its hint are shown and the value is placed in the field.
            when(valuewaktu)
            {
                "1" ->{
                    rbsatu.isChecked = true
                }
                "2" ->{
                    rbdua.isChecked = true
                }
                "5"->{
                    rbtiga.isChecked = true
                }
                "11.5"->{
                    rbempat.isChecked = true
                }
                "22.5"->{
                    rblima.isChecked = true
                }
                else->{
                    etcustom.visibility = View.VISIBLE
                    lbetcs.visibility = View.VISIBLE
                    rbcustom.isChecked = true
                    etcustom.setText(activity.appPrefs.getRbTime())
                }
            }
        }

        // A value other than "series" or "random" leaves both type buttons unchecked; the format
        // check below works the same way.
        val valueseries = activity.appPrefs.getType()
        if(valueseries == "series"){
            rbseries.isChecked = true
        }
        else if(valueseries == "random"){
            rbrandom.isChecked = true
        }

        val valueformat = activity.appPrefs.getFormat()
        if(valueformat == "horizontal"){
            rbhorizontal.isChecked = true
        }
        else if(valueformat == "vertical"){
            rbvertical.isChecked = true
        }


        // The layout choice has no unchecked case: any stored value except 1 checks the second
        // button.
        if(activity.appPrefs.getLayout() == 1)
        {
            rblayout1.isChecked = true
        }
        else
        {
            rblayout2.isChecked = true
        }

        // Each preset listener receives the four other presets plus the custom button, field and
        // hint. The custom listener receives the field, its hint and all five presets.
        rbsatu.setOnClickListener(OneMinuteClickListener(activity,rbdua,rbtiga,rbempat,rblima,rbcustom,etcustom,lbetcs))
        rbdua.setOnClickListener(TwoMinutesClickListener(activity,rbsatu,rbtiga,rbempat,rblima,rbcustom,etcustom,lbetcs))
        rbtiga.setOnClickListener(FiveMinutesClickListener(activity,rbsatu,rbdua,rbempat,rblima,rbcustom,etcustom,lbetcs))
        rbempat.setOnClickListener(ElevenHalfMinutesClickListener(activity,rbsatu,rbdua,rbtiga,rblima,rbcustom,etcustom,lbetcs))
        rblima.setOnClickListener(TwentyTwoHalfMinutesClickListener(activity,rbsatu,rbdua,rbtiga,rbempat,rbcustom,etcustom,lbetcs))
        rbcustom.setOnClickListener(CustomRadioClickListener(etcustom,lbetcs,activity,rbsatu,rbdua,rbtiga,rbempat,rblima))
        // The filter and the text watcher are attached only after setText above has put the stored
        // custom value in place. That value therefore goes through neither of them.
        etcustom.filters = arrayOf<InputFilter>(MinMaxFilter(maxLength = 5,minLength = 1))
        etcustom.addTextChangedListener(CustomTextWatcher(rbsatu,rbdua,rbtiga,rbempat,rblima,rbcustom,activity))
        // These group listeners are attached after the stored values have been checked, so
        // restoring those values does not trigger them.
        rbgrptipe.setOnCheckedChangeListener(SeriesModeListener(rbseries,activity,rbrandom))
        rbgrpformat.setOnCheckedChangeListener(OrientationListener(rbhorizontal,activity,rbvertical))
        rbgroupkbLayout.setOnCheckedChangeListener(LayoutRadioListener(rblayout1,activity,rblayout2))

        // Any language value other than "english" gives the Indonesian texts.
        if(activity.appPrefs.getLanguage() == "english")
        {
            timeDialog.setTitle("Time")
            waktutxt.text = "Time (in Minutes)"
            rbcustom.text = "Custom "
            lbetcs.text = "*(minimum 0.5 minute applies multiply "
            lbtipe.text = "Type number:"
            lbformat.text = "Format Question:"
            rbseries.text = "Series"
            rbrandom.text = "Random"
            petunjuk.text = "Instruction"
            petunjuktxt.text = "Totalizing two numbers displayed and select (click) the last digit.\nExample:\n9+5=? Click number 4\n3+5=? Click number 8"
            bstart.text = "START"
        }
        else
        {
            timeDialog.setTitle("Waktu")
            petunjuk.text = "Petunjuk"
            lbtipe.text = "Tipe angka:"
            lbformat.text = "Format Soal:"
            rbseries.text = "Berurut"
            rbrandom.text = "Acak"
            waktutxt.text = "Waktu (dalam Menit)"
            lbetcs.text = "*(minimal 0.5 menit berlaku kelipatan"
            rbcustom.text = "Isi sendiri "
            petunjuktxt.text = "Jumlahkan dua angka yang ditampilkan dan pilih (klik) angka belakangnya" +
                    " saja.\nContoh:\n9+5=? klik angka 4\n3+5=? klik angka 8"
            bstart.text = "MULAI"
        }

        // The start button is wired last and show comes at the very end, so the dialog appears
        // with all texts and listeners already in place.
        bstart.setOnClickListener(LaunchKraepelinClickListener(activity,activity,timeDialog))
        timeDialog.show()
    }
}
