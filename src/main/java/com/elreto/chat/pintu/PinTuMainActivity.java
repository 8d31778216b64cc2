/*
 * Sliding-tile puzzle on a 3x3 grid. mBoard holds tile numbers by position and mTiles holds the
 * matching buttons. Each click calls slide, and showBoard copies mBoard into the button labels.
 * The board starts solved, is shuffled only by legal slides, and shows a toast when the order is
 * restored.
 */
package com.elreto.chat.pintu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.Toast;

import com.elreto.chat.R;
import com.elreto.chat.common.utils.DensityUtil;

import java.util.Random;

/**
 * 拼图游戏：点击空格旁的图块把它移入空格，图块恢复顺序即完成
 */
public class PinTuMainActivity extends Activity {
    private static final int SIZE = 3;
    /** 各位置上的图块编号，0为空格 */
    private final int[] mBoard = new int[SIZE * SIZE];
    /**
     * Button i always shows mBoard[i]. The buttons never move; only their labels and visibility
     * change.
     */
    private final Button[] mTiles = new Button[SIZE * SIZE];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pintu_main);
        GridLayout gamePintu = (GridLayout) findViewById(R.id.id_gamepintu);
        // Each tile is a 96 dp square converted to pixels.
        int tileSize = DensityUtil.dip2px(96);
        for (int i = 0; i < mTiles.length; i++) {
            // Solved order: position i holds i+1 and the last position holds 0, so the board reads
            // 1 to 8 followed by the gap.
            mBoard[i] = (i + 1) % mBoard.length;
            // Copied into a final local so each listener keeps its own position.
            final int position = i;
            mTiles[i] = new Button(this);
            mTiles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveTile(position);
                }
            });
            gamePintu.addView(mTiles[i], tileSize, tileSize);
        }
        // 只用合法的移动打乱，保证有解
        Random random = new Random();
        // The 200 random slide attempts are repeated if they leave the board solved. Most picks
        // are not next to the gap and change nothing.
        do {
            for (int i = 0; i < 200; i++) {
                slide(random.nextInt(mBoard.length));
            }
        } while (isSolved());
        showBoard();
    }

    private void moveTile(int position) {
        if (slide(position)) {
            showBoard();
            if (isSolved()) {
                Toast.makeText(this, "拼图完成", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 图块在空格旁时移入空格
     */
    private boolean slide(int position) {
        // Scans for the gap. Exactly one 0 is always on the board, so the loop always stops inside
        // the array.
        int gap = 0;
        while (mBoard[gap] != 0) {
            gap++;
        }
        // The row and column distances between gap and position must add up to 1. For example, gap
        // 4 (row 1, col 1) and position 1 (row 0, col 1) give 1+0 and may slide, while position 2
        // gives 1+1 and is refused. Clicking the gap itself gives 0 and is refused too.
        if (Math.abs(gap / SIZE - position / SIZE) + Math.abs(gap % SIZE - position % SIZE) != 1) {
            return false;
        }
        // Moves the tile into the gap and leaves the gap where the tile was, so there is still
        // exactly one 0.
        mBoard[gap] = mBoard[position];
        mBoard[position] = 0;
        return true;
    }

    private boolean isSolved() {
        for (int i = 0; i < mBoard.length; i++) {
            if (mBoard[i] != (i + 1) % mBoard.length) {
                return false;
            }
        }
        return true;
    }

    private void showBoard() {
        for (int i = 0; i < mTiles.length; i++) {
            mTiles[i].setText(String.valueOf(mBoard[i]));
            // The gap's button stays in the grid but is invisible, which keeps the other cells in
            // their places.
            mTiles[i].setVisibility(mBoard[i] == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
