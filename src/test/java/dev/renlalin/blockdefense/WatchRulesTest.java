package dev.renlalin.blockdefense;

import org.junit.Test;

import java.util.Arrays;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;

/** The watch's own rules: the pad's key pairing and hit test, the colour set it is sent. */
public class WatchRulesTest extends WatchLink {

    void touch(int action, float x, float y, int heard) {
        touch(action, x, y);
        await(() -> keys.size() >= heard);
    }

    @Test
    public void padSendsADownWhenThePushedButtonChangesAndItsUpWhereverTheFingerLifts() {
        watch();
        probe();
        touch(ACTION_DOWN, 100, 100, 0);  // the gap between the quadrants
        touch(ACTION_DOWN, 98, 98, 1);    // top-left's inner corner is inside it
        touch(ACTION_MOVE, 50, 50, 1);    // still top-left
        touch(ACTION_MOVE, 100, 50, 1);   // the gap again: top-right not yet
        touch(ACTION_MOVE, 102, 0, 2);    // top-right's edge
        touch(ACTION_UP, 50, 50, 3);      // released over top-left: top-right, pushed, goes up
        touch(ACTION_DOWN, 150, 150, 4);
        touch(ACTION_UP, 200, 200, 5);    // bottom-right's outer corner
        touch(ACTION_UP, 150, 150, 5);    // nothing pushed: nothing to send
        settle();
        assertEquals(Arrays.asList("Down 8", "Down 9", "Up 9", "Down 11", "Up 11"), keys);
    }

    @Test
    public void colourSetOfOneSlashRecoloursTheQuadrantsInOrderAndUnknownNamesLeaveTheirs() {
        watch();
        probe();
        assertEquals(colours("red", "green", "blue", "yellow"), padColours());
        tell("SEND_COLOR_SET/yellow_blue_red_green");
        assertEquals(colours("yellow", "blue", "red", "green"), padColours());
        tell("SEND_COLOR_SET/green_pink_Red_blue");
        assertEquals(colours("green", "blue", "red", "blue"), padColours());
        tell("SEND_COLOR_SET/red_red_red_red/yellow");
        tell("SEND_COLOR_SET");
        assertEquals(colours("green", "blue", "red", "blue"), padColours());
    }
}
