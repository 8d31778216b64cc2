/*
 * Shows the nickname of every contact stored in the local contact database as a plain text list.
 */
package com.elreto.chat.ECui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elreto.chat.R;
import com.elreto.chat.storage.ContactSqlManager;

/**
 * IM主界面：本地通讯录中的联系人
 */
public class ECLauncherUI extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eclauncher_ui);
        ListView contactList = (ListView) findViewById(R.id.address_contactlist);
        // The list is read once here, so contacts saved later appear only when the screen is
        // created again.
        contactList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                ContactSqlManager.getNicknames()));
    }
}
