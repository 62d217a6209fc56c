/*
 * Runs the preset widgets on a Launcher started through LauncherTest: the memory cleaner, its
 * progress animator, the clock and user guide, and the boost widget that opens
 * ClearAdDialogActivity. start resets app state, starts the launcher and fixes available memory at
 * 1 GiB. Used memory is therefore total minus 1 GiB, and cleaning frees nothing. place adds a
 * preset widget to the first screen and returns the view that holds it.
 */
package com.peltarex.kkwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galaxy.launchernote9.R;
import com.peltarex.cleanupwidget.MemoryInfo;
import com.peltarex.cleanupwidget.SizeFormatter;
import com.peltarex.launcher.BaseItemInfo;
import com.peltarex.launcher.CellLayout;
import com.peltarex.launcher.Launcher;
import com.peltarex.launcher.LauncherTest;
import com.peltarex.launcher.PresetItemInfo;
import com.peltarex.launcher.PresetWidget;
import com.peltarex.launcher.PresetWidgets;
import com.weather.widget.LiuDigtalClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Launcher launcher;

    @Before
    public void start() throws Exception {
        new LauncherTest().resetAppState();
        launcher = LauncherTest.startLauncher();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1024 shifted left by 20 is 1,073,741,824 bytes, or 1 GiB, which the widget shows as
        // "Free 1.0 GB".
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    private View place(int presetId) {
        PresetWidget spec = new PresetWidget(presetId, 5);
        CellLayout screen = (CellLayout) launcher.workspace.getChildAt(0);
        launcher.addPresetWidgetToWorkspace(new PresetItemInfo(spec), BaseItemInfo.CONTAINER_DESKTOP, 0,
                new int[] { -1, -1 }, new int[] { 4, 1 });
        // The new widget is expected to be the last child of the first screen.
        return screen.getChildAt(screen.getChildCount() - 1);
    }

    private static void after(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void cleanerShowsMemoryAndCleansWithOneToast() throws Exception {
        MemoryCleanerWidget widget = (MemoryCleanerWidget) place(PresetWidgets.CLEANER);
        long total = MemoryInfo.getTotalMemory();
        long used = total - (1024L << 20);
        assertEquals("Used " + SizeFormatter.formatSize(used), widget.usedMemView.getText().toString());
        assertEquals("Free 1.0 GB", widget.lastMemView.getText().toString());
        // Progress is the used share as a whole percent, rounded; for example, 3 GiB used of 4 GiB
        // gives 75.
        assertEquals(Math.round((float) used / total * 100), widget.memoryProgress.getProgress());

        // Cleaning finishes asynchronously. The loop sleeps and idles the looper up to 1000 times,
        // about 10 s, until cleaning clears, and 5 s more lets the animation end.
        widget.findViewById(R.id.part_fastclean).performClick();
        assertTrue(widget.cleaning);
        for (int i = 0; i < 1000 && widget.cleaning; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        after(5000);
        assertEquals(Math.round((float) used / total * 100), widget.memoryProgress.getProgress());
        // Available memory has not changed, so progress ends where it began and exactly one toast
        // says nothing was released.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Nothing to release", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void animatorCountsDownThenUpAndToastsTheRelease() {
        MemoryCleanerWidget widget = (MemoryCleanerWidget) place(PresetWidgets.CLEANER);
        MemoryRefreshTask task = new MemoryRefreshTask(widget);
        task.animProgress = 2;
        // With a negative target the animator steps down one per run and stops at 0: 2, then 1,
        // then 0, then 0.
        task.targetProgress = -1;
        task.previousUsedMemory = 3072L << 20;
        task.usedMemory = 2560L << 20;
        ProgressAnimator animator = new ProgressAnimator(task);
        animator.run();
        assertEquals(1, widget.memoryProgress.getProgress());
        animator.run();
        animator.run();
        assertEquals(0, widget.memoryProgress.getProgress());
        // A target of 0.02 corresponds to progress 2 here, so two runs count up from 0 to 1 to 2,
        // and the next run, at the target, shows the release toast.
        task.targetProgress = 0.02f;
        animator.run();
        animator.run();
        assertEquals(2, widget.memoryProgress.getProgress());
        animator.run();
        // The released amount is previousUsedMemory minus usedMemory: 3072 MiB minus 2560 MiB is
        // 512 MiB, shown as 512 MB.
        assertEquals("512 MB released", ShadowToast.getTextOfLatestToast());
        task.usedMemory = 3072L << 20;
        animator.run();
        // With no drop in used memory, the toast says nothing was released.
        assertEquals("Nothing to release", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clockAndGuideWidgetsWork() {
        DigitalClockWidget clock = (DigitalClockWidget) place(PresetWidgets.DIGITAL_CLOCK);
        assertTrue(clock.clock instanceof LiuDigtalClock);
        // The digital clock widget holds a LiuDigtalClock as its direct child.
        assertEquals(clock, clock.clock.getParent());

        UserGuideWidget guide = (UserGuideWidget) place(PresetWidgets.USER_GUIDE);
        View teaching = launcher.findViewById(R.id.teaching_view);
        // Tapping the guide shows the launcher's teaching view once pending work runs, and tapping
        // that view hides it again.
        guide.findViewById(R.id.user_guide).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, teaching.getVisibility());
        teaching.performClick();
        assertEquals(View.GONE, teaching.getVisibility());
    }

    @Test
    public void boostTapCleansAndOpensTheResultWithAnAd() throws Exception {
        BoostWidget boost = (BoostWidget) place(PresetWidgets.BOOST);
        ShadowLooper.idleMainLooper();
        // The tap cleans and then starts ClearAdDialogActivity. The loop polls for the started
        // intent up to 1000 times, 10 ms apart.
        boost.getChildAt(0).performClick();
        Intent result = null;
        for (int i = 0; i < 1000 && result == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            result = shadowOf(launcher.getApplication()).getNextStartedActivity();
        }
        assertEquals(ClearAdDialogActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Nothing to release", result.getStringExtra("message"));
        assertTrue(result.getBooleanExtra("extra_charging_ad", false));

        ClearAdDialogActivity dialog = Robolectric.buildActivity(ClearAdDialogActivity.class, result).setup().get();
        assertEquals("Nothing to release", ((TextView) dialog.findViewById(R.id.clean_result_message)).getText().toString());
        // The dialog shows the intent's message and uses its sweepAngle, rounded, as the progress
        // value.
        assertEquals(Math.round(result.getFloatExtra("sweepAngle", 0)),
                ((ProgressBar) dialog.findViewById(R.id.clean_result_progress)).getProgress());
        // The ad section must be visible with the loaded boost ad's title, and the close button
        // finishes the dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fb_ad).getVisibility());
        assertEquals("boost #1", ((TextView) dialog.findViewById(R.id.fb_ad_title)).getText().toString());
        dialog.findViewById(R.id.close_button).performClick();
        assertTrue(dialog.isFinishing());
    }
}
