package app.chart;

import android.media.SoundPool;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.teskoran.Kraepelin;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final Kraepelin kraepelin;

    public SoundLoadListener(Kraepelin kraepelin) {
        this.kraepelin = kraepelin;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int id, int status) {
        Kraepelin this$0 = this.kraepelin;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.soundReady = true;
    }
}
