/*
 * SoundPool callback that sets Kraepelin's soundReady flag on each completed load, whatever sample
 * id or status is reported.
 */
package app.chart;

import android.media.SoundPool;

import studio.telvotor.teskoran.Kraepelin;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final Kraepelin kraepelin;

    public SoundLoadListener(Kraepelin kraepelin) {
        this.kraepelin = kraepelin;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int id, int status) {
        this.kraepelin.soundReady = true;
    }
}
