/*
 * Shows a screen whose layout holds a SlidingMenu and a text item for that menu. The menu opens
 * and closes only through toggleMenu. The text item gets a click listener whose one case does
 * nothing yet. Options menu items come from the main menu resource.
 */
package com.elreto.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.elreto.chat.ui.SlidingMenu;

public class ChoutiActivity extends Activity {
	private SlidingMenu mLeftMenu;
	private TextView tv_leftmenu_gout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chouti);
		mLeftMenu = (SlidingMenu) findViewById(R.id.id_menu);
		tv_leftmenu_gout = (TextView) findViewById(R.id.tv_leftmenu_gout);
		tv_leftmenu_gout.setOnClickListener(new MyClickListener());
	}

	/**
	 * Has the public (View) signature that a layout's onClick attribute calls, so the view
	 * argument is not used.
	 */
	public void toggleMenu(View view) {
		mLeftMenu.toggle();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_leftmenu_gout:
				break;
			}
		}

	}

}
