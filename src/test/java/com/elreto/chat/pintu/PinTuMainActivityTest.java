/*
 * Plays the activity's 3x3 sliding puzzle through its GridLayout of buttons. board reads the grid
 * as a nine-character string, with digits for visible tiles and 0 for the hidden gap, and nextTo
 * tells whether two positions share an edge. solve searches outward from the start board to SOLVED
 * and returns the positions to tap. The test first checks that a tile away from the gap stays put,
 * then taps the solution and expects the completion toast only after the last tap.
 */
package com.elreto.chat.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import com.elreto.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PinTuMainActivityTest {
    /**
     * Tiles 1 to 8 in reading order, with the gap in the last cell.
     */
    private static final String SOLVED = "123456780";

    /** The tiles in board order, 0 for the gap. */
    private static String board(GridLayout grid) {
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button tile = (Button) grid.getChildAt(i);
            board.append(tile.getVisibility() == View.VISIBLE ? tile.getText() : "0");
        }
        return board.toString();
    }

    private static boolean nextTo(int a, int b) {
        // Positions are row-major: row a/3, column a%3, and a distance of 1 means the cells share
        // an edge. For example, 4 and 7 give 1+0 = 1, while 2 and 3 give 1+2 = 3, because 3 starts
        // the next row.
        return Math.abs(a / 3 - b / 3) + Math.abs(a % 3 - b % 3) == 1;
    }

    /** The positions to tap, found by a breadth-first search; none if the board can't be solved. */
    private static LinkedList<Integer> solve(String start) {
        Map<String, String> previous = new HashMap<String, String>();
        previous.put(start, null);
        ArrayDeque<String> queue = new ArrayDeque<String>();
        queue.add(start);
        // Stops once SOLVED has been reached or every reachable board has been seen. previous maps
        // each board to the board it came from, with start mapped to null.
        while (!queue.isEmpty() && !previous.containsKey(SOLVED)) {
            String board = queue.poll();
            int gap = board.indexOf('0');
            for (int position = 0; position < 9; position++) {
                if (nextTo(gap, position)) {
                    char[] next = board.toCharArray();
                    next[gap] = next[position];
                    next[position] = '0';
                    if (!previous.containsKey(new String(next))) {
                        previous.put(new String(next), board);
                        queue.add(new String(next));
                    }
                }
            }
        }
        LinkedList<Integer> taps = new LinkedList<Integer>();
        // Walks back from SOLVED; each step's gap position is the cell tapped to reach that board.
        // If SOLVED was never reached, previous.get returns null at once and the list stays empty.
        for (String board = SOLVED; previous.get(board) != null; board = previous.get(board)) {
            taps.addFirst(board.indexOf('0'));
        }
        return taps;
    }

    @Test
    public void onlyTilesNextToTheGapMoveAndTheSolvedBoardIsTold() {
        PinTuMainActivity activity = Robolectric.setupActivity(PinTuMainActivity.class);
        GridLayout grid = (GridLayout) activity.findViewById(R.id.id_gamepintu);
        String start = board(grid);
        assertNotEquals(SOLVED, start);
        int gap = start.indexOf('0');

        int far = 0;
        // Takes the lowest position that is neither the gap nor next to it; a 3x3 grid always has
        // one. For example, with the gap at 4, whose neighbours are 1, 3, 5 and 7, far is 0.
        while (far == gap || nextTo(far, gap)) {
            far++;
        }
        grid.getChildAt(far).performClick();
        assertEquals(start, board(grid));

        LinkedList<Integer> taps = solve(start);
        grid.getChildAt(taps.getFirst()).performClick();
        // After one tap, the tapped tile's number sits where the gap was, and the tapped cell has
        // become the gap.
        assertEquals(start.charAt(taps.getFirst()), board(grid).charAt(gap));
        assertEquals('0', board(grid).charAt(taps.removeFirst()));
        for (int position : taps) {
            // No toast may appear until the board is solved.
            assertNull(ShadowToast.getTextOfLatestToast());
            grid.getChildAt(position).performClick();
        }
        assertEquals(SOLVED, board(grid));
        assertEquals("拼图完成", ShadowToast.getTextOfLatestToast());
    }
}
