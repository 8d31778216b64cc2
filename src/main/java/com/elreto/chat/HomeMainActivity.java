/*
 * Main screen that hosts TabFragment1 inside its container.
 */
package com.elreto.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elreto.chat.ui.TabFragment1;

public class HomeMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homemain);
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_ui_container, new TabFragment1()).commit();
		}
	}
}
