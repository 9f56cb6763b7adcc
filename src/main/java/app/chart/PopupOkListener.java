package app.chart;

import android.view.View;

import studio.telvotor.teskoran.Finish;

/**
 * OK on Finish's result popup closes the popup.
 */
public final class PopupOkListener implements View.OnClickListener {

    public final Finish finish;

    @Override
    public final void onClick(View view) {
        this.finish.getDialog().dismiss();
    }

    public PopupOkListener(Finish finish) {
        this.finish = finish;
    }
}
