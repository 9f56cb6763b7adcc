package app.chart;

import studio.telvotor.teskoran.MainActivity;

/**
 * Resets the score area to the guide-only layout, but only when no question texts are loaded.
 */
public final class ViewResetCallback implements f.a.b.q.a {
    public final MainActivity activity;

    @Override
    public final void a(f.a.b.u error) {
        MainActivity mainActivity = activity;
        // When questionTexts is already set, the views are left alone.
        if (mainActivity.questionTexts == null) {
            // Same layout as ToggleViewListener's unchecked branch: the guide is visible and every
            // online-score view is GONE.
            mainActivity.getGuideText().setVisibility(0);
            mainActivity.getUploadText().setVisibility(8);
            mainActivity.getOnlineTopLabel().setVisibility(8);
            mainActivity.getTopNoteText().setVisibility(8);
            mainActivity.getHeaderLayout().setVisibility(8);
            mainActivity.getScoreList().setVisibility(8);
        }
    }

    public ViewResetCallback(MainActivity activity2) {
        this.activity = activity2;
    }
}
