/*
 * Gives a tab three buttons, each opening another screen: a map location screen, a puzzle screen
 * or the instant-messaging launcher. onCreate initializes the Baidu map SDK before any view
 * exists, so it is ready by the time the map button can be tapped. onCreateView then inflates the
 * layout and gives every button a listener that routes the click by view id to the matching
 * activity.
 */
package com.elreto.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.mapapi.SDKInitializer;
import com.elreto.chat.ECui.ECLauncherUI;
import com.elreto.chat.R;
import com.elreto.chat.map.LocationActivity;
import com.elreto.chat.pintu.PinTuMainActivity;

public class TabFragment1 extends Fragment {
    private Button bt_startLocation;//地图
    private Button bt_tabfragment1_pingtu;//拼图
    private Button bt_tabfragment1_IM;//IM
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tabfragment1 = inflater.inflate(R.layout.tabfragment1, container, false);
        bt_startLocation = (Button) tabfragment1.findViewById(R.id.bt_startLocation);
        bt_startLocation.setOnClickListener(new MyClickListener());
        bt_tabfragment1_pingtu = (Button) tabfragment1.findViewById(R.id.bt_tabfragment1_pingtu);
        bt_tabfragment1_pingtu.setOnClickListener(new MyClickListener());
        bt_tabfragment1_IM = (Button) tabfragment1.findViewById(R.id.bt_tabfragment1_IM);
        bt_tabfragment1_IM.setOnClickListener(new MyClickListener());
        return tabfragment1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the application context rather than the activity, so whatever the SDK keeps holds
        // the application and not this fragment's host.
        SDKInitializer.initialize(getActivity().getApplicationContext());
    }
    /**
     * One listener type serves all three buttons. A new instance per button does no harm because
     * onClick reads nothing but the clicked view's id.
     */
    class MyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_startLocation:
                Intent locationIntent = new Intent(getActivity(), LocationActivity.class);
                startActivity(locationIntent);
                break;
            case R.id.bt_tabfragment1_pingtu:
                Intent pingTuIntent = new Intent(getActivity(), PinTuMainActivity.class);
                startActivity(pingTuIntent);
                break;
            case R.id.bt_tabfragment1_IM:
                Intent IMIntent = new Intent(getActivity(), ECLauncherUI.class);
                startActivity(IMIntent);
        }
    }
    }
}
