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
        val progdialog = Dialog(activity)
        progdialog.setContentView(R.layout.timepopup)
        progdialog.setCancelable(true)

        val petunjuktxt = progdialog.findViewById<View>(R.id.lbpetunjuk) as TextView
        val waktutxt = progdialog.findViewById<View>(R.id.lbtime) as TextView
        val petunjuk = progdialog.findViewById<View>(R.id.lbpetunjuk_judul) as TextView
        val bstart = progdialog.findViewById<View>(R.id.bstart) as Button
        val rbsatu = progdialog.findViewById<View>(R.id.rbsatu) as RadioButton
        val rbdua = progdialog.findViewById<View>(R.id.rbdua) as RadioButton
        val rbtiga = progdialog.findViewById<View>(R.id.rbtiga) as RadioButton
        val rbempat = progdialog.findViewById<View>(R.id.rbempat) as RadioButton
        val rblima = progdialog.findViewById<View>(R.id.rblima) as RadioButton
        val rbcustom = progdialog.findViewById<View>(R.id.rbcustom) as RadioButton
        val etcs = progdialog.findViewById<EditText>(R.id.etcustom)
        val lbetcs = progdialog.findViewById<View>(R.id.lbetcs) as TextView
        val lbtipe = progdialog.findViewById<View>(R.id.lbtype) as TextView
        val rbgrptipe = progdialog.findViewById<View>(R.id.radioGrptype) as RadioGroup
        val rbseries = progdialog.findViewById<View>(R.id.rbseries) as RadioButton
        val rbrandom = progdialog.findViewById<View>(R.id.rbrandom) as RadioButton
        val lbformat = progdialog.findViewById<View>(R.id.lbformat) as TextView
        val rbgrpformat = progdialog.findViewById<View>(R.id.radioformat) as RadioGroup
        val rbhorizontal = progdialog.findViewById<View>(R.id.rbhorizontal) as RadioButton
        val rbvertical = progdialog.findViewById<View>(R.id.rbvertical) as RadioButton
        val rbgroupkbLayout = progdialog.findViewById<View>(R.id.radiokblayout) as RadioGroup
        val rblayout1 = progdialog.findViewById<View>(R.id.rblayout1) as RadioButton
        val rblayout2 = progdialog.findViewById<View>(R.id.rblayout2) as RadioButton

        // An empty stored value leaves every time button unchecked.
        val valuewaktu = activity.appPrefs.getRbTime()
        if(valuewaktu != "")
        {
            // The five stored values map in order to rbsatu to rblima; any other non-empty value
            // is shown as a custom entry.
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
                    etcs.visibility = View.VISIBLE
                    lbetcs.visibility = View.VISIBLE
                    rbcustom.isChecked = true
                    // This text is set before the text watcher is attached, so restoring it does
                    // not trigger CustomTextWatcher.
                    etcs.setText(activity.appPrefs.getRbTime())
                }
            }
        }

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


        // Any value other than 1 selects the second layout.
        if(activity.appPrefs.getLayout() == 1)
        {
            rblayout1.isChecked = true
        }
        else
        {
            rblayout2.isChecked = true
        }

        // Each time button gets the other five buttons and the custom field, so a click can clear
        // the rest.
        rbsatu.setOnClickListener(OneMinuteClickListener(activity,rbdua,rbtiga,rbempat,rblima,rbcustom,etcs,lbetcs))
        rbdua.setOnClickListener(TwoMinutesClickListener(activity,rbsatu,rbtiga,rbempat,rblima,rbcustom,etcs,lbetcs))
        rbtiga.setOnClickListener(FiveMinutesClickListener(activity,rbsatu,rbdua,rbempat,rblima,rbcustom,etcs,lbetcs))
        rbempat.setOnClickListener(ElevenHalfMinutesClickListener(activity,rbsatu,rbdua,rbtiga,rblima,rbcustom,etcs,lbetcs))
        rblima.setOnClickListener(TwentyTwoHalfMinutesClickListener(activity,rbsatu,rbdua,rbtiga,rbempat,rbcustom,etcs,lbetcs))
        rbcustom.setOnClickListener(CustomRadioClickListener(etcs,lbetcs,activity,rbsatu,rbdua,rbtiga,rbempat,rblima))
        etcs.filters = arrayOf<InputFilter>(MinMaxFilter(maxNumChar = 5,minNum = 1))
        etcs.addTextChangedListener(CustomTextWatcher(rbsatu,rbdua,rbtiga,rbempat,rblima,rbcustom,activity))
        // Group listeners are attached after the restored checks. Setting isChecked earlier
        // therefore does not report the restored choices back to them.
        rbgrptipe.setOnCheckedChangeListener(SeriesModeListener(rbseries,activity,rbrandom))
        rbgrpformat.setOnCheckedChangeListener(OrientationListener(rbhorizontal,activity,rbvertical))
        rbgroupkbLayout.setOnCheckedChangeListener(LayoutRadioListener(rblayout1,activity,rblayout2))

        // Any language value other than "english" gets the non-English labels.
        if(activity.appPrefs.getLanguage() == "english")
        {
            progdialog.setTitle("Time")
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
            progdialog.setTitle("Waktu")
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

        bstart.setOnClickListener(LaunchKraepelinClickListener(activity,activity,progdialog))
        progdialog.show()
    }
}
